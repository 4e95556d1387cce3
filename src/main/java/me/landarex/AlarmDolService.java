/*
 * Foreground service that makes one alarm ring and keeps it ringing. onCreate goes foreground and
 * saves the current volume and interruption filter, which onDestroy restores. The first
 * ACTION_ALARM_START takes a wake lock, loads the alarm and saves its ID and time as properties.
 * It then opens AlarmAlertActivity when allowed, starts the alarm music and begins a Handler loop
 * that reapplies the volume and vibrates. The other actions toggle music, vibration or volume for
 * that alarm. All this state lives in static fields shared by the handlers and cleared in
 * onDestroy.
 */
package me.landarex;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.os.UserManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import me.landarex.alarm.alert.AlarmAlertActivity;
import me.landarex.base.BaseService;
import me.landarex.common.database.data.AlarmData;
import me.landarex.common.database.data.StaticData;
import me.landarex.common.utils.CommonUtil;
import me.landarex.manager.AlarmDataManager;
import me.landarex.manager.MusicManager;
import me.landarex.manager.VolumeManager;

public class AlarmDolService extends BaseService {

    private static final String TAG = "AlarmDolService";

    public static final String ACTION_ALARM_START = "AlarmDolService.ACTION_ALARM_START";

    public static final String ACTION_MUSIC_AND_VIBRATOR_OFF = "AlarmDolService.ACTION_MUSIC_AND_VIBRATOR_OFF";
    public static final String ACTION_MUSIC_ON = "AlarmDolService.ACTION_MUSIC_ON";
    public static final String ACTION_MUSIC_OFF = "AlarmDolService.ACTION_MUSIC_OFF";
    public static final String ACTION_VIBRATOR_OFF = "AlarmDolService.ACTION_VIBRATOR_OFF";
    public static final String ACTION_VOLUME_ON = "AlarmDolService.ACTION_VOLUME_ON";

    private static Context mContext;
    private static AlarmData mAlarmItem;
    private static MusicManager mMusicManager;
    private static Vibrator mVibrator;
    private static int mCurrentVolume;

    private static Handler mHandler;

    private static PowerManager.WakeLock mActiveWakeLock;

    /**
     * Scans running services for this class name. From API 26 the list holds only the app's own
     * services, which is enough because it looks for its own class. Any exception gives false.
     */
    public static boolean isServiceRunning(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (AlarmDolService.class.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Releases an earlier lock before taking a new one, so repeated starts hold at most one.
     * Because it is not reference counted, one release undoes any number of acquires. acquire()
     * has no timeout, so the lock is held until stopWakeLock.
     */
    private static synchronized void startWakeLock(Context context) {
        if (mActiveWakeLock != null) {
            mActiveWakeLock.release();
        }

        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AlarmDol:" + TAG);
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();
        mActiveWakeLock = wakeLock;
    }

    /**
     * Calling it again is harmless: the null check skips the release once the lock is gone.
     */
    private static synchronized void stopWakeLock() {
        if (mActiveWakeLock != null) {
            mActiveWakeLock.release();
            mActiveWakeLock = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        // Stored statically so that ACTION_VOLUME_ON and updateMediaData can reach a Context.
        // updateMediaData treats null as "service destroyed".
        mContext = this;

        // The same ID is passed to moveToBackground.
        moveToForeground(StaticData.NOTIFICATION_ID_ALARM, false);

        // Saved before onStartCommand changes any level, so onDestroy can put back the user's
        // settings.
        VolumeManager.saveVolume(this);
        VolumeManager.saveInterruptionFilter(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");

        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_ALARM_START.equals(action)) {
                // Taken on every start action, even when the guard below skips loading.
                startWakeLock(this);

                final long alarmTimeLong = intent.getLongExtra("alarmTimeLong", -1);

                // Only the first start while the service lives loads the alarm and begins ringing.
                // Later starts, such as the receiver's retry after 100 ms, only renew the wake
                // lock.
                if (mAlarmItem == null) {
                    int alarmId = intent.getIntExtra("alarmId", -1);
                    mAlarmItem = AlarmDataManager.getAlarmItemByID(alarmId, AlarmDataManager.getAlarmList(this, true));
                    if (mAlarmItem == null) {
                        // A fallback built from the ID alone keeps mAlarmItem non-null for the
                        // code below and the other actions.
                        mAlarmItem = new AlarmData(alarmId);
                    }

                    CommonUtil.setProperty(this, "alarmId", String.valueOf(alarmId));
                    CommonUtil.setProperty(this, "alarmTimeLong", String.valueOf(alarmTimeLong));

                    // On API 29+ the alarm screen is started from here only with overlay
                    // permission. Without it, foregroundNotification adds a full-screen intent
                    // instead.
                    boolean canDrawOverlays = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (!Settings.canDrawOverlays(this)) {
                            canDrawOverlays = false;
                        }
                    }

                    // 알람화면을 실행시킨다.
                    if (canDrawOverlays) {
                        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
                            UserManager usermanager = (UserManager) getSystemService(Context.USER_SERVICE);
                            // From API 24 the screen is opened only once the user has unlocked the
                            // device.
                            if (usermanager.isUserUnlocked()) {
                                // makeRestartActivityTask starts the screen as the root of a new,
                                // cleared task.
                                Intent t = Intent.makeRestartActivityTask(new ComponentName(this, AlarmAlertActivity.class));
                                startActivity(t);
                            }
                        } else {
                            Intent t = Intent.makeRestartActivityTask(new ComponentName(this, AlarmAlertActivity.class));
                            startActivity(t);
                        }
                    }

                    mMusicManager = new MusicManager(this);
                    mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

                    if (mAlarmItem.isVolume()) {
                        // Music starts at level 0. mCurrentVolume holds the alarm's loudness,
                        // which updateMediaData applies on its first run one second later.
                        VolumeManager.setVolumeLevel(this, 0);
                        mCurrentVolume = (mAlarmItem.isVolume()) ? mAlarmItem.getLoudness() : 0;
                        mMusicManager.setPlayType(MusicManager.TYPE_ALARM_PLAY);
                        mMusicManager.playBackgroundMusic(mAlarmItem.getCharacterId(),true);
                    }

                    // Runs on the main thread. The first tick is after 1000 ms, then every 3000
                    // ms.
                    mHandler = new Handler();
                    mHandler.postDelayed(this::updateMediaData, 1000);
                }
            } else if (ACTION_VOLUME_ON.equals(action)) {
                VolumeManager.setVolumeLevel(mContext, mCurrentVolume);
            } else if (ACTION_VIBRATOR_OFF.equals(action)) {
                if (mVibrator != null) {
                    mVibrator.cancel();
                    // Setting the field to null also stops later vibration, because
                    // updateMediaData only vibrates while it is non-null.
                    mVibrator = null;
                }
            } else if (ACTION_MUSIC_ON.equals(action) || ACTION_MUSIC_OFF.equals(action)) {
                if (ACTION_MUSIC_ON.equals(action)) {
                    if (mMusicManager != null && !mMusicManager.isBackgroundMusicPlaying()) {
                        // Music starts only when not already playing, using the loaded alarm's
                        // character.
                        mMusicManager.playBackgroundMusic(mAlarmItem.getCharacterId(), true);
                    }
                } else {
                    if (mMusicManager != null && mMusicManager.isBackgroundMusicPlaying()) {
                        mMusicManager.stopBackgroundMusic();
                    }
                }
            } else if (ACTION_MUSIC_AND_VIBRATOR_OFF.equals(action)) {
                if (mMusicManager != null && mMusicManager.isBackgroundMusicPlaying()) {
                    mMusicManager.stopBackgroundMusic();
                }

                if (mVibrator != null) {
                    mVibrator.cancel();
                    mVibrator = null;
                }
            }
        }

        // If the process is killed, the last intent is delivered again. The static fields start
        // null then, so a redelivered start rings again.
        return START_REDELIVER_INTENT;
    }


