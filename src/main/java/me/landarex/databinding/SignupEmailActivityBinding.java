/*
 * Holds typed references to the email sign-up layout's views: three edit texts, three buttons, a
 * next text view and a title text view, all under a LinearLayout root. inflate loads the layout
 * and hands its root to bind. bind resolves eight required children by id in a fixed order and
 * builds the binding, or throws naming the first one absent.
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

public final class SignupEmailActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText checkEdittext;

  @NonNull
  public final Button clearCheck;

  @NonNull
  public final Button clearEmail;

  @NonNull
  public final Button clearPassword;

  @NonNull
  public final EditText emailEdittext;

  @NonNull
  public final TextView nextTextview;

  @NonNull
  public final EditText passwordEdittext;

  @NonNull
  public final TextView topBarTitle;

  private SignupEmailActivityBinding(@NonNull LinearLayout rootView,
      @NonNull EditText checkEdittext, @NonNull Button clearCheck, @NonNull Button clearEmail,
      @NonNull Button clearPassword, @NonNull EditText emailEdittext,
      @NonNull TextView nextTextview, @NonNull EditText passwordEdittext,
      @NonNull TextView topBarTitle) {
    this.rootView = rootView;
    this.checkEdittext = checkEdittext;
    this.clearCheck = clearCheck;
    this.clearEmail = clearEmail;
    this.clearPassword = clearPassword;
    this.emailEdittext = emailEdittext;
    this.nextTextview = nextTextview;
    this.passwordEdittext = passwordEdittext;
    this.topBarTitle = topBarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignupEmailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root view gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignupEmailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the inflater only uses the parent for layout params; the next branch
    // attaches, and a true flag with a null parent fails there.
    View root = inflater.inflate(R.layout.signup_email_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignupEmailActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Checks run from check_edittext first to top_bar_title last, so a layout missing both
    // clear_email and next_textview reports clear_email.
    missingId: {
      id = R.id.check_edittext;
      EditText checkEdittext = rootView.findViewById(id);
      if (checkEdittext == null) {
        break missingId;
      }

      id = R.id.clear_check;
      Button clearCheck = rootView.findViewById(id);
      if (clearCheck == null) {
        break missingId;
      }

      id = R.id.clear_email;
      Button clearEmail = rootView.findViewById(id);
      if (clearEmail == null) {
        break missingId;
      }

      id = R.id.clear_password;
      Button clearPassword = rootView.findViewById(id);
      if (clearPassword == null) {
        break missingId;
      }

      id = R.id.email_edittext;
      EditText emailEdittext = rootView.findViewById(id);
      if (emailEdittext == null) {
        break missingId;
      }

      id = R.id.next_textview;
      TextView nextTextview = rootView.findViewById(id);
      if (nextTextview == null) {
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

      // All eight views were found; the root must also be a LinearLayout or this cast fails.
      return new SignupEmailActivityBinding((LinearLayout) rootView, checkEdittext, clearCheck,
          clearEmail, clearPassword, emailEdittext, nextTextview, passwordEdittext, topBarTitle);
    }
    // The resource name makes the failure message identify the view, for example ending in
    // id/password_edittext when that edit text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
