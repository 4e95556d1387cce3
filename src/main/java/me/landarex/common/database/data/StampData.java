/*
 * Holds one stamp entry in memory: an id, character id, rapTimeText and memo, plus the alarm time
 * as a Calendar and a clock string formatted once in the constructor.
 */
package me.landarex.common.database.data;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class StampData implements Serializable {
    /**
     * A fixed value keeps earlier serialized instances readable as long as field types stay
     * compatible.
     */
    private static final long serialVersionUID = 305053275880571170L;

    private int _id;

    private Calendar calendar;
    private String rapTimeText, characterId, HHmm;
    private String mMemo;

    public StampData(int id,String characterId, String rapTimeText, long alarmTime, String memo) {
        this.characterId = characterId;
        this.rapTimeText = rapTimeText;
        _id = id;

        // The locale only sets calendar rules such as the first day of the week; the time zone is
        // the device default.
        calendar = Calendar.getInstance(Locale.GERMANY);
        calendar.setTimeInMillis(alarmTime);
        // 12-hour hh:mm, without AM/PM marker
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm");
        // Uses the default time zone, so an alarmTime at 14:05 local time gives "02:05".
        HHmm = formatter.format(calendar.getTime());
        // A null or empty memo becomes "", so getMemo never returns null.
        mMemo = TextUtils.isEmpty(memo) ? "" : memo;
    }

    public int getId() {
        return _id;
    }
    public void setId(int _id) {
        this._id = _id;
    }

    public String getHHmm() {
        return HHmm;
    }

    /**
     * Returns the stored instance itself; changing it does not update getHHmm, which was fixed at
     * construction.
     */
    public Calendar getCalendar() {
        return calendar;
    }

    public String getRapTimeText() {
        return rapTimeText;
    }

    public String getCharacterId() {
        return characterId;
    }
    public String getMemo() {
        return mMemo;
    }
}
