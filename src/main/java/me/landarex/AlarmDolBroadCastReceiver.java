/*
 * Receives every broadcast that drives the alarm schedule. For an alarm action, it checks that the
 * alarm still exists, re-registers the schedule for non-snooze fires, and starts AlarmDolService
 * with the alarm ID and time. If the service is not found running 100 ms later, it starts it once
 * more. The snooze register and snooze cancel actions rebuild the schedule while holding
 * AlarmDataManager.mAlarmLock, adding or cancelling the snooze alarm. ACTION_REGISTER and any
 * other action, except package removal and Wi-Fi network state changes, fall into the last branch,
 * which rebuilds the whole schedule.
 */
package me.landarex;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;

import java.util.Calendar;
import java.util.List;

import me.landarex.common.database.data.AlarmData;
import me.landarex.common.database.data.StaticData;
import me.landarex.manager.AlarmDataManager;

public class AlarmDolBroadCastReceiver extends BroadcastReceiver {

    public static final String ACTION_ALARM = "me.landarex.intent.action.ALARM";
    public static final String ACTION_REGISTER = "me.landarex.intent.action.REGISTER";
    public static final String ACTION_REGISTER_SNOOZE = "me.landarex.intent.action.REGISTER_SNOOZE";
    public static final String ACTION_SNOOZE_CANCEL = "me.landarex.intent.action.SNOOZE_CANCEL";

