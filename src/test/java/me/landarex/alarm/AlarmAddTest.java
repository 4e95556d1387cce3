/*
 * Drives AlarmAddActivity under Robolectric for a user who has just bought package p1, then checks
 * what AlarmDataManager stored, what the alarm service scheduled and whether notification 858 is
 * posted. setAlarmFromHome walks from home through the character list and preview back to the add
 * screen and saves. saveChecks triggers the save checks one after another. The two edit tests open
 * an alarm saved beforehand with AlarmDataManager.saveAlarmList: one recreates the screen after a
 * character pick, the other edits and then deletes from the home list.
 */
package me.landarex.alarm;

import static me.landarex.TestSupport.click;
import static me.landarex.TestSupport.clickDialog;
import static me.landarex.TestSupport.clickText;
import static me.landarex.TestSupport.context;
import static me.landarex.TestSupport.next;
import static me.landarex.TestSupport.returnResult;
import static me.landarex.TestSupport.waitToast;
import static me.landarex.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import me.landarex.R;
import me.landarex.TestSupport;
import me.landarex.alarm.add.AlarmAddActivity;
import me.landarex.alarm.character.AlarmCharacterActivity;
import me.landarex.alarm.preview.AlarmPreviewActivity;
import me.landarex.common.api.ApiManager;
import me.landarex.common.utils.CommonUtil;
import me.landarex.common.database.data.AlarmData;
import me.landarex.home.HomeActivity;
import me.landarex.manager.AlarmDataManager;
import me.landarex.manager.ResourceManager;

/** Setting, editing and deleting an alarm on AlarmAddActivity, started from home. */
@RunWith(RobolectricTestRunner.class)
public class AlarmAddTest {

    /**
     * Shadow of the app's AlarmManager: peekNextScheduledAlarm returns the earliest alarm the
     * screen set, or null when none is set.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(AlarmManager.class));
    /**
     * Read through its shadow to check that notification 858 appears after a save and is gone
     * after a delete.
     */
    private final NotificationManager notifications = context().getSystemService(NotificationManager.class);

