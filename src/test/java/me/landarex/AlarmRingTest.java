/*
 * Robolectric tests that drive stored alarms through the real scheduling path: each saves alarms
 * with AlarmDataManager, takes the pending alarm from the shadow AlarmManager, fires it, and
 * builds the started AlarmDolService and the AlarmAlertActivity launched by the service's
 * notification. The tests check the sound source, alarm volume and vibration, the view chosen per
 * alarm type, snooze rescheduling and its cancel notification, and the turn-off path through
 * stamps, the server count, volume restore and the splash-to-home handoff. They also check the
 * alert screen's handler after teardown and rescheduling after boot, clock and package events. The
 * helpers share the shadowed system services held in the fields.
 */
package me.landarex;

import static me.landarex.TestSupport.click;
import static me.landarex.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import me.landarex.alarm.alert.AlarmAlertActivity;
import me.landarex.common.api.model.UserModel;
import me.landarex.common.database.data.AlarmData;
import me.landarex.common.database.data.StampData;
import me.landarex.home.HomeActivity;
import me.landarex.manager.AlarmDataManager;
import me.landarex.manager.StampDataManager;
import me.landarex.manager.VolumeManager;
import me.landarex.splash.SplashActivity;
import me.landarex.stubserver.StubServer;

/** An alarm going off: AlarmManager -> AlarmDolBroadCastReceiver -> AlarmDolService -> AlarmAlertActivity. */
@RunWith(RobolectricTestRunner.class)
public class AlarmRingTest {

    private final Application app = (Application) TestSupport.context();
    /**
     * Shadow of the system AlarmManager; the tests read, fire and reset scheduled alarms through
     * it.
     */
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    private final AudioManager audio = app.getSystemService(AudioManager.class);