    @Override
    public void onReceive(final Context context, Intent intent) {
        // contains instead of equals, so any action that includes this string matches; none of the
        // other three constants includes it. The action must be non-null, since contains is called
        // on it.
        if (intent.getAction().contains(ACTION_ALARM)) {
            // -1 is the sentinel for "no time sent" and is tested below.
            final long alarmTimeLong = intent.getLongExtra("alarmTimeLong", -1);
            final boolean isSnooze = intent.getBooleanExtra("isSnooze", false);
            List<AlarmData> alarmList = AlarmDataManager.getAlarmList(context, true);
            // A missing "alarmId" extra becomes -1. If no alarm in the list matches, the null
            // check below rebuilds the schedule and nothing rings.
            AlarmData alarmItem = AlarmDataManager.getAlarmItemByID(intent.getIntExtra("alarmId", -1), alarmList);
            if (alarmItem == null) {
                // 알람을 다시 갱신한다.
                AlarmDataManager.updateAlarm(context);
                return;
            }

            //스누즈가 아닌 알람예약이라면
            if (!isSnooze) {
                // Every non-snooze path below calls registerAlarm after this clear, so the
                // schedule is always rebuilt. The checks only decide whether the alarm also rings.
                AlarmDataManager.clearAlarm(context);

                if (alarmTimeLong == -1) {
                    // 알람시간 정보가 없으면 알람을 다시 등록한다.
                    AlarmDataManager.registerAlarm(context);
                    return;
                }

                // Ringing is allowed only from 30 minutes before to 30 minutes after the planned
                // time. For an alarm at 07:00, alarmCal moves to 06:30, so a fire at 06:10
                // returns. It then moves to 07:30, so a fire at 07:45 returns. A fire at 07:02
                // passes both checks and rings.
                Calendar currentTimeCal = Calendar.getInstance();
                Calendar alarmCal = Calendar.getInstance();
                alarmCal.setTimeInMillis(alarmTimeLong);

                // 예정된 시간 30분 전보다 이르면 다음알람을 등록한다.
                alarmCal.add(Calendar.MINUTE, -30);
                if (currentTimeCal.before(alarmCal)) {
                    AlarmDataManager.registerAlarm(context);
                    return;
                }

                // 예정된 시간으로부터 30분후이면 다음알람을 등록한다.
                alarmCal.add(Calendar.MINUTE, 60);
                if (currentTimeCal.after(alarmCal)) {
                    AlarmDataManager.registerAlarm(context);
                    return;
                }

                // Inside the window: the next occurrence is scheduled, then control falls through
                // to start the ringing service.
                AlarmDataManager.registerAlarm(context);

            } else {
                // 스누즈를 통지(알람, 스누즈 구별없음)를 지운다.
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The snooze notification is removed once the snoozed alarm goes off.
                manager.cancel(StaticData.NOTIFICATION_ID_SNOOZE);
            }

            // A snooze rings although snoozing (onAlarmStop) has switched a one-time alarm off.
            if (!isSnooze && !alarmItem.isOn()) {
                // 알람꺼져있으면 다음 알람을 등록한다.
                AlarmDataManager.updateAlarm(context);
                return;
            }

            // The same ID used for the lookup above is forwarded to the service, together with the
            // original planned time.
            int alarmId = intent.getIntExtra("alarmId", -1);

            Intent serviceIntent = new Intent(context, AlarmDolService.class);
            serviceIntent.setAction(AlarmDolService.ACTION_ALARM_START);
            serviceIntent.putExtra("alarmId", alarmId);
            serviceIntent.putExtra("alarmTimeLong", alarmTimeLong);

            // From API 26 a service started from the background must use startForegroundService
            // and then go foreground promptly, which AlarmDolService.onCreate does with
            // moveToForeground.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                context.startForegroundService(serviceIntent);
            }else {
                context.startService(serviceIntent);
            }

            // 서비스가 실행되지 않았으면 다시 시작한다.
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                if (!AlarmDolService.isServiceRunning(context)) {
                    Intent retryIntent = new Intent(context, AlarmDolService.class);
                    retryIntent.setAction(AlarmDolService.ACTION_ALARM_START);
                    retryIntent.putExtra("alarmId", alarmId);
                    retryIntent.putExtra("alarmTimeLong", alarmTimeLong);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(retryIntent);
                    } else {
                        context.startService(retryIntent);
                    }
                }
            }, 100);
        } else if (AlarmDolBroadCastReceiver.ACTION_REGISTER_SNOOZE.equals(intent.getAction())) {
            /*
             * 이미 예약된 alarm 들을 전부 취소시켜준다.
             * 스누즈알람을 추가로 예약한다.
             */
            synchronized (AlarmDataManager.mAlarmLock) {
                // Holding the lock keeps the clear, the snooze registration and the
                // re-registration from interleaving with other code that locks mAlarmLock.
                AlarmDataManager.clearAlarm(context);

                List<AlarmData> alarmList = AlarmDataManager.getAlarmList(context, true);
                AlarmData alarmSnoozeItem = AlarmDataManager.getAlarmItemByID(intent.getIntExtra("alarmId", -1), alarmList);
                if (alarmSnoozeItem != null) {
                    // snoozeTime defaults to 5 when the extra is absent. If the alarm ID no longer
                    // exists, no snooze is added, but the regular schedule is still restored
                    // below.
                    AlarmDataManager.registerSnoozeAlarm(context, alarmSnoozeItem, intent.getIntExtra("snoozeTime", 5),
                            intent.getLongExtra("alarmTimeLong", -1));
                }

                // Needed because clearAlarm above removed the regular alarms too.
                AlarmDataManager.registerAlarm(context);
            }

        } else if (AlarmDolBroadCastReceiver.ACTION_SNOOZE_CANCEL.equals(intent.getAction())) {
            synchronized (AlarmDataManager.mAlarmLock) {
                // 스누즈대기중인 알람을 취소시켜준다.
                Intent snoozeIntent = new Intent(context, AlarmDolBroadCastReceiver.class);
                snoozeIntent.setAction(AlarmDolBroadCastReceiver.ACTION_ALARM);
                // cancel removes only a PendingIntent with the same request code and an
                // equal intent (action and component). Both must stay in step with where the
                // snooze alarm is scheduled.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, StaticData.REQUEST_CODE_SNOOZE_ALARM, snoozeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // FLAG_UPDATE_CURRENT returns a PendingIntent matching the scheduled one, so the
                // cancel finds it.
                am.cancel(pendingIntent);

                //남겨진 스누즈통지를 지운다.
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(StaticData.NOTIFICATION_ID_SNOOZE);

                // Rebuilds the regular schedule once the snooze alarm and its notification are
                // gone.
                AlarmDataManager.updateAlarm(context);
            }
        } else if (!Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) &&
                !WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {

            // Also reached by ACTION_REGISTER, which has no branch of its own.
            AlarmDataManager.updateAlarm(context);
        }
    }
}
