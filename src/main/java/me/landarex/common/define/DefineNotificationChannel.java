/*
 * Pairs a fixed id with a display name for each of three notification channels: the ringing alarm,
 * snooze and the next alarm.
 */
package me.landarex.common.define;

public class DefineNotificationChannel {
    public static final String CHANNEL_ID_ALARM = "LandaRex.AlarmAlert";
    public static final String CHANNEL_NAME_ALARM = "* Alarm";

    public static final String CHANNEL_ID_SNOOZE = "LandaRex.Snooze";
    public static final String CHANNEL_NAME_SNOOZE = "* Snooze";

    public static final String CHANNEL_ID_NEXT_ALARM  = "LandaRex.NextAlarm";
    public static final String CHANNEL_NAME_NEXT_ALARM  = "* Next Alarm";

}
