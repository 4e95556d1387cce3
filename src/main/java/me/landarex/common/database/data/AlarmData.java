/*
 * Holds one alarm's settings as fields with getters and setters, and derives the hour, the minute
 * and a dated Calendar from the "HHmm" time and "yyyy/MM/dd" date strings. The full constructor
 * takes the values in the order the columns are read, and the one-argument constructor fills in
 * the defaults of a new alarm. AlarmType maps the integer type column to an enum and back through
 * getId and getType.
 */
package me.landarex.common.database.data;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One alarm as stored in the alarmData table. The time is "HHmm" (24-hour) and a one-day date is
 * "yyyy/MM/dd"; an empty or null date means no date.
 */
public class AlarmData implements Serializable {
    /**
     * Fixed, so that a serialized instance stays readable after changes that keep the fields
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The alarm's presentation. The id is the value stored in the "type" column (default 0).
     */
    public enum AlarmType {
        /**
         * The ids are what the type column holds, so changing one would reinterpret stored rows.
         */
        ALARM_TYPE_VOICE(0),
        ALARM_TYPE_VIDEO_CALL(1);

        private final int id;

        AlarmType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Never null: an unknown id gives the voice type, as the column default 0 does.
         */
        public static AlarmType getType(int id) {
            // Linear search over the two values; an id with no match falls through to the voice
            // type below.
            for (AlarmType type : values()) {
                if (type.id == id) {
                    return type;
                }
            }
            return ALARM_TYPE_VOICE;
        }
    }

    /**
     * The row's _id; there is no setter, so an instance keeps the id it was built with.
     */
    private int id;
    private int loudness;
    private int snooze;
    private String characterId;
    /**
     * Must be four digits "HHmm": getHourOfDay and getMinute read fixed positions, so a shorter or
     * non-numeric string makes them throw.
     */
    private String time;
    private boolean isOn;
    private boolean repeat;
    private boolean volume;
    private boolean vibration;
    private boolean sunday, monday, tuesday, wednesday, thursday, friday, saturday;
    private AlarmType type;
    private String memo;
    /**
     * One-day date in "yyyy/MM/dd", or empty or null for none; getDateCalendar reads it.
     */
    private String date;
    private String artistData;
    private String characterData;

    /**
     * A new alarm: the current time, off until saved, sound and vibration on at loudness 3,
     * snooze 5 minutes, voice type, no character, no weekday and no date.
     */
    public AlarmData(int id) {
        // Sound and vibration are the two true flags and repeat is false; memo and characterId
        // start empty, while the date, artist and character data start null.
        this(id, 3, 5, "", currentTime(), false, false, true, true,
                false, false, false, false, false, false, false, AlarmType.ALARM_TYPE_VOICE, "", null, null, null);
    }

    /**
     * Arguments in the order AlarmDataManager reads the columns: _id, loud, snooze, characterId,
     * alarm_time, isOn, repeat, vol, vib, sun … sat, type, memo, date, artistdate, characterdate.
     */
    public AlarmData(int id, int loudness, int snooze, String characterId, String time, boolean isOn,
                     boolean repeat, boolean volume, boolean vibration, boolean sunday, boolean monday,
                     boolean tuesday, boolean wednesday, boolean thursday, boolean friday, boolean saturday,
                     AlarmType type, String memo, String date, String artistData, String characterData) {
        this.id = id;
        this.loudness = loudness;
        this.snooze = snooze;
        this.characterId = characterId;
        this.time = time;
        this.isOn = isOn;
        this.repeat = repeat;
        this.volume = volume;
        this.vibration = vibration;
        this.sunday = sunday;
        this.monday = monday;
        this.tuesday = tuesday;
        this.wednesday = wednesday;
        this.thursday = thursday;
        this.friday = friday;
        this.saturday = saturday;
        // A null type becomes voice, so getType returns null only after setType(null).
        this.type = type == null ? AlarmType.ALARM_TYPE_VOICE : type;
        this.memo = memo;
        this.date = date;
        this.artistData = artistData;
        this.characterData = characterData;
    }

