/*
 * Provides static Android helpers: a string key-value store in the default shared preferences,
 * kept in device-protected storage from Android N so it can be read before the user first unlocks
 * after boot, plus checks for user unlock state, connected headsets, country, a language tag and
 * notification policy access. Each helper that touches preferences or a system service catches any
 * exception, reports it to Firebase Crashlytics, prints the stack trace and returns a fallback
 * instead of throwing. setProperty and getProperty are synchronized on the class, so a read never
 * interleaves with a write.
 */
package me.landarex.common.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.UserManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Locale;

public class CommonUtil {
    /**
     * Preference key names for saved alarm and music volumes, usable with setProperty and
     * getProperty.
     */
    public static final String KEY_CURRENT_ALARM_VOLUME = "key_current_alarm_volume";
    public static final String KEY_CURRENT_MUSIC_VOLUME = "key_current_music_volume";

    /**
     * Writes with commit, which is synchronous, so the value is on disk when the call returns; its
     * boolean result is ignored, and a null context turns the call into a no-op, so a caller
     * cannot tell whether the write happened.
     */
    synchronized public static void setProperty(Context context, String key, String value){
        if(context == null) return;

        try {
            // getProperty picks its context the same way; both must resolve to the same storage,
            // or a read would not see an earlier write.
            Context deviceProtectedContext = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? (context.createDeviceProtectedStorageContext()) : context;
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(deviceProtectedContext);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            editor.commit();
        } catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored string, or defValue when the key is absent, the context is null or the
     * read throws.
     */
    synchronized static public String getProperty(Context context, String key, String defValue) {
        // A null key or null defValue yields an empty string even if a value is stored, and this
        // check runs before the null-context check.
        if (key == null || defValue == null) return "";
        String value = "";

        if(context == null) return defValue;

        try {
            Context deviceProtectedContext = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? (context.createDeviceProtectedStorageContext()) : context;
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(deviceProtectedContext);
            // getString throws ClassCastException when the key holds a non-string value; the catch
            // below turns that into defValue.
            value = sp.getString(key, defValue);
        } catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return defValue;
        }


        return value;
    }

    /**
     * Below Android N there is no locked-user state, so the answer is always true; from N it asks
     * UserManager, and any exception, such as from a null manager, yields false.
     */
    public static boolean isUserUnlocked(Context context) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return true;
            } else {
                UserManager um = (UserManager) context.getSystemService(Context.USER_SERVICE);
                return um.isUserUnlocked();
            }
        } catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Before Android M it checks the wired, Bluetooth SCO and Bluetooth A2DP flags; from M it
     * scans the output devices and stops at the first wired headphones or headset, Bluetooth A2DP
     * or SCO device, or USB headset. A null AudioManager or an exception gives false.
     */
    static public boolean isHeadsetOn(Context context) {
        boolean isHeadsetOn = false;
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            if(audioManager == null)
                return isHeadsetOn;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                isHeadsetOn = audioManager.isWiredHeadsetOn() || audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn();
            } else {

                AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
                // An empty device array leaves the result false.
                for (AudioDeviceInfo deviceInfo : audioDevices) {
                    if (deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                            || deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                        isHeadsetOn = true;
                        break;
                    }

                    if ( deviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                            || deviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                        isHeadsetOn = true;
                        break;
                    }

                    if(deviceInfo.getType() == AudioDeviceInfo.TYPE_USB_HEADSET){
                        isHeadsetOn = true;
                        break;
                    }
                }
            }

        } catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return isHeadsetOn;
    }

    /**
     * Tries the SIM country, then the network country on non-CDMA phones, then the default locale;
     * a code from either telephony source counts only if it is exactly two characters, e.g. a SIM
     * value of "KR" returns "kr".
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // CDMA devices are skipped
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        // This fallback is not lowercased, so an en_US default returns "US" where the SIM path
        // would give "us"; it is empty when the locale has no country.
        return Locale.getDefault().getCountry();
    }

    /**
     * Joins language and country with a hyphen, e.g. ko_KR gives "ko-KR"; a locale without a
     * country gives a trailing hyphen, as in "en-".
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
    }

    /**
     * Returns false only on Android M or later when NotificationManager reports no access; earlier
     * versions and any exception, such as from a null manager, fall through to true.
     */
    static public boolean isNotificationPolicyAccessGranted(Context context){
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (!notiManager.isNotificationPolicyAccessGranted()) {
                    return false;
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Only 1 maps to true; 0 and every other value, such as 2 or -1, map to false.
     */
    static public boolean changeIntToBoolean(int flag){
        if(flag == 1) return true;
        else return false;
    }
}
