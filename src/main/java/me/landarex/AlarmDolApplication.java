/*
 * Sets up process-wide state when the app starts: Firebase first, then three notification channels
 * on API 26+, then registration of every alarm through AlarmDataManager. Two small JSON stores are
 * kept as properties through CommonUtil. One is a shop info object, cached in a static field and
 * parsed on first read. The other records which notice IDs have been read, as a JSON object whose
 * keys are the IDs.
 */
package me.landarex;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import me.landarex.common.api.info.ShopInfo;
import me.landarex.common.utils.CommonUtil;
import me.landarex.manager.AlarmDataManager;

public class AlarmDolApplication extends MultiDexApplication {

    /**
     * Static cache shared by every caller. setShopInfo fills it, or getShopInfo fills it lazily.
     * It stays null while the "shop_info" property is empty or fails to parse.
     */
    private static ShopInfo mShopInfo;

    public FirebaseRemoteConfig mFirebaseRemoteConfig;

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseApp.initializeApp(this);

        // 통지채널 초기화
        initNotificationChannel();

        // 알람관리기에 알람 전부 등록
        AlarmDataManager.updateAlarm(this);
    }

    /**
     * Returns the cached value if there is one. Otherwise it reads "shop_info", parses it into a
     * JsonObject and wraps it in ShopInfo. An empty property returns null, and the next call tries
     * again. A parse or constructor exception is reported to Crashlytics and also leaves the
     * result null.
     */
    public ShopInfo getShopInfo() {
        try {
            if (mShopInfo == null) {
                String shopInfo = CommonUtil.getProperty(this, "shop_info", "");
                if (!TextUtils.isEmpty(shopInfo)) {
                    Gson gson = new Gson();
                    JsonObject jsonObject = gson.fromJson(shopInfo, JsonObject.class);
                    mShopInfo = new ShopInfo(jsonObject);
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        return mShopInfo;
    }

    /**
     * Writes the property before updating the cache, so a later lazy read gives the same object.
     * shopInfo must be non-null, since getJsonObject is called on it.
     */
    public void setShopInfo(ShopInfo shopInfo) {
        Gson gson = new Gson();
        CommonUtil.setProperty(this, "shop_info", gson.toJson(shopInfo.getJsonObject()));
        mShopInfo = shopInfo;
    }

    /**
     * Only the presence of the key is checked; the stored value is ignored. An empty store or an
     * exception gives false.
     */
    public boolean isMarkReadNotice(String noticeID) {
        try {
            String notice = CommonUtil.getProperty(this, "notice_info", "");
            JsonObject jsonObject = new JsonObject();
            if (!TextUtils.isEmpty(notice)) {
                Gson gson = new Gson();
                jsonObject = gson.fromJson(notice, JsonObject.class);
                return jsonObject.has(noticeID);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Read-modify-write of the whole object: load the map, add noticeID -> true, then write it all
     * back. Marking the same ID twice only overwrites the key. Parsing here is not wrapped in a
     * try, so an exception from fromJson reaches the caller.
     */
    public void markReadNotice(String noticeID) {
        String notice = CommonUtil.getProperty(this, "notice_info", "");
        JsonObject jsonObject = new JsonObject();
        if (!TextUtils.isEmpty(notice)) {
            Gson gson = new Gson();
            jsonObject = gson.fromJson(notice, JsonObject.class);
        }
        jsonObject.addProperty(noticeID, true);

        CommonUtil.setProperty(this, "notice_info", new Gson().toJson(jsonObject));
    }

    /**
     * Channel IDs must match the IDs the notification builders pass, e.g. "LandaRex.AlarmAlert"
     * in AlarmDolService. Channels exist only on API 26+.
     */
    private void initNotificationChannel() {
        // Below API 26 nothing is created, because channels and NotificationChannel only exist
        // from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // 알람시간 통지채널 생성
            NotificationChannel mChannel = new NotificationChannel("LandaRex.AlarmAlert", "* Alarm",
                    NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableLights(false);
            mChannel.setLightColor(Color.RED);
            mChannel.setShowBadge(false);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // When a channel with this ID already exists, calling this on each start does not
            // reset the importance the user chose.
            manager.createNotificationChannel(mChannel);

            // 스누즈 대기 통지채널 생성
            mChannel = new NotificationChannel("LandaRex.Snooze", "* Snooze",
                    NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableLights(false);
            mChannel.setLightColor(Color.RED);
            mChannel.setShowBadge(false);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            manager.createNotificationChannel(mChannel);

            // 다음 알람대기 통지채널 생성
            mChannel = new NotificationChannel("LandaRex.NextAlarm", "* Next Alarm",
                    NotificationManager.IMPORTANCE_LOW);
            mChannel.enableLights(false);
            mChannel.setLightColor(Color.RED);
            mChannel.setShowBadge(false);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            manager.createNotificationChannel(mChannel);
        }
    }
}
