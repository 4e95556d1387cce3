/*
 * Binds the notice_item_layout tree: bind looks up six child views by id under a ConstraintLayout
 * root and keeps them in public final fields, so callers reach each view without further lookups.
 * The inflate overloads create the tree from the layout resource and delegate to bind. If any
 * child is absent, bind stops at the first one in its check order and throws NullPointerException
 * naming that id, so a partial binding is never returned.
 */
package me.landarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import me.landarex.R;

public final class NoticeItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final TextView dateTextview;

  @NonNull
  public final FrameLayout mainLayout;

  @NonNull
  public final View newIconView;

  @NonNull
  public final TextView titleTextview;

  @NonNull
  public final View topDivider;

  /**
   * Only bind calls this, after every lookup has succeeded, so each field is non-null for the
   * binding's lifetime.
   */
  private NoticeItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomDivider, @NonNull TextView dateTextview, @NonNull FrameLayout mainLayout,
      @NonNull View newIconView, @NonNull TextView titleTextview, @NonNull View topDivider) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.dateTextview = dateTextview;
    this.mainLayout = mainLayout;
    this.newIconView = newIconView;
    this.titleTextview = titleTextview;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticeItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticeItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params; attaching happens below, so the returned view is
    // the item root even when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.notice_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticeItemLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Checks run in field order: if both date_textview and title_textview are missing, the message
    // names date_textview because it is checked first.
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

      id = R.id.main_layout;
      FrameLayout mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.new_icon_view;
      View newIconView = rootView.findViewById(id);
      if (newIconView == null) {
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

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new NoticeItemLayoutBinding((ConstraintLayout) rootView, bottomDivider, dateTextview,
          mainLayout, newIconView, titleTextview, topDivider);
    }
    // Turns the numeric id into its resource name, such as me.landarex:id/title_textview, so the
    // message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
