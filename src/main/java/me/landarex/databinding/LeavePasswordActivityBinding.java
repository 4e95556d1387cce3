/*
 * Wraps the leave_password_activity layout and exposes its password field, the password clear
 * button, the done text view and the top bar title. The inflate overloads produce the view tree
 * and pass it to bind. bind fetches the four children once and holds them in final fields. If any
 * child is absent, no binding is made, and a NullPointerException names the ID that was not found.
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

public final class LeavePasswordActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button clearPassword;

  @NonNull
  public final TextView doneTextview;

  @NonNull
  public final EditText passwordEdittext;

  @NonNull
  public final TextView topBarTitle;

  /**
   * Callable only from bind, once each view has been found.
   */
  private LeavePasswordActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button clearPassword, @NonNull TextView doneTextview,
      @NonNull EditText passwordEdittext, @NonNull TextView topBarTitle) {
    this.rootView = rootView;
    this.clearPassword = clearPassword;
    this.doneTextview = doneTextview;
    this.passwordEdittext = passwordEdittext;
    this.topBarTitle = topBarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeavePasswordActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates standalone: no parent for layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeavePasswordActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done explicitly below, which
    // throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.leave_password_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeavePasswordActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.clear_password;
      // A view under clear_password that is not a Button throws ClassCastException on this
      // assignment.
      Button clearPassword = rootView.findViewById(id);
      if (clearPassword == null) {
        break missingId;
      }

      id = R.id.done_textview;
      TextView doneTextview = rootView.findViewById(id);
      if (doneTextview == null) {
        break missingId;
      }

      id = R.id.password_edittext;
      EditText passwordEdittext = rootView.findViewById(id);
      if (passwordEdittext == null) {
        break missingId;
      }

      id = R.id.top_bar_title;
      TextView topBarTitle = rootView.findViewById(id);
      if (topBarTitle == null) {
        break missingId;
      }

      // Binding succeeds only when the root is a LinearLayout; otherwise this cast throws.
      return new LeavePasswordActivityBinding((LinearLayout) rootView, clearPassword, doneTextview,
          passwordEdittext, topBarTitle);
    }
    // If password_edittext were the missing view, id would still be R.id.password_edittext here,
    // and the message would end in id/password_edittext.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
