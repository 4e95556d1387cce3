/*
 * Base for the JSON-backed models. It keeps the source JsonObject and offers shared helpers: pick
 * a localized string from a per-language object, and parse or format dates. Parse failures are
 * recorded to Firebase Crashlytics and replaced with a fallback instead of being thrown. The
 * fallbacks are "" for text, the current time for dates and null for formatting.
 */
package me.landarex.common.api.model;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class BaseModel {

    /**
     * transient keeps Gson from serializing the source object when a model itself is serialized.
     */
    public transient JsonObject jsonObject;
    public int viewType;

    public BaseModel() {
        this.jsonObject = new JsonObject();
    }

    /**
     * A null argument is replaced by an empty object, so getJsonObject never returns null.
     */
    public BaseModel(JsonObject jsonObject) {
        if (jsonObject == null) {
            this.jsonObject = new JsonObject();
        } else {
            this.jsonObject = jsonObject;
        }
    }

    /**
     * Maps the default locale to a key in the per-language objects. The key is normally the
     * lowercase language code, and "en" if that code is empty. Chinese is split by country: zh
     * with country CN gives "cn", and any other zh locale, such as zh_TW or zh_HK, gives "tw".
     */
    private static String getLanguage() {
        String lang = "en";
        Locale locale = Locale.getDefault();
        try {
            if (!TextUtils.isEmpty(locale.getLanguage())) {
                lang = locale.getLanguage().toLowerCase();

                if ("zh".equalsIgnoreCase(lang)) {
                    if ("cn".equalsIgnoreCase(Locale.getDefault().getCountry())) {
                        lang = "cn";
                    } else {
                        lang = "tw";
                    }
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return lang;
    }

    public JsonObject getJsonObject() {
        return jsonObject;
    }

    /**
     * Uses the default locale and time zone. A bad pattern throws from the constructor, outside
     * the try. A null date is caught and gives null.
     */
    public String getDateString(String format, Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);

        try {
            return dateFormat.format(date);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Expects "yyyy-MM-dd HH:mm:ss" read as UTC. A null or malformed string is recorded and the
     * current time is returned, so callers cannot tell a missing date from "now".
     */
    public Date getDate(String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return dateFormat.parse(dateString);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        return new Date();
    }

    /**
     * Looks up the device-language key, else "en". A null object, or one with neither key, throws
     * inside the try and yields "". getLanguage is evaluated twice, once for has and once for get.
     */
    public String getLocaleString(JsonObject object) {
        try {
            if (object.has(getLanguage())) {
                return object.get(getLanguage()).getAsString();
            } else {
                return object.get("en").getAsString();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return "";
        }
    }
}
