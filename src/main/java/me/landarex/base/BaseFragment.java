/*
 * Base class for the app's fragments. It logs each lifecycle step to logcat and Crashlytics, like
 * BaseActivity. Loading-dialog, Analytics and Remote Config calls are forwarded to the host
 * activity, cast to BaseActivity. Shop and notice state goes to the application object. Each
 * forwarding method needs the fragment to be attached to a BaseActivity, because getActivity() is
 * cast without a check.
 */
package me.landarex.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import me.landarex.AlarmDolApplication;
import me.landarex.common.api.ApiManager;
import me.landarex.common.api.info.ShopInfo;
import me.landarex.common.api.model.UserModel;

public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("[LandaRex]", getClass().getSimpleName() + "->onCreate");
        FirebaseCrashlytics.getInstance().log(getClass().getSimpleName() + "->onCreate");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.d("[LandaRex]", getClass().getSimpleName() + "->onViewCreated");
        FirebaseCrashlytics.getInstance().log(getClass().getSimpleName() + "->onViewCreated");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.d("[LandaRex]", getClass().getSimpleName() + "->onActivityCreated");
        FirebaseCrashlytics.getInstance().log(getClass().getSimpleName() + "->onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("[LandaRex]", getClass().getSimpleName() + "->onStart");
        FirebaseCrashlytics.getInstance().log(getClass().getSimpleName() + "->onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("[LandaRex]", getClass().getSimpleName() + "->onResume");
        FirebaseCrashlytics.getInstance().log(getClass().getSimpleName() + "->onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("[LandaRex]", getClass().getSimpleName() + "->onPause");
        FirebaseCrashlytics.getInstance().log(getClass().getSimpleName() + "->onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("[LandaRex]", getClass().getSimpleName() + "->onStop");
        FirebaseCrashlytics.getInstance().log(getClass().getSimpleName() + "->onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("[LandaRex]", getClass().getSimpleName() + "->onDestroyView");
        FirebaseCrashlytics.getInstance().log(getClass().getSimpleName() + "->onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("[LandaRex]", getClass().getSimpleName() + "->onDestroy");
        FirebaseCrashlytics.getInstance().log(getClass().getSimpleName() + "->onDestroy");
    }


    public FirebaseAnalytics getFirebaseAnalytics() {
        // Returns the host activity's instance, so a fragment and its activity log Analytics
        // events through the same object.
        return ((BaseActivity) getActivity()).getFirebaseAnalytics();
    }

    /**
     * Shows the host activity's single dialog, so fragments share its delayed-dismissal behaviour.
     */
    public void showLoadingDialog() {
        ((BaseActivity) getActivity()).showLoadingDialog();
    }

    public void dismissLoadingDialog() {
        ((BaseActivity) getActivity()).dismissLoadingDialog();
    }

    public String getFirebaseRemoteConfig(String key) {
        // Returns null under the same conditions as the activity method.
        return ((BaseActivity) getActivity()).getFirebaseRemoteConfig(key);
    }

    public ShopInfo getShopInfo() {
        // Goes to the application directly rather than through BaseActivity, with the same result
        // as the activity's getShopInfo.
        return ((AlarmDolApplication) getActivity().getApplication()).getShopInfo();
    }

    public void setShopInfo(ShopInfo info) {
        ((AlarmDolApplication) getActivity().getApplication()).setShopInfo(info);
    }

    public boolean isMarkReadNotice(String id) {
        // Read-state for notices is kept on the application object, so it is shared with every
        // activity and fragment.
        return ((AlarmDolApplication) getActivity().getApplication()).isMarkReadNotice(id);
    }

    public void markReadNotice(String id) {
        ((AlarmDolApplication) getActivity().getApplication()).markReadNotice(id);
    }

    public UserModel getCurrentUser(Context context) {
        // Reads the user through ApiManager with the caller's context, exactly as BaseActivity
        // does.
        return ApiManager.getCurrentUser(context);
    }
}
