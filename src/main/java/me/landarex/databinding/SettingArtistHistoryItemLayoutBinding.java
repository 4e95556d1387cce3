/*
 * Binds the setting_artist_history_item_layout tree, a LinearLayout root holding a date text, a
 * photo image and a title text, into final fields. inflate builds the tree and calls bind, which
 * looks up the three views by id and either returns a complete binding or throws, naming the first
 * id it could not find.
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

public final class SettingArtistHistoryItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateTextview;

  @NonNull
  public final ImageView photoImageview;

  @NonNull
  public final TextView titleTextview;

  private SettingArtistHistoryItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dateTextview, @NonNull ImageView photoImageview,
      @NonNull TextView titleTextview) {
    this.rootView = rootView;
    this.dateTextview = dateTextview;
    this.photoImageview = photoImageview;
    this.titleTextview = titleTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingArtistHistoryItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingArtistHistoryItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root the parent's layout params; attaching then
    // happens through addView, which fails on a null parent.
    View root = inflater.inflate(R.layout.setting_artist_history_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingArtistHistoryItemLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups go date, photo, title; findViewById searches rootView and its descendants, so a view
    // nested at any depth counts as found.
    missingId: {
      id = R.id.date_textview;
      TextView dateTextview = rootView.findViewById(id);
      if (dateTextview == null) {
        break missingId;
      }

      id = R.id.photo_imageview;
      ImageView photoImageview = rootView.findViewById(id);
      if (photoImageview == null) {
        break missingId;
      }

      id = R.id.title_textview;
      TextView titleTextview = rootView.findViewById(id);
      if (titleTextview == null) {
        break missingId;
      }

      return new SettingArtistHistoryItemLayoutBinding((LinearLayout) rootView, dateTextview,
          photoImageview, titleTextview);
    }
    // Reached only when a break has left id holding the value of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
