/*
 * Holds typed references to the stamp fragment layout's views: a ConstraintLayout root with a date
 * title, a today label, a recycler view, and a FrameLayout with its own title and button text
 * views. inflate loads the layout and passes its root to bind. bind resolves all six children by
 * id in a fixed order and builds the binding, or throws naming the first absent view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import me.landarex.R;

public final class StampFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateTitleTextview;

  @NonNull
  public final TextView emptyBtnTextview;

  @NonNull
  public final FrameLayout emptyLayout;

  @NonNull
  public final TextView emptyTitleTextview;

  @NonNull
  public final RecyclerView stampRecyclerview;

  @NonNull
  public final TextView todayTextview;

  private StampFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateTitleTextview, @NonNull TextView emptyBtnTextview,
      @NonNull FrameLayout emptyLayout, @NonNull TextView emptyTitleTextview,
      @NonNull RecyclerView stampRecyclerview, @NonNull TextView todayTextview) {
    this.rootView = rootView;
    this.dateTitleTextview = dateTitleTextview;
    this.emptyBtnTextview = emptyBtnTextview;
    this.emptyLayout = emptyLayout;
    this.emptyTitleTextview = emptyTitleTextview;
    this.stampRecyclerview = stampRecyclerview;
    this.todayTextview = todayTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StampFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StampFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so that adding to the parent happens in one place, below, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.stamp_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StampFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id tracks the lookup in progress; a layout lacking both empty_layout and today_textview
    // reports empty_layout, since it is checked third of the six.
    missingId: {
      id = R.id.date_title_textview;
      TextView dateTitleTextview = rootView.findViewById(id);
      if (dateTitleTextview == null) {
        break missingId;
      }

      id = R.id.empty_btn_textview;
      TextView emptyBtnTextview = rootView.findViewById(id);
      if (emptyBtnTextview == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      FrameLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.empty_title_textview;
      TextView emptyTitleTextview = rootView.findViewById(id);
      if (emptyTitleTextview == null) {
        break missingId;
      }

      id = R.id.stamp_recyclerview;
      RecyclerView stampRecyclerview = rootView.findViewById(id);
      if (stampRecyclerview == null) {
        break missingId;
      }

      id = R.id.today_textview;
      TextView todayTextview = rootView.findViewById(id);
      if (todayTextview == null) {
        break missingId;
      }

      // After all six lookups succeed, the root must still be a ConstraintLayout for the cast to
      // pass.
      return new StampFragmentBinding((ConstraintLayout) rootView, dateTitleTextview,
          emptyBtnTextview, emptyLayout, emptyTitleTextview, stampRecyclerview, todayTextview);
    }
    // getResourceName maps the id back to its package:id/name form, giving a message that names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
