/*
 * Binds the coupon_box_activity layout: a LinearLayout root, a RecyclerView, a TextView named
 * couponEmptyTextview and the top bar title. The inflate overloads build the tree and pass it to
 * bind, which checks the three ids in order and throws on the first one missing. The binding only
 * hands out references and sets no adapter or visibility, so which of the list and the text shows
 * is decided outside this class.
 */
package me.landarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import me.landarex.R;

public final class CouponBoxActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView couponEmptyTextview;

  @NonNull
  public final RecyclerView couponRecyclerview;

  @NonNull
  public final TextView topBarTitle;

  private CouponBoxActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView couponEmptyTextview, @NonNull RecyclerView couponRecyclerview,
      @NonNull TextView topBarTitle) {
    this.rootView = rootView;
    this.couponEmptyTextview = couponEmptyTextview;
    this.couponRecyclerview = couponRecyclerview;
    this.topBarTitle = topBarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponBoxActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponBoxActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView runs before bind, so with attachToParent true a missing child throws only after the
    // root is already inside parent.
    View root = inflater.inflate(R.layout.coupon_box_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponBoxActivityBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.coupon_empty_textview;
      TextView couponEmptyTextview = rootView.findViewById(id);
      if (couponEmptyTextview == null) {
        break missingId;
      }

      id = R.id.coupon_recyclerview;
      // Declared as RecyclerView, so the view under coupon_recyclerview must be that class or a
      // subclass for this assignment to succeed.
      RecyclerView couponRecyclerview = rootView.findViewById(id);
      if (couponRecyclerview == null) {
        break missingId;
      }

      id = R.id.top_bar_title;
      TextView topBarTitle = rootView.findViewById(id);
      if (topBarTitle == null) {
        break missingId;
      }

      return new CouponBoxActivityBinding((LinearLayout) rootView, couponEmptyTextview,
          couponRecyclerview, topBarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