    /**
     * Each tick reapplies the target volume and vibrates for 2000 ms, then schedules itself 3000
     * ms later. That gives one second of pause per cycle. The loop ends when onDestroy clears
     * mContext and mHandler.
     */
    private void updateMediaData() {
        if (mContext == null) {
            return;
        }

        try {
            if (mMusicManager != null && mAlarmItem.isVolume()) {
                VolumeManager.setVolumeLevel(mContext, mAlarmItem.isVolume() ? mCurrentVolume : 0);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        try {
            if (mVibrator != null && mAlarmItem.isVibration()) {
                mVibrator.vibrate(2000);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        // onDestroy does not remove a callback that is already queued. That last run returns at
        // the mContext check above.
        if (mHandler != null) {
            mHandler.postDelayed(this::updateMediaData, 3000);
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Only the wake lock is dropped here; the service itself keeps running.
        super.onTaskRemoved(rootIntent);

        Log.d(TAG, "onTaskRemoved");

        stopWakeLock();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");

        // Sound and vibration stop before the volume is restored below.
        if (mMusicManager != null) {
            mMusicManager.end();
            mMusicManager = null;
        }

        if (mVibrator != null) {
            mVibrator.cancel();
            mVibrator = null;
        }

        // Clearing these lets the next ACTION_ALARM_START load a new alarm.
        mHandler = null;
        mAlarmItem = null;
        mContext = null;

        VolumeManager.restoreVolume(this);
        VolumeManager.restoreInterruptionFilter(this);

        // The same ID passed to moveToForeground in onCreate.
        moveToBackground(StaticData.NOTIFICATION_ID_ALARM);

        stopWakeLock();
        super.onDestroy();
    }

    @Override
    protected Notification foregroundNotification(int notificationId) {
        // The channel ID must match the one created in AlarmDolApplication.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "LandaRex.AlarmAlert");

        // Same overlay check as in onStartCommand: when the activity could not be started
        // directly, the notification opens it full screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!Settings.canDrawOverlays(this)) {
                builder.setFullScreenIntent(notificationIntent(), true);
            }
        }

        return builder.setOngoing(true)
                .setOnlyAlertOnce(true)
                .setSmallIcon(R.drawable.ic_notification)
                .setTicker(getText(R.string.noti_alarm_title))
                .setContentTitle(getText(R.string.noti_alarm_title))
                .setContentText(getText(R.string.noti_alarm_text))
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(notificationIntent())
                .build();
    }

    /**
     * 알람화면을 실행시키는 펜딩 인텐트
     */
    private PendingIntent notificationIntent() {
        Intent notificationIntent = Intent.makeRestartActivityTask(new ComponentName(this, AlarmAlertActivity.class));

        // Request code 0 with FLAG_UPDATE_CURRENT gives one shared PendingIntent, used for both
        // the full-screen intent and the content intent.
        return PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
