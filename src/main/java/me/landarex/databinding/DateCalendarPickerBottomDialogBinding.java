/*
 * Binds date_calendar_picker_bottom_dialog: a ConstraintLayout root with a DatePicker and left and
 * right TextViews. inflate creates the tree and passes it to bind, which looks up date_picker,
 * then left_textview, then right_textview, and throws on the first one not found. The
 * left_textview and right_textview ids also appear in CommonBottomDialogBinding, and date_picker
 * in DateSpinnerPickerBottomDialogBinding. Each binding searches only inside its own root, so the
 * shared ids do not clash.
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

public final class DateCalendarPickerBottomDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final TextView leftTextview;

  @NonNull
  public final TextView rightTextview;

  private DateCalendarPickerBottomDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull DatePicker datePicker, @NonNull TextView leftTextview,
      @NonNull TextView rightTextview) {
    this.rootView = rootView;
    this.datePicker = datePicker;
    this.leftTextview = leftTextview;
    this.rightTextview = rightTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateCalendarPickerBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so parent.addView is never reached on
    // this path.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DateCalendarPickerBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.date_calendar_picker_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DateCalendarPickerBottomDialogBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.date_picker;
      // The DatePicker is only found here, not configured. Its mode and date range are whatever
      // the layout sets or later calls change.
      DatePicker datePicker = rootView.findViewById(id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.left_textview;
      TextView leftTextview = rootView.findViewById(id);
      if (leftTextview == null) {
        break missingId;
      }

      id = R.id.right_textview;
      TextView rightTextview = rootView.findViewById(id);
      if (rightTextview == null) {
        break missingId;
      }

      return new DateCalendarPickerBottomDialogBinding((ConstraintLayout) rootView, datePicker,
          leftTextview, rightTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
