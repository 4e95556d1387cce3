/*
 * Lets the user create, edit or delete one alarm held in a single AlarmData object that every
 * control writes into. onCreate fills that object from the saved-state Bundle, else from the
 * stored list by the intent's alarmId, else as a new alarm with the next free id; initViewData
 * then seeds each control from it and attaches listeners that copy edits back. Picking a character
 * goes out to AlarmCharacterActivity and returns through onActivityResult. Saving validates the
 * object, may ask for confirmation, then replaces any stored alarm with the same id, puts it first
 * in the stored list and finishes with RESULT_OK.
 */
package me.landarex.alarm.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.landarex.GlideApp;
import me.landarex.R;
import me.landarex.alarm.character.AlarmCharacterActivity;
import me.landarex.base.BaseActivity;
import me.landarex.common.api.model.AlarmModel;
import me.landarex.common.api.model.ArtistModel;
import me.landarex.common.api.model.UserModel;
import me.landarex.common.database.data.AlarmData;
import me.landarex.common.define.DefineRequestCode;
import me.landarex.databinding.AlarmAddActivityBinding;
import me.landarex.dialog.CommonBottomDialog;
import me.landarex.dialog.DateCalendarPickerBottomDialog;
import me.landarex.manager.AlarmDataManager;
import me.landarex.manager.ResourceManager;

public class AlarmAddActivity extends BaseActivity {

    private AlarmAddActivityBinding mViewBinding;
    /**
     * The alarm being edited; until onAlarmAddComplete writes it into the stored list it is the
     * only copy of the user's changes, and it is what onSaveInstanceState keeps.
     */
    private AlarmData alarmData;
    /**
     * Id from the restored alarm or the intent extra, with -1 meaning none was given.
     */
    private int alarmId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewBinding = AlarmAddActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        // After a restart the alarm comes back, with its unsaved edits, from the Bundle written in
        // onSaveInstanceState, and the intent is not read again.
        if (savedInstanceState != null) {
            alarmData = (AlarmData) savedInstanceState.getSerializable("alarmData");
            alarmId = alarmData != null ? alarmData.getId() : -1;
        }

        if (alarmData == null) {
            // With -1 a new alarm is made; an id that is not found in the stored list also falls
            // through to a new alarm with the next free id, not the requested one.
            alarmId = getIntent().getIntExtra("alarmId", -1);
            if (alarmId != -1) {
                List<AlarmData> list = AlarmDataManager.getAlarmList(this, true);
                alarmData = AlarmDataManager.getAlarmItemByID(alarmId, list);
            }
            if (alarmData == null) {
                alarmData = new AlarmData(AlarmDataManager.getNextAlarmID(this));
            }
        }

