/*
 * Shows the full-screen alert for the alarm whose id and start time were saved as properties, and
 * ends it by snoozing or turning it off. onCreate looks the alarm up and picks one of three
 * layouts: a video call, a voice photo, or a default layout when the character file is missing or
 * the user is still locked. mAlarmStep records the layout's stage, and onTalk, onPause and
 * initBottomView act on it. Every exit goes through onAlarmStop, which clears the saved properties
 * and stops the alert. Tapping stop records a stamp and reopens the splash screen; the other exits
 * simply finish.
 */
package me.landarex.alarm.alert;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import me.landarex.AlarmDolBroadCastReceiver;
import me.landarex.AlarmDolService;
import me.landarex.GlideApp;
import me.landarex.R;
import me.landarex.base.BaseActivity;
import me.landarex.common.api.ApiManager;
import me.landarex.common.database.data.AlarmData;
import me.landarex.common.database.data.StampData;
import me.landarex.common.utils.CommonUtil;
import me.landarex.databinding.AlarmAlertActivityBinding;
import me.landarex.manager.AlarmDataManager;
import me.landarex.manager.ResourceManager;
import me.landarex.manager.StampDataManager;
import me.landarex.splash.SplashActivity;

public class AlarmAlertActivity extends BaseActivity {

    /**
     * Stage values for mAlarmStep. Talk is reached only from the video intro, and alarm-off is set
     * by onAlarmStop.
     */
    private static final int TYPE_STATUS_VIDEO_INTRO = 0;
    private static final int TYPE_STATUS_VIDEO_TALK = 1;
    private static final int TYPE_STATUS_VOICE_INTRO = 3;
    private static final int TYPE_STATUS_ALARM_OFF = 4;
    private static final int TYPE_STATUS_ERROR = 5;

    private AlarmAlertActivityBinding mViewBinding;

    private PowerManager.WakeLock mWakeLock;
    private int mAlarmId;
    private long mAlarmTimeLong;
    private AlarmData mAlarmItem;
    /**
     * Created on the main thread, so the elapsed-time task runs on the UI thread and can update
     * views directly.
     */
    private Handler mRapTimeHandler = new Handler();

    /**
     * Starts as the error stage and stays there unless a video or voice view is set up, so
     * initBottomView treats an unset stage like the default layout.
     */
    private int mAlarmStep = TYPE_STATUS_ERROR;

    private SimpleExoPlayer simpleExoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These flags are added before super.onCreate so the alert can show over the lock screen
        // and wake the display.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        mViewBinding = AlarmAlertActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        // Both values are stored as strings with "-1" as the default. A missing start time falls
        // back to now, so the elapsed counter starts at zero.
        mAlarmId = Integer.parseInt(CommonUtil.getProperty(this, "alarmId", "-1"));
        mAlarmTimeLong = Long.parseLong(CommonUtil.getProperty(this, "alarmTimeLong", "-1"));
        if (mAlarmTimeLong == -1) {
            mAlarmTimeLong = System.currentTimeMillis();
        }

        List<AlarmData> alarmList = AlarmDataManager.getAlarmList(this, true);
        mAlarmItem = AlarmDataManager.getAlarmItemByID(mAlarmId, alarmList); 
        // With no matching alarm, the alert is stopped and the screen finishes before any view or
        // wake lock is set up.
        if (mAlarmItem == null) {
            onAlarmStop(null);
            return;
        }

        // All three layouts are hidden first, and only the branch chosen below makes its own
        // layout visible.
        mViewBinding.videoLayout.setVisibility(View.GONE);
        mViewBinding.voicePhotoImageview.setVisibility(View.GONE);
        mViewBinding.defaultLayout.setVisibility(View.GONE);

        if (mAlarmItem.getType().equals(AlarmData.AlarmType.ALARM_TYPE_VIDEO_CALL)) {
            File videoMP4 = ResourceManager.getCharacterVideoMP4(this, mAlarmItem.getCharacterId());
            // A character file that is missing, or a user who is not yet unlocked, gives the
            // default layout with its error stage.
            if (videoMP4 == null || !CommonUtil.isUserUnlocked(this)) {
                initDefaultView();
            } else {
                initVideoTypeView(videoMP4);
            }
        } else {
            File voicePNG = ResourceManager.getCharacterVoicePNG(this, mAlarmItem.getCharacterId());
            if (voicePNG == null || !CommonUtil.isUserUnlocked(this)) {
                initDefaultView();
            } else {
                initVoiceTypeView(voicePNG);
            }
        }

