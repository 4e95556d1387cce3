/*
 * Holds the table and column names that the alarm and stamp table definitions are built from, plus
 * integer request codes and notification ids.
 */
package me.landarex.common.database.data;

import android.provider.BaseColumns;

public class StaticData {
    public static final String ALARM_TABLE_NAME = "alarmData";
    /**
     * BaseColumns._ID is "_id", the same text STAMP_ID_COL writes out literally, so both tables
     * name their id column alike.
     */
    public static final String ALARM_ID_COL = BaseColumns._ID;
    public static final String ALARM_ON_COL = "isOn";
    public static final String ALARM_TIME_COL = "alarm_time";
    /**
     * "characterId" and "memo" also appear as stamp column names through separate constants, so
     * changing one constant renames the column in its own table only.
     */
    public static final String ALARM_CHARACTER_ID_COL = "characterId";
    public static final String ALARM_REPEAT_COL = "repeat";
    public static final String ALARM_SUNDAY_COL = "sun";
    public static final String ALARM_MONDAY_COL = "mon";
    public static final String ALARM_TUESDAY_COL = "tue";
    public static final String ALARM_WEDNESDAY_COL = "wed";
    public static final String ALARM_THURSDAY_COL = "thu";
    public static final String ALARM_FRIDAY_COL = "fri";
    public static final String ALARM_SATURDAY_COL = "sat";
    public static final String ALARM_VOLUME_COL = "vol";
    public static final String ALARM_VIBRATION_COL = "vib";
    public static final String ALARM_LOUDNESS_COL = "loud";
    public static final String ALARM_SNOOZE_COL = "snooze";
    public static final String ALARM_TYPE_COL = "type";
    public static final String ALARM_MEMO_COL = "memo";
    public static final String ALARM_DATE_COL = "date";
    public static final String ALARM_ARTIST_DATA_COL = "artistdate";
    public static final String ALARM_CHARACTER_DATA_COL = "characterdate";

    /**
     * These names must match the stamp table schema; changing a value on an existing install
     * leaves the old column names in the file, because onCreate does not run again.
     */
    public static final String STAMP_TABLE_NAME = "stampData";
    public static final String STAMP_ID_COL = "_id";
    public static final String STAMP_SECOND_COL = "second";
    public static final String STAMP_CHARACTER_ID_COL = "characterId";
    public static final String STAMP_ALARM_TIME_COL = "alarmtime";
    public static final String STAMP_HHMM_COL = "HHmm";
    public static final String STAMP_MEMO_COL = "memo";
    public static final String STAMP_YYYYMMDD_COL = "yyyyMMdd";

    /**
     * The two request codes and three notification ids are all different values, so none of them
     * equals another.
     */
    public static final int REQUEST_CODE_SNOOZE_ALARM = 828;
    public static final int REQUEST_CODE_ALARM = 818;

    public static final int NOTIFICATION_ID_SNOOZE = 848;
    public static final int NOTIFICATION_ID_ALARM = 838;
    public static final int NOTIFICATION_ID_NEXTALARM = 858;
}
