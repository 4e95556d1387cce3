/*
 * Base class for the app's activities. It writes every lifecycle step to logcat and as a
 * Crashlytics log line. In onCreate it sets Glide's memory category, configures Remote Config
 * (only under a CommonUtil check) and Analytics, and creates the loading dialog. Loading-dialog
 * show and dismiss calls are coordinated through one delayed dismissal timer. Shop and notice
 * state is read and written through the application object.
 */
package me.landarex.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.MemoryCategory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import me.landarex.AlarmDolApplication;
import me.landarex.GlideApp;
import me.landarex.R;
import me.landarex.common.api.ApiManager;
import me.landarex.common.api.info.ShopInfo;
import me.landarex.common.api.model.UserModel;
import me.landarex.common.utils.CommonUtil;
import me.landarex.dialog.LoadingDialog;

public class BaseActivity extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private LoadingDialog mLoadingDialog;

    private CountDownTimer mDismissLoadingDialogTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("[LandaRex]", getClass().getSimpleName() + "->onCreate");
        FirebaseCrashlytics.getInstance().log(getClass().getSimpleName() + "->onCreate");

        // Glide
        GlideApp.get(this).setMemoryCategory(MemoryCategory.HIGH);

        // When this check fails, mFirebaseRemoteConfig stays null and getFirebaseRemoteConfig
        // returns null for every key.
        if (CommonUtil.isUserUnlocked(this)) {
            // Firebase Remote Config 초기화 및 값 설정
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // With a 300-second minimum interval, fetches made within five minutes of the last one
            // use the cached values.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(300).build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            mFirebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener(task -> {
                    });
        }
        // Firebase Analytics 초기화
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Each activity owns its own dialog, so BaseFragment and AuthViewModel reach it through
        // their host activity.
        mLoadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Log.d("[LandaRex]", getClass().getSimpleName() + "->onSaveInstanceState");
        FirebaseCrashlytics.getInstance().log(getClass().getSimpleName() + "->onSaveInstanceState");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Log.d("[LandaRex]", getClass().getSimpleName() + "->onNewIntent");
        FirebaseCrashlytics.getInstance().log(getClass().getSimpleName() + "->onNewIntent");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("[LandaRex]", getClass().getSimpleName() + "->onStart");
        FirebaseCrashlytics.getInstance().log(getClass().getSimpleName() + "->onStart");
    }

    @Override
    protected void onStop() {
        Log.d("[LandaRex]", getClass().getSimpleName() + "->onStop");
        FirebaseCrashlytics.getInstance().log(getClass().getSimpleName() + "->onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("[LandaRex]", getClass().getSimpleName() + "->onDestroy");
        FirebaseCrashlytics.getInstance().log(getClass().getSimpleName() + "->onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("[LandaRex]", getClass().getSimpleName() + "->onPause");
        FirebaseCrashlytics.getInstance().log(getClass().getSimpleName() + "->onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d("[LandaRex]", getClass().getSimpleName() + "->onResume");
        FirebaseCrashlytics.getInstance().log(getClass().getSimpleName() + "->onResume");
    }

    /**
     * Cancelling the pending dismissal matters when requests run back to back. For example, a
     * dismiss at 0 ms starts the 150 ms timer, and a show at 100 ms cancels it, so the dialog
     * stays up instead of flickering. The isShowing check prevents a second show on an open
     * dialog.
     */
    public void showLoadingDialog() {
        if (mDismissLoadingDialogTimer != null) {
            mDismissLoadingDialogTimer.cancel();
        }

        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * Dismissal is delayed by 150 ms; the 50 ms ticks do nothing. The timer is created once and
     * reused, and calling start again restarts the countdown.
     */
    public void dismissLoadingDialog() {
        if (mDismissLoadingDialogTimer == null) {
            mDismissLoadingDialogTimer = new CountDownTimer(150, 50) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // Any exception from dismiss is recorded to Crashlytics and swallowed, so a
                    // late dismissal does not crash the app.
                    try {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                }
            };
        }

        mDismissLoadingDialogTimer.start();
    }

    public FirebaseAnalytics getFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    /**
     * Returns null when Remote Config was not set up, or when the lookup throws.
     */
    public String getFirebaseRemoteConfig(String key) {
        try {
            if (mFirebaseRemoteConfig != null) {
                return mFirebaseRemoteConfig.getString(key);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return null;
    }

    public ShopInfo getShopInfo() {
        // Shop info lives on the application object, so every activity sees the same value.
        return ((AlarmDolApplication) getApplication()).getShopInfo();
    }

    public void setShopInfo(ShopInfo info) {
        ((AlarmDolApplication) getApplication()).setShopInfo(info);
    }

    public boolean isMarkReadNotice(String id) {
        return ((AlarmDolApplication) getApplication()).isMarkReadNotice(id);
    }

    public void markReadNotice(String id) {
        ((AlarmDolApplication) getApplication()).markReadNotice(id);
    }

    /**
     * Reads the user from ApiManager with the given context; this activity holds no user state of
     * its own.
     */
    public UserModel getCurrentUser(Context context) {
        return ApiManager.getCurrentUser(context);
    }
}
