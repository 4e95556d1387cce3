/*
 * Binds the app_terms_push_dialog layout, whose LinearLayout root holds two TextViews named
 * negativeButton and positiveButton and a CheckBox named nighPushCheckBox. inflate builds the view
 * tree from that layout, attaches it only on request, and then calls bind. bind finds the three
 * children by id; if any is absent, it turns that id into its resource name and throws. Fields are
 * final, so calling bind again on the same root gives a fresh holder pointing at the same views.
 */
package me.landarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import me.landarex.R;

public final class AppTermsPushDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView negativeButton;

  @NonNull
  public final CheckBox nighPushCheckBox;

  @NonNull
  public final TextView positiveButton;

  private AppTermsPushDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView negativeButton, @NonNull CheckBox nighPushCheckBox,
      @NonNull TextView positiveButton) {
    this.rootView = rootView;
    this.negativeButton = negativeButton;
    this.nighPushCheckBox = nighPushCheckBox;
    this.positiveButton = positiveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppTermsPushDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment, so the returned root has
    // no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppTermsPushDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_terms_push_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppTermsPushDialogBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.negativeButton;
      TextView negativeButton = rootView.findViewById(id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.nighPushCheckBox;
      // The generic findViewById takes its type from this declaration, so a view of another class
      // under this id fails with a ClassCastException at this assignment.
      CheckBox nighPushCheckBox = rootView.findViewById(id);
      if (nighPushCheckBox == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      TextView positiveButton = rootView.findViewById(id);
      if (positiveButton == null) {
        break missingId;
      }

      return new AppTermsPushDialogBinding((LinearLayout) rootView, negativeButton,
          nighPushCheckBox, positiveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
