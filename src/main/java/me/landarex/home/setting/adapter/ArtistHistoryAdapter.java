/*
 * Builds one ViewPager page per purchased artist: each page shows how many days have passed since
 * the artist's purchase time, a line combining the signed-in user's name with the artist name, and
 * the artist image cropped to a circle. The pager asks for pages through instantiateItem, which
 * inflates the item layout, fills it and adds it to the container; destroyItem removes it again.
 * The page view itself is the key object, so isViewFromObject compares by identity.
 */
package me.landarex.home.setting.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.Calendar;

import me.landarex.GlideRequest;
import me.landarex.GlideRequests;
import me.landarex.R;
import me.landarex.common.api.ApiManager;
import me.landarex.common.api.model.ArtistModel;
import me.landarex.common.api.model.BannerModel;
import me.landarex.common.api.model.UserModel;
import me.landarex.databinding.SettingArtistHistoryItemLayoutBinding;

public class ArtistHistoryAdapter extends PagerAdapter {
    /**
     * Milliseconds in one day (24 × 60 × 60 × 1000), used to turn epoch times into whole day
     * numbers.
     */
    private final int ONE_DAY = 86400000;

    private Context context = null;
    final private GlideRequest<Drawable> requestBuilder;
    private ArrayList<ArtistModel> itemArray;
    private UserModel userModel;

    public interface ItemClickListener {
        void onClickItem(BannerModel bannerModel);
    }

    public ArtistHistoryAdapter(Context context, ArrayList<ArtistModel> itemArray,
                                GlideRequests requests) {
        this.context = context;
        this.itemArray = itemArray;
        requestBuilder = requests.asDrawable();
        // The user is read once here, so every page built later shows this user's name.
        this.userModel = ApiManager.getCurrentUser(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ArtistModel artistModel = itemArray.get(position);
        SettingArtistHistoryItemLayoutBinding mViewBinding =
                SettingArtistHistoryItemLayoutBinding.inflate(LayoutInflater.from(context), container
                        , false);
        LinearLayout v = mViewBinding.getRoot();

        Calendar oldTime = Calendar.getInstance();
        oldTime.setTime(artistModel.getPurchaseTime());
        int oldDate = oldTime.get(Calendar.DAY_OF_MONTH);
        int oldHour = oldTime.get(Calendar.HOUR_OF_DAY);
        int oldMinute = oldTime.get(Calendar.MINUTE);

        Calendar nowTime = Calendar.getInstance();
        int nowDate = nowTime.get(Calendar.DAY_OF_MONTH);
        int nowHour = nowTime.get(Calendar.HOUR_OF_DAY);
        int nowMinute = nowTime.get(Calendar.MINUTE);

        // Both times are cut into whole day numbers since the epoch. Because they are divided as
        // raw epoch milliseconds, the day boundary is at UTC midnight rather than at local
        // midnight.
        long oldDateTime = oldTime.getTimeInMillis() / ONE_DAY;
        // Worked example: a purchase on the same epoch day gives 0, and the next day gives 1.
        long dDayTime = (nowTime.getTimeInMillis() / ONE_DAY) - oldDateTime;

        // Adding 1 makes the purchase day count as day 1, so the shown values start at 1.
        String dateStr = String.format(context.getString(R.string.setting_alarm_d_day), dDayTime + 1);
        mViewBinding.dateTextview.setText(dateStr);

        String name = userModel.getUsername();
        String title = artistModel.getName();
        mViewBinding.titleTextview.setText(String.format(context.getString(R.string.setting_alarm_d_day_hint), name, title));

        // Cloning gives each page its own request, so circleCrop and load do not change the shared
        // builder.
        requestBuilder.clone().circleCrop().load(artistModel.getImage()).into(mViewBinding.photoImageview);

        // The pager expects instantiateItem to attach the view itself and return its key. Here the
        // key is the same view, which isViewFromObject relies on.
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        return itemArray.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        return v == obj;
    }
}
