/*
 * Wraps the alarm_character_activity layout and exposes its bottom layout, RecyclerView and title
 * TextView as final fields; the root is a LinearLayout. Both inflate overloads build the view tree
 * and hand it to bind. bind looks up each child by id and either builds the binding or throws,
 * naming the first id it could not find. An instance therefore exists only when all three children
 * were found.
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

public final class AlarmCharacterActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final RecyclerView characterRecyclerview;

  @NonNull
  public final TextView topBarTitle;

  private AlarmCharacterActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull RecyclerView characterRecyclerview,
      @NonNull TextView topBarTitle) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.characterRecyclerview = characterRecyclerview;
    this.topBarTitle = topBarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmCharacterActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the inflated root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmCharacterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params. Attaching
    // is done below by addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.alarm_character_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmCharacterActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bottom_layout;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.character_recyclerview;
      RecyclerView characterRecyclerview = rootView.findViewById(id);
      if (characterRecyclerview == null) {
        break missingId;
      }

      id = R.id.top_bar_title;
      TextView topBarTitle = rootView.findViewById(id);
      if (topBarTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a LinearLayout, even
      // when all three children exist.
      return new AlarmCharacterActivityBinding((LinearLayout) rootView, bottomLayout,
          characterRecyclerview, topBarTitle);
    }
    // The name has the form "package:id/entry", e.g. "me.landarex:id/bottom_layout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
