/*
 * Binds the leave_account_activity layout: a done text view, an input field, four reason text
 * views and the top bar title under a LinearLayout root. inflate builds the tree and hands it to
 * bind. bind looks up the seven children in a fixed sequence and stores them in final public
 * fields. As soon as one lookup returns null, binding stops with a NullPointerException naming
 * that ID, so a returned binding always has all seven views.
 */
package me.landarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import me.landarex.R;

public final class LeaveAccountActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView doneTextview;

  @NonNull
  public final EditText inputEdittext;

  @NonNull
  public final TextView reason1stTextview;

  @NonNull
  public final TextView reason2ndTextview;

  @NonNull
  public final TextView reason3rdTextview;

  @NonNull
  public final TextView reason4thTextview;

  @NonNull
  public final TextView topBarTitle;

  /**
   * Private; the only caller is bind, which passes views it has already null-checked.
   */
  private LeaveAccountActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView doneTextview, @NonNull EditText inputEdittext,
      @NonNull TextView reason1stTextview, @NonNull TextView reason2ndTextview,
      @NonNull TextView reason3rdTextview, @NonNull TextView reason4thTextview,
      @NonNull TextView topBarTitle) {
    this.rootView = rootView;
    this.doneTextview = doneTextview;
    this.inputEdittext = inputEdittext;
    this.reason1stTextview = reason1stTextview;
    this.reason2ndTextview = reason2ndTextview;
    this.reason3rdTextview = reason3rdTextview;
    this.reason4thTextview = reason4thTextview;
    this.topBarTitle = topBarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeaveAccountActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeaveAccountActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the parent's layout params without adding the view yet.
    // When attachToParent is true, the addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.leave_account_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeaveAccountActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // The checks run in this order, so when several views are absent only the earliest is
    // reported: with reason_2nd_textview and reason_4th_textview both missing, the message names
    // reason_2nd_textview.
    missingId: {
      id = R.id.done_textview;
      TextView doneTextview = rootView.findViewById(id);
      if (doneTextview == null) {
        break missingId;
      }

      id = R.id.input_edittext;
      // Each result is assigned to a typed local, so a view with a matching ID but a different
      // class throws ClassCastException.
      EditText inputEdittext = rootView.findViewById(id);
      if (inputEdittext == null) {
        break missingId;
      }

      id = R.id.reason_1st_textview;
      TextView reason1stTextview = rootView.findViewById(id);
      if (reason1stTextview == null) {
        break missingId;
      }

      id = R.id.reason_2nd_textview;
      TextView reason2ndTextview = rootView.findViewById(id);
      if (reason2ndTextview == null) {
        break missingId;
      }

      id = R.id.reason_3rd_textview;
      TextView reason3rdTextview = rootView.findViewById(id);
      if (reason3rdTextview == null) {
        break missingId;
      }

      id = R.id.reason_4th_textview;
      TextView reason4thTextview = rootView.findViewById(id);
      if (reason4thTextview == null) {
        break missingId;
      }

      id = R.id.top_bar_title;
      TextView topBarTitle = rootView.findViewById(id);
      if (topBarTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new LeaveAccountActivityBinding((LinearLayout) rootView, doneTextview, inputEdittext,
          reason1stTextview, reason2ndTextview, reason3rdTextview, reason4thTextview, topBarTitle);
    }
    // getResourceName maps the int in id back to its package:type/entry form for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
