/*
 * Keeps direct references to the web view and title of the web detail layout. Either inflate
 * method hands the new root to bind, which finds both children by id and throws
 * NullPointerException naming the first one absent.
 */
package me.landarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import me.landarex.R;

public final class WebDetailActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView detailWebView;

  @NonNull
  public final TextView topBarTitle;

  private WebDetailActivityBinding(@NonNull LinearLayout rootView, @NonNull WebView detailWebView,
      @NonNull TextView topBarTitle) {
    this.rootView = rootView;
    this.detailWebView = detailWebView;
    this.topBarTitle = topBarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout root itself rather than the parent, and the parent
    // only shapes its layout parameters; attaching happens separately.
    View root = inflater.inflate(R.layout.web_detail_activity, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebDetailActivityBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the labeled block to report its id.
    int id;
    missingId: {
      id = R.id.detailWebView;
      WebView detailWebView = rootView.findViewById(id);
      if (detailWebView == null) {
        break missingId;
      }

      id = R.id.top_bar_title;
      TextView topBarTitle = rootView.findViewById(id);
      if (topBarTitle == null) {
        break missingId;
      }

      // The root passed to bind must be a LinearLayout, or this cast fails after both lookups
      // succeed.
      return new WebDetailActivityBinding((LinearLayout) rootView, detailWebView, topBarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
