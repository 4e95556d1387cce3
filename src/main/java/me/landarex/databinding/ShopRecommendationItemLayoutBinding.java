/*
 * Holds typed references to the recommendation item layout's views: a LinearLayout root with a
 * name text view and a photo image view. inflate loads the layout and hands its root to bind,
 * which resolves both children by id and either builds the binding or throws naming the first
 * absent view.
 */
package me.landarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import me.landarex.R;

public final class ShopRecommendationItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameTextview;

  @NonNull
  public final ImageView photoImageview;

  private ShopRecommendationItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView nameTextview, @NonNull ImageView photoImageview) {
    this.rootView = rootView;
    this.nameTextview = nameTextview;
    this.photoImageview = photoImageview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopRecommendationItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopRecommendationItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the parent only shapes the root's layout params; the branch below attaches
    // the root when asked.
    View root = inflater.inflate(R.layout.shop_recommendation_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopRecommendationItemLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Two lookups: if name_textview is missing, the photo lookup never runs, so the message names
    // only name_textview.
    missingId: {
      id = R.id.name_textview;
      TextView nameTextview = rootView.findViewById(id);
      if (nameTextview == null) {
        break missingId;
      }

      id = R.id.photo_imageview;
      ImageView photoImageview = rootView.findViewById(id);
      if (photoImageview == null) {
        break missingId;
      }

      return new ShopRecommendationItemLayoutBinding((LinearLayout) rootView, nameTextview,
          photoImageview);
    }
    // Turns the numeric id into its readable resource name so the exception points to the view
    // rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
