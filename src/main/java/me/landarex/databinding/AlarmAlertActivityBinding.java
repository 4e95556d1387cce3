/*
 * Binds the alarm_alert_activity layout, rooted at a FrameLayout, to fifteen typed fields: time
 * and AM/PM text, text views named for snoozing at 1, 5 and 10 minutes plus a general snooze, a
 * turn-off control, and an ExoPlayer PlayerView with image views for video and voice content.
 * inflate produces the tree and passes it to bind, which resolves each id in a fixed order and
 * either builds a complete binding through the private constructor or throws naming the first id
 * it could not find.
 */
package me.landarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;

import me.landarex.R;

/**
 * Each public field is final and non-null once bind succeeds, so code using the binding needs no
 * null checks on them.
 */
public final class AlarmAlertActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView ampmTextview;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final LinearLayout defaultLayout;

  @NonNull
  public final TextView raptimeTextview;

  @NonNull
  public final TextView snooze10mTextview;

  @NonNull
  public final TextView snooze1mTextview;

  @NonNull
  public final TextView snooze5mTextview;

  @NonNull
  public final TextView snoozeTextview;

  @NonNull
  public final TextView timeTextview;

  @NonNull
  public final TextView turnoffTextview;

  @NonNull
  public final FrameLayout videoLayout;

  @NonNull
  public final ImageView videoPhotoImageview;

  /**
   * PlayerView is the ExoPlayer view for video playback; this class only holds the reference and
   * attaches no player to it.
   */
  @NonNull
  public final PlayerView videoPlayerview;

  @NonNull
  public final ImageView videoTalkImageview;

  @NonNull
  public final ImageView voicePhotoImageview;

  /**
   * Private, reachable only through bind, which supplies every view already resolved.
   */
  private AlarmAlertActivityBinding(@NonNull FrameLayout rootView, @NonNull TextView ampmTextview,
      @NonNull LinearLayout bottomLayout, @NonNull LinearLayout defaultLayout,
      @NonNull TextView raptimeTextview, @NonNull TextView snooze10mTextview,
      @NonNull TextView snooze1mTextview, @NonNull TextView snooze5mTextview,
      @NonNull TextView snoozeTextview, @NonNull TextView timeTextview,
      @NonNull TextView turnoffTextview, @NonNull FrameLayout videoLayout,
      @NonNull ImageView videoPhotoImageview, @NonNull PlayerView videoPlayerview,
      @NonNull ImageView videoTalkImageview, @NonNull ImageView voicePhotoImageview) {
    this.rootView = rootView;
    this.ampmTextview = ampmTextview;
    this.bottomLayout = bottomLayout;
    this.defaultLayout = defaultLayout;
    this.raptimeTextview = raptimeTextview;
    this.snooze10mTextview = snooze10mTextview;
    this.snooze1mTextview = snooze1mTextview;
    this.snooze5mTextview = snooze5mTextview;
    this.snoozeTextview = snoozeTextview;
    this.timeTextview = timeTextview;
    this.turnoffTextview = turnoffTextview;
    this.videoLayout = videoLayout;
    this.videoPhotoImageview = videoPhotoImageview;
    this.videoPlayerview = videoPlayerview;
    this.videoTalkImageview = videoTalkImageview;
    this.voicePhotoImageview = voicePhotoImageview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attachment, so the root's layout_ attributes are dropped.
   */
  @NonNull
  public static AlarmAlertActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmAlertActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the FrameLayout root rather than parent; attaching, if
    // asked for, happens through addView.
    View root = inflater.inflate(R.layout.alarm_alert_activity, parent, false);
    // Requires parent to be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's FrameLayout root itself, not one of its children, because the
   * constructor call casts it.
   */
  @NonNull
  public static AlarmAlertActivityBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the return and reaches the throw, with id still set to the
    // view that was not found.
    missingId: {
      // Order decides the report: if ampm_textview and video_layout were both absent, only
      // ampm_textview is named.
      id = R.id.ampm_textview;
      TextView ampmTextview = rootView.findViewById(id);
      if (ampmTextview == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.default_layout;
      LinearLayout defaultLayout = rootView.findViewById(id);
      if (defaultLayout == null) {
        break missingId;
      }

      id = R.id.raptime_textview;
      TextView raptimeTextview = rootView.findViewById(id);
      if (raptimeTextview == null) {
        break missingId;
      }

      id = R.id.snooze_10m_textview;
      TextView snooze10mTextview = rootView.findViewById(id);
      if (snooze10mTextview == null) {
        break missingId;
      }

      id = R.id.snooze_1m_textview;
      TextView snooze1mTextview = rootView.findViewById(id);
      if (snooze1mTextview == null) {
        break missingId;
      }

      id = R.id.snooze_5m_textview;
      TextView snooze5mTextview = rootView.findViewById(id);
      if (snooze5mTextview == null) {
        break missingId;
      }

      id = R.id.snooze_textview;
      TextView snoozeTextview = rootView.findViewById(id);
      if (snoozeTextview == null) {
        break missingId;
      }

      id = R.id.time_textview;
      TextView timeTextview = rootView.findViewById(id);
      if (timeTextview == null) {
        break missingId;
      }

      id = R.id.turnoff_textview;
      TextView turnoffTextview = rootView.findViewById(id);
      if (turnoffTextview == null) {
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

      // The FrameLayout cast throws ClassCastException when bind receives a root of another type,
      // even if all fifteen ids were found.
      return new AlarmAlertActivityBinding((FrameLayout) rootView, ampmTextview, bottomLayout,
          defaultLayout, raptimeTextview, snooze10mTextview, snooze1mTextview, snooze5mTextview,
          snoozeTextview, timeTextview, turnoffTextview, videoLayout, videoPhotoImageview,
          videoPlayerview, videoTalkImageview, voicePhotoImageview);
    }
    // Reached only through a break; the failed int id is turned into its full resource name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
