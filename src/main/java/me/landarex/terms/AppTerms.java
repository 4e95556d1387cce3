/*
 * Wraps a JSON object of consent entries keyed "TOS", "PRIVACY", "LOCATION", "MARKETING" and
 * "NIGHT". Each entry is an object holding a boolean "status", and the marketing and night entries
 * also hold a numeric "created". The typed accessors catch every exception and return false or 0
 * when a key is absent or its entry has another shape. Only the TOS and PRIVACY accessors also
 * report those failures to Crashlytics. getProperty, get and has read top-level keys directly.
 */
package me.landarex.terms;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class AppTerms {
    public JsonObject mJsonObject;

    public AppTerms(JsonObject json) {
        mJsonObject = json;
    }


    /**
     * A missing key gives null. A non-primitive value such as a nested object makes getAsString
     * throw, and nothing here catches it.
     */
    public String getProperty(String key){
        JsonElement element = mJsonObject.get(key);
        if(element == null) {
            return null;
        } else {
            return element.getAsString();
        }
    }


    public JsonElement get(String key) {
        return mJsonObject.get(key);
    }


    public boolean has(String key) {
        return mJsonObject.has(key);
    }


    /**
     * Example: {"TOS":{"status":true}} gives true, and a missing key gives false. {"TOS":true}
     * makes getAsJsonObject throw, which is recorded and gives false.
     */
    public boolean isTos() {
        try {
            if (mJsonObject.has("TOS")) {
                return mJsonObject.get("TOS").getAsJsonObject().get("status").getAsBoolean();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return false;
    }


    public boolean isPrivacy() {
        try {
            if (mJsonObject.has("PRIVACY")) {
                return mJsonObject.get("PRIVACY").getAsJsonObject().get("status").getAsBoolean();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return false;
    }


    public boolean isLocation() {
        try {
            if (mJsonObject.has("LOCATION")) {
                return mJsonObject.get("LOCATION").getAsJsonObject().get("status").getAsBoolean();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public boolean isMarketing() {
        try {
            if (mJsonObject.has("MARKETING")) {
                return mJsonObject.get("MARKETING").getAsJsonObject().get("status").getAsBoolean();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * If the "created" field is missing, get returns null and the call on it throws; this is
     * caught and gives 0.
     */
    public long createdMarketing() {
        try {
            if (mJsonObject.has("MARKETING")) {
                return mJsonObject.get("MARKETING").getAsJsonObject().get("created").getAsLong();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    public boolean isNightPush() {
        try {
            if (mJsonObject.has("NIGHT")) {
                return mJsonObject.get("NIGHT").getAsJsonObject().get("status").getAsBoolean();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public long createdNightPush() {
        try {
            if (mJsonObject.has("NIGHT")) {
                return mJsonObject.get("NIGHT").getAsJsonObject().get("created").getAsLong();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
