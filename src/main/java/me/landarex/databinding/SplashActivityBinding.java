/*
 * Holds typed references to the splash layout's onboarding views: a FrameLayout root containing a
 * FrameLayout, a ViewPager, and done and skip text views. inflate loads the layout and passes the
 * root to bind, which finds the four children by id and either builds the binding or throws for
 * the first missing one.
 */
package me.landarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import me.landarex.R;

public final class SplashActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView onboardingDoneTextview;

  @NonNull
  public final FrameLayout onboardingLayout;

  @NonNull
  public final TextView onboardingSkipTextview;

  /**
   * Declared as the AndroidX ViewPager, so the view under onboarding_viewpager must be that class
   * or extend it.
   */
  @NonNull
  public final ViewPager onboardingViewpager;

  private SplashActivityBinding(@NonNull FrameLayout rootView,
      @NonNull TextView onboardingDoneTextview, @NonNull FrameLayout onboardingLayout,
      @NonNull TextView onboardingSkipTextview, @NonNull ViewPager onboardingViewpager) {
    this.rootView = rootView;
    this.onboardingDoneTextview = onboardingDoneTextview;
    this.onboardingLayout = onboardingLayout;
    this.onboardingSkipTextview = onboardingSkipTextview;
    this.onboardingViewpager = onboardingViewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params at this point; attaching is decided by attachToParent
    // below.
    View root = inflater.inflate(R.layout.splash_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The order is done text, layout, skip text, pager; the first null ends the search with id
    // pointing at that view.
    missingId: {
      id = R.id.onboarding_done_textview;
      TextView onboardingDoneTextview = rootView.findViewById(id);
      if (onboardingDoneTextview == null) {
        break missingId;
      }

      id = R.id.onboarding_layout;
      FrameLayout onboardingLayout = rootView.findViewById(id);
      if (onboardingLayout == null) {
        break missingId;
      }

      id = R.id.onboarding_skip_textview;
      TextView onboardingSkipTextview = rootView.findViewById(id);
      if (onboardingSkipTextview == null) {
        break missingId;
      }

      id = R.id.onboarding_viewpager;
      ViewPager onboardingViewpager = rootView.findViewById(id);
      if (onboardingViewpager == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new SplashActivityBinding((FrameLayout) rootView, onboardingDoneTextview,
          onboardingLayout, onboardingSkipTextview, onboardingViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
