/*
 * Wraps the download_dialog layout, a FrameLayout root holding one ProgressBar. inflate builds the
 * tree and calls bind, which finds the progress bar by id, returns the holder on success, and
 * throws naming the id when it is absent.
 */
package me.landarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import me.landarex.R;

public final class DownloadDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nothing in this class sets the bar's progress or visibility; it only exposes the reference.
   */
  @NonNull
  public final ProgressBar downloadProgressbar;

  private DownloadDialogBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar downloadProgressbar) {
    this.rootView = rootView;
    this.downloadProgressbar = downloadProgressbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.download_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadDialogBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // With a single lookup the labelled block has no choice between ids, but it follows the same
    // break-and-report path as the other bindings, so the message and exception type match theirs.
    missingId: {
      id = R.id.download_progressbar;
      ProgressBar downloadProgressbar = rootView.findViewById(id);
      if (downloadProgressbar == null) {
        break missingId;
      }

      return new DownloadDialogBinding((FrameLayout) rootView, downloadProgressbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
