/*
 * Checks that HomeActivity's four pager pages follow the tabs and setViewPagerItem, and that the
 * "alarmOffResult" extra opens the stamps page. TABS and PAGES are parallel arrays indexed by page
 * position. assertPage checks the pager's current item, that only that position's tab is selected,
 * and that exactly one resumed fragment in the pager has that page's class.
 */
package me.landarex.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.landarex.R;
import me.landarex.TestSupport;
import me.landarex.home.alarm.AlarmFragment;
import me.landarex.home.setting.SettingFragment;
import me.landarex.home.shop.ShopFragment;
import me.landarex.home.stamp.StampFragment;
import me.landarex.manager.AlarmDataManager;

/** Home's four pages: the tabs, setViewPagerItem, and the stamps page after an alarm is turned off. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static final int[] TABS = {R.id.alarm_tab_layout, R.id.stamp_tab_layout, R.id.shop_tab_layout, R.id.setting_tab_layout};
    private static final Class<?>[] PAGES = {AlarmFragment.class, StampFragment.class, ShopFragment.class, SettingFragment.class};

    @After
    public void forgetPage() {
        // The alarm page listens while resumed; tests end with it resumed, the JVM goes on.
        AlarmDataManager.removeOnAlarmDataChangedListener("AlarmFragment");
    }

    /**
     * Signs up first so that home opens for a logged-in user, and passes the flag as an Intent
     * extra.
     */
    private static HomeActivity open(boolean alarmOffResult) {
        TestSupport.signUp();
        return Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("alarmOffResult", alarmOffResult)).setup().get();
    }

    /** The page shown, its tab alone selected, and the resumed (shown) fragment is that page's. */
    private static void assertPage(HomeActivity home, int page) {
        // Page changes and fragment lifecycle steps are posted, so they must run before anything
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page, ((ViewPager) home.findViewById(R.id.fragment_viewpager)).getCurrentItem());
        for (int i = 0; i < TABS.length; i++) {
            // Every tab is checked: it must be selected exactly when it is the current page.
            assertEquals("tab " + i, i == page, home.findViewById(TABS[i]).isSelected());
        }
        Fragment shown = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // Pager fragments share the pager's view id, and only the one on screen is expected to
            // be resumed.
            if (fragment.getId() == R.id.fragment_viewpager && fragment.isResumed()) {
                // A second resumed pager fragment fails here.
                assertEquals(null, shown);
                shown = fragment;
            }
        }
        assertEquals(PAGES[page], shown.getClass());
    }

    @Test
    public void tabsSwitchPages() {
        HomeActivity home = open(false);
        assertPage(home, 0);
        // This order reaches each page from a different one and ends back on page 0.
        for (int page : new int[] {3, 1, 2, 0}) {
            TestSupport.click(home.findViewById(TABS[page]));
            assertPage(home, page);
        }
        home.setViewPagerItem(2);
        assertPage(home, 2);
    }

    @Test
    public void alarmOffResultOpensStamps() {
        // With the flag set, home opens on page 1, the stamps page, instead of page 0.
        assertPage(open(true), 1);
    }
}
