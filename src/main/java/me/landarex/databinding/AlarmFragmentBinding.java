/*
 * Wraps the alarm_fragment layout under a ConstraintLayout root. It exposes a RecyclerView, an
 * empty-state frame with title and button text views, and a LinearLayout as final fields. A
 * binding is created either through inflate, which builds the tree, or directly through bind on an
 * existing tree. bind fetches the five children by id in a fixed order and throws, naming the
 * first one missing, so every field of a returned binding is set.
 */
package me.landarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import me.landarex.R;

public final class AlarmFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView alarmRecyclerview;

  @NonNull
  public final TextView emptyBtnTextview;

  @NonNull
  public final FrameLayout emptyLayout;

  @NonNull
  public final TextView emptyTitleTextview;

  @NonNull
  public final LinearLayout mainLayout;

  private AlarmFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView alarmRecyclerview, @NonNull TextView emptyBtnTextview,
      @NonNull FrameLayout emptyLayout, @NonNull TextView emptyTitleTextview,
      @NonNull LinearLayout mainLayout) {
    this.rootView = rootView;
    this.alarmRecyclerview = alarmRecyclerview;
    this.emptyBtnTextview = emptyBtnTextview;
    this.emptyLayout = emptyLayout;
    this.emptyTitleTextview = emptyTitleTextview;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This is always the ConstraintLayout given to bind, cast once when the binding was built.
    return rootView;
  }

  @NonNull
  public static AlarmFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alarm_fragment, parent, false);
    // If attachToParent is true and parent is null, this call throws NullPointerException, so the
    // two arguments must be given together.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.alarm_recyclerview;
      RecyclerView alarmRecyclerview = rootView.findViewById(id);
      if (alarmRecyclerview == null) {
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

      // The main_layout id is looked up here as a LinearLayout, while
      // AlarmCharacterItemLayoutBinding and AlarmItemLayoutBinding bind the same id as a
      // FrameLayout. This works because each lookup only searches its own root.
      id = R.id.main_layout;
      LinearLayout mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      return new AlarmFragmentBinding((ConstraintLayout) rootView, alarmRecyclerview,
          emptyBtnTextview, emptyLayout, emptyTitleTextview, mainLayout);
    }
    // getResourceName turns the numeric id back into its package, type and entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
