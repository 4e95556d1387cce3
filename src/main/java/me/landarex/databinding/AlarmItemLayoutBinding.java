/*
 * Wraps the alarm_item_layout layout, a LinearLayout root holding text views, image views, a frame
 * layout and a ProgressBar, and offers them as final fields. inflate builds the tree, optionally
 * adds it to a parent, and passes the root to bind. bind looks up the ten ids one after another in
 * declaration order and stops at the first miss, so construction happens only after every lookup
 * has returned a view. A miss produces a NullPointerException whose message holds the missing id's
 * resource name rather than its number.
 */
package me.landarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import me.landarex.R;

public final class AlarmItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ampmTextview;

  @NonNull
  public final FrameLayout mainLayout;

  @NonNull
  public final TextView memoTextview;

  @NonNull
  public final TextView nameTextview;

  @NonNull
  public final ImageView photoImageview;

  @NonNull
  public final ImageView soundImageview;

  @NonNull
  public final TextView timeTextview;

  @NonNull
  public final ImageView vibImageview;

  @NonNull
  public final ProgressBar volumeProgressbar;

  @NonNull
  public final TextView weekTextview;

  /**
   * The constructor is private so that instances come only from bind, which has checked every
   * argument for null.
   */
  private AlarmItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView ampmTextview,
      @NonNull FrameLayout mainLayout, @NonNull TextView memoTextview,
      @NonNull TextView nameTextview, @NonNull ImageView photoImageview,
      @NonNull ImageView soundImageview, @NonNull TextView timeTextview,
      @NonNull ImageView vibImageview, @NonNull ProgressBar volumeProgressbar,
      @NonNull TextView weekTextview) {
    this.rootView = rootView;
    this.ampmTextview = ampmTextview;
    this.mainLayout = mainLayout;
    this.memoTextview = memoTextview;
    this.nameTextview = nameTextview;
    this.photoImageview = photoImageview;
    this.soundImageview = soundImageview;
    this.timeTextview = timeTextview;
    this.vibImageview = vibImageview;
    this.volumeProgressbar = volumeProgressbar;
    this.weekTextview = weekTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes are not turned into layout params
    // until something adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, when given, only supplies layout params at this point; attaching happens on the
    // next lines.
    View root = inflater.inflate(R.layout.alarm_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Order matters only for the error: the first missing id in this sequence is the one
      // reported, even if later ones are missing too.
      id = R.id.ampm_textview;
      TextView ampmTextview = rootView.findViewById(id);
      if (ampmTextview == null) {
        break missingId;
      }

      id = R.id.main_layout;
      FrameLayout mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.memo_textview;
      TextView memoTextview = rootView.findViewById(id);
      if (memoTextview == null) {
        break missingId;
      }

      id = R.id.name_textview;
      TextView nameTextview = rootView.findViewById(id);
      if (nameTextview == null) {
        break missingId;
      }

      id = R.id.photo_imageview;
      ImageView photoImageview = rootView.findViewById(id);
      if (photoImageview == null) {
        break missingId;
      }

      id = R.id.sound_imageview;
      ImageView soundImageview = rootView.findViewById(id);
      if (soundImageview == null) {
        break missingId;
      }

      id = R.id.time_textview;
      TextView timeTextview = rootView.findViewById(id);
      if (timeTextview == null) {
        break missingId;
      }

      id = R.id.vib_imageview;
      ImageView vibImageview = rootView.findViewById(id);
      if (vibImageview == null) {
        break missingId;
      }

      id = R.id.volume_progressbar;
      // If the view found under this id is not a ProgressBar, the assignment throws
      // ClassCastException rather than taking the null branch.
      ProgressBar volumeProgressbar = rootView.findViewById(id);
      if (volumeProgressbar == null) {
        break missingId;
      }

      id = R.id.week_textview;
      TextView weekTextview = rootView.findViewById(id);
      if (weekTextview == null) {
        break missingId;
      }

      return new AlarmItemLayoutBinding((LinearLayout) rootView, ampmTextview, mainLayout,
          memoTextview, nameTextview, photoImageview, soundImageview, timeTextview, vibImageview,
          volumeProgressbar, weekTextview);
    }
    // This is reached only by a break, with id holding the lookup that failed; the name is built
    // just for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
