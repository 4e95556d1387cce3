/*
 * Wraps date_spinner_picker_bottom_dialog, a ConstraintLayout root holding a DatePicker and a
 * TextView named doneTextview. The inflate overloads inflate that layout and hand it to bind. bind
 * resolves the two ids in order and throws naming the first absent one; only after both are found
 * does it run the private constructor.
 */
package me.landarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import me.landarex.R;

public final class DateSpinnerPickerBottomDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final TextView doneTextview;

  private DateSpinnerPickerBottomDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull DatePicker datePicker, @NonNull TextView doneTextview) {
    this.rootView = rootView;
    this.datePicker = datePicker;
    this.doneTextview = doneTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateSpinnerPickerBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the long form with no parent and no attachment, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DateSpinnerPickerBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.date_spinner_picker_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DateSpinnerPickerBottomDialogBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Checked first, so if both views are missing the message names date_picker and
      // done_textview is never searched.
      id = R.id.date_picker;
      DatePicker datePicker = rootView.findViewById(id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.done_textview;
      TextView doneTextview = rootView.findViewById(id);
      if (doneTextview == null) {
        break missingId;
      }

      return new DateSpinnerPickerBottomDialogBinding((ConstraintLayout) rootView, datePicker,
          doneTextview);
    }
    // getResourceName on the root's resources turns the int id into package:type/entry text, which
    // the NullPointerException message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
