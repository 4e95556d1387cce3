/*
 * Checks the settings page, pager position 3 of home. The controller field is shared by open, page
 * and comeBack within one test. page() idles and then finds the fragment by its pager tag.
 * comeBack pauses and resumes home, as returning from another screen would, and tests use it to
 * see changes made elsewhere, such as a purchase or a notice being read.
 */
package me.landarex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import me.landarex.R;
import me.landarex.TestSupport;
import me.landarex.databinding.NoticeItemLayoutBinding;
import me.landarex.home.common.WebDetailActivity;
import me.landarex.home.setting.alarmfunc.AlarmFuncActivity;
import me.landarex.home.setting.contactus.ContactUsActivity;
import me.landarex.home.setting.couponbox.CouponBoxActivity;
import me.landarex.home.setting.notice.NoticeActivity;
import me.landarex.home.setting.profile.MyInfoActivity;
import me.landarex.terms.AppTermsListActivity;

/** The settings page: its rows, the artist pager, and the notices with their dot. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * Set by open and used afterwards by page and comeBack, so open must run first in each test.
     */
    private ActivityController<HomeActivity> controller;

    private View open() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // 3 is the settings page, so its fragment exists when page() looks it up.
        controller.get().setViewPagerItem(3);
        return page();
    }

    private View page() {
        // Idling first lets the page switch and the fragment's views settle.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.fragment_viewpager + ":3").getView();
    }

    /** Home comes back into view (after another screen). */
    private View comeBack() {
        controller.pause().resume();
        return page();
    }

    @Test
    public void rowsOpenTheirScreens() {
        TestSupport.signUp();
        View page = open();
        // rows and screens are parallel: tapping rows[i] must start screens[i].
        int[] rows = {R.id.myinfo_view, R.id.alarm_func_view, R.id.couponbox_view, R.id.notice_view,
                R.id.contact_us_view, R.id.service_info_view};
        Class<?>[] screens = {MyInfoActivity.class, AlarmFuncActivity.class, CouponBoxActivity.class,
                NoticeActivity.class, ContactUsActivity.class, AppTermsListActivity.class};
        for (int i = 0; i < rows.length; i++) {
            TestSupport.click(page.findViewById(rows[i]));
            // asSubclass narrows Class<?> to an Activity type, as next requires.
            TestSupport.next(controller.get(), screens[i].asSubclass(Activity.class));
        }
        TestSupport.click(page.findViewById(R.id.review_view));
        Intent store = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The review row opens the Play store page of this package through a market: link.
        assertEquals("market://details?id=me.landarex", store.getDataString());

        TestSupport.click(page.findViewById(R.id.recommand_app_view));
        Intent share = shadowOf(controller.get()).getNextStartedActivity();
        // Recommending wraps an ACTION_SEND, whose text holds the app's store link, in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=me.landarex"));
    }

    @Test
    public void artistPagerShowsTheUsersArtists() {
        TestSupport.signUp();
        ViewPager artists = open().findViewById(R.id.artists_viewpager);
        // Before any purchase the pager has no artists.
        assertEquals(0, artists.getAdapter().getCount());

        TestSupport.buyPackage("p1", false);
        // The purchase shows up only after home comes back into view.
        artists = comeBack().findViewById(R.id.artists_viewpager);
        assertEquals(1, artists.getAdapter().getCount());
        View artist = artists.getChildAt(0);
        // A package bought that day shows "D+1", with a title naming the user and the artist.
        assertEquals("D+1", ((TextView) artist.findViewById(R.id.date_textview)).getText().toString());
        assertEquals("Tester, waking up with Luna", ((TextView) artist.findViewById(R.id.title_textview)).getText().toString());
    }

    @Test
    public void noticesMarkReadAndOpenInLinks() {
        TestSupport.signUp();
        View page = open();
        // A new user has an unread notice, so the dot is shown.
        assertEquals(View.VISIBLE, page.findViewById(R.id.notice_new_icon_view).getVisibility());

        TestSupport.click(page.findViewById(R.id.notice_view));
        NoticeActivity notices = TestSupport.next(controller.get(), NoticeActivity.class);
        RecyclerView list = notices.findViewById(R.id.notice_recyclerview);
        shadowOf(Looper.getMainLooper()).idle();
        // The server offers one notice, listed with its title and dotted date.
        assertEquals(1, list.getChildCount());
        NoticeItemLayoutBinding row = NoticeItemLayoutBinding.bind(list.getChildAt(0));
        assertEquals("Welcome to AlarmDol 2020.01.01", row.titleTextview.getText() + " " + row.dateTextview.getText());
        assertEquals(View.VISIBLE, row.newIconView.getVisibility());

        TestSupport.click(row.mainLayout);
        // Tapping marks the notice read; the row is bound again to read its dot, which is now
        // invisible.
        row = NoticeItemLayoutBinding.bind(list.getChildAt(0));
        assertEquals(View.INVISIBLE, row.newIconView.getVisibility());
        WebDetailActivity web = TestSupport.next(notices, WebDetailActivity.class);
        assertEquals(web.getString(R.string.nav_notification), ((TextView) web.findViewById(R.id.top_bar_title)).getText().toString());
        // The notice opens in a WebView at api_base_url + "pages/notice.html", under the
        // notifications title.
        assertEquals(web.getString(R.string.api_base_url) + "pages/notice.html",
                shadowOf((WebView) web.findViewById(R.id.detailWebView)).getLastLoadedUrl());
        TestSupport.clickText(web, R.string.label_back);
        assertTrue(web.isFinishing());

        // Once home comes back, the settings dot reflects that the notice was read.
        assertEquals(View.INVISIBLE, comeBack().findViewById(R.id.notice_new_icon_view).getVisibility());
    }
}
