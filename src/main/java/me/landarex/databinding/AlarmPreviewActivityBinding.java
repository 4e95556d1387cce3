/*
 * Wraps the alarm_preview_activity layout, a FrameLayout root, and exposes six children as final
 * fields: a bottom LinearLayout, a video frame, three image views and an ExoPlayer PlayerView.
 * inflate builds the tree and passes its root to bind. bind fetches each child by id in
 * declaration order and either returns a fully populated binding or throws at the first id not
 * found.
 */
package me.landarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;

import me.landarex.R;

public final class AlarmPreviewActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final FrameLayout videoLayout;

  @NonNull
  public final ImageView videoPhotoImageview;

  /**
   * The ExoPlayer UI view found under video_playerview; this binding only holds the reference and
   * sets no player on it.
   */
  @NonNull
  public final PlayerView videoPlayerview;

  @NonNull
  public final ImageView videoTalkImageview;

  @NonNull
  public final ImageView voicePhotoImageview;

  private AlarmPreviewActivityBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull FrameLayout videoLayout,
      @NonNull ImageView videoPhotoImageview, @NonNull PlayerView videoPlayerview,
      @NonNull ImageView videoTalkImageview, @NonNull ImageView voicePhotoImageview) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.videoLayout = videoLayout;
    this.videoPhotoImageview = videoPhotoImageview;
    this.videoPlayerview = videoPlayerview;
    this.videoTalkImageview = videoTalkImageview;
    this.voicePhotoImageview = voicePhotoImageview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout given to bind, not any parent it was added to.
    return rootView;
  }

  @NonNull
  public static AlarmPreviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent and no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmPreviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alarm_preview_activity, parent, false);
    // If attachToParent is true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmPreviewActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bottom_layout;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.video_layout;
      FrameLayout videoLayout = rootView.findViewById(id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.video_photo_imageview;
      ImageView videoPhotoImageview = rootView.findViewById(id);
      if (videoPhotoImageview == null) {
        break missingId;
      }

      id = R.id.video_playerview;
      // The lookup is typed as PlayerView, so a view with this id of another class throws
      // ClassCastException here instead of being reported as missing.
      PlayerView videoPlayerview = rootView.findViewById(id);
      if (videoPlayerview == null) {
        break missingId;
      }

      id = R.id.video_talk_imageview;
      ImageView videoTalkImageview = rootView.findViewById(id);
      if (videoTalkImageview == null) {
        break missingId;
      }

      id = R.id.voice_photo_imageview;
      ImageView voicePhotoImageview = rootView.findViewById(id);
      if (voicePhotoImageview == null) {
        break missingId;
      }

      // This is reached only when all six lookups returned views; the root itself must be a
      // FrameLayout or the cast throws ClassCastException.
      return new AlarmPreviewActivityBinding((FrameLayout) rootView, bottomLayout, videoLayout,
          videoPhotoImageview, videoPlayerview, videoTalkImageview, voicePhotoImageview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message uses the resource name, e.g. "me.landarex:id/video_layout".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
