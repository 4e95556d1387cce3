/*
 * Supplies the shop screen with data: shop info through LiveData, and a list of currently active
 * banners. initView must run before the other methods, since both read the stored activity and
 * cast it to BaseActivity. shopListInfo first posts the activity's cached shop info and then
 * replaces it with the server response.
 */
package me.landarex.home.shop.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;

import me.landarex.base.BaseActivity;
import me.landarex.base.BaseViewModel;
import me.landarex.common.api.ApiManager;
import me.landarex.common.api.callback.RequestCallback;
import me.landarex.common.api.info.ShopInfo;
import me.landarex.common.api.model.BannerModel;
import me.landarex.common.define.DefineErrorCode;
import me.landarex.splash.SplashActivity;

public class ShopViewModel extends BaseViewModel {

    /**
     * Public, and also exposed through getLiveData, so both refer to the same instance.
     */
    public MutableLiveData<ShopInfo> mShopInfo = new MutableLiveData<>();

    public ShopViewModel() {
    }

    public MutableLiveData<ShopInfo> getLiveData() {
        return mShopInfo;
    }

    @Override
    public void initView(Activity activity, Fragment fragment, View rootView) {
        this.activity = activity;
        this.fragment = fragment;
        this.rootView = rootView;
    }

    public ArrayList<BannerModel> shopBannerInfo() {
        ArrayList<BannerModel> list = new ArrayList<>();
        try {
            // Banners come from the "banner" remote config value. An empty value yields an empty
            // list.
            String bannerStr = ((BaseActivity)activity).getFirebaseRemoteConfig("banner");
            if (!TextUtils.isEmpty(bannerStr)) {
                JsonObject banners = new Gson().fromJson(bannerStr, JsonObject.class);
                // Without a "banners" key the list stays empty.
                if (banners.has("banners")) {
                    JsonArray array = banners.get("banners").getAsJsonArray();
                    for (int i = 0; i < array.size(); i++) {
                        BannerModel item = new BannerModel(array.get(i).getAsJsonObject());

                        Calendar currentCal = Calendar.getInstance();
                        Calendar start = Calendar.getInstance();
                        start.setTime(item.getStartDate());
                        Calendar end = Calendar.getInstance();
                        end.setTime(item.getEndDate());

                        if (item.isFeatured() && item.getOS().contains("android")) {
                            // Both bounds are inclusive because the tests are negated. For
                            // example, a start of 09:00 today, an end of tomorrow and a current
                            // time of 10:00 today keeps the banner. The banner must also be
                            // featured and its OS value must contain "android".
                            if (!start.after(currentCal) && !end.before(currentCal)) {
                                list.add(item);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A parse error stops the loop, and the banners added before it are still returned.
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        return list;
    }

    public void shopListInfo() {
        // Posting the cached value first gives observers data at once. postValue also allows these
        // calls from a background thread.
        mShopInfo.postValue(((BaseActivity) activity).getShopInfo());
        ApiManager.shopList(activity, new RequestCallback<ShopInfo>() {
            @Override
            public void onResponse(ShopInfo shopInfo) {
                mShopInfo.postValue(shopInfo);
            }

            @Override
            public void onException(int resultCode, Exception e) {
                // Only UserIdDoesNotExist is handled. Other errors leave the earlier posted value in
                // place.
                switch (resultCode) {
                    // A missing user id clears the activity stack through finishAffinity and
                    // restarts the app at the splash screen.
                    case DefineErrorCode.UserIdDoesNotExist:
                        Intent splash = new Intent(activity, SplashActivity.class);
                        splash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        activity.finishAffinity();
                        activity.startActivity(splash);
                        break;
                }
            }
        });
    }
}
