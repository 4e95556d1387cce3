/*
 * Binds the shop_detail_pager_item_layout tree, a LinearLayout root holding one RecyclerView, so
 * callers reach the list directly. inflate builds the tree and hands it to bind, which throws
 * NullPointerException naming shop_detail_recyclerview if that view is missing.
 */
package me.landarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import me.landarex.R;

public final class ShopDetailPagerItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView shopDetailRecyclerview;

  private ShopDetailPagerItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView shopDetailRecyclerview) {
    this.rootView = rootView;
    this.shopDetailRecyclerview = shopDetailRecyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopDetailPagerItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopDetailPagerItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but not attaching lets parent set layout params while bind still receives the
    // item root.
    View root = inflater.inflate(R.layout.shop_detail_pager_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopDetailPagerItemLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.shop_detail_recyclerview;
      // The androidx RecyclerView type is required; a view of another class at this id throws
      // ClassCastException on assignment.
      RecyclerView shopDetailRecyclerview = rootView.findViewById(id);
      if (shopDetailRecyclerview == null) {
        break missingId;
      }

      // Needs a LinearLayout root or the cast throws ClassCastException.
      return new ShopDetailPagerItemLayoutBinding((LinearLayout) rootView, shopDetailRecyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
