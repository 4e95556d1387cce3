/*
 * Wraps the myinfo_activity layout and exposes the nickname field, the nickname clear button, the
 * date, done and email text views, and the top bar title. Either inflate overload creates the tree
 * and passes it to bind. bind finds each of the six children once and stores it in a final field.
 * A child that cannot be found stops binding with a NullPointerException naming the missing ID.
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

public final class MyinfoActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button clearNickname;

  @NonNull
  public final TextView dateTextview;

  @NonNull
  public final TextView doneTextview;

  @NonNull
  public final TextView emailTextview;

  @NonNull
  public final EditText nicknameEdittext;

  @NonNull
  public final TextView topBarTitle;

  /**
   * Only bind constructs instances, and it does so after all six lookups succeed.
   */
  private MyinfoActivityBinding(@NonNull LinearLayout rootView, @NonNull Button clearNickname,
      @NonNull TextView dateTextview, @NonNull TextView doneTextview,
      @NonNull TextView emailTextview, @NonNull EditText nicknameEdittext,
      @NonNull TextView topBarTitle) {
    this.rootView = rootView;
    this.clearNickname = clearNickname;
    this.dateTextview = dateTextview;
    this.doneTextview = doneTextview;
    this.emailTextview = emailTextview;
    this.nicknameEdittext = nicknameEdittext;
    this.topBarTitle = topBarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyinfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyinfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the parent's layout params apply, while the addView below
    // performs the attach and requires a non-null parent.
    View root = inflater.inflate(R.layout.myinfo_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyinfoActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Order matters for the error only: if email_textview and nickname_edittext are both absent,
    // email_textview is reported, since it is checked first.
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

      id = R.id.email_textview;
      // email_textview is bound as a TextView, unlike the editable nickname field, so a view of an
      // unrelated class here throws ClassCastException.
      TextView emailTextview = rootView.findViewById(id);
      if (emailTextview == null) {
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

      // A root that is not a LinearLayout makes this cast throw.
      return new MyinfoActivityBinding((LinearLayout) rootView, clearNickname, dateTextview,
          doneTextview, emailTextview, nicknameEdittext, topBarTitle);
    }
    // Resolves the int held in id to its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
