/*
 * Models a purchasable package parsed from JSON. It carries owning ids, an in-app id, localized
 * name, component, tag and text, a price string, a start and end window, a visibility flag, a
 * version string and the ids of its alarms. ShopInfo resolves those alarm ids against its alarm
 * map. Dates, localized strings and the version number are converted only when their getters run.
 */
package me.landarex.common.api.model;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;

public class PackageModel extends BaseModel {

    private String groupId;
    private String artistId;
    private String packageId;
    private String inappId;
    private JsonObject name;
    private JsonObject component;
    private JsonObject tag;
    private String price;
    private JsonObject text;
    private String startAt;
    private String endAt;
    /**
     * Stays false when the JSON lacks the flag.
     */
    private boolean visible;
    /**
     * Kept as text; getVersionCode turns it into an int on demand.
     */
    private String androidVersion;
    /**
     * Ordered alarm ids, starting empty so getAlarms never returns null.
     */
    private ArrayList<String> alarms = new ArrayList<>();

    /**
     * Each key is optional and leaves its field null when absent. Wrong JSON types throw.
     */
    public PackageModel(JsonObject jsonObject) {
        super(jsonObject);
        if (jsonObject.has("groupId")) {
            groupId = jsonObject.get("groupId").getAsString();
        }
        if (jsonObject.has("artistId")) {
            artistId = jsonObject.get("artistId").getAsString();
        }
        if (jsonObject.has("packageId")) {
            packageId = jsonObject.get("packageId").getAsString();
        }
        if (jsonObject.has("inappId")) {
            inappId = jsonObject.get("inappId").getAsString();
        }
        if (jsonObject.has("name")) {
            name = jsonObject.get("name").getAsJsonObject();
        }
        if (jsonObject.has("component")) {
            component = jsonObject.get("component").getAsJsonObject();
        }
        if (jsonObject.has("tag")) {
            tag = jsonObject.get("tag").getAsJsonObject();
        }
        if (jsonObject.has("price")) {
            price = jsonObject.get("price").getAsString();
        }
        if (jsonObject.has("text")) {
            text = jsonObject.get("text").getAsJsonObject();
        }
        if (jsonObject.has("startAt")) {
            startAt = jsonObject.get("startAt").getAsString();
        }
        if (jsonObject.has("endAt")) {
            endAt = jsonObject.get("endAt").getAsString();
        }
        // Visibility is read from the key spelled exactly "visiable"; a key spelled "visible" is
        // not read.
        if (jsonObject.has("visiable")) {
            visible = jsonObject.get("visiable").getAsBoolean();
        }
        if (jsonObject.has("androidVersion")) {
            androidVersion = jsonObject.get("androidVersion").getAsString();
        }
        if (jsonObject.has("alarms")) {
            JsonArray jsonArray = jsonObject.get("alarms").getAsJsonArray();
            for (int i = 0; i < jsonArray.size(); i++) {
                alarms.add(jsonArray.get(i).getAsString());
            }
        }
    }

    public String getGroupId() {
        return groupId;
    }

    public String getArtistId() {
        return artistId;
    }

    public String getId() {
        return packageId;
    }

    public String getInappId() {
        return inappId;
    }

    public String getName() {
        return getLocaleString(name);
    }

    /**
     * component, tag and text are per-language objects. Each gives the device-language entry, else
     * "en", else "".
     */
    public String getComponent() {
        return getLocaleString(component);
    }

    public String getTag() {
        return getLocaleString(tag);
    }

    public String getPrice() {
        return price;
    }

    public String getText() {
        return getLocaleString(text);
    }

    /**
     * Window bounds are parsed as UTC. Absent or malformed values become the current time.
     */
    public Date getStartAt() {
        return getDate(startAt);
    }

    public Date getEndAt() {
        return getDate(endAt);
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Parses androidVersion as a decimal int: "42" gives 42. A null, empty or non-numeric value
     * such as "4.2" is recorded to Crashlytics and gives 9999.
     */
    public int getVersionCode() {
        try {
            return Integer.valueOf(androidVersion);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return 9999;
    }

    /**
     * Returns the live list; callers that change it change this package.
     */
    public ArrayList<String> getAlarms() {
        return alarms;
    }
}
