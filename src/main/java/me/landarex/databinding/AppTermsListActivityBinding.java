/*
 * Holds typed references to the views of app_terms_list_activity: a LinearLayout root, three
 * TextViews and a top bar title. The inflate overloads inflate that layout and pass the result to
 * bind, and bind can also take a view inflated elsewhere. Lookups run in a fixed order and stop at
 * the first missing id, which becomes the exception message, so a returned binding never holds a
 * null field.
 */
package me.landarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import me.landarex.R;

public final class AppTermsListActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView oslTextView;

  @NonNull
  public final TextView privacyTextView;

  @NonNull
  public final TextView topBarTitle;

  @NonNull
  public final TextView tosTextView;

  private AppTermsListActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView oslTextView, @NonNull TextView privacyTextView,
      @NonNull TextView topBarTitle, @NonNull TextView tosTextView) {
    this.rootView = rootView;
    this.oslTextView = oslTextView;
    this.privacyTextView = privacyTextView;
    this.topBarTitle = topBarTitle;
    this.tosTextView = tosTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppTermsListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and never attaches, so the root comes back detached, with no
    // container to supply its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppTermsListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_terms_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppTermsListActivityBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The order only matters for the message. If both oslTextView and tosTextView are absent, the
    // search stops at oslTextView and reports its name in package:type/entry form.
    missingId: {
      id = R.id.oslTextView;
      TextView oslTextView = rootView.findViewById(id);
      if (oslTextView == null) {
        break missingId;
      }

      id = R.id.privacyTextView;
      TextView privacyTextView = rootView.findViewById(id);
      if (privacyTextView == null) {
        break missingId;
      }

      id = R.id.top_bar_title;
      TextView topBarTitle = rootView.findViewById(id);
      if (topBarTitle == null) {
        break missingId;
      }

      id = R.id.tosTextView;
      TextView tosTextView = rootView.findViewById(id);
      if (tosTextView == null) {
        break missingId;
      }

      // The cast expects the root to be a LinearLayout. Any other root type fails here with a
      // ClassCastException rather than the missing-view error.
      return new AppTermsListActivityBinding((LinearLayout) rootView, oslTextView,
          privacyTextView, topBarTitle, tosTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
