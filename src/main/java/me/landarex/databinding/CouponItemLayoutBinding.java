/*
 * Holds the seven child views of one coupon_item_layout under its ConstraintLayout root: an
 * ImageView, title, subtitle, date and status TextViews, and plain View dividers at top and
 * bottom. The inflate overload that takes a parent and false lets the root take layout params from
 * that parent, while bind works on any view already built from this layout. bind checks all seven
 * ids in a fixed order and throws for the first one absent. Each bind repeats the seven searches
 * and returns a new holder, so keeping one instance per view avoids repeating them.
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

public final class CouponItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so any widget class can sit under bottom_divider without breaking the
   * lookup.
   */
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final TextView dateTextview;

  @NonNull
  public final ImageView photoImageview;

  @NonNull
  public final TextView statusTextview;

  @NonNull
  public final TextView subtitleTextview;

  @NonNull
  public final TextView titleTextview;

  @NonNull
  public final View topDivider;

  private CouponItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomDivider, @NonNull TextView dateTextview,
      @NonNull ImageView photoImageview, @NonNull TextView statusTextview,
      @NonNull TextView subtitleTextview, @NonNull TextView titleTextview,
      @NonNull View topDivider) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.dateTextview = dateTextview;
    this.photoImageview = photoImageview;
    this.statusTextview = statusTextview;
    this.subtitleTextview = subtitleTextview;
    this.titleTextview = titleTextview;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root parent-specific layout params, and false leaves parent
    // unchanged unless attachToParent asks for addView below.
    View root = inflater.inflate(R.layout.coupon_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottom_divider;
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.date_textview;
      TextView dateTextview = rootView.findViewById(id);
      if (dateTextview == null) {
        break missingId;
      }

      id = R.id.photo_imageview;
      ImageView photoImageview = rootView.findViewById(id);
      if (photoImageview == null) {
        break missingId;
      }

      id = R.id.status_textview;
      TextView statusTextview = rootView.findViewById(id);
      if (statusTextview == null) {
        break missingId;
      }

      id = R.id.subtitle_textview;
      TextView subtitleTextview = rootView.findViewById(id);
      if (subtitleTextview == null) {
        break missingId;
      }

      id = R.id.title_textview;
      TextView titleTextview = rootView.findViewById(id);
      if (titleTextview == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = rootView.findViewById(id);
      if (topDivider == null) {
        break missingId;
      }

      // The cast must match the layout's root: even with all seven children found, a root of
      // another class fails here.
      return new CouponItemLayoutBinding((ConstraintLayout) rootView, bottomDivider, dateTextview,
          photoImageview, statusTextview, subtitleTextview, titleTextview, topDivider);
    }
    // Reached only by a break. id then holds the first missing id of the seven; for example,
    // R.id.status_textview when the three before it were found and it was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
