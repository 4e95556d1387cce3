/*
 * Wraps the findpw_email_activity layout and exposes its email field, the email clear button, the
 * done text view and the top bar title. inflate creates the tree and always delegates to bind.
 * bind looks each child up once and keeps it in a final field. A missing child aborts with a
 * NullPointerException naming its ID, so no half-filled binding is ever returned.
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

public final class FindpwEmailActivityBinding implements ViewBinding {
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
   * Reached only from bind, after all four lookups have succeeded.
   */
  private FindpwEmailActivityBinding(@NonNull LinearLayout rootView, @NonNull Button clearEmail,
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
  public static FindpwEmailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root is standalone and has no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FindpwEmailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching is done by hand below, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.findpw_email_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FindpwEmailActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.clear_email;
      // The declared type Button is cast from whatever view carries clear_email; a different
      // widget there throws ClassCastException.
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

      // The root must be a LinearLayout, or this cast throws.
      return new FindpwEmailActivityBinding((LinearLayout) rootView, clearEmail, doneTextview,
          emailEdittext, topBarTitle);
    }
    // getResourceName turns the failing int ID back into its package:type/entry name, for example
    // one ending in id/email_edittext.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
