/*
 * Holds typed references to one onboarding page layout: a ScrollView root containing a title text
 * view, a content text view and a photo image view. inflate loads the layout and hands its root to
 * bind, which finds each child by id and either builds the binding or throws naming the first view
 * it could not find.
 */
package me.landarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import me.landarex.R;

public final class SplashOnboardingItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView contentTextview;

  @NonNull
  public final ImageView photoImageview;

  @NonNull
  public final TextView titleTextview;

  private SplashOnboardingItemLayoutBinding(@NonNull ScrollView rootView,
      @NonNull TextView contentTextview, @NonNull ImageView photoImageview,
      @NonNull TextView titleTextview) {
    this.rootView = rootView;
    this.contentTextview = contentTextview;
    this.photoImageview = photoImageview;
    this.titleTextview = titleTextview;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashOnboardingItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashOnboardingItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the ScrollView root layout params that fit that
    // parent, which matters when it is later added to it.
    View root = inflater.inflate(R.layout.splash_onboarding_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashOnboardingItemLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups go content, photo, title; if content_textview is absent nothing else is searched and
    // its name is reported.
    missingId: {
      id = R.id.content_textview;
      TextView contentTextview = rootView.findViewById(id);
      if (contentTextview == null) {
        break missingId;
      }

      id = R.id.photo_imageview;
      ImageView photoImageview = rootView.findViewById(id);
      if (photoImageview == null) {
        break missingId;
      }

      id = R.id.title_textview;
      TextView titleTextview = rootView.findViewById(id);
      if (titleTextview == null) {
        break missingId;
      }

      // A root that is not a ScrollView fails this cast.
      return new SplashOnboardingItemLayoutBinding((ScrollView) rootView, contentTextview,
          photoImageview, titleTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
