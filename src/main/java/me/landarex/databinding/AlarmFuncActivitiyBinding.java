/*
 * Wraps the alarm_func_activitiy layout, a LinearLayout root holding six text views including the
 * title, and hands those views out as final fields. inflate builds the tree and always passes the
 * layout's own root to bind. bind checks each id in the order the fields are declared and stops at
 * the first one absent. It either returns a binding with every view present or throws a
 * NullPointerException carrying that id's resource name.
 */
package me.landarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import me.landarex.R;

/**
 * The class holds no state besides these view references, all fixed when bind succeeds.
 */
public final class AlarmFuncActivitiyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView earphoneModeTextview;

  @NonNull
  public final TextView marketingTextview;

  @NonNull
  public final TextView nightpushTextview;

  @NonNull
  public final TextView removeAlarmTextview;

  @NonNull
  public final TextView removeHistoryTextview;

  @NonNull
  public final TextView topBarTitle;

  private AlarmFuncActivitiyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView earphoneModeTextview, @NonNull TextView marketingTextview,
      @NonNull TextView nightpushTextview, @NonNull TextView removeAlarmTextview,
      @NonNull TextView removeHistoryTextview, @NonNull TextView topBarTitle) {
    this.rootView = rootView;
    this.earphoneModeTextview = earphoneModeTextview;
    this.marketingTextview = marketingTextview;
    this.nightpushTextview = nightpushTextview;
    this.removeAlarmTextview = removeAlarmTextview;
    this.removeHistoryTextview = removeHistoryTextview;
    this.topBarTitle = topBarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmFuncActivitiyBinding inflate(@NonNull LayoutInflater inflater) {
    // This is equivalent to inflate(inflater, null, false): the result stays detached and its root
    // gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmFuncActivitiyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value as the inflated root. With true it would
    // return parent, which would then reach bind in place of the layout's root.
    View root = inflater.inflate(R.layout.alarm_func_activitiy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmFuncActivitiyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // A failed check jumps past the return to the throw, with id still set to the lookup that
      // failed. For example, if only nightpush_textview is absent, the two earlier lookups succeed
      // and the message names nightpush_textview.
      id = R.id.earphone_mode_textview;
      TextView earphoneModeTextview = rootView.findViewById(id);
      if (earphoneModeTextview == null) {
        break missingId;
      }

      id = R.id.marketing_textview;
      TextView marketingTextview = rootView.findViewById(id);
      if (marketingTextview == null) {
        break missingId;
      }

      id = R.id.nightpush_textview;
      TextView nightpushTextview = rootView.findViewById(id);
      if (nightpushTextview == null) {
        break missingId;
      }

      id = R.id.remove_alarm_textview;
      TextView removeAlarmTextview = rootView.findViewById(id);
      if (removeAlarmTextview == null) {
        break missingId;
      }

      id = R.id.remove_history_textview;
      TextView removeHistoryTextview = rootView.findViewById(id);
      if (removeHistoryTextview == null) {
        break missingId;
      }

      id = R.id.top_bar_title;
      TextView topBarTitle = rootView.findViewById(id);
      if (topBarTitle == null) {
        break missingId;
      }

      // The unchecked cast assumes the layout root is a LinearLayout and throws ClassCastException
      // otherwise.
      return new AlarmFuncActivitiyBinding((LinearLayout) rootView, earphoneModeTextview,
          marketingTextview, nightpushTextview, removeAlarmTextview, removeHistoryTextview,
          topBarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the resource name, not the numeric id, e.g.
    // "me.landarex:id/top_bar_title".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
