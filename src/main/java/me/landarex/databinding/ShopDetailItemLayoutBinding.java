/*
 * Binds the shop_detail_item_layout tree: a ConstraintLayout root with twelve child views, namely
 * eight TextViews (buy, component, content, price, title and three hashtags), an inner
 * LinearLayout and three plain Views. inflate creates the tree and passes it to bind, which looks
 * up each view by id in alphabetical id order and stores it in a public final field. The first
 * lookup that returns null stops the sequence and raises NullPointerException with that id's
 * resource name, so a returned binding has every field set.
 */
package me.landarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import me.landarex.R;

public final class ShopDetailItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buyTextview;

  @NonNull
  public final TextView componentTextview;

  @NonNull
  public final TextView contentTextview;

  @NonNull
  public final View extendView;

  /**
   * hashtag1 to hashtag3 are three separate TextView fields; each has its own id and lookup, and a
   * missing one fails bind just like any other view.
   */
  @NonNull
  public final TextView hashtag1Textview;

  @NonNull
  public final TextView hashtag2Textview;

  @NonNull
  public final TextView hashtag3Textview;

  @NonNull
  public final LinearLayout mainLayout;

  /**
   * Declared as View despite its name, so ImageView methods need a cast; the lookup in bind also
   * accepts any View at new_imageview.
   */
  @NonNull
  public final View newImageview;

  @NonNull
  public final TextView priceTextview;

  @NonNull
  public final TextView titleTextview;

  @NonNull
  public final View topMarginView;

  /**
   * Parameters follow bind's lookup order; several share the TextView or View type, so reordering
   * them compiles but binds the wrong views.
   */
  private ShopDetailItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buyTextview, @NonNull TextView componentTextview,
      @NonNull TextView contentTextview, @NonNull View extendView,
      @NonNull TextView hashtag1Textview, @NonNull TextView hashtag2Textview,
      @NonNull TextView hashtag3Textview, @NonNull LinearLayout mainLayout,
      @NonNull View newImageview, @NonNull TextView priceTextview, @NonNull TextView titleTextview,
      @NonNull View topMarginView) {
    this.rootView = rootView;
    this.buyTextview = buyTextview;
    this.componentTextview = componentTextview;
    this.contentTextview = contentTextview;
    this.extendView = extendView;
    this.hashtag1Textview = hashtag1Textview;
    this.hashtag2Textview = hashtag2Textview;
    this.hashtag3Textview = hashtag3Textview;
    this.mainLayout = mainLayout;
    this.newImageview = newImageview;
    this.priceTextview = priceTextview;
    this.titleTextview = titleTextview;
    this.topMarginView = topMarginView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopDetailItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopDetailItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root its layout params and keeps the returned
    // view the item root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.shop_detail_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopDetailItemLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Example: if hashtag2_textview is missing, the lookups from buy through hashtag1 succeed, the
    // block breaks with id set to hashtag2_textview, and the remaining six lookups are skipped.
    missingId: {
      id = R.id.buy_textview;
      TextView buyTextview = rootView.findViewById(id);
      if (buyTextview == null) {
        break missingId;
      }

      id = R.id.component_textview;
      TextView componentTextview = rootView.findViewById(id);
      if (componentTextview == null) {
        break missingId;
      }

      id = R.id.content_textview;
      TextView contentTextview = rootView.findViewById(id);
      if (contentTextview == null) {
        break missingId;
      }

      id = R.id.extend_view;
      View extendView = rootView.findViewById(id);
      if (extendView == null) {
        break missingId;
      }

      id = R.id.hashtag1_textview;
      TextView hashtag1Textview = rootView.findViewById(id);
      if (hashtag1Textview == null) {
        break missingId;
      }

      id = R.id.hashtag2_textview;
      TextView hashtag2Textview = rootView.findViewById(id);
      if (hashtag2Textview == null) {
        break missingId;
      }

      id = R.id.hashtag3_textview;
      TextView hashtag3Textview = rootView.findViewById(id);
      if (hashtag3Textview == null) {
        break missingId;
      }

      id = R.id.main_layout;
      // main_layout must be a LinearLayout here, unlike the FrameLayout that the notice item binds
      // under the same id.
      LinearLayout mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.new_imageview;
      View newImageview = rootView.findViewById(id);
      if (newImageview == null) {
        break missingId;
      }

      id = R.id.price_textview;
      TextView priceTextview = rootView.findViewById(id);
      if (priceTextview == null) {
        break missingId;
      }

      id = R.id.title_textview;
      TextView titleTextview = rootView.findViewById(id);
      if (titleTextview == null) {
        break missingId;
      }

      id = R.id.top_margin_view;
      View topMarginView = rootView.findViewById(id);
      if (topMarginView == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; any other root class throws ClassCastException.
      return new ShopDetailItemLayoutBinding((ConstraintLayout) rootView, buyTextview,
          componentTextview, contentTextview, extendView, hashtag1Textview, hashtag2Textview,
          hashtag3Textview, mainLayout, newImageview, priceTextview, titleTextview, topMarginView);
    }
    // Only a break reaches this line, so id holds the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
