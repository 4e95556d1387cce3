/*
 * Binds the shop_banner_item_layout tree, a ConstraintLayout root with one ImageView, so callers
 * can reach the banner image directly. inflate creates the tree and calls bind, which either
 * returns the binding or throws NullPointerException naming banner_imageview when that view is
 * absent.
 */
package me.landarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import me.landarex.R;

public final class ShopBannerItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bannerImageview;

  private ShopBannerItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bannerImageview) {
    this.rootView = rootView;
    this.bannerImageview = bannerImageview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopBannerItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopBannerItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given it supplies the root's layout params; the view is attached separately,
    // so bind always gets the item root.
    View root = inflater.inflate(R.layout.shop_banner_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopBannerItemLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // With a single lookup, the break can only leave banner_imageview in id.
    missingId: {
      id = R.id.banner_imageview;
      ImageView bannerImageview = rootView.findViewById(id);
      if (bannerImageview == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new ShopBannerItemLayoutBinding((ConstraintLayout) rootView, bannerImageview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
