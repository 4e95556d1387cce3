/*
 * Binds the shop_detail_category_item_layout tree, a LinearLayout root with a name TextView and a
 * photo ImageView. inflate builds the tree and passes it to bind, which checks name_textview then
 * photo_imageview and either returns a binding holding both or throws NullPointerException naming
 * the first missing id.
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

public final class ShopDetailCategoryItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameTextview;

  @NonNull
  public final ImageView photoImageview;

  /**
   * Called only from bind after both lookups succeed, so neither field is null.
   */
  private ShopDetailCategoryItemLayoutBinding(@NonNull LinearLayout rootView,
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
  public static ShopDetailCategoryItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopDetailCategoryItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params without attaching, so bind gets the item root; attachToParent
    // true then requires a non-null parent.
    View root = inflater.inflate(R.layout.shop_detail_category_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopDetailCategoryItemLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If both views are absent, the message names name_textview, the first lookup.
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

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new ShopDetailCategoryItemLayoutBinding((LinearLayout) rootView, nameTextview,
          photoImageview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
