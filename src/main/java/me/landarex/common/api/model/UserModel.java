/*
 * Wraps a user record held as a Gson JsonObject and reads fields from the inherited jsonObject on
 * demand, with no caching, so every call goes back to the JSON. Scalar getters return 0 or null
 * when a key is absent. List getters build fresh ArtistModel or AlarmModel objects from nested
 * arrays, and when parsing throws they give back an empty or partial list. The id lookups scan the
 * array from the start on each call, and isPurchased combines the package list with those alarm
 * lookups.
 */
package me.landarex.common.api.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class UserModel extends BaseModel {

    public UserModel(JsonObject object) {
        super(object);
    }

    /**
     * An absent key gives 0. A key that is present with a JSON null value passes has() and then
     * throws from getAsLong, and nothing here catches that.
     */
    public long getLastUpdated() {
        long lastUpdated = 0;
        if (jsonObject.has("lastUpdated")) {
            lastUpdated = jsonObject.get("lastUpdated").getAsLong();
        }
        return lastUpdated;
    }

    /**
     * Returns null when absent. AlarmDatabase and StampDatabase concatenate this value into a file
     * name, where null becomes the text "null".
     */
    public String getUserId() {
        String userId = null;
        if (jsonObject.has("userId")) {
            userId = jsonObject.get("userId").getAsString();
        }
        return userId;
    }

    /**
     * Birth date parts default to 0 when absent, so an absent value cannot be told apart from a
     * stored 0.
     */
    public int getBirthMonth() {
        int birthMonth = 0;
        if (jsonObject.has("birthMonth")) {
            birthMonth = jsonObject.get("birthMonth").getAsInt();
        }
        return birthMonth;
    }

    public int getBirthYear() {
        int birthYear = 0;
        if (jsonObject.has("birthYear")) {
            birthYear = jsonObject.get("birthYear").getAsInt();
        }
        return birthYear;
    }

    public long getCreated() {
        long created = 0;
        if (jsonObject.has("created")) {
            created = jsonObject.get("created").getAsLong();
        }
        return created;
    }

    public String getUsername() {
        String username = null;
        if (jsonObject.has("username")) {
            username = jsonObject.get("username").getAsString();
        }
        return username;
    }

    public String getEmail() {
        String email = null;
        if (jsonObject.has("email")) {
            email = jsonObject.get("email").getAsString();
        }
        return email;
    }

    public int getBirthDay() {
        int birthDay = 0;
        if (jsonObject.has("birthDay")) {
            birthDay = jsonObject.get("birthDay").getAsInt();
        }
        return birthDay;
    }

    public String getType() {
        String type = null;
        if (jsonObject.has("type")) {
            type = jsonObject.get("type").getAsString();
        }
        return type;
    }

    public String getSession() {
        String session = null;
        if (jsonObject.has("session")) {
            session = jsonObject.get("session").getAsString();
        }
        return session;
    }

    /**
     * Returns a new list on each call. Numbers convert through getAsString, but an object or array
     * element throws and ends the loop after the trace is printed, so ["a", {}, "c"] returns
     * ["a"].
     */
    public ArrayList<String> getPackages() {
        ArrayList<String> packages = new ArrayList<>();

        try {
            if (jsonObject.has("packages")) {
                JsonArray packagesJson = jsonObject.get("packages").getAsJsonArray();
                for (int index = 0; index < packagesJson.size(); index++) {
                    packages.add(packagesJson.get(index).getAsString());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return packages;
    }

    /**
     * Each call parses every element into a new ArtistModel. A non-object element stops the loop
     * and leaves only the artists built before it.
     */
    public ArrayList<ArtistModel> getArtists() {
        ArrayList<ArtistModel> artists = new ArrayList<>();

        try {
            if (jsonObject.has("artists")) {
                JsonArray artistsJson = jsonObject.get("artists").getAsJsonArray();
                for (int index = 0; index < artistsJson.size(); index++) {
                    JsonObject artistJson = artistsJson.get(index)
                            .getAsJsonObject();

                    artists.add(new ArtistModel(artistJson));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return artists;
    }

    /**
     * Builds an ArtistModel per element until one's getId equals the argument, and returns that
     * first match. It returns null when nothing matches, the key is absent, or parsing throws part
     * way.
     */
    public ArtistModel getArtist(String id) {
        try {
            if (jsonObject.has("artists")) {
                JsonArray artistsJson = jsonObject.get("artists").getAsJsonArray();
                for (int index = 0; index < artistsJson.size(); index++) {
                    JsonObject artistJson = artistsJson.get(index)
                            .getAsJsonObject();

                    ArtistModel artistModel = new ArtistModel(artistJson);
                    if (artistModel.getId().equals(id)) {
                        return artistModel;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Same partial-list behaviour on failure as getArtists.
     */
    public ArrayList<AlarmModel> getAlarms() {
        ArrayList<AlarmModel> alarms = new ArrayList<>();
        try {
            if (jsonObject.has("alarms")) {
                JsonArray alarmsJson = jsonObject.get("alarms").getAsJsonArray();
                for (int index = 0; index < alarmsJson.size(); index++) {
                    JsonObject alarmJson = alarmsJson.get(index)
                            .getAsJsonObject();

                    alarms.add(new AlarmModel(alarmJson));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return alarms;
    }

    /**
     * Same first-match scan as getArtist, over the alarms array. isPurchased calls it once per
     * required alarm, restarting from the first element each time.
     */
    public AlarmModel getAlarm(String id) {
        try {
            if (jsonObject.has("alarms")) {
                JsonArray alarmsJson = jsonObject.get("alarms").getAsJsonArray();
                for (int index = 0; index < alarmsJson.size(); index++) {
                    JsonObject alarmJson = alarmsJson.get(index)
                            .getAsJsonObject();

                    AlarmModel alarmModel = new AlarmModel(alarmJson);
                    if (alarmModel.getId().equals(id)) {
                        return alarmModel;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Owned outright when the package id is in the packages list. Otherwise it returns true only
     * if every alarm id the package lists is found by getAlarm. A package with an empty alarm list
     * therefore returns true even when this user's packages and alarms are both empty.
     */
    public boolean isPurchased(PackageModel packageModel) {
        if (getPackages().contains(packageModel.getId())) {
            return true;
        } else {
            // The first alarm id with no match ends the check with false.
            for (String alarmId : packageModel.getAlarms()) {
                if (getAlarm(alarmId) == null) {
                    return false;
                }
            }
            return true;
        }
    }

}
