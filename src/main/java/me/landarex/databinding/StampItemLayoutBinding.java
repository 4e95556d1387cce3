/*
 * Keeps direct references to the stamp item layout's views so callers skip repeated lookups. A
 * caller either inflates the layout through one of the inflate methods, which hand the new root to
 * bind, or passes an already inflated view straight to bind. bind finds eight child views by id,
 * stops at the first one that is absent, and requires the root itself to be a LinearLayout.
 */
package me.landarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import me.landarex.R;

public final class StampItemLayoutBinding implements ViewBinding {
  /**
   * Root of the layout, exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ampmTextview;

  @NonNull
  public final TextView dayTextview;

  @NonNull
  public final ImageView photoImageview;

  @NonNull
  public final TextView raptimeTextview;

  @NonNull
  public final TextView timeTextview;

  @NonNull
  public final TextView weekTextview;

  @NonNull
  public final LinearLayout weekTitleLayout;

  @NonNull
  public final TextView weekTitleTextview;

  private StampItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView ampmTextview,
      @NonNull TextView dayTextview, @NonNull ImageView photoImageview,
      @NonNull TextView raptimeTextview, @NonNull TextView timeTextview,
      @NonNull TextView weekTextview, @NonNull LinearLayout weekTitleLayout,
      @NonNull TextView weekTitleTextview) {
    this.rootView = rootView;
    this.ampmTextview = ampmTextview;
    this.dayTextview = dayTextview;
    this.photoImageview = photoImageview;
    this.raptimeTextview = raptimeTextview;
    this.timeTextview = timeTextview;
    this.weekTextview = weekTextview;
    this.weekTitleLayout = weekTitleLayout;
    this.weekTitleTextview = weekTitleTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StampItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters from the XML are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StampItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new layout root rather than the parent, which bind
    // needs. The parent still supplies layout parameters, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.stamp_item_layout, parent, false);
    if (attachToParent) {
      // Reached only when attaching was requested, so parent must be non-null in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StampItemLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the labeled block to report its id.
    int id;
    missingId: {
      // Lookups run in a fixed order and id always holds the one being checked, so a failure names
      // the first absent view.
      id = R.id.ampm_textview;
      TextView ampmTextview = rootView.findViewById(id);
      if (ampmTextview == null) {
        break missingId;
      }

      id = R.id.day_textview;
      TextView dayTextview = rootView.findViewById(id);
      if (dayTextview == null) {
        break missingId;
      }

      id = R.id.photo_imageview;
      ImageView photoImageview = rootView.findViewById(id);
      if (photoImageview == null) {
        break missingId;
      }

      id = R.id.raptime_textview;
      TextView raptimeTextview = rootView.findViewById(id);
      if (raptimeTextview == null) {
        break missingId;
      }

      id = R.id.time_textview;
      TextView timeTextview = rootView.findViewById(id);
      if (timeTextview == null) {
        break missingId;
      }

      id = R.id.week_textview;
      TextView weekTextview = rootView.findViewById(id);
      if (weekTextview == null) {
        break missingId;
      }

      id = R.id.week_title_layout;
      LinearLayout weekTitleLayout = rootView.findViewById(id);
      if (weekTitleLayout == null) {
        break missingId;
      }

      id = R.id.week_title_textview;
      TextView weekTitleTextview = rootView.findViewById(id);
      if (weekTitleTextview == null) {
        break missingId;
      }

      // The cast requires the root given to bind to be a LinearLayout; any other view type throws
      // ClassCastException even when every child is found.
      return new StampItemLayoutBinding((LinearLayout) rootView, ampmTextview, dayTextview,
          photoImageview, raptimeTextview, timeTextview, weekTextview, weekTitleLayout,
          weekTitleTextview);
    }
    // getResourceName turns the numeric id into its readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
