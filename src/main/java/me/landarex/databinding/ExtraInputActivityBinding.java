/*
 * Wraps the inflated extra_input_activity layout and hands out typed references to its nickname
 * field, the nickname clear button, the date and done text views and the top bar title. Either
 * inflate overload builds the view tree and passes it to bind. bind resolves each child by ID once
 * and stores it in a final field, so callers read fields instead of repeating findViewById. If a
 * child is missing, construction stops with a NullPointerException that names the absent ID.
 */
package me.landarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import me.landarex.R;

public final class ExtraInputActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button clearNickname;

  @NonNull
  public final TextView dateTextview;

  @NonNull
  public final TextView doneTextview;

  @NonNull
  public final EditText nicknameEdittext;

  @NonNull
  public final TextView topBarTitle;

  /**
   * Private, so instances only come from bind, which has already checked that each argument is
   * non-null.
   */
  private ExtraInputActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button clearNickname, @NonNull TextView dateTextview,
      @NonNull TextView doneTextview, @NonNull EditText nicknameEdittext,
      @NonNull TextView topBarTitle) {
    this.rootView = rootView;
    this.clearNickname = clearNickname;
    this.dateTextview = dateTextview;
    this.doneTextview = doneTextview;
    this.nicknameEdittext = nicknameEdittext;
    this.topBarTitle = topBarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExtraInputActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the root gets no layout params from a container
    // and is not added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExtraInputActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching, so the parent still supplies layout
    // params while the add happens separately below. parent must be non-null when attachToParent
    // is true, because addView is called on it.
    View root = inflater.inflate(R.layout.extra_input_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants. A view that has the right ID but a
   * different class throws ClassCastException when it is assigned to the typed local.
   */
  @NonNull
  public static ExtraInputActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.clear_nickname;
      Button clearNickname = rootView.findViewById(id);
      if (clearNickname == null) {
        break missingId;
      }

      id = R.id.date_textview;
      TextView dateTextview = rootView.findViewById(id);
      if (dateTextview == null) {
        break missingId;
      }

      id = R.id.done_textview;
      TextView doneTextview = rootView.findViewById(id);
      if (doneTextview == null) {
        break missingId;
      }

      id = R.id.nickname_edittext;
      EditText nicknameEdittext = rootView.findViewById(id);
      if (nicknameEdittext == null) {
        break missingId;
      }

      id = R.id.top_bar_title;
      TextView topBarTitle = rootView.findViewById(id);
      if (topBarTitle == null) {
        break missingId;
      }

      // The cast means a root that is not a LinearLayout throws ClassCastException instead of
      // binding.
      return new ExtraInputActivityBinding((LinearLayout) rootView, clearNickname, dateTextview,
          doneTextview, nicknameEdittext, topBarTitle);
    }
    // id still holds the last ID tried, so if date_textview was absent the message ends in
    // id/date_textview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
