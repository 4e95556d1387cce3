/*
 * Holds typed references to the shop item layout's views: a ConstraintLayout root with a group
 * text view and two image views. inflate loads the layout and passes the root to bind, which finds
 * each of the three children by id and fails on the first absent one. Callers can then fill the
 * item through the public fields without repeated lookups.
 */
package me.landarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import me.landarex.R;

public final class ShopItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView groupTextview;

  @NonNull
  public final ImageView newImageview;

  @NonNull
  public final ImageView photoImageview;

  private ShopItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView groupTextview, @NonNull ImageView newImageview,
      @NonNull ImageView photoImageview) {
    this.rootView = rootView;
    this.groupTextview = groupTextview;
    this.newImageview = newImageview;
    this.photoImageview = photoImageview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here because attach is false; actual attaching
    // depends on attachToParent, which needs a non-null parent.
    View root = inflater.inflate(R.layout.shop_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopItemLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookup order is group, new, photo; the first null among them stops the search and leaves its
    // id in id.
    missingId: {
      id = R.id.group_textview;
      TextView groupTextview = rootView.findViewById(id);
      if (groupTextview == null) {
        break missingId;
      }

      id = R.id.new_imageview;
      ImageView newImageview = rootView.findViewById(id);
      if (newImageview == null) {
        break missingId;
      }

      id = R.id.photo_imageview;
      ImageView photoImageview = rootView.findViewById(id);
      if (photoImageview == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new ShopItemLayoutBinding((ConstraintLayout) rootView, groupTextview, newImageview,
          photoImageview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
