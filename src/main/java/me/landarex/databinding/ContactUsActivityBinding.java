/*
 * Collects the views of contact_us_activity under a LinearLayout root: email and content
 * EditTexts, a Button named clearEmail, a TextView named sendTextview and a top bar title. The
 * inflate overloads build the tree and call bind. bind checks the five ids one after another and
 * leaves the labelled block on the first miss. Only when all five resolve is the private
 * constructor reached, so every public field is non-null to callers.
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

public final class ContactUsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button clearEmail;

  @NonNull
  public final EditText contentEdittext;

  @NonNull
  public final EditText emailEdittext;

  @NonNull
  public final TextView sendTextview;

  @NonNull
  public final TextView topBarTitle;

  /**
   * The constructor does no checking of its own; the non-null guarantee rests entirely on bind
   * calling it only after all lookups succeed.
   */
  private ContactUsActivityBinding(@NonNull LinearLayout rootView, @NonNull Button clearEmail,
      @NonNull EditText contentEdittext, @NonNull EditText emailEdittext,
      @NonNull TextView sendTextview, @NonNull TextView topBarTitle) {
    this.rootView = rootView;
    this.clearEmail = clearEmail;
    this.contentEdittext = contentEdittext;
    this.emailEdittext = emailEdittext;
    this.sendTextview = sendTextview;
    this.topBarTitle = topBarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactUsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactUsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_us_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactUsActivityBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id always holds the value of the last lookup tried, so an early exit names exactly the view
    // that was null. For example, a missing send_textview leaves id at R.id.send_textview even
    // though clear_email, content_edittext and email_edittext were all found.
    missingId: {
      id = R.id.clear_email;
      Button clearEmail = rootView.findViewById(id);
      if (clearEmail == null) {
        break missingId;
      }

      id = R.id.content_edittext;
      EditText contentEdittext = rootView.findViewById(id);
      if (contentEdittext == null) {
        break missingId;
      }

      id = R.id.email_edittext;
      EditText emailEdittext = rootView.findViewById(id);
      if (emailEdittext == null) {
        break missingId;
      }

      id = R.id.send_textview;
      TextView sendTextview = rootView.findViewById(id);
      if (sendTextview == null) {
        break missingId;
      }

      id = R.id.top_bar_title;
      TextView topBarTitle = rootView.findViewById(id);
      if (topBarTitle == null) {
        break missingId;
      }

      return new ContactUsActivityBinding((LinearLayout) rootView, clearEmail, contentEdittext,
          emailEdittext, sendTextview, topBarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
