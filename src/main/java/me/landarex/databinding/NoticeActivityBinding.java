/*
 * Binds the notice_activity layout: a RecyclerView and a top bar title under a LinearLayout root.
 * inflate builds the tree and hands it to bind, which looks up both children once and keeps them
 * in final fields. If either child is missing, binding fails with a NullPointerException naming
 * that ID.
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

public final class NoticeActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView noticeRecyclerview;

  @NonNull
  public final TextView topBarTitle;

  /**
   * Private; bind calls it only after both views have been found.
   */
  private NoticeActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView noticeRecyclerview, @NonNull TextView topBarTitle) {
    this.rootView = rootView;
    this.noticeRecyclerview = noticeRecyclerview;
    this.topBarTitle = topBarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at this step. The separate addView means
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.notice_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticeActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.notice_recyclerview;
      // A view with this ID that is not a RecyclerView throws ClassCastException on assignment.
      RecyclerView noticeRecyclerview = rootView.findViewById(id);
      if (noticeRecyclerview == null) {
        break missingId;
      }

      id = R.id.top_bar_title;
      TextView topBarTitle = rootView.findViewById(id);
      if (topBarTitle == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; another root type throws ClassCastException.
      return new NoticeActivityBinding((LinearLayout) rootView, noticeRecyclerview, topBarTitle);
    }
    // If notice_recyclerview was absent, id still equals R.id.notice_recyclerview, and the message
    // ends in id/notice_recyclerview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
