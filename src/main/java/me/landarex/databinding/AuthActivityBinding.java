/*
 * Wraps the auth_activity layout, whose root is a FrameLayout and which exposes no child views, so
 * the holder carries only the root. inflate builds the tree and passes it to bind, which checks
 * only for a null root before casting it.
 */
package me.landarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import me.landarex.R;

public final class AuthActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private AuthActivityBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auth_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthActivityBinding bind(@NonNull View rootView) {
    // There are no child ids to look up and fail on, so a null root is rejected here with its own
    // message, "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AuthActivityBinding((FrameLayout) rootView);
  }
}
