/*
 * Wraps the alarm_character_item_layout layout and exposes two text views, two frame layouts and
 * two image views as final fields; the root is a ConstraintLayout. inflate builds the tree from
 * the layout resource, and bind resolves the six children by id in field order. The first id that
 * resolves to nothing ends the search and is reported by resource name in a NullPointerException.
 * A returned binding therefore never holds a null view.
 */
package me.landarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import me.landarex.R;

public final class AlarmCharacterItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateTextview;

  @NonNull
  public final FrameLayout downloadLayout;

  @NonNull
  public final FrameLayout mainLayout;

  @NonNull
  public final TextView nameTextview;

  @NonNull
  public final ImageView photoImageview;

  @NonNull
  public final ImageView typeImageview;

  private AlarmCharacterItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateTextview, @NonNull FrameLayout downloadLayout,
      @NonNull FrameLayout mainLayout, @NonNull TextView nameTextview,
      @NonNull ImageView photoImageview, @NonNull ImageView typeImageview) {
    this.rootView = rootView;
    this.dateTextview = dateTextview;
    this.downloadLayout = downloadLayout;
    this.mainLayout = mainLayout;
    this.nameTextview = nameTextview;
    this.photoImageview = photoImageview;
    this.typeImageview = typeImageview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmCharacterItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's own layout attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmCharacterItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation rather than passed to the inflater. This
    // way bind always receives the layout's own root, not the parent.
    View root = inflater.inflate(R.layout.alarm_character_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmCharacterItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.date_textview;
      // findViewById searches rootView and its descendants. If the view with this id is not a
      // TextView, the assignment throws ClassCastException instead of reaching the null check.
      TextView dateTextview = rootView.findViewById(id);
      if (dateTextview == null) {
        break missingId;
      }

      id = R.id.download_layout;
      FrameLayout downloadLayout = rootView.findViewById(id);
      if (downloadLayout == null) {
        break missingId;
      }

      id = R.id.main_layout;
      FrameLayout mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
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

      id = R.id.type_imageview;
      ImageView typeImageview = rootView.findViewById(id);
      if (typeImageview == null) {
        break missingId;
      }

      return new AlarmCharacterItemLayoutBinding((ConstraintLayout) rootView, dateTextview,
          downloadLayout, mainLayout, nameTextview, photoImageview, typeImageview);
    }
    // This is reached only through a break, so id holds the first id in field order that was not
    // found. For example, a layout lacking both main_layout and photo_imageview reports
    // main_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