    private static String currentTime() {
        Calendar now = Calendar.getInstance();
        // Locale.US keeps the digits ASCII so the string parses back; 7:05 in the evening gives
        // "1905".
        return String.format(Locale.US, "%02d%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }

    public int getId() {
        return id;
    }

    public int getLoudness() {
        return loudness;
    }

    public void setLoudness(int loudness) {
        this.loudness = loudness;
    }

    public int getSnooze() {
        return snooze;
    }

    public void setSnooze(int snooze) {
        this.snooze = snooze;
    }

    public String getCharacterId() {
        return characterId;
    }

    public void setCharacterId(String characterId) {
        this.characterId = characterId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * 0..23, from the "HH" part of the time.
     */
    public int getHourOfDay() {
        // For "0705" the first two characters "07" give 7.
        return Integer.parseInt(time.substring(0, 2));
    }

    /**
     * The 12-hour hour, 1..12 (0 and 12 o'clock give 12).
     */
    public int getHour() {
        // Worked through: hour of day 0 gives 0 and so 12, 13 gives 1, and 12 gives 0 and so 12.
        int hour = getHourOfDay() % 12;
        return hour == 0 ? 12 : hour;
    }

    public int getMinute() {
        // Characters 2 and 3: "0705" gives 5.
        return Integer.parseInt(time.substring(2, 4));
    }

    public boolean isOn() {
        return isOn;
    }

    public void setOn(boolean on) {
        isOn = on;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public boolean isVolume() {
        return volume;
    }

    public void setVolume(boolean volume) {
        this.volume = volume;
    }

    public boolean isVibration() {
        return vibration;
    }

    public void setVibration(boolean vibration) {
        this.vibration = vibration;
    }

    public boolean isSunday() {
        return sunday;
    }

    public void setSunday(boolean sunday) {
        this.sunday = sunday;
    }

    public boolean isMonday() {
        return monday;
    }

    public void setMonday(boolean monday) {
        this.monday = monday;
    }

    public boolean isTuesday() {
        return tuesday;
    }

    public void setTuesday(boolean tuesday) {
        this.tuesday = tuesday;
    }

    public boolean isWednesday() {
        return wednesday;
    }

    public void setWednesday(boolean wednesday) {
        this.wednesday = wednesday;
    }

    public boolean isThursday() {
        return thursday;
    }

    public void setThursday(boolean thursday) {
        this.thursday = thursday;
    }

    public boolean isFriday() {
        return friday;
    }

    public void setFriday(boolean friday) {
        this.friday = friday;
    }

    public boolean isSaturday() {
        return saturday;
    }

    public void setSaturday(boolean saturday) {
        this.saturday = saturday;
    }

    public AlarmType getType() {
        return type;
    }

    /**
     * Unlike the constructor this accepts null, which getType then returns as is.
     */
    public void setType(AlarmType type) {
        this.type = type;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The one-day date at the alarm's time (seconds zero), or null when there is no date or it
     * does not parse.
     */
    public Calendar getDateCalendar() {
        // Both null and "" count as no date.
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            // Parsed in the default time zone to local midnight of that day; the format is lenient
            // by default, so an out-of-range month or day rolls over instead of failing.
            Date parsed = new SimpleDateFormat("yyyy/MM/dd").parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parsed);
            // The alarm's time replaces the parsed midnight, so a time of "0705" gives 07:05 on
            // that day.
            calendar.set(Calendar.HOUR_OF_DAY, getHourOfDay());
            calendar.set(Calendar.MINUTE, getMinute());
            // Seconds and milliseconds are zeroed so the result lands exactly on the minute.
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            return calendar;
        } catch (Exception e) {
            return null;
        }
    }

    public String getArtistData() {
        return artistData;
    }

    public void setArtistData(String artistData) {
        this.artistData = artistData;
    }

    public String getCharacterData() {
        return characterData;
    }

    public void setCharacterData(String characterData) {
        this.characterData = characterData;
    }
}
