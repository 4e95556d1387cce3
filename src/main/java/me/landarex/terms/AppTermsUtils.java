/*
 * Fetches the user's consent record from the server, caches it as JSON in the default
 * SharedPreferences, and, when marketing consent is absent and the push dialog is due, asks the
 * user to agree. Agreeing sends consent for all four terms and shows a confirmation carrying the
 * server's marketing timestamp. Stored entries share one key prefix plus a category suffix: "auth"
 * holds the server record and "common" holds when the push dialog was last shown. isShowPushDialog
 * writes the "common" entry whenever it returns true, so calling it changes state.
 */
package me.landarex.terms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import me.landarex.R;
import me.landarex.common.api.ApiManager;
import me.landarex.common.api.callback.RequestCallback;
import me.landarex.dialog.CommonBottomDialog;

public class AppTermsUtils {

    /**
     * Prefix for preference keys; getProperty and setProperty append "_" and a category, e.g.
     * "keyAppTermsOfConditions_auth".
     */
    public static final String KEY_APP_TERMS_AND_CONDITIONS = "keyAppTermsOfConditions";
    /**
     * Field inside the "common" JSON holding the epoch millis at which the push dialog was last
     * allowed.
     */
    public static final String KEY_COMMON_PUSH_DIALOG_TIME = "pushDialogTime";

    /**
     * Category suffixes: "auth" holds the server's consent record, "common" holds local dialog
     * bookkeeping.
     */
    public static final String KEY_CATEGORY_AUTH = "auth";
    public static final String KEY_CATEGORY_COMMON = "common";

