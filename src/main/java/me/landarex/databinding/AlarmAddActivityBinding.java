/*
 * Binds the alarm_add_activity layout, rooted at a LinearLayout, to typed fields: a time picker,
 * weekday check boxes, snooze, sound and vibrate options, a sound seek bar, memo input and
 * character views. inflate builds the view tree and hands it to bind, which looks up twenty-two
 * child views by id and, only if every one is found, passes them with the cast root to the private
 * constructor. Callers either inflate a new tree or bind one already inflated, then reach views
 * through the public final fields and getRoot. An instance holds nothing but these view
 * references.
 */
package me.landarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import me.landarex.R;

import org.apmem.tools.layouts.FlowLayout;

/**
 * All fields are final, so a binding always points at the tree it was built from; a freshly
 * inflated tree needs a new binding.
 */
public final class AlarmAddActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a TextView, unlike the weekday and option fields, which are CheckBox.
   */
  @NonNull
  public final TextView characterCheckBox;

  @NonNull
  public final ImageView characterImageView;

  @NonNull
  public final LinearLayout characterLayout;

  @NonNull
  public final TextView doneTextview;

  @NonNull
  public final CheckBox fridayCheckBox;

  @NonNull
  public final EditText memoEditText;

  @NonNull
  public final CheckBox mondayCheckBox;

  @NonNull
  public final CheckBox saturdayCheckBox;

  @NonNull
  public final CheckBox snoozeCheckBox;

  @NonNull
  public final CheckBox soundCheckBox;

  @NonNull
  public final SeekBar soundSeekBar;

  @NonNull
  public final CheckBox sundayCheckBox;

  @NonNull
  public final TextView theDayTextView;

  @NonNull
  public final ToggleButton theDayToggleButton;

  @NonNull
  public final CheckBox thursdayCheckBox;

  @NonNull
  public final TimePicker timePicker;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView topBarTitle;

  @NonNull
  public final CheckBox tuesdayCheckBox;

  @NonNull
  public final CheckBox vibrateCheckBox;

  @NonNull
  public final CheckBox wednesdayCheckBox;

  /**
   * The view under R.id.weekLayout must be this org.apmem.tools FlowLayout, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final FlowLayout weekLayout;

  /**
   * Private, so the only route to an instance is bind, which has already checked that every
   * argument was found.
   */
  private AlarmAddActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView characterCheckBox,
      @NonNull ImageView characterImageView, @NonNull LinearLayout characterLayout,
      @NonNull TextView doneTextview, @NonNull CheckBox fridayCheckBox,
      @NonNull EditText memoEditText, @NonNull CheckBox mondayCheckBox,
      @NonNull CheckBox saturdayCheckBox, @NonNull CheckBox snoozeCheckBox,
      @NonNull CheckBox soundCheckBox, @NonNull SeekBar soundSeekBar,
      @NonNull CheckBox sundayCheckBox, @NonNull TextView theDayTextView,
      @NonNull ToggleButton theDayToggleButton, @NonNull CheckBox thursdayCheckBox,
      @NonNull TimePicker timePicker, @NonNull TextView timeTextView,
      @NonNull TextView topBarTitle, @NonNull CheckBox tuesdayCheckBox,
      @NonNull CheckBox vibrateCheckBox, @NonNull CheckBox wednesdayCheckBox,
      @NonNull FlowLayout weekLayout) {
    this.rootView = rootView;
    this.characterCheckBox = characterCheckBox;
    this.characterImageView = characterImageView;
    this.characterLayout = characterLayout;
    this.doneTextview = doneTextview;
    this.fridayCheckBox = fridayCheckBox;
    this.memoEditText = memoEditText;
    this.mondayCheckBox = mondayCheckBox;
    this.saturdayCheckBox = saturdayCheckBox;
    this.snoozeCheckBox = snoozeCheckBox;
    this.soundCheckBox = soundCheckBox;
    this.soundSeekBar = soundSeekBar;
    this.sundayCheckBox = sundayCheckBox;
    this.theDayTextView = theDayTextView;
    this.theDayToggleButton = theDayToggleButton;
    this.thursdayCheckBox = thursdayCheckBox;
    this.timePicker = timePicker;
    this.timeTextView = timeTextView;
    this.topBarTitle = topBarTitle;
    this.tuesdayCheckBox = tuesdayCheckBox;
    this.vibrateCheckBox = vibrateCheckBox;
    this.wednesdayCheckBox = wednesdayCheckBox;
    this.weekLayout = weekLayout;
  }

  /**
   * Returns the LinearLayout the binding was built on, which is the view to attach when inflate
   * was called without a parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater ignores the root's layout_ attributes, so the caller's
   * container decides its size.
   */
  @NonNull
  public static AlarmAddActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmAddActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the call returns the layout's own root rather
    // than parent, while a non-null parent still supplies layout params; attaching is then done by
    // hand.
    View root = inflater.inflate(R.layout.alarm_add_activity, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every required id under rootView. The first missing id throws NullPointerException
   * naming its resource, for example "me.landarex:id/weekLayout".
   */
  @NonNull
  public static AlarmAddActivityBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // A break from this labeled block skips the constructor call and lands on the lines after the
    // block, with id still holding the lookup that failed.
    missingId: {
      // Lookups run in this fixed order, so only the first absent view is reported; if both
      // characterLayout and weekLayout were missing, the message names characterLayout.
      id = R.id.characterCheckBox;
      TextView characterCheckBox = rootView.findViewById(id);
      if (characterCheckBox == null) {
        break missingId;
      }

      id = R.id.characterImageView;
      ImageView characterImageView = rootView.findViewById(id);
      if (characterImageView == null) {
        break missingId;
      }

      id = R.id.characterLayout;
      LinearLayout characterLayout = rootView.findViewById(id);
      if (characterLayout == null) {
        break missingId;
      }

      // Snake-case ids map to camel-case fields, e.g. done_textview to doneTextview and
      // top_bar_title to topBarTitle.
      id = R.id.done_textview;
      TextView doneTextview = rootView.findViewById(id);
      if (doneTextview == null) {
        break missingId;
      }

      id = R.id.fridayCheckBox;
      CheckBox fridayCheckBox = rootView.findViewById(id);
      if (fridayCheckBox == null) {
        break missingId;
      }

      id = R.id.memoEditText;
      EditText memoEditText = rootView.findViewById(id);
      if (memoEditText == null) {
        break missingId;
      }

      id = R.id.mondayCheckBox;
      CheckBox mondayCheckBox = rootView.findViewById(id);
      if (mondayCheckBox == null) {
        break missingId;
      }

      id = R.id.saturdayCheckBox;
      CheckBox saturdayCheckBox = rootView.findViewById(id);
      if (saturdayCheckBox == null) {
        break missingId;
      }

      id = R.id.snoozeCheckBox;
      CheckBox snoozeCheckBox = rootView.findViewById(id);
      if (snoozeCheckBox == null) {
        break missingId;
      }

      id = R.id.soundCheckBox;
      CheckBox soundCheckBox = rootView.findViewById(id);
      if (soundCheckBox == null) {
        break missingId;
      }

      id = R.id.soundSeekBar;
      SeekBar soundSeekBar = rootView.findViewById(id);
      if (soundSeekBar == null) {
        break missingId;
      }

      id = R.id.sundayCheckBox;
      CheckBox sundayCheckBox = rootView.findViewById(id);
      if (sundayCheckBox == null) {
        break missingId;
      }

      id = R.id.theDayTextView;
      TextView theDayTextView = rootView.findViewById(id);
      if (theDayTextView == null) {
        break missingId;
      }

      id = R.id.theDayToggleButton;
      ToggleButton theDayToggleButton = rootView.findViewById(id);
      if (theDayToggleButton == null) {
        break missingId;
      }

      id = R.id.thursdayCheckBox;
      CheckBox thursdayCheckBox = rootView.findViewById(id);
      if (thursdayCheckBox == null) {
        break missingId;
      }

      id = R.id.timePicker;
      TimePicker timePicker = rootView.findViewById(id);
      if (timePicker == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = rootView.findViewById(id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.top_bar_title;
      TextView topBarTitle = rootView.findViewById(id);
      if (topBarTitle == null) {
        break missingId;
      }

      id = R.id.tuesdayCheckBox;
      CheckBox tuesdayCheckBox = rootView.findViewById(id);
      if (tuesdayCheckBox == null) {
        break missingId;
      }

      id = R.id.vibrateCheckBox;
      CheckBox vibrateCheckBox = rootView.findViewById(id);
      if (vibrateCheckBox == null) {
        break missingId;
      }

      id = R.id.wednesdayCheckBox;
      CheckBox wednesdayCheckBox = rootView.findViewById(id);
      if (wednesdayCheckBox == null) {
        break missingId;
      }

      id = R.id.weekLayout;
      FlowLayout weekLayout = rootView.findViewById(id);
      if (weekLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, even when every id
      // was found, so bind accepts only this layout's own root.
      return new AlarmAddActivityBinding((LinearLayout) rootView, characterCheckBox,
          characterImageView, characterLayout, doneTextview, fridayCheckBox, memoEditText,
          mondayCheckBox, saturdayCheckBox, snoozeCheckBox, soundCheckBox, soundSeekBar,
          sundayCheckBox, theDayTextView, theDayToggleButton, thursdayCheckBox, timePicker,
          timeTextView, topBarTitle, tuesdayCheckBox, vibrateCheckBox, wednesdayCheckBox,
          weekLayout);
    }
    // Reached only through a break; getResourceName turns the int id into its package, type and
    // entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
