/*
 * Holds the root ConstraintLayout of the notice_detail_activity layout, which has no other bound
 * views. Both inflate overloads build the tree and pass it to bind, which can also wrap a view
 * inflated elsewhere.
 */
package me.landarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import me.landarex.R;

public final class NoticeDetailActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private NoticeDetailActivityBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticeDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticeDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself, so bind receives the root rather
    // than parent.
    View root = inflater.inflate(R.layout.notice_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticeDetailActivityBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at runtime, so a null root fails here with a named message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NoticeDetailActivityBinding((ConstraintLayout) rootView);
  }
}