    public static void checkTermsAndConditions(Activity activity, String userId) {
        ApiManager.getAppTerms(activity, userId, new RequestCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                try {
                    // A response without a "tos" object throws here; the catch below records it,
                    // so nothing is cached and no dialog appears.
                    JsonObject tos = jsonObject.get("tos").getAsJsonObject();
                    AppTerms terms = new AppTerms(tos);
                    // Caching happens before the dialog check, so isShowPushDialog's fallback read
                    // of "auth" sees this fresh record.
                    setProperty(activity, KEY_CATEGORY_AUTH, terms.mJsonObject);

                    // Because of short-circuiting, isShowPushDialog runs, and records its
                    // timestamp, only when marketing is not yet agreed.
                    if (!terms.isMarketing() && isShowPushDialog(activity)) {
                        CommonBottomDialog dialog = new CommonBottomDialog(activity);
                        dialog.setTitle(R.string.alert_marketing_push_agree_popup);
                        dialog.setLeftText(R.string.btn_disagree);
                        dialog.setRightText(R.string.btn_agree);
                        // Only the agree button triggers the update; a false result does nothing
                        // here.
                        dialog.addOnClickListener(isConfirm -> {
                            if(isConfirm) {
                                // All four flags are sent as true, in the same order
                                // updateTermsAndConditions uses: tos, privacy, marketing, night.
                                ApiManager.setAppTerms(activity, userId, true, true, true, true,
                                                new RequestCallback<JsonObject>() {
                                                    @Override
                                                    public void onResponse(JsonObject jsonObject) {
                                                        JsonObject tos = jsonObject.get("tos").getAsJsonObject();
                                                        AppTerms terms = new AppTerms(tos);
                                                        // Re-caches the record returned after the update, so
                                                        // later reads see the new marketing state.
                                                        AppTermsUtils.setProperty(activity, KEY_CATEGORY_AUTH, terms.mJsonObject);

                                                        // The confirmation appears only if the server's
                                                        // returned record reports marketing as agreed.
                                                        if (terms.isMarketing()) {
                                                            String text = activity.getString(R.string.alert_marketing_push_agree_finish_popup);
                                                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                                            Calendar calendar = Calendar.getInstance();
                                                            calendar.setTimeInMillis(terms.createdMarketing());
                                                            // The timestamp goes on a new line in parentheses,
                                                            // formatted in the device's default time zone;
                                                            // Locale.ENGLISH keeps the digits fixed regardless
                                                            // of device language.
                                                            text += "\n(" + formatter.format(calendar.getTime()) +")";

                                                            CommonBottomDialog dialog = new CommonBottomDialog(activity);
                                                            dialog.setTitle(text);
                                                            dialog.setLeftText(CommonBottomDialog.HIDE_BUTTON);
                                                            dialog.setRightText(R.string.btn_confirm);
                                                            dialog.show();
                                                        }
                                                    }

                                                    @Override
                                                    public void onException(int status, Exception e) {
                                                        // The consent was not saved, and the user is told so.
                                                        Toast.makeText(activity, R.string.error_message, Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                            }
                        });
                        dialog.show();
                    }
                } catch (Exception e) {
                    // Parsing or dialog errors are reported and swallowed, so a bad response never
                    // crashes the caller.
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(int status, Exception e) {
                // A failed fetch is only reported; the cached record stays as it was and no dialog
                // is shown.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });
    }

    /**
     * A null Intent sends nothing; a missing extra defaults to false, so it is sent as not agreed.
     * The null callback means the response is ignored.
     */
    public static void updateTermsAndConditions(Activity activity, String userId, Intent data) {
        if(data != null) {
            try {
                boolean isTos = data.getBooleanExtra("TOS", false);
                boolean isPrivacy = data.getBooleanExtra("PRIVACY", false);
                boolean isMarketing = data.getBooleanExtra("MARKETING", false);
                boolean isNight = data.getBooleanExtra("NIGHT", false);
                ApiManager.setAppTerms(activity, userId, isTos, isPrivacy, isMarketing, isNight, null);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Always returns a JsonObject: an empty one when the key is absent or empty or parsing throws,
     * so callers can use has() directly.
     */
    public static JsonObject getProperty(Context context, String key) {
        JsonObject properties = new JsonObject();
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            String propertiesJson = pref.getString(KEY_APP_TERMS_AND_CONDITIONS + "_" + key, null);
            if(!TextUtils.isEmpty(propertiesJson)) {
                Gson gson = new Gson();
                properties = gson.fromJson(propertiesJson, JsonObject.class);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return properties;
    }

    public static void setProperty(Context context, String key, JsonObject properties) {
        try {
            SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(context).edit();
            // A null properties object throws here; the catch records it and nothing is written.
            // apply() updates the in-memory preferences at once, so an immediate getProperty sees
            // the new value.
            pref.putString(KEY_APP_TERMS_AND_CONDITIONS + "_" + key, properties.toString());
            pref.apply();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    // Shows the marketing push dialog once, then again on the first day of a new month;
    // records the time it was shown.
    static boolean isShowPushDialog(Context context) {
        try {
            JsonObject commonJson = getProperty(context, KEY_CATEGORY_COMMON);

            // Calendar fields are read in the device's default time zone, so the day boundaries
            // below follow local time.
            Calendar now = Calendar.getInstance();
            if(commonJson.has(KEY_COMMON_PUSH_DIALOG_TIME)) {
                // With a saved time, the dialog can only come back on day 1, and only if the month
                // or the year differs from the saved one.
                if (now.get(Calendar.DAY_OF_MONTH) == 1) {
                    Calendar saved = Calendar.getInstance();
                    // Example: saved in March, now April 1 gives true and stores the new time; a
                    // second call on April 1 then sees April saved and returns false.
                    saved.setTimeInMillis(commonJson.get(KEY_COMMON_PUSH_DIALOG_TIME).getAsLong());
                    if (now.get(Calendar.MONTH)!=saved.get(Calendar.MONTH) || now.get(Calendar.YEAR)!=saved.get(Calendar.YEAR)) {
                        commonJson.addProperty(KEY_COMMON_PUSH_DIALOG_TIME, System.currentTimeMillis());
                        setProperty(context, KEY_CATEGORY_COMMON, commonJson);
                        return true;
                    }
                }
            } else {
                // With no recorded showing yet, the decision falls back to the cached server
                // record.
                JsonObject authJson = getProperty(context, KEY_CATEGORY_AUTH);
                // A record without a MARKETING entry shows the dialog at once and starts the
                // monthly schedule.
                if (!authJson.has("MARKETING")) {
                    commonJson.addProperty(KEY_COMMON_PUSH_DIALOG_TIME, System.currentTimeMillis());
                    setProperty(context, KEY_CATEGORY_COMMON, commonJson);
                    return true;
                }

                Calendar saved = Calendar.getInstance();
                // MARKETING must be an object with a numeric "created"; any other shape throws and
                // the method returns false.
                saved.setTimeInMillis(authJson.get("MARKETING").getAsJsonObject().get("created").getAsLong());
                // The first showing is skipped only when the marketing record's date is today's.
                if (now.get(Calendar.MONTH)!=saved.get(Calendar.MONTH) || now.get(Calendar.DAY_OF_MONTH)!=saved.get(Calendar.DAY_OF_MONTH) || now.get(Calendar.YEAR)!=saved.get(Calendar.YEAR)) {
                    commonJson.addProperty(KEY_COMMON_PUSH_DIALOG_TIME, System.currentTimeMillis());
                    setProperty(context, KEY_CATEGORY_COMMON, commonJson);
                    return true;
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        // Reached when the dialog is not due, including every day other than the first once a time
        // is saved, or after any error.
        return false;
    }

}
