/*
 * Gathers string key constants for accounts, credentials, titles, URLs, alarm timing and snooze
 * state, artist, group and character ids, and the individual consent items. Each constant's value
 * is the literal text used as the key, so renaming a constant is harmless but changing its text
 * breaks any lookup that matches on the old text.
 */
package me.landarex.common.define;

public class DefineExtraId {

    public static final String EMAIL            = "email";
    public static final String PASSWORD         = "password";
    public static final String REASON           = "reason";
    public static final String TOKEN            = "token";

    public static final String TITLE            = "title";
    public static final String TITLE_RES_ID     = "titleResId";
    public static final String URL              = "url";
    public static final String CHARACTER_ID     = "characterId";

    /**
     * The constant names and their texts differ in places: ALARM_IS_SNOOZE holds "isSnooze" and
     * ALARM_SNOOZE_TIME holds "snoozeTime", without the alarm prefix.
     */
    public static final String ALARM_ID         = "alarmId";
    public static final String ALARM_IS_SNOOZE  = "isSnooze";
    public static final String ALARM_TIME_LONG  = "alarmTimeLong";
    public static final String ALARM_TIME_LONG_LAST  = "alarmTimeLongLast";
    public static final String ALARM_OFF_RESULT = "alarmOffResult";
    public static final String ALARM_SNOOZE_TIME= "snoozeTime";

    public static final String ACCOUNT_TYPE     = "accountType";

    public static final String ARTIST_ID        = "artistId";
    public static final String GROUP_ID         = "groupId";
    public static final String CATEGORY         = "category";
    /**
     * Unlike the camel-case keys around it, this text uses an underscore, and any match against it
     * must use it exactly.
     */
    public static final String EARPHONE_MODE    = "earphone_mode";

    // key string value
    public static final String KEY_0_SUB_TERMS_OF_USE          = "TOS";
    /**
     * The numbers 0 to 4 appear only in the constant names; the stored text is just the short
     * upper-case word, such as "PRIVACY".
     */
    public static final String KEY_1_SUB_PRIVACY_AND_POLICY    = "PRIVACY";
    public static final String KEY_2_SUB_LOCATION_SERVICE      = "LOCATION";
    public static final String KEY_3_SUB_MARKETING_RECEIVE     = "MARKETING";
    public static final String KEY_4_SUB_NIGHT_PUSH_RECEIVE    = "NIGHT";

    public static final String APP_FIRST_START_TIME    = "appFirstStartTime";
}
