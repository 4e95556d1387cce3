/*
 * Keeps an in-memory list of alarms loaded from the alarmData SQLite table, writes edits back to
 * that table, and schedules the soonest upcoming enabled alarm with AlarmManager. A change made
 * through saveAlarmList first cancels the pending alarm, then rewrites the table and refills the
 * cache. registerAlarm then reloads the list, picks the earliest time through
 * getFirstAlarmCalendar, and listeners are told last. Database access goes through AlarmDatabase's
 * read and write locks, while AlarmManager, service and snooze calls share mAlarmLock. The ongoing
 * next-alarm notification is posted or removed by registerAlarm, and getNextAlarmText derives its
 * remaining-time message from the same calendar computation.
 */
package me.landarex.manager;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import me.landarex.AlarmDolBroadCastReceiver;
import me.landarex.AlarmDolService;
import me.landarex.R;
import me.landarex.common.database.AlarmDatabase;
import me.landarex.common.database.data.AlarmData;
import me.landarex.common.database.data.StaticData;
import me.landarex.common.utils.CommonUtil;
import me.landarex.splash.SplashActivity;

/**
 * Static holder for the alarm list cache and scheduling. mAlarmLock serializes AlarmManager, service
 * and snooze operations.
 */
public class AlarmDataManager {
    /**
     * Guards scheduling, the alarm service and snooze calls only. The database is not covered by
     * this lock; reads and writes use AlarmDatabase's own locks instead.
     */
    public static final Object mAlarmLock = new Object();

    /**
     * 설정되어 있는 알람 목록
     */
    private static List<AlarmData> mAlarmDataArray = null;

    /**
     * Listeners are keyed by a caller-chosen string. Adding under an existing key replaces the
     * earlier listener, so each key holds at most one listener.
     */
    private static ConcurrentHashMap<String, OnAlarmDataChangedListener> mOnAlarmDataChangedListener = new ConcurrentHashMap<>();

    /**
     * A null or empty key and a null listener are ignored, since ConcurrentHashMap rejects null
     * keys and values.
     */
    public static void addOnAlarmDataChangedListener(String key, OnAlarmDataChangedListener listener) {

        if (null == key || key.length() == 0) {
            return;
        }

        if (null == listener) {
            return;
        }

        mOnAlarmDataChangedListener.put(key, listener);
    }

    /**
     * Removing a key that was never added does nothing, and null or empty keys are ignored as in
     * addOnAlarmDataChangedListener.
     */
    public static void removeOnAlarmDataChangedListener(String key) {

        if (null == key || key.length() == 0) {
            return;
        }

        mOnAlarmDataChangedListener.remove(key);

    }

    /**
     * Called only from saveAlarmList, after the table and the scheduled alarm are both updated, so
     * listeners that reread getAlarmList see the saved data. Iterating the concurrent map
     * tolerates listeners being added or removed during the loop.
     */
    private static void notifyChangeAlarmList() {
        for (OnAlarmDataChangedListener listener : mOnAlarmDataChangedListener.values()) {
            listener.onAlarmDataChanged();
        }
    }

    public interface OnAlarmDataChangedListener {
        void onAlarmDataChanged();
    }

    /**
     * Drops the cache so that the next getAlarmList call reloads from the database. Scheduled
     * alarms and notifications are left as they are.
     */
    public static void init() {

        mAlarmDataArray = null;
    }

    /**
     * Besides dropping the cache, this cancels the pending main alarm, removes the ongoing
     * next-alarm notification and stops a ringing alarm service, in that order.
     */
    public static void logout(Context context) {

        mAlarmDataArray = null;

        clearAlarm(context);
        clearNextAlarmNotification(context);
        stopAlarmAlert(context);
    }

