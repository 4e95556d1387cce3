package me.landarex.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import me.landarex.alarm.add.AlarmAddActivity;
import me.landarex.base.BaseActivity;
import me.landarex.common.api.model.UserModel;
import me.landarex.databinding.HomeActivityBinding;
import me.landarex.home.alarm.AlarmFragment;
import me.landarex.home.setting.SettingFragment;
import me.landarex.home.shop.ShopFragment;
import me.landarex.home.stamp.StampFragment;
import me.landarex.terms.AppTermsUtils;

/**
 * Home with four pages: alarm list (0), stamps (1), shop (2) and settings (3), switched by the tab
 * bar. SplashActivity stays below this screen and ignores Back, so Back here closes the whole task.
 */
public class HomeActivity extends BaseActivity {
    private HomeActivityBinding mViewBinding;
    /**
     * Indexed by page position, in the same order as the adapter's pages.
     */
    private View[] mTabLayouts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewBinding = HomeActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        mTabLayouts = new View[] {
                mViewBinding.alarmTabLayout,
                mViewBinding.stampTabLayout,
                mViewBinding.shopTabLayout,
                mViewBinding.settingTabLayout
        };

        // Only the shown page is resumed, so each page reloads in onResume when it is selected.
        mViewBinding.fragmentViewpager.setOffscreenPageLimit(mTabLayouts.length - 1);
        mViewBinding.fragmentViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 1: return StampFragment.newInstance();
                    case 2: return ShopFragment.newInstance();
                    case 3: return SettingFragment.newInstance();
                    default: return AlarmFragment.newInstance();
                }
            }

            @Override
            public int getCount() {
                return mTabLayouts.length;
            }
        });
        mViewBinding.fragmentViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabView(position);
            }
        });

        for (int i = 0; i < mTabLayouts.length; i++) {
            final int position = i;
            mTabLayouts[i].setOnClickListener(v -> setViewPagerItem(position));
        }

        // After a restart the pager restores its own page, and the terms check already ran.
        if (savedInstanceState == null) {
            // An alarm that was just turned off opens on the stamp it recorded.
            setViewPagerItem(getIntent().getBooleanExtra("alarmOffResult", false) ? 1 : 0);

            UserModel user = getCurrentUser(this);
            if (user != null) {
                AppTermsUtils.checkTermsAndConditions(this, user.getUserId());
            }
        } else {
            updateTabView(mViewBinding.fragmentViewpager.getCurrentItem());
        }
    }

    @Override
    public void onBackPressed() {
        // SplashActivity below ignores Back, so the whole task is closed instead.
        finishAffinity();
    }

    /**
     * Opens AlarmAddActivity for a new alarm (no "alarmId" extra).
     */
    public void onAddAlarm(View view) {
        startActivity(new Intent(this, AlarmAddActivity.class));
    }

    public void setViewPagerItem(int position) {
        mViewBinding.fragmentViewpager.setCurrentItem(position, false);
        // Selecting the current page fires no page change, so the tabs are updated here too.
        updateTabView(position);
    }

    private void updateTabView(int position) {
        for (int i = 0; i < mTabLayouts.length; i++) {
            mTabLayouts[i].setSelected(i == position);
        }
    }
}
