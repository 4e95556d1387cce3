/*
 * Models one alarm item parsed from JSON. It carries its owning group, artist and alarm ids, a
 * type, a localized name, a file reference and a purchase time. The localized name and the date
 * are resolved through BaseModel helpers when read. A separate check looks on local storage to see
 * whether the alarm's files are present.
 */
package me.landarex.common.api.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.Date;

import me.landarex.manager.ResourceManager;

public class AlarmModel extends BaseModel {

    public static final String ALARM_TYPE_VOICE = "voice";
    public static final String ALARM_TYPE_VIDEO_CALL = "videoCall";

    private String groupId;
    private String artistId;
    private String alarmId;
    private String type;
    private JsonObject name;
    private String alarmFile;
    private String purchaseTime;

    /**
     * Every key is optional; an absent key leaves its field null. A present key of the wrong JSON
     * type throws from getAsString or getAsJsonObject.
     */
    public AlarmModel(JsonObject jsonObject) {
        super(jsonObject);
        if (jsonObject.has("groupId")) {
            groupId = jsonObject.get("groupId").getAsString();
        }
        if (jsonObject.has("artistId")) {
            artistId = jsonObject.get("artistId").getAsString();
        }
        if (jsonObject.has("alarmId")) {
            alarmId = jsonObject.get("alarmId").getAsString();
        }
        if (jsonObject.has("type")) {
            type = jsonObject.get("type").getAsString();
        }
        if (jsonObject.has("name")) {
            name = jsonObject.get("name").getAsJsonObject();
        }
        if (jsonObject.has("alarmFile")) {
            alarmFile = jsonObject.get("alarmFile").getAsString();
        }
        if (jsonObject.has("purchaseTime")) {
            purchaseTime = jsonObject.get("purchaseTime").getAsString();
        }
    }

    public String getGroupId() {
        return groupId;
    }

    public String getArtistId() {
        return artistId;
    }

    public String getId() {
        return alarmId;
    }

    public String getType() {
        return type;
    }

    /**
     * Picks the entry for the device language from the per-language name object, else "en". A
     * missing name gives "".
     */
    public String getName() {
        return getLocaleString(name);
    }

    public String getAlarmFile() {
        return alarmFile;
    }

    /**
     * Parsed as UTC. If purchaseTime is absent or malformed, getDate returns the current time
     * instead of null.
     */
    public Date getPurchaseTime() {
        return getDate(purchaseTime);
    }

    /**
     * Counts as downloaded only when the path ResourceManager gives for this alarm id is an
     * existing directory holding at least three entries. For example, a directory with two files
     * returns false. A null context or an empty path also returns false.
     */
    public boolean isDownloaded(Context context) {
        if (context == null) {
            return false;
        }

        String path = ResourceManager.getDownloadedPath(context, getId());
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            if (file.list().length >= 3) {
                return true;
            }
        }

        return false;
    }
}
