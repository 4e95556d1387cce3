/*
 * Wraps the input_email_activity layout and exposes its email field, the email clear button, the
 * done text view and the top bar title. The inflate overloads create the tree, then bind looks up
 * each child once and stores it in a final field. A missing child prevents the binding from being
 * built and raises a NullPointerException that names the absent ID.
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

public final class InputEmailActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button clearEmail;

  @NonNull
  public final TextView doneTextview;

  @NonNull
  public final EditText emailEdittext;

  @NonNull
  public final TextView topBarTitle;

  /**
   * Only bind calls this, after confirming every view is present.
   */
  private InputEmailActivityBinding(@NonNull LinearLayout rootView, @NonNull Button clearEmail,
      @NonNull TextView doneTextview, @NonNull EditText emailEdittext,
      @NonNull TextView topBarTitle) {
    this.rootView = rootView;
    this.clearEmail = clearEmail;
    this.doneTextview = doneTextview;
    this.emailEdittext = emailEdittext;
    this.topBarTitle = topBarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputEmailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the inflated root stands alone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputEmailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets its layout params, while attaching is deferred to the
    // addView below. That call requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.input_email_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputEmailActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.clear_email;
      // A view found under clear_email that is not a Button throws ClassCastException here rather
      // than returning null.
      Button clearEmail = rootView.findViewById(id);
      if (clearEmail == null) {
        break missingId;
      }

      id = R.id.done_textview;
      TextView doneTextview = rootView.findViewById(id);
      if (doneTextview == null) {
        break missingId;
      }

      id = R.id.email_edittext;
      EditText emailEdittext = rootView.findViewById(id);
      if (emailEdittext == null) {
        break missingId;
      }

      id = R.id.top_bar_title;
      TextView topBarTitle = rootView.findViewById(id);
      if (topBarTitle == null) {
        break missingId;
      }

      // The root view must be a LinearLayout for this cast to succeed.
      return new InputEmailActivityBinding((LinearLayout) rootView, clearEmail, doneTextview,
          emailEdittext, topBarTitle);
    }
    // For example, if email_edittext is absent, id still equals R.id.email_edittext, and the
    // message ends in id/email_edittext.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