    /**
     * 설정에 등록된 알람 목록을 가져온다.
     */
    public static List<AlarmData> getAlarmList(Context context, boolean forceUpdate) {

        // A null cache means nothing has been loaded since start, init or logout. forceUpdate
        // rereads the table even when a cache exists.
        if (mAlarmDataArray == null || forceUpdate) {

            // Each load builds a new synchronized list, so a forced reload does not disturb a list
            // that another caller is iterating.
            List<AlarmData> alarmDataArray = Collections.synchronizedList(new ArrayList<AlarmData>());

            // Exceptions from the query are caught below, so those failures still reach
            // endReadLock after the finally block.
            AlarmDatabase.beginReadLock();
            AlarmDatabase alarmDatabase = new AlarmDatabase(context);
            SQLiteDatabase database = alarmDatabase.getDatabase(false);

            try
            {
                // 켜진 알람, 알람 시간 순으로 전체를 조회한다.
                Cursor cursor = database.query("alarmData", null, null, null, null, null, "isOn DESC, alarm_time  ASC");

                // 처음으로 옮긴다.
                cursor.moveToFirst();
                // 데이터가 있으면 계속 읽어들인다.
                if (cursor.getCount() > 0)
                {
                    // Column positions are looked up once per query rather than once per row, then
                    // passed to getAlarmItem for every row.
                    int idCol = cursor.getColumnIndex("_id");
                    int loudCol = cursor.getColumnIndex("loud");
                    int snoozeCol = cursor.getColumnIndex("snooze");
                    int chIdCol = cursor.getColumnIndex("characterId");
                    int timeCol = cursor.getColumnIndex("alarm_time");
                    int setCol = cursor.getColumnIndex("isOn");
                    int repeatCol = cursor.getColumnIndex("repeat");
                    int volCol = cursor.getColumnIndex("vol");
                    int vibCol = cursor.getColumnIndex("vib");
                    int sunCol = cursor.getColumnIndex("sun");
                    int monCol = cursor.getColumnIndex("mon");
                    int tueCol = cursor.getColumnIndex("tue");
                    int wedCol = cursor.getColumnIndex("wed");
                    int thuCol = cursor.getColumnIndex("thu");
                    int friCol = cursor.getColumnIndex("fri");
                    int satCol = cursor.getColumnIndex("sat");
                    int typeCol = cursor.getColumnIndex("type");
                    int memoCol = cursor.getColumnIndex("memo");
                    int dateCol = cursor.getColumnIndex("date");
                    int artistDateCol = cursor.getColumnIndex("artistdate");
                    int characterDateCol = cursor.getColumnIndex("characterdate");

                    // Column에서 각자 값을 읽어서 목록에 넣는다. 커서 이동
                    do {
                        // A row that fails to convert is reported and skipped, so one bad record
                        // does not empty the whole list; the loop still advances to the next row.
                        try {
                            alarmDataArray.add(getAlarmItem(cursor, idCol, loudCol, snoozeCol, chIdCol, timeCol, setCol, repeatCol, volCol, vibCol, sunCol, monCol, tueCol, wedCol, thuCol, friCol, satCol, typeCol, memoCol, dateCol, artistDateCol, characterDateCol));
                        }
                        catch (Exception e)
                        {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            e.printStackTrace();
                        }
                    } while (cursor.moveToNext());
                }

                cursor.close();
            }
            catch (Exception e)
            {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            finally {
                // Closing in finally means a failed query does not leave the database or its
                // helper open.
                if (database != null) {
                    database.close();
                }
                alarmDatabase.close();
            }
            AlarmDatabase.endReadLock();

            // Only a first load becomes the cache. A forced reload while a cache exists returns
            // the fresh list to the caller but leaves mAlarmDataArray pointing at the older list,
            // which saveAlarms refills in place.
            if (mAlarmDataArray == null) {
                mAlarmDataArray = alarmDataArray;
            }

            return alarmDataArray;
        }
        else {
            return mAlarmDataArray;
        }
    }

    /**
     * Scans the given list rather than the cache and returns the first alarm whose id matches. It
     * returns null when none matches or the list is empty.
     */
    public static AlarmData getAlarmItemByID(int alarmID, List<AlarmData> alarmDataArray) {
        AlarmData alarmData = null;
        for (AlarmData item : alarmDataArray) {
            if (item.getId() == alarmID) {
                alarmData = item;
                break;
            }
        }

        return alarmData;
    }


    /**
     * 다음에 사용할 알람 ID를 반환한다.
     */
    public static int getNextAlarmID(Context context) {

        // Returned unchanged when the table is empty or the query fails, so the first alarm gets
        // ID 1.
        int alarmId = 1;

        AlarmDatabase.beginReadLock();
        AlarmDatabase alarmDatabase = new AlarmDatabase(context);
        SQLiteDatabase database = alarmDatabase.getDatabase(false);

        try
        {
            // ID가 큰 순으로 전체를 조회한다.
            Cursor cursor = database.query("alarmData", null, null, null, null, null, "_id  DESC");

            // 처음으로 옮긴다.
            cursor.moveToFirst();
            // 데이터가 있으면 가장 큰 ID를 읽는다.
            if (cursor.getCount() > 0)
            {
                try {
                    // Rows come back ordered by _id descending, so the first row holds the largest
                    // stored ID.
                    int idCol = cursor.getColumnIndex("_id");
                    alarmId = cursor.getInt(idCol);
                    // The next ID is the largest stored _id plus 7; for a largest ID of 12 the
                    // method returns 19.
                    alarmId = alarmId + 7;

                }
                catch (Exception e)
                {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            cursor.close();
        }
        catch (Exception e)
        {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        finally {
            if (database != null) {
                database.close();
            }
            alarmDatabase.close();
        }
        AlarmDatabase.endReadLock();

        return alarmId;
    }

    /**
     * Cursor에서 하나의 알람을 가져온다.
     */
    private synchronized static AlarmData getAlarmItem(Cursor cursor,
                                                                                            int idCol,
                                                                                            int loudCol,
                                                                                            int snoozeCol,
                                                                                            int chIdCol,
                                                                                            int timeCol,
                                                                                            int setCol,
                                                                                            int repeatCol,
                                                                                            int volCol,
                                                                                            int vibCol,
                                                                                            int sunCol,
                                                                                            int monCol,
                                                                                            int tueCol,
                                                                                            int wedCol,
                                                                                            int thuCol,
                                                                                            int friCol,
                                                                                            int satCol,
                                                                                            int typeCol,
                                                                                            int memoCol,
                                                                                            int dateCol,
                                                                                            int artistDateCol,
                                                                                            int characterDateCol) {

        // As a static synchronized method it locks the class, the same monitor as saveAlarmList
        // and updateAlarm. Integers are turned back into booleans through
        // CommonUtil.changeIntToBoolean and the type id through AlarmType.getType. The argument
        // order must match the AlarmData constructor and the column names written by saveAlarms.
        return new AlarmData
                (
                        cursor.getInt(idCol),
                        cursor.getInt(loudCol),
                        cursor.getInt(snoozeCol),
                        cursor.getString(chIdCol),
                        cursor.getString(timeCol),
                        CommonUtil.changeIntToBoolean(cursor.getInt(setCol)),
                        CommonUtil.changeIntToBoolean(cursor.getInt(repeatCol)),
                        CommonUtil.changeIntToBoolean(cursor.getInt(volCol)),
                        CommonUtil.changeIntToBoolean(cursor.getInt(vibCol)),
                        CommonUtil.changeIntToBoolean(cursor.getInt(sunCol)),
                        CommonUtil.changeIntToBoolean(cursor.getInt(monCol)),
                        CommonUtil.changeIntToBoolean(cursor.getInt(tueCol)),
                        CommonUtil.changeIntToBoolean(cursor.getInt(wedCol)),
                        CommonUtil.changeIntToBoolean(cursor.getInt(thuCol)),
                        CommonUtil.changeIntToBoolean(cursor.getInt(friCol)),
                        CommonUtil.changeIntToBoolean(cursor.getInt(satCol)),
                        AlarmData.AlarmType.getType(cursor.getInt(typeCol)),
                        cursor.getString(memoCol),
                        cursor.getString(dateCol),
                        cursor.getString(artistDateCol),
                        cursor.getString(characterDateCol)
                );
    }

    /**
     * 알람 목록을 DB에 저장한다.
     */
    private static void saveAlarms(Context context, List<AlarmData> alarmDatas) {
        // A null context returns before the write lock is taken, so neither the table nor the
        // cache changes.
        if (context == null) {
            return;
        }

        // The write lock is held across the whole delete-and-insert sequence and is released only
        // after the database is closed.
        AlarmDatabase.beginWriteLock();
        AlarmDatabase alarmDatabase = new AlarmDatabase(context);
        SQLiteDatabase database = alarmDatabase.getDatabase(true);

        // If no writable database is available, the helper and the write lock are released and the
        // save is abandoned, leaving both rows and cache untouched.
        if(null == database) {
            alarmDatabase.close();
            AlarmDatabase.endWriteLock();
            return;
        }

        // The delete and all inserts run in one transaction, so old and new rows are committed
        // together. An alarm whose fields throw while being copied is reported and left out, while
        // the rest still commit.
        database.beginTransaction();

        // 기존에 저장된 정보를 삭제함.
        database.delete("alarmData", null, null);

        // 목록에 있는 정보를 Column별로 읽어서 DB에 저장한다.
        for (AlarmData alarmData : alarmDatas) {
            try
            {
                ContentValues values = new ContentValues();
                values.put("_id", alarmData.getId());
                // Booleans go through ContentValues and are stored as integers 1 or 0, the form
                // that getAlarmItem reads back with getInt.
                values.put("isOn", alarmData.isOn());
                values.put("alarm_time", alarmData.getTime());
                values.put("characterId", alarmData.getCharacterId());
                values.put("vol", alarmData.isVolume());
                values.put("vib", alarmData.isVibration());
                values.put("loud", alarmData.getLoudness());
                values.put("snooze", alarmData.getSnooze());
                values.put("repeat", alarmData.isRepeat());
                values.put("sun", alarmData.isSunday());
                values.put("mon", alarmData.isMonday());
                values.put("tue", alarmData.isTuesday());
                values.put("wed", alarmData.isWednesday());
                values.put("thu", alarmData.isThursday());
                values.put("fri", alarmData.isFriday());
                values.put("sat", alarmData.isSaturday());
                values.put("type", alarmData.getType().getId());
                values.put("memo", alarmData.getMemo());
                values.put("date", alarmData.getDate());
                values.put("artistdate", alarmData.getArtistData());
                values.put("characterdate", alarmData.getCharacterData());

                database.insert("alarmData", null, values);
            }
            catch (Exception e)
            {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        if (null != database) {
            database.setTransactionSuccessful();
            database.endTransaction();
            database.close();
        }

        alarmDatabase.close();
        AlarmDatabase.endWriteLock();

        // The cache is refilled in place rather than replaced, so callers still holding the list
        // see the saved alarms. The saved list is copied first, as it may be the cache itself.
        List<AlarmData> saved = new ArrayList<>(alarmDatas);
        mAlarmDataArray.clear();
        mAlarmDataArray.addAll(saved);
    }

    /**
     * DB에 등록된 알람목록을 저장한다.
     */
    public synchronized static void saveAlarmList(Context context, List<AlarmData> alarmDatas) {
        // DB에 등록된 알람을 전부 삭제한다.
        clearAlarm(context);

        // DB에 알람을 설정한다.
        saveAlarms(context, alarmDatas);

        // 알람을 설정한다.
        registerAlarm(context);

        // Listeners are told only after the new alarm is scheduled, so they observe both the saved
        // list and the refreshed next-alarm notification.
        notifyChangeAlarmList();
    }

    /**
     * DB에 등록된 알람목록을 업데이트한다.
     */
    public synchronized static void updateAlarm(Context context) {

        // DB에 등록된 알람을 전부 삭제한다.
        clearAlarm(context);

        // 알람을 설정한다.
        registerAlarm(context);
    }

    /**
     * 알람동작을 중지 시킨다.
     */
    public static void stopAlarmAlert(Context context) {
        // 알림 소리가 나는 도중이면 알림소리를 중지시킨다.
        synchronized (mAlarmLock) {
            // Stopping goes through AlarmDolService. A failure is reported instead of thrown, so a
            // caller such as logout carries on with its remaining steps.
            try {
                Intent stopIntent = new Intent(context, AlarmDolService.class);
                context.stopService(stopIntent);
            }catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * 알람동작을 중지 시킨다.
     */
    public static void stopAlarm(Context context) {
        // 알림 소리가 나는 도중이면 알림소리를 중지시킨다.
        synchronized (mAlarmLock) {


            // Same steps as stopAlarmAlert. The service is stopped under mAlarmLock so the stop
            // cannot interleave with registerAlarm or registerSnoozeAlarm on another thread.
            try {
                Intent stopIntent = new Intent(context, AlarmDolService.class);
                context.stopService(stopIntent);

            }catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }

    }

    /**
     * 설정된 모든 알람을 해제한다.
     */
    public static void clearAlarm(Context context) {

        // A null context returns at once. The application context is used so that the
        // PendingIntent is built the same way as in registerAlarm.
        if (context == null) {
            return;
        }

        Context ctx = context.getApplicationContext();

        synchronized (mAlarmLock) {

            AlarmManager alarmMgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(ctx, AlarmDolBroadCastReceiver.class);
            intent.setAction("me.landarex.intent.action.ALARM");
            // This must match the PendingIntent built in registerAlarm: same receiver, same action
            // and request code. Extras are not part of PendingIntent matching, so this cancels
            // whichever alarm was registered. Snooze uses its own code and is not cancelled here.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, StaticData.REQUEST_CODE_ALARM, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Cancelling a PendingIntent that matches nothing scheduled has no effect, so this can
            // be called when no alarm is set.
            alarmMgr.cancel(pendingIntent);
        }
    }

    /**
     * DB에 저장되어 있는 알람목록을 등록한다.
     */
    public static void registerAlarm(Context context) {

        if (context == null) {
            return;
        }

        Context ctx = context.getApplicationContext();

        // The whole search and registration runs under mAlarmLock, so a clearAlarm or snooze
        // registration on another thread cannot interleave with it.
        synchronized (mAlarmLock) {

            AlarmManager alarmMgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

            // 현재 시간과 가장 가까운 알람을 검색한다.
            List<AlarmData> alarmArray = getAlarmList(ctx, true);
            // Holds the earliest candidate found so far. It stays null when no enabled alarm has
            // an upcoming time.
            Calendar firstAlarmCalendar = null;
            int firstAlarmId = 0;
            // The list is sorted enabled-first and then by alarm_time, but dated and weekday
            // alarms can still fall in any order, so every enabled alarm is compared. Only a
            // strictly earlier time replaces the current pick, so on a tie the alarm earlier in
            // the list wins.
            for (AlarmData alarmData : alarmArray) {
                // 알람이 설정이 되어 있지 않으면 넘어간다.
                if (!alarmData.isOn()) {
                    continue;
                }

                // getFirstAlarmCalendar returns null for a past dated alarm or for a repeating
                // alarm with no weekday chosen. It also sets repeat to false on this list item
                // when a date is present.
                Calendar alarmCalendar = getFirstAlarmCalendar(alarmData);
                if (null != alarmCalendar) {

                    if (firstAlarmCalendar == null) {
                        firstAlarmCalendar = alarmCalendar;
                        firstAlarmId = alarmData.getId();
                    }
                    // 이전 시간보다 새로운 알람시간이 더 빠를 경우
                    else if (alarmCalendar.before(firstAlarmCalendar)) {
                        firstAlarmCalendar = alarmCalendar;
                        firstAlarmId = alarmData.getId();
                    }

                }
            }


            // With nothing upcoming, only the notification is removed. The AlarmManager entry is
            // not cancelled here, which is why saveAlarmList and updateAlarm call clearAlarm
            // first.
            if (null == firstAlarmCalendar) {
                clearNextAlarmNotification(ctx);
            }
            else {
                long alarmTimeLong = firstAlarmCalendar.getTimeInMillis();
                Intent intent = new Intent(ctx, AlarmDolBroadCastReceiver.class);
                intent.setAction("me.landarex.intent.action.ALARM");
                // The receiver reads these extras. FLAG_UPDATE_CURRENT below replaces the extras
                // of any existing matching PendingIntent, so a re-registration carries the new id
                // and time.
                intent.putExtra("alarmId", firstAlarmId);
                intent.putExtra("alarmTimeLong", alarmTimeLong);


                SimpleDateFormat sdt = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.ENGLISH);
                Log.d("[LandaRex]", "===========================================================================");
                Log.d("[LandaRex]", "= !! registerAlarm !! ");
                Log.d("[LandaRex]", "= " + sdt.format(firstAlarmCalendar.getTime() ));
                Log.d("[LandaRex]", "===========================================================================");

                PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, StaticData.REQUEST_CODE_ALARM, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                // Android 6.0 이상일 경우
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // setAlarmClock is exempt from Doze deferral and shows in the system's
                    // next-alarm display, whose tap opens the app as the next-alarm notification does.
                    PendingIntent showIntent = PendingIntent.getActivity(ctx, 0, Intent.makeRestartActivityTask(new ComponentName(ctx, SplashActivity.class)), PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmMgr.setAlarmClock(new AlarmManager.AlarmClockInfo(alarmTimeLong, showIntent), pendingIntent);
                }
                // Android 4.4 이상일 경우
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                    // From Android 4.4, plain set may be batched and delivered late, so setExact
                    // is used on 4.4 to 5.1. Below 4.4, set already fires at the given time.
                    alarmMgr.setExact(AlarmManager.RTC_WAKEUP, alarmTimeLong, pendingIntent);
                }
                // Android 4.4 미만일 경우
                else {
                    alarmMgr.set(AlarmManager.RTC_WAKEUP, alarmTimeLong, pendingIntent);
                }

                // The ongoing notification is posted only when an alarm was actually scheduled,
                // which keeps it in step with AlarmManager.
                registerNextAlarmNotification(ctx, firstAlarmCalendar);
            }
        }
    }

    public static void registerNextAlarmNotification(Context context, Calendar calendar) {
        // 설정된 알람 시간을 기준으로 문구를 정한다.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(context.getString(R.string.noti_alarmsetting_text));
        // The string resource supplies the SimpleDateFormat pattern, so both wording and date
        // layout come from resources. An invalid pattern makes the constructor throw
        // IllegalArgumentException.
        String contentText = simpleDateFormat.format(calendar.getTime());

        // 알림을 누르면 앱을 처음부터 실행한다.
        Intent intent = Intent.makeRestartActivityTask(new ComponentName(context, SplashActivity.class));

        // Request code 0 with the same restart intent is also used for registerAlarm's show
        // intent, so both resolve to one PendingIntent that opens the splash screen.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Ongoing, so the user cannot swipe it away. It stays until clearNextAlarmNotification
        // cancels it.
        Notification nextAlarmNoti = new NotificationCompat.Builder(context, "LandaRex.NextAlarm")
                .setOngoing(true)
                .setTicker(contentText)
                .setContentTitle(context.getString(R.string.noti_alarmsetting_title))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))
                .setContentText(contentText)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.ic_notification).build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The ID is shared with clearNextAlarmNotification. Posting again replaces the previous
        // text instead of adding a second notification.
        notificationManager.notify(StaticData.NOTIFICATION_ID_NEXTALARM, nextAlarmNoti);
    }

    /**
     * Cancelling an ID with no posted notification does nothing; registerAlarm and logout both
     * rely on this.
     */
    public static void clearNextAlarmNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(StaticData.NOTIFICATION_ID_NEXTALARM);
    }

    /**
     * 스누즈 알람을 등록한다.
     */
    public static void registerSnoozeAlarm(Context context, AlarmData alarmData, int snooze, long alarmTimeLong) {

        // Snooze timing and the snooze notification are both set under mAlarmLock, so stopAlarm or
        // clearAlarm calls on other threads wait until both are in place.
        synchronized (mAlarmLock) {

            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // 현재 시간
            Calendar calendarNow = Calendar.getInstance();

            Intent intent = new Intent(context, AlarmDolBroadCastReceiver.class);
            intent.setAction("me.landarex.intent.action.ALARM");
            intent.putExtra("alarmId", alarmData.getId());
            intent.putExtra("alarmTimeLong", alarmTimeLong);
            intent.putExtra("isSnooze", true);


            Calendar calendar = Calendar.getInstance();
            // Copies today's date and time from calendarNow, adds snooze minutes and sets seconds
            // to zero; milliseconds keep the value of the fresh instance. Calendar is lenient, so
            // minute overflow rolls into hours and days: at 23:58:40 with a snooze of 5, the
            // result is 00:03:00 the next day.
            calendar.set(calendarNow.get(Calendar.YEAR), calendarNow.get(Calendar.MONTH), calendarNow.get(Calendar.DAY_OF_MONTH), calendarNow.get(Calendar.HOUR_OF_DAY), calendarNow.get(Calendar.MINUTE) + snooze, 0);

            // 이미 알람시간이 지난 경우는 내일지정해준다.
            while(calendar.before(calendarNow)) {
                // Only a snooze of zero or less can land before now. For example, a snooze of 0 at
                // 10:15:30 gives 10:15:00, and each pass then moves it one day later.
                calendar.add(Calendar.DATE, 1);
            }

            // A separate calendar from the main alarm is used, and the alarmTimeLong extra keeps
            // the caller's original time rather than this snooze time.
            long alarmTime = calendar.getTimeInMillis();

            // Its own request code keeps the snooze alarm separate from the main alarm, so
            // registering or clearing one leaves the other in place.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, StaticData.REQUEST_CODE_SNOOZE_ALARM, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Android 6.0 이상일 경우
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The snooze broadcast doubles as the AlarmClockInfo show intent, so tapping the
                // system's next-alarm display would send the same broadcast as the alarm itself.
                alarmMgr.setAlarmClock(new AlarmManager.AlarmClockInfo(alarmTime, pendingIntent), pendingIntent);
            }
            // Android 4.4 이상일 경우
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                alarmMgr.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
            }
            // Android 4.4 미만일 경우
            else {
                alarmMgr.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
            }


            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Intent contentIntent = new Intent(context, AlarmDolBroadCastReceiver.class);
            contentIntent.setAction("me.landarex.intent.action.SNOOZE_CANCEL");
            contentIntent.putExtra("alarmId", alarmData.getId());
            // Tapping the notification sends SNOOZE_CANCEL with the alarm id to the receiver. Its
            // action differs from the alarm broadcasts, so it never matches their PendingIntents
            // even though the receiver is the same.
            PendingIntent contentPI = PendingIntent.getBroadcast(context, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(context.getString(R.string.noti_alarmsnooze_text));

            Notification noti = new NotificationCompat.Builder(context, "LandaRex.Snooze")
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.ic_snooze)
                        .setTicker(context.getString(R.string.noti_alarmsnooze_title))
                        .setContentTitle(context.getString(R.string.noti_alarmsnooze_title))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(simpleDateFormat.format(calendar.getTime())))
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setContentIntent(contentPI).build();

            // FLAG_NO_CLEAR keeps the user's clear-all action from removing it, while
            // setAutoCancel still dismisses it when tapped. Posting under NOTIFICATION_ID_SNOOZE
            // replaces any earlier snooze notice.
            noti.flags |= Notification.FLAG_NO_CLEAR;
            manager.notify(StaticData.NOTIFICATION_ID_SNOOZE, noti);

        }

    }

    /**
     * Returns an empty string when the alarm has no upcoming time.
     */
    public static String getNextAlarmText(Context context, AlarmData alarmData) {

        Calendar calendar = Calendar.getInstance();
        // Now is truncated to the whole minute to match the alarm calendar, whose seconds and
        // milliseconds are zero, so the difference is a whole number of minutes.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Calendar alarmCalendar = getFirstAlarmCalendar(alarmData);

        // 보여줄 값을 생성한다.
        String info = "";

        if (null != alarmCalendar) {

            long timeInterval = alarmCalendar.getTimeInMillis() - calendar.getTimeInMillis();
            // The difference is split by successive division with remainders. For 1 day, 2 hours
            // and 30 minutes ahead (95,400,000 ms), day is 1 and 9,000,000 ms remain; hour is then
            // 2 and 1,800,000 ms remain; minute is 30.
            int day = (int)(timeInterval / 86400000L);

            timeInterval = timeInterval - (day * 86400000L);
            int hour = (int)(timeInterval / 3600000L);

            timeInterval = timeInterval - (hour * 3600000L);
            int minute = (int)(timeInterval / 60000L);


            // Any full day uses the day-hour-minute text. Otherwise zero hours shows minutes only,
            // a whole number of hours shows hours only, and anything else shows both. The alarm is
            // strictly after now and now is rounded down, so the minutes-only case shows at least
            // 1 minute.
            if (day > 0) {
                info = String.format(context.getString(R.string.alarm_list_left_time_message), day, hour, minute);
            }
            else {
                if (hour == 0) {
                    info = String.format(context.getString(R.string.alarm_list_left_time_minute_message), minute);
                }
                else {
                    if (minute == 0) {
                        info = String.format(context.getString(R.string.alarm_list_left_time_hour_message), hour);
                    }
                    else {
                        info = String.format(context.getString(R.string.alarm_list_left_time_hour_minute_message), hour, minute);
                    }
                }
            }
        }

        return info;

    }

    /**
     * 다음 알람까지 남은 시간을 토스트를 보여준다.
     */
    public static void showNextAlarmToast(Context context, AlarmData alarmData) {

        String info = getNextAlarmText(context, alarmData);
        Toast.makeText(context, info, Toast.LENGTH_LONG).show();
    }

    /**
     * 알람중에 설정한 시간과 가장 가까운 알람 시간을 반환한다.
     */
    private static Calendar getFirstAlarmCalendar(AlarmData alarmData) {

        // 표시된 시간정보에서 시간과 분을 뽑아낸다.
        String hour = alarmData.getTime().substring(0, 2);
        // alarm_time is read as HHmm in its first four characters, so "0730" gives hour 7 and
        // minute 30. A shorter or non-numeric value throws here, and this method does not catch
        // the exception.
        String minute = alarmData.getTime().substring(2, 4);
        int hourInt = Integer.valueOf(hour);
        int minuteInt = Integer.valueOf(minute);

        // Starts from today at that time with seconds and milliseconds cleared, so comparisons
        // with now are to the minute.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourInt);
        calendar.set(Calendar.MINUTE, minuteInt);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // A date in yyyy/MM/dd form pins the alarm to that day. If parsing fails, the error is
        // reported and temp keeps today's date.
        if(!TextUtils.isEmpty(alarmData.getDate())) {
            Calendar temp = Calendar.getInstance();

            try {
                Date convertedDate = null;
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
                convertedDate = dateFormat.parse(alarmData.getDate());
                temp.setTime(convertedDate);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            calendar.set(Calendar.YEAR, temp.get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, temp.get(Calendar.MONTH));
            calendar.set(Calendar.DATE, temp.get(Calendar.DATE));

            // A dated alarm is treated as one-off. Repeat is turned off on the passed object
            // itself, so the change stays visible to the caller and is written if that list is
            // later saved.
            alarmData.setRepeat(false);
        }


        // 반복일 경우
        if (alarmData.isRepeat()) {
            // Holds the earliest qualifying day found. It stays null when no weekday is selected
            // or none lies ahead, which makes the method return null.
            Calendar tmpCalendar = null;

            boolean[] repeatIndexArray = { alarmData.isSunday(),
                    alarmData.isMonday(),
                    alarmData.isTuesday(),
                    alarmData.isWednesday(),
                    alarmData.isThursday(),
                    alarmData.isFriday(),
                    alarmData.isSaturday() };

            // 오늘부터 8일 동안 검사한다.
            for (int i = 0; i < 8 ; i++ ) {
                // 현재 요일을 가져와서 가장 가까운 알람 요일을 찾는다.
                int today = calendar.get(Calendar.DAY_OF_WEEK);
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, matching the array order.
                // Eight days cover today and the same weekday next week: with only Monday set, on
                // a Monday after the alarm time, day 0 fails the future check and day 7 is chosen.
                boolean isUse = repeatIndexArray[today - 1];

                // 요일이 사용되어야 하고 알람시간이 현재 시보다 이후가 되어야 한다.
                if (isUse && (Calendar.getInstance().before(calendar)) ) {
                    // Days are visited in increasing order, so the first match is already the
                    // earliest; a later match replaces it only if strictly earlier.
                    if (tmpCalendar == null) {
                        tmpCalendar = Calendar.getInstance();
                        tmpCalendar.setTimeInMillis(calendar.getTimeInMillis());
                    }
                    else {
                        if (calendar.before(tmpCalendar)) {
                            tmpCalendar.setTimeInMillis(calendar.getTimeInMillis());
                        }
                    }
                }

                calendar.add(Calendar.DATE, 1);

            }

            // By this point the loop has moved the working calendar eight days ahead, so only the
            // saved pick is returned.
            calendar = tmpCalendar;
        }
        else {

            // 현재 시간을 지나 났을 경우엔 내일로 셋팅한다. 날짜 지정 알람은 없음으로 처리한다.
            if (!Calendar.getInstance().before(calendar)) {
                // A time equal to or before now counts as passed. An undated alarm moves to the
                // same time tomorrow, while a dated one has no future occurrence and yields null.
                if(TextUtils.isEmpty(alarmData.getDate()))
                    calendar.add(Calendar.DATE, 1);
                else
                    calendar = null;
            }
        }


        return  calendar;
    }
}