    /** A one-time alarm (loudness 4, vibration and snooze on) minutesAhead from now. */
    private static AlarmData alarm(int id, String characterId, AlarmData.AlarmType type, int minutesAhead, boolean on) {
        // The time is stored as "HHmm" of now plus minutesAhead with seconds dropped; at 23:50
        // plus 30 the day rolls over and the string is "0020".
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, minutesAhead);
        String time = String.format("%02d%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        return new AlarmData(id, 4, 5, characterId, time, on, false, true, true, false, false, false, false, false, false, false,
                type, "memo", null, null, null);
    }

    private void storeAlarm(String characterId, AlarmData.AlarmType type, int minutesAhead) {
        // Replaces the whole stored list with one alarm with id 8; the callers peek the shadow
        // AlarmManager right after, so saving is what must schedule it.
        AlarmDataManager.saveAlarmList(app, new ArrayList<>(Collections.singletonList(alarm(8, characterId, type, minutesAhead, true))));
    }

    /** Fires a scheduled alarm and returns the service the receiver started, if any, created and started. */
    private ServiceController<AlarmDolService> fire(ScheduledAlarm scheduled) {
        // Cleared first so the check below sees only a service this firing started.
        shadowOf(app).clearStartedServices();
        alarms.fireAlarm(scheduled);
        // Idling the main looper lets the broadcast receiver run before the started-service check.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        // Null means the receiver started no service, as for an alarm that is still far off.
        if (started == null) {
            return null;
        }
        assertEquals(AlarmDolService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) delivers the receiver's intent as the service's first start, as the
        // system would.
        return Robolectric.buildService(AlarmDolService.class, started).create().startCommand(0, 1);
    }

    /** The alert screen, opened through the ringing notification's full-screen intent (no overlay permission). */
    private AlarmAlertActivity alert(AlarmDolService service) {
        // The saved intent behind the full-screen PendingIntent is what the system would launch
        // when the notification shows.
        Intent intent = shadowOf(shadowOf(service).getLastForegroundNotification().fullScreenIntent).getSavedIntent();
        assertEquals(AlarmAlertActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AlarmAlertActivity.class, intent).setup().get();
    }

    private ScheduledAlarm snooze() {
        // Returns the first scheduled alarm with isSnooze true, or null when none is pending,
        // which the cancel check in the snooze test relies on.
        for (ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
            if (shadowOf(scheduled.operation).getSavedIntent().getBooleanExtra("isSnooze", false)) {
                return scheduled;
            }
        }
        return null;
    }

    @Test
    public void ringsWithinHalfAnHourWithSoundVibrationAndTheViewOfItsType() throws Exception {
        TestSupport.buyPackage("p1", true);
        List<MediaPlayer> players = new ArrayList<>();
        // Every data source reports a 1000 ms duration so the player can prepare, and each created
        // player is collected so its source and state can be checked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // A file's sound is read from offset 0; R.raw.default_bgm from its offset in the resources.
        DataSource.setFileDescriptorTransform((fd, offset) -> String.valueOf(offset));
        // Only the raw resource's start offset is needed, so the descriptor is closed at once; the
        // offset is the data source the transform yields for the default sound.
        AssetFileDescriptor defaultBgm = app.getResources().openRawResourceFd(R.raw.default_bgm);
        defaultBgm.close();

        // Two hours early the broadcast only schedules again.
        storeAlarm("al1", AlarmData.AlarmType.ALARM_TYPE_VOICE, 120);
        ScheduledAlarm early = alarms.peekNextScheduledAlarm();
        // Firing two hours early must start no service, and the next scheduled trigger time must
        // stay the same.
        assertNull(fire(early));
        assertEquals(early.triggerAtTime, alarms.peekNextScheduledAlarm().triggerAtTime);

        // al1 has its voice image, al2 its video; al3 is not on the device (default view and sound).
        Object[][] cases = {{"al1", AlarmData.AlarmType.ALARM_TYPE_VOICE, R.id.voice_photo_imageview, "0"},
                {"al2", AlarmData.AlarmType.ALARM_TYPE_VIDEO_CALL, R.id.video_layout, "0"},
                {"al3", AlarmData.AlarmType.ALARM_TYPE_VOICE, R.id.default_layout, String.valueOf(defaultBgm.getStartOffset())}};
        for (Object[] c : cases) {
            // The alarm stream is set to 1 before each case, so the volume check below shows the
            // service raised it.
            audio.setStreamVolume(AudioManager.STREAM_ALARM, 1, 0);
            storeAlarm((String) c[0], (AlarmData.AlarmType) c[1], 1);
            ScheduledAlarm due = alarms.peekNextScheduledAlarm();
            players.clear();
            ServiceController<AlarmDolService> service = fire(due);
            assertNotNull(service);
            // The service intent must carry the alarm's trigger time, and another alarm must
            // already be scheduled after firing.
            assertEquals(due.triggerAtTime, service.getIntent().getLongExtra("alarmTimeLong", 0));
            assertNotNull(alarms.peekNextScheduledAlarm());

            Notification ringing = shadowOf(service.get()).getLastForegroundNotification();
            assertEquals(838, shadowOf(service.get()).getLastForegroundNotificationId());
            assertEquals("LandaRex.AlarmAlert", ringing.getChannelId());
            assertEquals(app.getString(R.string.noti_alarm_title), ringing.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

            // One second of looper time lets delayed playback and vibration start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(DataSource.toDataSource((String) c[3]), shadowOf(players.get(0)).getDataSource());
            assertTrue(players.get(0).isPlaying());
            assertTrue(players.get(0).isLooping());
            // Loudness 4 of 7 maps to ceil(max * 4 / 7): a stream maximum of 7 gives 4, a maximum
            // of 15 gives ceil(8.57) = 9.
            assertEquals((int) Math.ceil(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM) * 4 / 7.0), audio.getStreamVolume(AudioManager.STREAM_ALARM));
            assertEquals(2000, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());

            AlarmAlertActivity alert = alert(service.get());
            // The character id is the failure message, so a failing case names itself.
            assertEquals(c[0].toString(), View.VISIBLE, alert.findViewById((int) c[2]).getVisibility());
            // Destroying the service ends this case's ringing before the next case stores its
            // alarm.
            service.destroy();
        }
    }

    @Test
    public void snoozeRingsAgainAndCanBeCancelled() throws Exception {
        TestSupport.buyPackage("p1", true);
        storeAlarm("al1", AlarmData.AlarmType.ALARM_TYPE_VOICE, 1);
        ServiceController<AlarmDolService> service = fire(alarms.peekNextScheduledAlarm());
        int[][] choices = {{R.id.snooze_1m_textview, 1}, {R.id.snooze_5m_textview, 5}, {R.id.snooze_10m_textview, 10}};
        // Each pass opens the snooze menu and picks 1, 5 or 10 minutes; the 1 and 5 minute passes
        // fire the snooze, so the next pass again has a ringing service.
        for (int[] choice : choices) {
            AlarmAlertActivity alert = alert(service.get());
            click(alert.findViewById(R.id.snooze_textview));
            // The two readings bracket the click, so the expected minute boundary lies between
            // them.
            long before = Calendar.getInstance().getTimeInMillis();
            click(alert.findViewById(choice[0]));
            long after = Calendar.getInstance().getTimeInMillis();
            assertTrue(alert.isFinishing());
            assertEquals(AlarmDolService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
            service.destroy();

            // The same alarm rings again that many minutes on, at second 0 (the milliseconds are left as they were).
            ScheduledAlarm snooze = snooze();
            // Milliseconds are stripped and both bounds are floored to the minute: a click at
            // 12:00:42.300 with 5 minutes must give 12:05:00.
            long at = snooze.triggerAtTime - snooze.triggerAtTime % 1000;
            long minutes = choice[1] * 60000L;
            assertTrue(at >= before - before % 60000 + minutes && at <= after - after % 60000 + minutes);
            // The snooze carries the original alarm id 8 from storeAlarm.
            assertEquals(8, shadowOf(snooze.operation).getSavedIntent().getIntExtra("alarmId", 0));
            // Notification 848 must be posted while a snooze is pending, and gone once the snooze
            // fires.
            assertNotNull(shadowOf(notifications).getNotification(848));
            // The 10-minute snooze is left pending for the cancel check after the loop.
            if (choice[1] < 10) {
                service = fire(snooze);
                assertNotNull("snooze did not ring", service);
                assertNull(shadowOf(notifications).getNotification(848));
            }
        }

        // A tap on the snooze notification cancels the pending snooze.
        shadowOf(notifications).getNotification(848).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The pending snooze and its notification must both be gone after the tap.
        assertNull(snooze());
        assertNull(shadowOf(notifications).getNotification(848));
    }

    @Test
    public void turnOffRecordsStampCountsAndReturnsHome() throws Exception {
        UserModel user = TestSupport.buyPackage("p1", true);
        // Distinct starting volumes, 1 and 2, let the restore be checked per stream.
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 1, 0);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        storeAlarm("al1", AlarmData.AlarmType.ALARM_TYPE_VOICE, 1);
        ServiceController<AlarmDolService> service = fire(alarms.peekNextScheduledAlarm());
        // The process restarts while it rings: the volumes saved before it are known only from the device's storage.
        for (String name : new String[]{"mSaveMusicVolume", "mSaveAlarmVolume"}) {
            // Reflection zeroes the private static fields, so only the stored values remain for
            // the restore checked after destroy.
            Field saved = VolumeManager.class.getDeclaredField(name);
            saved.setAccessible(true);
            saved.setInt(null, 0);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlarmAlertActivity alert = alert(service.get());
        click(alert.findViewById(R.id.turnoff_textview));

        // Turn-off must record exactly one stamp carrying the alarm's character id and memo.
        List<StampData> stamps = StampDataManager.getStampList(app);
        assertEquals(1, stamps.size());
        assertEquals("al1", stamps.get(0).getCharacterId());
        assertEquals("memo", stamps.get(0).getMemo());
        // The count reaches the stub server asynchronously, so it is polled rather than read once.
        waitUntil(() -> StubServer.instance().alarmCount(user.getUserId(), "al1") == 1);
        // The one-time alarm must be stored as off, with nothing left scheduled.
        assertFalse(AlarmDataManager.getAlarmList(app, true).get(0).isOn());
        assertNull(alarms.peekNextScheduledAlarm());

        assertEquals(AlarmDolService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        // After the service is destroyed, both streams must be back at the volumes set before it
        // rang.
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The alert screen opens splash, which must forward to home with alarmOffResult set to
        // true.
        Intent splash = shadowOf(alert).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        SplashActivity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        // Splash forwards asynchronously, so the test waits until it has started an activity.
        waitUntil(() -> shadowOf(splashActivity).peekNextStartedActivity() != null);
        Intent home = shadowOf(splashActivity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("alarmOffResult", false));
    }

    @Test
    public void alertScreenStopsItsCounterWhenGone() throws Exception {
        TestSupport.buyPackage("p1", true);
        storeAlarm("al1", AlarmData.AlarmType.ALARM_TYPE_VOICE, 1);
        ServiceController<AlarmDolService> service = fire(alarms.peekNextScheduledAlarm());
        Intent intent = shadowOf(shadowOf(service.get()).getLastForegroundNotification().fullScreenIntent).getSavedIntent();
        ActivityController<AlarmAlertActivity> alert = Robolectric.buildActivity(AlarmAlertActivity.class, intent).setup();
        click(alert.get().findViewById(R.id.turnoff_textview));
        alert.pause().stop().destroy();
        // After turn-off and full teardown, the private mRapTimeHandler must hold no message with
        // what 0.
        assertFalse(((Handler) field(alert.get(), "mRapTimeHandler")).hasMessages(0));
        service.destroy();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the object's own class, so a field declared in a
        // superclass is not found.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void storedAlarmsAreScheduledAgain() {
        TestSupport.buyPackage("p1", false);
        // The earliest alarm that is on is the one scheduled.
        AlarmDataManager.saveAlarmList(app, new ArrayList<>(Arrays.asList(alarm(8, "al1", AlarmData.AlarmType.ALARM_TYPE_VOICE, 30, false),
                alarm(15, "al1", AlarmData.AlarmType.ALARM_TYPE_VOICE, 120, true), alarm(22, "al2", AlarmData.AlarmType.ALARM_TYPE_VIDEO_CALL, 90, true))));
        long at = alarms.peekNextScheduledAlarm().triggerAtTime;
        assertEquals(22, shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getIntExtra("alarmId", 0));
        // Dropping seconds puts the trigger between 88 and 90 minutes out: at 10:00:30 the alarm
        // stored as "1130" is 89.5 minutes away.
        assertTrue(at > Calendar.getInstance().getTimeInMillis() + 88 * 60000 && at < Calendar.getInstance().getTimeInMillis() + 90 * 60000);
        // null stands for an application restart, run by calling onCreate directly.
        String[] actions = {Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_LOCKED_BOOT_COMPLETED, Intent.ACTION_TIME_CHANGED,
                Intent.ACTION_TIMEZONE_CHANGED, Intent.ACTION_MY_PACKAGE_REPLACED, null};
        for (String action : actions) {
            // Each pass starts with no scheduled alarm and no notifications, so the event itself
            // must recreate both.
            ShadowAlarmManager.reset();
            notifications.cancelAll();
            if (action == null) {
                ((AlarmDolApplication) app).onCreate();
            } else {
                app.sendBroadcast(new Intent(action));
                shadowOf(Looper.getMainLooper()).idle();
            }
            // String.valueOf names the event in the failure message, "null" for the restart.
            assertEquals(String.valueOf(action), at, alarms.peekNextScheduledAlarm().triggerAtTime);
            // Notification 858 must be posted again after each rescheduling event.
            assertNotNull(shadowOf(notifications).getNotification(858));
        }
    }
}