        // Runs after the layout is chosen, because initBottomView reads the mAlarmStep that the
        // init methods set.
        initDashboardView();
        initBottomView();
        try {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // Only created here. onResume acquires it and onPause releases it, and each call is
            // wrapped so a null or unheld lock is only printed.
            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "tag:landarex");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Volume keys are consumed so they do nothing while the alert is shown.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mWakeLock.acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            mWakeLock.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Leaving the screen during a video talk ends the alarm with a null view, so it just
        // finishes without recording a stamp.
        if (mAlarmStep == TYPE_STATUS_VIDEO_TALK) {
            onAlarmStop(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The elapsed-time task re-posts itself, and a video intro's player is prepared, until
        // the screen goes.
        mRapTimeHandler.removeCallbacksAndMessages(null);
        if (simpleExoPlayer != null) {
            simpleExoPlayer.release();
            simpleExoPlayer = null;
        }
    }

    // Back is ignored while the alarm screen is shown
    @Override
    public void onBackPressed() {
    }

    private void initDashboardView() {
        // A calendar set to the alarm's hour and minute is used only to get the localized AM/PM
        // name.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, mAlarmItem.getHourOfDay());
        calendar.set(Calendar.MINUTE, mAlarmItem.getMinute());

        mViewBinding.ampmTextview.setText(calendar.getDisplayName(Calendar.AM_PM, Calendar.LONG, Locale.getDefault()));
        mViewBinding.timeTextview.setText(String.format("%d:%02d", mAlarmItem.getHour(), mAlarmItem.getMinute()));

        updateRapTimeView();
    }

    /**
     * A video call past the error stage hides the turn-off text, and shows the bottom bar only
     * when snooze is above zero. Other layouts always show both. Because this runs after
     * initDefaultView, its last three lines hide the minute options that method made visible.
     */
    private void initBottomView() {
        if (mAlarmItem.getType().equals(AlarmData.AlarmType.ALARM_TYPE_VIDEO_CALL) && mAlarmStep != TYPE_STATUS_ERROR) {
            mViewBinding.bottomLayout.setVisibility(View.GONE);
            mViewBinding.turnoffTextview.setVisibility(View.GONE);
        } else {
            mViewBinding.bottomLayout.setVisibility(View.VISIBLE);
            mViewBinding.turnoffTextview.setVisibility(View.VISIBLE);
        }
        if (mViewBinding.bottomLayout.getVisibility() == View.GONE) {
            mViewBinding.bottomLayout.setVisibility(mAlarmItem.getSnooze() > 0 ? View.VISIBLE : View.GONE);
        }
        mViewBinding.snoozeTextview.setVisibility(mAlarmItem.getSnooze() > 0 ? View.VISIBLE : View.GONE);
        mViewBinding.snooze1mTextview.setVisibility(View.GONE);
        mViewBinding.snooze5mTextview.setVisibility(View.GONE);
        mViewBinding.snooze10mTextview.setVisibility(View.GONE);
    }

    private void updateRapTimeView() {
        // The task re-posts itself every 500 ms, so the counter refreshes at least once per
        // second, until onDestroy removes it.
        mRapTimeHandler.postDelayed(() -> {
            try {
                Calendar calendar = Calendar.getInstance();
                // Example: 3725 s after the start gives 1 h, 2 min and 5 s, shown as "+01:02:05".
                // At 125 s the hour is zero, so it is shown as "+02:05".
                long timeDiffSecond = (calendar.getTimeInMillis() - mAlarmTimeLong) / 1000;
                int hours = (int) ((timeDiffSecond / 60) / 60);
                int minutes = (int) ((timeDiffSecond / 60) % 60);
                int seconds = (int) (timeDiffSecond % 60);
                mViewBinding.raptimeTextview.setText(hours > 0 ? String.format("+%02d:%02d:%02d", hours, minutes, seconds) : String.format("+%02d:%02d", minutes, seconds));
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }

            // Re-posts itself even after an exception, so one bad update does not stop the
            // counter.
            updateRapTimeView();
        }, 500);
    }

    private void initVideoTypeView(File videoMP4) {
        // The intro shows the round character photo while the video is prepared but not played.
        // The talk button gets its "call on" background.
        mAlarmStep = TYPE_STATUS_VIDEO_INTRO;
        mViewBinding.videoLayout.setVisibility(View.VISIBLE);
        mViewBinding.videoPlayerview.setVisibility(View.GONE);
        mViewBinding.videoPhotoImageview.setVisibility(View.VISIBLE);
        mViewBinding.videoTalkImageview.setBackgroundResource(R.drawable.btn_alarm_call_on_80);

        GlideApp.with(this).asDrawable().clone().circleCrop()
                .load(ResourceManager.getCharacterPNG(this, mAlarmItem.getCharacterId()))
                .into(mViewBinding.videoPhotoImageview);

        // The player is built only once and loops the clip. The view has no controls and keeps a
        // fixed height.
        if (simpleExoPlayer == null) {
            simpleExoPlayer = new SimpleExoPlayer.Builder(this).build();
            simpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
            mViewBinding.videoPlayerview.setPlayer(simpleExoPlayer);
            mViewBinding.videoPlayerview.setUseController(false);
            mViewBinding.videoPlayerview.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
        }

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getPackageName()));
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.fromFile(videoMP4));
        // Prepares the local MP4 from the start. Playback begins only when nextVideoTypeView sets
        // play-when-ready.
        simpleExoPlayer.prepare(mediaSource, true, false);
    }

    /**
     * Second stage of a video call: it shows the player, switches the button to "call off", asks
     * the service to stop music and vibration, then starts the looping video.
     */
    private void nextVideoTypeView() {
        mAlarmStep = TYPE_STATUS_VIDEO_TALK;
        mViewBinding.videoPlayerview.setVisibility(View.VISIBLE);
        mViewBinding.videoPhotoImageview.setVisibility(View.GONE);
        mViewBinding.videoTalkImageview.setBackgroundResource(R.drawable.btn_alarm_call_off_80);

        Intent serviceIntent = new Intent(this, AlarmDolService.class);
        serviceIntent.setAction("AlarmDolService.ACTION_MUSIC_AND_VIBRATOR_OFF");
        // From Android O onward the service is started as a foreground service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(serviceIntent);
        } else {
            startService(serviceIntent);
        }

        simpleExoPlayer.setPlayWhenReady(true);

        mViewBinding.bottomLayout.setVisibility(View.GONE);
    }

    private void initVoiceTypeView(File voicePNG) {
        // Voice alarms only show the full-bleed voice picture. The bottom bar comes from
        // initBottomView.
        mAlarmStep = TYPE_STATUS_VOICE_INTRO;
        mViewBinding.voicePhotoImageview.setVisibility(View.VISIBLE);

        GlideApp.with(this).asDrawable().clone().centerCrop()
                .load(voicePNG)
                .into(mViewBinding.voicePhotoImageview);
    }

    private void initDefaultView() {
        mAlarmStep = TYPE_STATUS_ERROR;
        mViewBinding.defaultLayout.setVisibility(View.VISIBLE);
        mViewBinding.turnoffTextview.setVisibility(View.VISIBLE);
        mViewBinding.snoozeTextview.setVisibility(View.GONE);
        mViewBinding.snooze1mTextview.setVisibility(View.VISIBLE);
        mViewBinding.snooze5mTextview.setVisibility(View.VISIBLE);
        mViewBinding.snooze10mTextview.setVisibility(View.VISIBLE);
    }

    /**
     * On a video call, the first tap moves from the intro to the talk and the second tap stops the
     * alarm. A non-null view sends it down the stamp path. Other stages ignore the tap.
     */
    public void onTalk(View view) {
        if (mAlarmStep == TYPE_STATUS_VIDEO_INTRO) {
            nextVideoTypeView();
        } else if (mAlarmStep == TYPE_STATUS_VIDEO_TALK) {
            onAlarmStop(view);
        }
    }

    /**
     * Swaps the turn-off and snooze texts for the 1, 5 and 10 minute choices.
     */
    public void onSnooze(View view) {
        mViewBinding.turnoffTextview.setVisibility(View.GONE);
        mViewBinding.snoozeTextview.setVisibility(View.GONE);
        mViewBinding.snooze1mTextview.setVisibility(View.VISIBLE);
        mViewBinding.snooze5mTextview.setVisibility(View.VISIBLE);
        mViewBinding.snooze10mTextview.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the alarm id, the original start time and the snooze length in minutes to the
     * receiver. The stop is posted to the view's queue, so it runs after this click finishes, with
     * a null view that finishes without a stamp.
     */
    public void onSnoozeOneMin(View view) {
        if (mAlarmItem != null) {
            Intent alarmIntent = new Intent(AlarmAlertActivity.this, AlarmDolBroadCastReceiver.class);
            alarmIntent.setAction("me.landarex.intent.action.REGISTER_SNOOZE");
            alarmIntent.putExtra("alarmId", mAlarmItem.getId());
            alarmIntent.putExtra("alarmTimeLong", mAlarmTimeLong);
            alarmIntent.putExtra("snoozeTime", 1);
            sendBroadcast(alarmIntent);
        }

        view.post(() -> onAlarmStop(null));
    }

    public void onSnoozeFiveMin(View view) {
        if (mAlarmItem != null) {
            Intent alarmIntent = new Intent(AlarmAlertActivity.this, AlarmDolBroadCastReceiver.class);
            alarmIntent.setAction("me.landarex.intent.action.REGISTER_SNOOZE");
            alarmIntent.putExtra("alarmId", mAlarmItem.getId());
            alarmIntent.putExtra("alarmTimeLong", mAlarmTimeLong);
            alarmIntent.putExtra("snoozeTime", 5);
            sendBroadcast(alarmIntent);
        }

        view.post(() -> onAlarmStop(null));
    }

    public void onSnoozeTenMin(View view) {
        if (mAlarmItem != null) {
            Intent alarmIntent = new Intent(AlarmAlertActivity.this, AlarmDolBroadCastReceiver.class);
            alarmIntent.setAction("me.landarex.intent.action.REGISTER_SNOOZE");
            alarmIntent.putExtra("alarmId", mAlarmItem.getId());
            alarmIntent.putExtra("alarmTimeLong", mAlarmTimeLong);
            alarmIntent.putExtra("snoozeTime", 10);
            sendBroadcast(alarmIntent);
        }

        view.post(() -> onAlarmStop(null));
    }

    public void onAlarmStop(View view) {
        // Resetting both properties to "-1" means a later launch has no saved alarm, so its lookup
        // uses id -1 and the start time falls back to now.
        mAlarmStep = TYPE_STATUS_ALARM_OFF;

        CommonUtil.setProperty(this, "alarmId", String.valueOf(-1));
        CommonUtil.setProperty(this, "alarmTimeLong", String.valueOf(-1));

        AlarmDataManager.stopAlarmAlert(this);

        if (mAlarmItem != null) {
            // The list is read again and saved as a whole. A one-time alarm is switched off, while
            // repeating alarms stay on.
            List<AlarmData> alarmList = AlarmDataManager.getAlarmList(this, true);
            AlarmData alarmItem = AlarmDataManager.getAlarmItemByID(mAlarmItem.getId(), alarmList);
            if (alarmItem != null && !alarmItem.isRepeat()) {
                alarmItem.setOn(false);
                AlarmDataManager.saveAlarmList(this, alarmList);
            }
        }

        // The player is detached from the view before release and then nulled, so onDestroy does
        // not release it twice.
        mViewBinding.videoPlayerview.setPlayer(null);
        if (simpleExoPlayer != null) {
            simpleExoPlayer.release();
            simpleExoPlayer = null;
        }
        // A null view comes from a snooze, a missing alarm or pausing during a talk, and it only
        // finishes the screen. A non-null view comes from a tap and records the alarm-off result.
        if (view == null) {
            finish();
        } else {
            Calendar calendarNow = Calendar.getInstance();
            Calendar calendarTarget = Calendar.getInstance();
            // The time string holds HHmm. If that time today is still ahead of now, the target
            // moves back one day. Example: alarm "2350" stopped at 00:05 is stamped at 23:50 of
            // the previous day.
            calendarTarget.set(Calendar.HOUR_OF_DAY, Integer.parseInt(mAlarmItem.getTime().substring(0, 2)));
            calendarTarget.set(Calendar.MINUTE, Integer.parseInt(mAlarmItem.getTime().substring(2, 4)));
            calendarTarget.set(Calendar.SECOND, 0);
            if (calendarTarget.after(calendarNow)) {
                calendarTarget.add(Calendar.DAY_OF_MONTH, -1);
            }

            // The stamp stores the elapsed text currently shown, such as "+02:05", with the target
            // time and the alarm's memo.
            StampDataManager.addStampItem(this, new StampData(0, mAlarmItem.getCharacterId(), mViewBinding.raptimeTextview.getText().toString(), calendarTarget.getTimeInMillis(), mAlarmItem.getMemo()));

            ApiManager.userAlarmIncr(AlarmAlertActivity.this, mAlarmItem.getCharacterId());

            Bundle bundle = new Bundle();
            bundle.putString("alarm", mAlarmItem.getCharacterId());
            getFirebaseAnalytics().logEvent("alamRing", bundle);

            // Clears this task's activities, then opens the splash screen with alarmOffResult set
            // to true.
            finishAffinity();
            Intent intent = new Intent(AlarmAlertActivity.this, SplashActivity.class);
            intent.putExtra("alarmOffResult", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }
}
