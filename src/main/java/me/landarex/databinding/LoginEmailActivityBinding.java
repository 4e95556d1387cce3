/*
 * Binds the login_email_activity layout: email and password fields, a clear button for each, the
 * login text view and the top bar title. The inflate overloads build the tree and hand it to bind.
 * bind resolves the six children once and keeps them in final public fields. The first child not
 * found ends binding with a NullPointerException that carries its resource name, so callers never
 * receive a binding with a null field.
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

public final class LoginEmailActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button clearEmail;

  @NonNull
  public final Button clearPassword;

  @NonNull
  public final EditText emailEdittext;

  @NonNull
  public final TextView loginTextview;

  @NonNull
  public final EditText passwordEdittext;

  @NonNull
  public final TextView topBarTitle;

  /**
   * Private constructor; bind passes in the six views only after each lookup has returned
   * non-null.
   */
  private LoginEmailActivityBinding(@NonNull LinearLayout rootView, @NonNull Button clearEmail,
      @NonNull Button clearPassword, @NonNull EditText emailEdittext,
      @NonNull TextView loginTextview, @NonNull EditText passwordEdittext,
      @NonNull TextView topBarTitle) {
    this.rootView = rootView;
    this.clearEmail = clearEmail;
    this.clearPassword = clearPassword;
    this.emailEdittext = emailEdittext;
    this.loginTextview = loginTextview;
    this.passwordEdittext = passwordEdittext;
    this.topBarTitle = topBarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginEmailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginEmailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params during inflation, and the root is attached only through
    // the addView below. That call needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.login_email_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginEmailActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Lookups run in this order, so if both clear_password and password_edittext are missing,
    // clear_password is the one reported.
    missingId: {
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
      // Assigning to an EditText local means a view of another class with this ID throws
      // ClassCastException.
      EditText emailEdittext = rootView.findViewById(id);
      if (emailEdittext == null) {
        break missingId;
      }

      id = R.id.login_textview;
      TextView loginTextview = rootView.findViewById(id);
      if (loginTextview == null) {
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

      // The root has to be a LinearLayout, or this cast throws ClassCastException.
      return new LoginEmailActivityBinding((LinearLayout) rootView, clearEmail, clearPassword,
          emailEdittext, loginTextview, passwordEdittext, topBarTitle);
    }
    // id holds the ID whose lookup broke out of the block, and getResourceName turns it into a
    // name such as one ending in id/login_textview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