        // Runs only after alarmData is settled, since every control is seeded from it.
        initViewData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads back.
        outState.putSerializable("alarmData", alarmData);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the character pick that onAlarmChoice starts is handled; any other result is ignored.
        if (requestCode == DefineRequestCode.REQUEST_CODE_ADD_CHARACTER) {
            if (resultCode == RESULT_OK && data != null) {
                String characterId = data.getStringExtra("characterId");
                // The returned id is looked up among the current user's alarms, and its artist id
                // then among the user's artists; the models' JSON is stored so the alarm carries
                // the character details with it.
                AlarmModel alarmModel = getCurrentUser(this).getAlarm(characterId);
                ArtistModel artistModel = getCurrentUser(this).getArtist(alarmModel.getArtistId());
                alarmData.setCharacterId(characterId);
                alarmData.setCharacterData(new Gson().toJson(alarmModel.jsonObject));
                // An artist missing from the user's data is stored as none, as updateCharacterInfo allows.
                alarmData.setArtistData(artistModel != null ? new Gson().toJson(artistModel.jsonObject) : null);

                // Any type other than exactly "voice" is stored as a video call, so "video" and an
                // unknown value both give ALARM_TYPE_VIDEO_CALL.
                alarmData.setType(alarmModel.getType().equals("voice") ? AlarmData.AlarmType.ALARM_TYPE_VOICE : AlarmData.AlarmType.ALARM_TYPE_VIDEO_CALL);
                // Refreshes the name and image for the new pick.
                updateCharacterInfo();
            }
        }
    }

    public void onTopLeftAction(View view) {
        // Leaves through back handling, so unsaved edits are dropped.
        onBackPressed();
    }

    public void onTopRightAction(View view) {
        final CommonBottomDialog dialog = new CommonBottomDialog(this);
        dialog.setTitle(R.string.alarmset_delete_confirm_popup);
        dialog.setLeftText(getResources().getColor(R.color.pink), R.string.btn_cancel, R.drawable.rectangle_radius_24dp_stroke_1dp_white_bg);
        dialog.setRightText(getResources().getColor(R.color.white), R.string.btn_confirm, R.drawable.rectangle_radius_24dp_pink_bg);
        dialog.addOnClickListener(isConfirm -> {
            if (isConfirm) {
                // Removes the stored alarm with this id if there is one; for a new alarm that was
                // never saved the list holds nothing to remove, so confirming just leaves the
                // screen.
                List<AlarmData> list = AlarmDataManager.getAlarmList(this, true);
                AlarmData listItem = AlarmDataManager.getAlarmItemByID(alarmData.getId(), list);
                if (listItem != null) {
                    list.remove(listItem);
                    AlarmDataManager.saveAlarmList(this, list);
                }
                // No result is set here, unlike the save path in onAlarmAddComplete.
                onBackPressed();
            }
        });
        dialog.show();
    }

    public void onAlarmChoice(View view) {
        Intent intent = new Intent(this, AlarmCharacterActivity.class);
        // Sends the current character id, which may be empty when none is picked yet; the pick
        // comes back with the same request code to onActivityResult.
        intent.putExtra("characterId", alarmData.getCharacterId());
        startActivityForResult(intent, DefineRequestCode.REQUEST_CODE_ADD_CHARACTER);
    }

    public void onAlarmSave(View view) {
        // Checks run in this order and the first failure shows its toast and returns: no
        // character, neither sound nor vibration, then a set date already past.
        if (TextUtils.isEmpty(alarmData.getCharacterId())) {
            Toast.makeText(AlarmAddActivity.this, R.string.error_alarmset_null_alarm_message, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!alarmData.isVolume() && !alarmData.isVibration()) {
            Toast.makeText(AlarmAddActivity.this, R.string.error_alarmset_sound_vibration_message, Toast.LENGTH_SHORT).show();
            return;
        }
        if (alarmData.getDateCalendar() != null) {
            Calendar now = Calendar.getInstance();
            // Saving is blocked when the present moment is later than the date's Calendar.
            if (now.after(alarmData.getDateCalendar())) {
                Toast.makeText(AlarmAddActivity.this, R.string.error_alarmset_day_alarm_passed_message, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Hours 17 through 23 inclusive ask for confirmation first, e.g. hour 18 minute 30 shows
        // the dialog with hour and minute filled into the message, while 16:59 or 00:00 save at
        // once; cancelling leaves the screen open and unsaved.
        if (alarmData.getHourOfDay() >= 17 && alarmData.getHourOfDay() <= 23) {
            final CommonBottomDialog dialog = new CommonBottomDialog(this);
            dialog.setTitle(String.format(getString(R.string.alarmset_save_confirm_popup), alarmData.getHour(), alarmData.getMinute()));
            dialog.setLeftText(R.string.btn_cancel);
            dialog.setRightText(R.string.btn_confirm);
            dialog.addOnClickListener(isConfirm -> {
                if (isConfirm) {
                    onAlarmAddComplete(alarmData);
                }
            });
            dialog.show();
        } else {
            onAlarmAddComplete(alarmData);
        }
    }

    // Private methods
    private void initViewData() {
        updateCharacterInfo();
        // Text computed by AlarmDataManager from alarmData; it is rebuilt after every time, date
        // or weekday change.
        mViewBinding.timeTextView.setText(AlarmDataManager.getNextAlarmText(this, alarmData));

        // TimePicker.setHour and setMinute exist from API 23; older versions use setCurrentHour
        // and setCurrentMinute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mViewBinding.timePicker.setHour(alarmData.getHourOfDay());
            mViewBinding.timePicker.setMinute(alarmData.getMinute());
        } else {
            mViewBinding.timePicker.setCurrentHour(alarmData.getHourOfDay());
            mViewBinding.timePicker.setCurrentMinute(alarmData.getMinute());
        }
        mViewBinding.timePicker.setOnTimeChangedListener((timePicker, hourOfDay, minute) -> {
            // Time is kept as a four-digit 24-hour string, e.g. hour 19 minute 5 becomes "1905".
            alarmData.setTime(String.format("%02d%02d", hourOfDay, minute));
            mViewBinding.timeTextView.setText(AlarmDataManager.getNextAlarmText(this, alarmData));
        });
        mViewBinding.theDayToggleButton.setChecked(TextUtils.isEmpty(alarmData.getDate()));
        mViewBinding.theDayToggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mViewBinding.theDayTextView.setVisibility(View.VISIBLE);
                mViewBinding.weekLayout.setVisibility(View.GONE);

                // With no date yet, a picker dialog asks for one, limited by setMinDate below to
                // no earlier than now.
                if (TextUtils.isEmpty(alarmData.getDate())) {
                    DateCalendarPickerBottomDialog dialog = new DateCalendarPickerBottomDialog(this);
                    dialog.addOnClickListener((year, month, dayOfMonth) -> {
                        // Any zero part is taken as no choice; otherwise the date is stored as
                        // zero-padded year/month/day separated by slashes.
                        if (year != 0 && month != 0 && dayOfMonth != 0) {
                            alarmData.setDate(String.format("%04d/%02d/%02d", year, month, dayOfMonth));
                            // With a date now set, updateRepeatInfo sees every weekday as off, so
                            // repeat becomes false.
                            updateRepeatInfo();

                            Calendar calendar = alarmData.getDateCalendar();
                            if (calendar != null) {
                                // Calendar.MONTH is zero-based, hence the +1 for display.
                                String alarmDate = String.format("%04d. %02d. %02d. %s", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), getString(R.string.alarmset_repeat_yes_date));
                                mViewBinding.theDayTextView.setText(alarmDate);
                                return;
                            }
                        }

                        // Unchecking runs the else branch below, which clears the date and shows
                        // the weekday boxes again, so a pick with a zero part or an unreadable
                        // date leaves a weekday alarm.
                        mViewBinding.theDayToggleButton.setChecked(false);
                    });
                    dialog.setMinDate(Calendar.getInstance().getTimeInMillis());
                    dialog.show();
                } else {
                    // A date already set, e.g. one restored after a restart, is just shown; if it
                    // cannot be turned into a Calendar the toggle is turned off, which clears it.
                    Calendar calendar = alarmData.getDateCalendar();
                    if (calendar != null) {
                        String alarmDate = String.format("%04d. %02d. %02d. %s", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), getString(R.string.alarmset_repeat_yes_date));
                        mViewBinding.theDayTextView.setText(alarmDate);
                    } else {
                        mViewBinding.theDayToggleButton.setChecked(false);
                    }
                }
            } else {
                mViewBinding.theDayTextView.setVisibility(View.GONE);
                mViewBinding.weekLayout.setVisibility(View.VISIBLE);

                // Clearing the date before updateRepeatInfo lets the checked weekday boxes count
                // again.
                alarmData.setDate(null);
                updateRepeatInfo();
            }
        });

        // Each box is seeded before its listener is attached, so seeding fires nothing; each
        // listener writes its own weekday flag and then recomputes repeat.
        mViewBinding.mondayCheckBox.setChecked(alarmData.isMonday());
        mViewBinding.mondayCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            alarmData.setMonday(isChecked);
            updateRepeatInfo();
        });
        mViewBinding.tuesdayCheckBox.setChecked(alarmData.isTuesday());
        mViewBinding.tuesdayCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            alarmData.setTuesday(isChecked);
            updateRepeatInfo();
        });
        mViewBinding.wednesdayCheckBox.setChecked(alarmData.isWednesday());
        mViewBinding.wednesdayCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            alarmData.setWednesday(isChecked);
            updateRepeatInfo();
        });
        mViewBinding.thursdayCheckBox.setChecked(alarmData.isThursday());
        mViewBinding.thursdayCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            alarmData.setThursday(isChecked);
            updateRepeatInfo();
        });
        mViewBinding.fridayCheckBox.setChecked(alarmData.isFriday());
        mViewBinding.fridayCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            alarmData.setFriday(isChecked);
            updateRepeatInfo();
        });
        mViewBinding.saturdayCheckBox.setChecked(alarmData.isSaturday());
        mViewBinding.saturdayCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            alarmData.setSaturday(isChecked);
            updateRepeatInfo();
        });
        mViewBinding.sundayCheckBox.setChecked(alarmData.isSunday());
        mViewBinding.sundayCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            alarmData.setSunday(isChecked);
            updateRepeatInfo();
        });
        // Setting the opposite state first makes this call fire the listener above; it runs after
        // the weekday boxes are set, as updateRepeatInfo reads them
        mViewBinding.theDayToggleButton.setChecked(!TextUtils.isEmpty(alarmData.getDate()));

        mViewBinding.soundCheckBox.setChecked(alarmData.isVolume());
        // Turning sound off disables the volume bar; this toast only warns, while onAlarmSave is
        // what refuses to save with both off.
        mViewBinding.soundCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            alarmData.setVolume(isChecked);
            mViewBinding.soundSeekBar.setEnabled(isChecked);

            if (!alarmData.isVolume() && !alarmData.isVibration()) {
                Toast.makeText(AlarmAddActivity.this, R.string.error_alarmset_sound_vibration_message, Toast.LENGTH_SHORT).show();
            }
        });
        mViewBinding.vibrateCheckBox.setChecked(alarmData.isVibration());
        mViewBinding.vibrateCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            alarmData.setVibration(isChecked);

            if (!alarmData.isVolume() && !alarmData.isVibration()) {
                Toast.makeText(AlarmAddActivity.this, R.string.error_alarmset_sound_vibration_message, Toast.LENGTH_SHORT).show();
            }
        });
        // Enabled state and progress are set before the listener is attached, so seeding does not
        // write loudness back; afterwards every progress change is stored, whether from the user
        // or not.
        mViewBinding.soundSeekBar.setEnabled(alarmData.isVolume());
        mViewBinding.soundSeekBar.setProgress(alarmData.getLoudness());
        mViewBinding.soundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                alarmData.setLoudness(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Any stored snooze above 0 shows as checked and keeps its value until the box is toggled,
        // which then sets 5 or 0.
        mViewBinding.snoozeCheckBox.setChecked(alarmData.getSnooze() > 0);
        mViewBinding.snoozeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                alarmData.setSnooze(5);
            } else {
                alarmData.setSnooze(0);
            }
        });

        // Text is set before the watcher is added, so only later edits reach setMemo, each copying
        // the full text.
        mViewBinding.memoEditText.setText(alarmData.getMemo());
        mViewBinding.memoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                alarmData.setMemo(s.toString());
            }
        });
    }

    private void updateCharacterInfo() {
        // A character counts as picked when its id is neither null nor empty; this drives the
        // box's visibility, both selected states and the image.
        boolean isSelected = !TextUtils.isEmpty(alarmData.getCharacterId());
        mViewBinding.characterCheckBox.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        mViewBinding.characterCheckBox.setSelected(isSelected);
        mViewBinding.characterImageView.setSelected(isSelected);

        if (isSelected) {
            UserModel currentUser = getCurrentUser(this);
            // The name comes from the user's alarm model; the image prefers a local character PNG
            // and otherwise falls back to the artist's image, or to no source when the artist is
            // missing.
            AlarmModel alarmModel = currentUser.getAlarm(alarmData.getCharacterId());
            ArtistModel artistModel = currentUser.getArtist(alarmModel.getArtistId());
            mViewBinding.characterCheckBox.setText(alarmModel.getName());
            File characterFile = ResourceManager.getCharacterPNG(this, alarmModel.getId());
            if (characterFile != null) {
                GlideApp.with(this)
                        .asDrawable()
                        .clone()
                        .circleCrop()
                        .load(characterFile)
                        .into(mViewBinding.characterImageView);
            } else {
                GlideApp.with(this)
                        .asDrawable()
                        .clone()
                        .circleCrop()
                        .load(artistModel != null ? artistModel.getImage() : null)
                        .into(mViewBinding.characterImageView);
            }
        } else {
            // With no character the name box is hidden, its text emptied and the image cleared.
            mViewBinding.characterCheckBox.setText("");
            mViewBinding.characterImageView.setImageDrawable(null);
        }
    }

    private void updateRepeatInfo() {
        // Builds one flag per weekday, Monday to Sunday, from the checkboxes rather than
        // alarmData, and sets repeat when any is true; e.g. Tuesday and Friday checked with no
        // date gives true, while any checked days with a date set give false.
        List<Boolean> booleans = new ArrayList<>();
        // A weekday counts for repeating only when no specific date is set
        booleans.add(TextUtils.isEmpty(alarmData.getDate()) && mViewBinding.mondayCheckBox.isChecked());
        booleans.add(TextUtils.isEmpty(alarmData.getDate()) && mViewBinding.tuesdayCheckBox.isChecked());
        booleans.add(TextUtils.isEmpty(alarmData.getDate()) && mViewBinding.wednesdayCheckBox.isChecked());
        booleans.add(TextUtils.isEmpty(alarmData.getDate()) && mViewBinding.thursdayCheckBox.isChecked());
        booleans.add(TextUtils.isEmpty(alarmData.getDate()) && mViewBinding.fridayCheckBox.isChecked());
        booleans.add(TextUtils.isEmpty(alarmData.getDate()) && mViewBinding.saturdayCheckBox.isChecked());
        booleans.add(TextUtils.isEmpty(alarmData.getDate()) && mViewBinding.sundayCheckBox.isChecked());

        boolean repeat = false;
        for (boolean b : booleans) {
            if (b) {
                repeat = true;
                break;
            }
        }
        alarmData.setRepeat(repeat);
        // The summary is rebuilt because it is computed from alarmData, whose repeat flag just
        // changed.
        mViewBinding.timeTextView.setText(AlarmDataManager.getNextAlarmText(this, alarmData));
    }

    /**
     * Called only with the field itself, so the parameter and the field are the same object.
     */
    private void onAlarmAddComplete(AlarmData alarmData) {
        // The list is reloaded at save time and an alarm with the same id is replaced rather than
        // duplicated; whether it was found decides the analytics event, modify versus create.
        List<AlarmData> savedData = AlarmDataManager.getAlarmList(this, true);
        AlarmData listItem = AlarmDataManager.getAlarmItemByID(alarmData.getId(), savedData);
        if (listItem != null) {
            savedData.remove(listItem);
            getFirebaseAnalytics().logEvent("alarmModify", null);
        } else {
            getFirebaseAnalytics().logEvent("alarmCreate", null);
        }

        // Repeat is recomputed the same way as in updateRepeatInfo, so the saved value matches the
        // checkboxes at the moment of saving.
        List<Boolean> booleans = new ArrayList<>();
        // A weekday counts for repeating only when no specific date is set
        booleans.add(TextUtils.isEmpty(alarmData.getDate()) && mViewBinding.mondayCheckBox.isChecked());
        booleans.add(TextUtils.isEmpty(alarmData.getDate()) && mViewBinding.tuesdayCheckBox.isChecked());
        booleans.add(TextUtils.isEmpty(alarmData.getDate()) && mViewBinding.wednesdayCheckBox.isChecked());
        booleans.add(TextUtils.isEmpty(alarmData.getDate()) && mViewBinding.thursdayCheckBox.isChecked());
        booleans.add(TextUtils.isEmpty(alarmData.getDate()) && mViewBinding.fridayCheckBox.isChecked());
        booleans.add(TextUtils.isEmpty(alarmData.getDate()) && mViewBinding.saturdayCheckBox.isChecked());
        booleans.add(TextUtils.isEmpty(alarmData.getDate()) && mViewBinding.sundayCheckBox.isChecked());

        boolean repeat = false;
        for (boolean b : booleans) {
            if (b) {
                repeat = true;
                break;
            }
        }
        alarmData.setRepeat(repeat);
        // Saving always switches the alarm on, even one that was stored as off.
        alarmData.setOn(true);

        // Inserted at index 0, so a new or edited alarm goes to the top of the stored list.
        savedData.add(0, alarmData);
        AlarmDataManager.saveAlarmList(this, savedData);
        AlarmDataManager.showNextAlarmToast(this, alarmData);
        // RESULT_OK is set only on this save path; delete and back leave without it.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