    @Test
    public void setAlarmFromHome() {
        // Bought without download, so the package's characters are owned but not yet unpacked, and
        // their rows show a download layout.
        TestSupport.buyPackage("p1", false);
        List<MediaPlayer> players = new ArrayList<>();
        // Every media source reports a duration of 1000 ms with no preparation delay, so the
        // preview's player can start. Each player created is recorded so the test can check that
        // the first one plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        clickText(home.get(), R.string.label_add_alarm);
        AlarmAddActivity add = next(home.get(), AlarmAddActivity.class);

        // The character list holds the owned alarms; a tap downloads that one from the server.
        click(add.findViewById(R.id.characterLayout));
        // next asserts that the add screen started AlarmCharacterActivity and builds it from a
        // copy of that intent, remembering the intent for returnResult.
        AlarmCharacterActivity pick = next(add, AlarmCharacterActivity.class);
        RecyclerView grid = pick.findViewById(R.id.character_recyclerview);
        // The grid holds two rows for package p1, and row 0 is al1, as the BGM lookup below shows.
        assertEquals(2, grid.getAdapter().getItemCount());
        View row = grid.findViewHolderForAdapterPosition(0).itemView;
        // Still visible because buyPackage was called with download false.
        assertEquals(View.VISIBLE, row.findViewById(R.id.download_layout).getVisibility());
        click(row.findViewById(R.id.main_layout));
        // The download answers asynchronously; waitUntil idles the main looper until the bottom
        // bar is enabled, which here marks that al1 is ready.
        waitUntil(() -> pick.findViewById(R.id.bottom_layout).isEnabled());
        assertNotNull(ResourceManager.getCharacterBGM(pick, "al1"));
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.download_layout).getVisibility());

        clickText(pick, R.string.label_preview);
        // The preview is built straight from the pick screen's started intent rather than through
        // next, because it returns no result that must be handed back.
        ActivityController<AlarmPreviewActivity> preview = Robolectric.buildActivity(AlarmPreviewActivity.class,
                shadowOf(pick).getNextStartedActivity()).setup();
        assertEquals(View.VISIBLE, preview.get().findViewById(R.id.voice_photo_imageview).getVisibility());
        // players.get(0) is the first MediaPlayer created, the preview's player; it plays because
        // the info provider above gave the source a duration.
        assertTrue(players.get(0).isPlaying());
        // Pausing alone finishes the preview, so leaving it is enough to end playback.
        preview.pause();
        assertTrue(preview.get().isFinishing());

        clickText(pick, R.string.label_select);
        // Select finishes the pick screen with a result, and returnResult delivers it to the add
        // screen, which then labels the character by name.
        returnResult(pick, add);
        assertEquals("Luna Good Morning", ((TextView) add.findViewById(R.id.characterCheckBox)).getText().toString());

        // 06:45 on Mondays and Thursdays, loudness 5, no vibration, no snooze, a memo.
        ((TimePicker) add.findViewById(R.id.timePicker)).setHour(6);
        ((TimePicker) add.findViewById(R.id.timePicker)).setMinute(45);
        click(add.findViewById(R.id.mondayCheckBox));
        click(add.findViewById(R.id.thursdayCheckBox));
        ((SeekBar) add.findViewById(R.id.soundSeekBar)).setProgress(5);
        // Each click toggles a box: vibration and snooze start on, which is why the stored values
        // below are false and 0.
        click(add.findViewById(R.id.vibrateCheckBox));
        click(add.findViewById(R.id.snoozeCheckBox));
        ((EditText) add.findViewById(R.id.memoEditText)).setText("Gym");
        // Saving finishes the screen; the checks that follow read what the save left in storage
        // and in the alarm service.
        click(add.findViewById(R.id.done_textview));
        assertTrue(add.isFinishing());

        List<AlarmData> stored = AlarmDataManager.getAlarmList(context(), true);
        assertEquals(1, stored.size());
        AlarmData alarm = stored.get(0);
        // Fields compared in order: character, time as HHmm ("0645"), on, Monday, Thursday, Friday
        // (not picked), volume, loudness 5 from the seek bar, vibration, snooze, memo, and the
        // voice type of al1.
        assertEquals(Arrays.asList("al1", "0645", true, true, true, false, true, 5, false, 0, "Gym", AlarmData.AlarmType.ALARM_TYPE_VOICE),
                Arrays.asList(alarm.getCharacterId(), alarm.getTime(), alarm.isOn(), alarm.isMonday(), alarm.isThursday(), alarm.isFriday(),
                        alarm.isVolume(), alarm.getLoudness(), alarm.isVibration(), alarm.getSnooze(), alarm.getMemo(), alarm.getType()));

        // The trigger expected is today at 06:45:00.000, moved on one day at a time until it is in
        // the future and on a Monday or Thursday. For a run on Tuesday at 10:00, Tuesday 06:45 has
        // passed and Wednesday is not picked, so Thursday 06:45 is the result.
        Calendar expected = Calendar.getInstance();
        expected.set(Calendar.HOUR_OF_DAY, 6);
        expected.set(Calendar.MINUTE, 45);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        while (expected.before(Calendar.getInstance()) || (expected.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY
                && expected.get(Calendar.DAY_OF_WEEK) != Calendar.THURSDAY)) {
            expected.add(Calendar.DATE, 1);
        }
        ShadowAlarmManager.ScheduledAlarm scheduled = alarms.peekNextScheduledAlarm();
        assertEquals(expected.getTimeInMillis(), scheduled.triggerAtTime);
        // The scheduled PendingIntent's saved intent carries the stored alarm's id as the alarmId
        // extra; the default of -1 would fail the comparison.
        assertEquals(alarm.getId(), shadowOf(scheduled.operation).getSavedIntent().getIntExtra("alarmId", -1));
        assertNotNull(shadowOf(notifications).getNotification(858));
        // A tap on the system's next-alarm display opens the app and does not set the alarm off.
        assertTrue(shadowOf(context().getSystemService(AlarmManager.class).getNextAlarmClock().getShowIntent()).isActivityIntent());
        // Saving the cached list itself keeps it.
        AlarmDataManager.saveAlarmList(context(), AlarmDataManager.getAlarmList(context(), false));
        // Only the count is checked: one alarm both before and after the save.
        assertEquals(1, AlarmDataManager.getAlarmList(context(), false).size());
        home.pause();
    }

    @Test
    public void saveChecks() {
        TestSupport.buyPackage("p1", false);
        // Built with no alarmId extra, unlike the edit tests below.
        AlarmAddActivity add = Robolectric.buildActivity(AlarmAddActivity.class).setup().get();
        click(add.findViewById(R.id.done_textview));
        // No character has been chosen yet, so done is refused first.
        waitToast(R.string.error_alarmset_null_alarm_message);

        click(add.findViewById(R.id.characterLayout));
        // The character result is delivered directly with characterId al2, without building
        // AlarmCharacterActivity.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("characterId", "al2"));
        click(add.findViewById(R.id.soundCheckBox));
        click(add.findViewById(R.id.vibrateCheckBox));
        // Turning both sound and vibration off shows this toast at once; done then shows it again
        // instead of saving.
        waitToast(R.string.error_alarmset_sound_vibration_message);
        click(add.findViewById(R.id.done_textview));
        waitToast(R.string.error_alarmset_sound_vibration_message);

        // One day: today, at the current minute, which has begun already.
        click(add.findViewById(R.id.vibrateCheckBox));
        // The toggle opens a date dialog; today's date is picked and confirmed with the dialog's
        // right button.
        click(add.findViewById(R.id.theDayToggleButton));
        Calendar now = Calendar.getInstance();
        DatePicker date = ShadowDialog.getLatestDialog().findViewById(R.id.date_picker);
        date.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        clickDialog(true);
        ((TimePicker) add.findViewById(R.id.timePicker)).setHour(now.get(Calendar.HOUR_OF_DAY));
        ((TimePicker) add.findViewById(R.id.timePicker)).setMinute(now.get(Calendar.MINUTE));
        click(add.findViewById(R.id.done_textview));
        // The picked minute has already begun, so a one-day alarm at that minute lies in the past.
        waitToast(R.string.error_alarmset_day_alarm_passed_message);

        // None of the three refusals closed the screen, stored an alarm or scheduled one.
        assertFalse(add.isFinishing());
        assertTrue(AlarmDataManager.getAlarmList(context(), true).isEmpty());
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void editKeepsAPickedCharacterWithoutArtistWhenRecreated() {
        TestSupport.buyPackage("p1", false);
        // One voice alarm with id 8 and character al1 is stored before the screen opens; the
        // alarmId extra below points at it.
        AlarmDataManager.saveAlarmList(context(), new ArrayList<>(Arrays.asList(new AlarmData(8, 3, 5, "al1", "0700", true, true, true, true,
                false, true, false, false, false, false, false, AlarmData.AlarmType.ALARM_TYPE_VOICE, "old", null, null, null))));
        // The user's data names no artists, so the character's artist is not found.
        JsonObject user = ApiManager.getCurrentUser(context()).jsonObject;
        // The artists member is removed from the current user's JSON, and the result is written
        // back as the user_info property.
        user.remove("artists");
        CommonUtil.setProperty(context(), "user_info", user.toString());

        ActivityController<AlarmAddActivity> edit = Robolectric.buildActivity(AlarmAddActivity.class,
                new Intent(context(), AlarmAddActivity.class).putExtra("alarmId", 8)).setup();
        click(edit.get().findViewById(R.id.characterLayout));
        // Picks al2 by delivering the character screen's result directly.
        shadowOf(edit.get()).receiveResult(shadowOf(edit.get()).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("characterId", "al2"));
        // recreate destroys and rebuilds the activity as a configuration change does; the label
        // and the saved alarm show that the al2 pick survives it.
        edit.recreate();
        assertEquals("Luna Video Call", ((TextView) edit.get().findViewById(R.id.characterCheckBox)).getText().toString());
        click(edit.get().findViewById(R.id.done_textview));
        AlarmData stored = AlarmDataManager.getAlarmList(context(), true).get(0);
        // The edit keeps id 8 and takes al2's character and video-call type, with no artist data.
        assertEquals(Arrays.asList(8, "al2", AlarmData.AlarmType.ALARM_TYPE_VIDEO_CALL, null),
                Arrays.asList(stored.getId(), stored.getCharacterId(), stored.getType(), stored.getArtistData()));
    }

    @Test
    public void editAndDeleteFromItsRow() {
        TestSupport.buyPackage("p1", false);
        // A stored alarm repeating only on the weekday two days ahead, at the current minute.
        Calendar day = Calendar.getInstance();
        // A day two days ahead, so this alarm's next ring is that day and not today or tomorrow.
        day.add(Calendar.DATE, 2);
        boolean[] week = new boolean[7];
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so the index runs from 0 to 6. On a Friday, two
        // days ahead is Sunday, and week[0] is set.
        week[day.get(Calendar.DAY_OF_WEEK) - 1] = true;
        // Current hour and minute as HHmm; for example 09:05 gives "0905".
        String time = String.format("%02d%02d", day.get(Calendar.HOUR_OF_DAY), day.get(Calendar.MINUTE));
        AlarmDataManager.saveAlarmList(context(), new ArrayList<>(Arrays.asList(new AlarmData(8, 3, 5, "al1", time, true, true, true, true,
                week[0], week[1], week[2], week[3], week[4], week[5], week[6], AlarmData.AlarmType.ALARM_TYPE_VOICE, "old", null, null, null))));
        // The remaining-time text is computed before and after the screen opens, so a change of
        // minute in between does not fail the check.
        String before = AlarmDataManager.getNextAlarmText(context(), AlarmDataManager.getAlarmList(context(), true).get(0));

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        RecyclerView list = home.get().findViewById(R.id.alarm_recyclerview);
        // Tapping the row's main_layout opens the add screen for that stored alarm.
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.main_layout));
        AlarmAddActivity edit = next(home.get(), AlarmAddActivity.class);
        // The time left is that of the repeating alarm (two days), not of a one-time alarm.
        String shown = ((TextView) edit.findViewById(R.id.timeTextView)).getText().toString();
        String after = AlarmDataManager.getNextAlarmText(context(), AlarmDataManager.getAlarmList(context(), true).get(0));
        assertTrue(shown, shown.equals(before) || shown.equals(after));

        ((EditText) edit.findViewById(R.id.memoEditText)).setText("new");
        ((TimePicker) edit.findViewById(R.id.timePicker)).setHour(5);
        ((TimePicker) edit.findViewById(R.id.timePicker)).setMinute(10);
        click(edit.findViewById(R.id.done_textview));
        List<AlarmData> stored = AlarmDataManager.getAlarmList(context(), true);
        assertEquals(1, stored.size());
        // The edit keeps id 8 and the repeat, and replaces the memo and the time ("0510").
        assertEquals(Arrays.asList(8, "new", "0510", true), Arrays.asList(stored.get(0).getId(), stored.get(0).getMemo(), stored.get(0).getTime(), stored.get(0).isRepeat()));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.peekNextScheduledAlarm().triggerAtTime);
        // The scheduled trigger is read back as hour*100+minute; 05:10 gives 5*100+10 = 510.
        assertEquals(510, at.get(Calendar.HOUR_OF_DAY) * 100 + at.get(Calendar.MINUTE));

        // Row 0 of the same home list now shows the edited alarm, and it is opened again to delete
        // it.
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.main_layout));
        AlarmAddActivity delete = next(home.get(), AlarmAddActivity.class);
        clickText(delete, R.string.label_delete);
        // Delete asks for confirmation; the right button confirms.
        clickDialog(true);
        assertTrue(delete.isFinishing());
        assertTrue(AlarmDataManager.getAlarmList(context(), true).isEmpty());
        // Deleting the only alarm also cancels its schedule and notification 858.
        assertNull(alarms.peekNextScheduledAlarm());
        assertNull(shadowOf(notifications).getNotification(858));
        home.pause();
    }
}
