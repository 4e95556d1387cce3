/*
 * Holds typed references to the views of the shop detail promotion item layout: a LinearLayout
 * root with an image view, a text view and a YouTube player view. The three-argument inflate loads
 * the layout and passes its root to bind, and the one-argument inflate calls it with no parent.
 * bind finds each required child by id and either builds the binding or throws an exception naming
 * the first absent view.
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

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import me.landarex.R;

public final class ShopDetailPromotionItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView promotionImageview;

  @NonNull
  public final TextView promotionTextview;

  @NonNull
  public final YouTubePlayerView promotionVideoview;

  private ShopDetailPromotionItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView promotionImageview, @NonNull TextView promotionTextview,
      @NonNull YouTubePlayerView promotionVideoview) {
    this.rootView = rootView;
    this.promotionImageview = promotionImageview;
    this.promotionTextview = promotionTextview;
    this.promotionVideoview = promotionVideoview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopDetailPromotionItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopDetailPromotionItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater create layout params suited to
    // that parent while leaving the view detached; attaching happens below.
    View root = inflater.inflate(R.layout.shop_detail_promotion_item_layout, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopDetailPromotionItemLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in field order and id is reassigned before each one, so if the image and the
    // text view are both absent the message names only the image view.
    missingId: {
      id = R.id.promotion_imageview;
      ImageView promotionImageview = rootView.findViewById(id);
      if (promotionImageview == null) {
        break missingId;
      }

      id = R.id.promotion_textview;
      TextView promotionTextview = rootView.findViewById(id);
      if (promotionTextview == null) {
        break missingId;
      }

      id = R.id.promotion_videoview;
      YouTubePlayerView promotionVideoview = rootView.findViewById(id);
      if (promotionVideoview == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type raises
      // ClassCastException here.
      return new ShopDetailPromotionItemLayoutBinding((LinearLayout) rootView, promotionImageview,
          promotionTextview, promotionVideoview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
