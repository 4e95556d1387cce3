/*
 * Holds the ConstraintLayout root of common_bottom_dialog together with its title TextView and its
 * left and right TextViews. inflate turns the layout into a view tree and passes it to bind, while
 * bind on its own can wrap a tree built elsewhere. Every lookup in bind must succeed; the first id
 * not found is turned into its resource name and thrown, so a returned holder always has all three
 * fields set.
 */
package me.landarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import me.landarex.R;

public final class CommonBottomDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView leftTextview;

  @NonNull
  public final TextView rightTextview;

  @NonNull
  public final TextView titleTextview;

  private CommonBottomDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView leftTextview, @NonNull TextView rightTextview,
      @NonNull TextView titleTextview) {
    this.rootView = rootView;
    this.leftTextview = leftTextview;
    this.rightTextview = rightTextview;
    this.titleTextview = titleTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here only shapes the root's layout params. Attaching is done by hand below,
    // and only if inflation returned normally.
    View root = inflater.inflate(R.layout.common_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonBottomDialogBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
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

      id = R.id.title_textview;
      TextView titleTextview = rootView.findViewById(id);
      if (titleTextview == null) {
        break missingId;
      }

      return new CommonBottomDialogBinding((ConstraintLayout) rootView, leftTextview,
          rightTextview, titleTextview);
    }
    // getResourceName gives the package:type/entry form, so a missing title view reports the entry
    // title_textview rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
