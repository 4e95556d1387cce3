/*
 * Wraps the app_terms_activity layout, a LinearLayout root, and exposes twelve children as final
 * fields: check boxes, text views, a title and two AppTermsWebView instances. inflate creates the
 * tree from the layout resource and hands its root to bind. bind resolves the ids in declaration
 * order and stops at the first one missing. The binding is constructed only after all twelve
 * lookups return views, so a returned binding never has a null field; otherwise a
 * NullPointerException names the missing id. The ids mix camelCase and snake_case entries, and
 * each field name is the id with any snake_case turned into camelCase.
 */
package me.landarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import me.landarex.R;
import me.landarex.terms.AppTermsWebView;

public final class AppTermsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox agreeAllCheckBox;

  @NonNull
  public final TextView agreeAllTextView;

  @NonNull
  public final TextView confirmTextView;

  @NonNull
  public final CheckBox marketingCheckBox;

  @NonNull
  public final CheckBox nighPushCheckBox;

  @NonNull
  public final CheckBox privacyCheckBox;

  @NonNull
  public final TextView privacyTextView;

  /**
   * Looked up under privacy_webview as an AppTermsWebView; a view with that id of another class
   * makes bind throw ClassCastException.
   */
  @NonNull
  public final AppTermsWebView privacyWebview;

  @NonNull
  public final CheckBox serviceCheckBox;

  @NonNull
  public final TextView serviceTextView;

  @NonNull
  public final AppTermsWebView serviceWebview;

  @NonNull
  public final TextView topBarTitle;

  /**
   * Only bind calls this, after checking every argument against null.
   */
  private AppTermsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox agreeAllCheckBox, @NonNull TextView agreeAllTextView,
      @NonNull TextView confirmTextView, @NonNull CheckBox marketingCheckBox,
      @NonNull CheckBox nighPushCheckBox, @NonNull CheckBox privacyCheckBox,
      @NonNull TextView privacyTextView, @NonNull AppTermsWebView privacyWebview,
      @NonNull CheckBox serviceCheckBox, @NonNull TextView serviceTextView,
      @NonNull AppTermsWebView serviceWebview, @NonNull TextView topBarTitle) {
    this.rootView = rootView;
    this.agreeAllCheckBox = agreeAllCheckBox;
    this.agreeAllTextView = agreeAllTextView;
    this.confirmTextView = confirmTextView;
    this.marketingCheckBox = marketingCheckBox;
    this.nighPushCheckBox = nighPushCheckBox;
    this.privacyCheckBox = privacyCheckBox;
    this.privacyTextView = privacyTextView;
    this.privacyWebview = privacyWebview;
    this.serviceCheckBox = serviceCheckBox;
    this.serviceTextView = serviceTextView;
    this.serviceWebview = serviceWebview;
    this.topBarTitle = topBarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppTermsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes are not applied as layout params and the
    // tree stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppTermsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns this layout's root rather than the parent; attaching
    // is then done separately by addView.
    View root = inflater.inflate(R.layout.app_terms_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppTermsActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The lookups run in field order, and if several views are absent only the first in this
      // order is named. For example, a layout missing both privacyCheckBox and service_webview
      // reports privacyCheckBox.
      id = R.id.agreeAllCheckBox;
      CheckBox agreeAllCheckBox = rootView.findViewById(id);
      if (agreeAllCheckBox == null) {
        break missingId;
      }

      id = R.id.agreeAllTextView;
      TextView agreeAllTextView = rootView.findViewById(id);
      if (agreeAllTextView == null) {
        break missingId;
      }

      id = R.id.confirmTextView;
      TextView confirmTextView = rootView.findViewById(id);
      if (confirmTextView == null) {
        break missingId;
      }

      id = R.id.marketingCheckBox;
      CheckBox marketingCheckBox = rootView.findViewById(id);
      if (marketingCheckBox == null) {
        break missingId;
      }

      id = R.id.nighPushCheckBox;
      CheckBox nighPushCheckBox = rootView.findViewById(id);
      if (nighPushCheckBox == null) {
        break missingId;
      }

      id = R.id.privacyCheckBox;
      CheckBox privacyCheckBox = rootView.findViewById(id);
      if (privacyCheckBox == null) {
        break missingId;
      }

      id = R.id.privacyTextView;
      TextView privacyTextView = rootView.findViewById(id);
      if (privacyTextView == null) {
        break missingId;
      }

      // This id is snake_case, unlike the camelCase ids around it, but the field name is still
      // privacyWebview.
      id = R.id.privacy_webview;
      AppTermsWebView privacyWebview = rootView.findViewById(id);
      if (privacyWebview == null) {
        break missingId;
      }

      id = R.id.serviceCheckBox;
      CheckBox serviceCheckBox = rootView.findViewById(id);
      if (serviceCheckBox == null) {
        break missingId;
      }

      id = R.id.serviceTextView;
      TextView serviceTextView = rootView.findViewById(id);
      if (serviceTextView == null) {
        break missingId;
      }

      id = R.id.service_webview;
      AppTermsWebView serviceWebview = rootView.findViewById(id);
      if (serviceWebview == null) {
        break missingId;
      }

      id = R.id.top_bar_title;
      TextView topBarTitle = rootView.findViewById(id);
      if (topBarTitle == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout and throws ClassCastException otherwise.
      return new AppTermsActivityBinding((LinearLayout) rootView, agreeAllCheckBox,
          agreeAllTextView, confirmTextView, marketingCheckBox, nighPushCheckBox, privacyCheckBox,
          privacyTextView, privacyWebview, serviceCheckBox, serviceTextView, serviceWebview,
          topBarTitle);
    }
    // This is reached only by a break, with id still set to the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception names the missing view by resource name, e.g.
    // "me.landarex:id/service_webview".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
