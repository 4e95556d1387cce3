/*
 * Tests the shop tab of the home screen, a group's package screen and the purchase flow against
 * the stub server's catalogue and users. Each test begins with noStore, which makes the billing
 * service unbindable; only tests that call addStore let the billing library find a store, and the
 * purchase result is then handed to the activity by the test itself. openGroup goes from home to
 * the shop tab to its first group, and row, text and dialogTitle read views and dialogs for the
 * checks. The catalogue lives on the application object for the whole run, so buyAsksForAppUpdate
 * edits it and puts the served copy back in finally.
 */
package me.landarex.home.shop;

import static me.landarex.TestSupport.click;
import static me.landarex.TestSupport.clickDialog;
import static me.landarex.TestSupport.context;
import static me.landarex.TestSupport.next;
import static me.landarex.TestSupport.waitToast;
import static me.landarex.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.landarex.AlarmDolApplication;
import me.landarex.R;
import me.landarex.TestSupport;
import me.landarex.alarm.character.AlarmCharacterActivity;
import me.landarex.common.api.ApiManager;
import me.landarex.common.api.info.ShopInfo;
import me.landarex.common.api.model.AlarmModel;
import me.landarex.common.utils.CommonUtil;
import me.landarex.home.HomeActivity;
import me.landarex.home.common.WebDetailActivity;
import me.landarex.home.shop.adapter.ShopAdapter;
import me.landarex.home.shop.detail.ShopDetailActivity;
import me.landarex.home.shop.viewmodel.ShopViewModel;
import me.landarex.splash.SplashActivity;

/** The shop tab, a group's package screen and buying a package (stubs/server/data/shop.json). */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * No store on this machine: its billing service cannot be bound, as on a device without
     * Google Play (Robolectric binds any service by default).
     */
    @Before
    public void noStore() {
        // Binding any service for this action now fails, which is how the no-store case in
        // buyPackage is produced.
        shadowOf((Application) context()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
    }

    @Test
    public void browseShop() {
        TestSupport.signUp();
        // A catalogue kept from an earlier visit is shown first, then the server's replaces it.
        ((AlarmDolApplication) context()).setShopInfo(new ShopInfo(JsonParser.parseString(
                "{\"groups\":[{\"groupId\":\"old\",\"name\":{\"en\":\"Kept\"},\"lastAdded\":\"2020-01-01 00:00:00\"}]}").getAsJsonObject()));
        // Waiting until the "banner" Remote Config value holds banners makes sure the banner
        // section is populated before it is checked further down.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> home.getFirebaseRemoteConfig("banner").contains("banners"));
        RecyclerView grid = home.findViewById(R.id.shop_recyclerview);
        List<String> shown = new ArrayList<>();
        // Each time the ShopViewModel posts a catalogue, the observer records the name at adapter
        // position 1, the first group after the title row, so both the kept and the fetched
        // catalogue are captured in order.
        new ViewModelProvider(fragment(home, ShopFragment.class)).get(ShopViewModel.class).getLiveData()
                .observeForever(info -> shown.add(((ShopAdapter) grid.getAdapter()).getItem(1).getName()));
        click(home.findViewById(R.id.shop_tab_layout));
        // Two values are expected: "Kept" from the application's stored catalogue, then the group
        // from the server's catalogue.
        waitUntil(() -> shown.size() == 2);
        assertEquals("[Kept, Morning Stars]", shown.toString());
        // The fetched catalogue is also saved as the "shop_info" property, and buyAsksForAppUpdate
        // reads it back from there.
        assertTrue(CommonUtil.getProperty(context(), "shop_info", "").contains("Night Owls"));

        // Groups: two columns under the title row; g1 was added now ("new"), g2 long ago.
        assertEquals(3, grid.getAdapter().getItemCount());
        // Position 0 is the title row, so the groups occupy positions 1 and 2, which is why the
        // count above is 3.
        View g1 = row(grid, 1);
        assertEquals("Morning Stars", text(g1, R.id.group_textview));
        assertEquals(View.VISIBLE, g1.findViewById(R.id.new_imageview).getVisibility());
        assertEquals("Night Owls", text(row(grid, 2), R.id.group_textview));
        assertEquals(View.GONE, row(grid, 2).findViewById(R.id.new_imageview).getVisibility());
        click(g1);
        assertEquals("g1", shadowOf(home).getNextStartedActivity().getStringExtra("groupId"));

        // Recommended artists: Sol (new) and Nova; a tap opens the group on that artist.
        ViewGroup artists = home.findViewById(R.id.recommand_container);
        assertEquals(2, artists.getChildCount());
        assertEquals("Sol", text(artists.getChildAt(0), R.id.name_textview));
        // An activated photo marks a new artist: Sol is new and Nova is not.
        assertTrue(artists.getChildAt(0).findViewById(R.id.photo_imageview).isActivated());
        assertFalse(artists.getChildAt(1).findViewById(R.id.photo_imageview).isActivated());
        click(artists.getChildAt(1));
        Intent nova = shadowOf(home).getNextStartedActivity();
        // Both extras are joined into one string so that group and artist are checked together.
        assertEquals("g2/a3", nova.getStringExtra("groupId") + "/" + nova.getStringExtra("artistId"));

        // Banners: of the five in Remote Config, the current featured android ones; "in" opens
        // the app's web screen, "out" the browser.
        assertEquals(View.VISIBLE, home.findViewById(R.id.banner_layout).getVisibility());
        ViewPager banners = home.findViewById(R.id.banner_viewpager);
        assertEquals(2, banners.getAdapter().getCount());
        List<String> opened = new ArrayList<>();
        // Only the pages the ViewPager has attached are visited, and their order need not match
        // the banner order, so the results are sorted before comparing.
        for (int i = 0; i < banners.getChildCount(); i++) {
            click(banners.getChildAt(i).findViewById(R.id.banner_imageview));
            Intent intent = shadowOf(home).getNextStartedActivity();
            // An in-app banner yields an explicit component with title and url extras, while an
            // outside one yields ACTION_VIEW with a data URL; each is turned into one comparable
            // line.
            opened.add(intent.getComponent() != null
                    ? intent.getComponent().getClassName() + " " + intent.getStringExtra("title") + " " + intent.getStringExtra("url")
                    : intent.getAction() + " " + intent.getDataString());
        }
        // sort(null) uses natural String order, which makes the expected list independent of page
        // order.
        opened.sort(null);
        assertEquals("[" + Intent.ACTION_VIEW + " https://www.example.com/nightowls, " + WebDetailActivity.class.getName()
                + " Welcome to AlarmDol " + context().getString(R.string.api_base_url) + "pages/banner.html]", opened.toString());

        // Search over searchKey ("luna" is an artist of Morning Stars); no match keeps all groups.
        EditText search = home.findViewById(R.id.search_edittext);
        // Upper case "LUNA" still matches, so the search ignores case; two items means the title
        // row plus Morning Stars.
        search.setText("LUNA");
        waitUntil(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals("Morning Stars", text(row(grid, 1), R.id.group_textview));
        // A query that matches nothing brings the count back to 3, so every group stays listed
        // rather than an empty list.
        search.setText("nobody");
        waitUntil(() -> grid.getAdapter().getItemCount() == 3);
    }

    @Test
    public void packageDetail() {
        // The user starts out owning p1, so Luna's package is shown as in use.
        TestSupport.buyPackage("p1", false);
        ShopDetailActivity detail = openGroup();
        assertEquals("Morning Stars", ((TextView) detail.findViewById(R.id.top_bar_title)).getText().toString());
        TabLayout tabs = detail.findViewById(R.id.tabLayout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(2, tabs.getTabCount());
        assertEquals("Luna", text(tabs.getTabAt(0).getCustomView(), R.id.name_textview));
        assertEquals("Sol", text(tabs.getTabAt(1).getCustomView(), R.id.name_textview));
        assertTrue(tabs.getTabAt(1).getCustomView().isActivated()); // Sol's package is new

        // Luna: image promo and text, then her package, owned by this user.
        ViewPager pager = detail.findViewById(R.id.viewPager);
        // Each artist's page is a RecyclerView tagged with the artist id; position 0 is the
        // promotion and position 1 the first package.
        RecyclerView luna = pager.findViewWithTag("a1");
        View promo = row(luna, 0);
        assertEquals(View.VISIBLE, promo.findViewById(R.id.promotion_imageview).getVisibility());
        assertEquals(View.GONE, promo.findViewById(R.id.promotion_videoview).getVisibility());
        assertEquals("Wake up with Luna's voice and a video call.", text(promo, R.id.promotion_textview));
        View p1 = row(luna, 1);
        // Six texts are joined with single spaces; the double spaces around "|" come from the
        // component text itself.
        assertEquals("Luna Morning Set $1.99 1 voice + 1 video call  |  No expiry #morning #voice #video",
                String.join(" ", text(p1, R.id.title_textview), text(p1, R.id.price_textview), text(p1, R.id.component_textview),
                        text(p1, R.id.hashtag1_textview), text(p1, R.id.hashtag2_textview), text(p1, R.id.hashtag3_textview)));
        assertEquals(View.GONE, p1.findViewById(R.id.new_imageview).getVisibility());
        assertEquals("In use", text(p1, R.id.buy_textview));
        // An owned package cannot be bought again: its button reads "In use" and is disabled.
        assertFalse(p1.findViewById(R.id.buy_textview).isEnabled());
        assertEquals(View.GONE, p1.findViewById(R.id.content_textview).getVisibility());
        // Tapping the row expands its content; the row is then looked up again instead of reusing
        // the old view reference.
        click(p1.findViewById(R.id.main_layout));
        p1 = row(luna, 1);
        assertEquals(View.VISIBLE, p1.findViewById(R.id.content_textview).getVisibility());
        assertEquals("A voice alarm and a video call alarm from Luna.", text(p1, R.id.content_textview));

        // Sol's tab: the YouTube promo and a new package to buy.
        click(tabs.getTabAt(1).view);
        // Clicking a tab moves the pager to that artist's page.
        assertEquals(1, pager.getCurrentItem());
        RecyclerView sol = pager.findViewWithTag("a2");
        assertEquals(View.VISIBLE, row(sol, 0).findViewById(R.id.promotion_videoview).getVisibility());
        assertEquals(View.GONE, row(sol, 0).findViewById(R.id.promotion_imageview).getVisibility());
        View p2 = row(sol, 1);
        assertEquals("Sol Wake-up Set", text(p2, R.id.title_textview));
        assertEquals(View.VISIBLE, p2.findViewById(R.id.new_imageview).getVisibility());
        assertEquals("Buy", text(p2, R.id.buy_textview));
        assertTrue(p2.findViewById(R.id.buy_textview).isEnabled());

        // Opened on a passed artist (the shop's recommended row): that tab and page come first.
        Intent intent = new Intent(context(), ShopDetailActivity.class).putExtra("groupId", "g1").putExtra("artistId", "a2");
        ShopDetailActivity onSol = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
        assertEquals(1, ((ViewPager) onSol.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(1, ((TabLayout) onSol.findViewById(R.id.tabLayout)).getSelectedTabPosition());
    }

    @Test
    public void buyPackage() {
        TestSupport.signUp();
        ShopDetailActivity detail = openGroup();
        RecyclerView luna = ((ViewPager) detail.findViewById(R.id.viewPager)).findViewWithTag("a1");

        // No store on this device: the app says so and nothing is bought.
        ShadowDialog.reset();
        click(row(luna, 1).findViewById(R.id.buy_textview));
        waitToast(R.string.noti_os_error_message);
        assertNull(ShadowDialog.getLatestDialog());

        // A store stands in from here: the app asks, hands the purchase to the billing library,
        // and the test gives the store's answer to the billing handler.
        addStore();
        // With the store listed, the click now opens a confirm dialog titled with the package
        // name.
        click(row(luna, 1).findViewById(R.id.buy_textview));
        assertEquals("Buy Luna Morning Set?", dialogTitle());
        clickDialog(true);
        JsonObject purchase = new JsonObject();
        purchase.addProperty("productId", "me.landarex.package.p1");
        // nanoTime makes the order id different on each run; purchaseState 0 is the purchased
        // state in Play billing data.
        purchase.addProperty("orderId", "GPA.1234-" + System.nanoTime());
        purchase.addProperty("purchaseToken", "token");
        purchase.addProperty("purchaseState", 0);
        // The purchase result goes straight into the activity's billing handler, because no real
        // store answers in this environment.
        detail.onProductPurchased("me.landarex.package.p1",
                new TransactionDetails(new PurchaseInfo(purchase.toString(), "signature")));

        // Verified on the server, downloaded and applied.
        String applied = context().getString(R.string.shop_item_buy_apply_popup, "Luna Morning Set");
        // The apply dialog, titled with the package name, appears only after the server check,
        // download and apply have finished.
        waitUntil(() -> applied.equals(dialogTitle()));
        // After the purchase the current user's package list includes p1, and its row reads "In
        // use".
        assertTrue(ApiManager.getCurrentUser(context()).getPackages().contains("p1"));
        assertEquals("In use", text(row(luna, 1), R.id.buy_textview));
        clickDialog(true);

        // Both of p1's alarms are listed in the character screen with their download layouts
        // hidden, meaning they were downloaded.
        AlarmCharacterActivity characters = Robolectric.buildActivity(AlarmCharacterActivity.class).setup().get();
        RecyclerView grid = characters.findViewById(R.id.character_recyclerview);
        assertEquals(2, grid.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(i == 0 ? "Luna Good Morning" : "Luna Video Call", text(row(grid, i), R.id.name_textview));
            assertEquals(View.GONE, row(grid, i).findViewById(R.id.download_layout).getVisibility());
        }
    }

    @Test
    public void buyAsksForAppUpdate() {
        // A package needing a newer app (androidVersion above 101, or none) leads to the store page.
        TestSupport.signUp();
        // Opening the group once makes the app fetch the catalogue and save it under "shop_info";
        // the screen is then closed.
        openGroup().finish();
        String served = CommonUtil.getProperty(context(), "shop_info", "");
        JsonObject catalogue = JsonParser.parseString(served).getAsJsonObject();
        // p1 asks for version 102, which is above 101, and p2 has no androidVersion at all; per
        // this test, both cases must ask for an update.
        catalogue.getAsJsonObject("packages").getAsJsonObject("p1").addProperty("androidVersion", "102");
        catalogue.getAsJsonObject("packages").getAsJsonObject("p2").remove("androidVersion");
        ((AlarmDolApplication) context()).setShopInfo(new ShopInfo(catalogue));
        // The edited catalogue stays on the application object, so finally restores the served
        // copy even if an assertion fails.
        try {
            addStore();
            ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class,
                    new Intent(context(), ShopDetailActivity.class).putExtra("groupId", "g1")).setup().get();
            ViewPager pager = detail.findViewById(R.id.viewPager);
            for (String artist : new String[] {"a1", "a2"}) {
                // The artist's page is selected first so that its row can be found by tag and
                // clicked.
                pager.setCurrentItem(artist.equals("a1") ? 0 : 1);
                click(row(pager.findViewWithTag(artist), 1).findViewById(R.id.buy_textview));
                assertEquals(context().getString(R.string.noti_app_version_error_message), dialogTitle());
                clickDialog(true);
                assertEquals("market://details?id=me.landarex", shadowOf(detail).getNextStartedActivity().getDataString());
            }
        } finally {
            // The application keeps the catalogue for the whole test run.
            ((AlarmDolApplication) context()).setShopInfo(new ShopInfo(JsonParser.parseString(served).getAsJsonObject()));
        }
    }

    @Test
    public void downloadsThatFailAreReported() {
        // The user's first alarm names a file the server does not have (it answers 404).
        JsonObject user = TestSupport.buyPackage("p1", false).jsonObject;
        user.getAsJsonArray("alarms").get(0).getAsJsonObject().addProperty("alarmFile",
                context().getString(R.string.api_base_url) + "files/alarm/zz1.zip");
        // Writing the edited JSON back to "user_info" is what makes the app read the broken alarm.
        CommonUtil.setProperty(context(), "user_info", user.toString());

        // Picked in the character list, it is reported as failed.
        AlarmCharacterActivity characters = Robolectric.buildActivity(AlarmCharacterActivity.class).setup().get();
        click(row(characters.findViewById(R.id.character_recyclerview), 0).findViewById(R.id.main_layout));
        waitToast(R.string.error_message);
        // After the failure the bottom layout stays disabled, so the alarm cannot be used.
        assertFalse(characters.findViewById(R.id.bottom_layout).isEnabled());

        // A package download fails as a whole on such an alarm, and on any alarm that fails before the last.
        List<AlarmModel> alarms = ApiManager.getCurrentUser(context()).getAlarms();
        // unzipAll returns -1 when a download fails; one failing alarm is enough.
        assertEquals(-1, TestSupport.unzipAll(alarms.subList(0, 1)));
        JsonObject unreadable = alarms.get(0).jsonObject;
        // "nopath" is not a usable file URL; since it comes before a good alarm, the whole list
        // still fails with -1.
        unreadable.addProperty("alarmFile", "nopath");
        assertEquals(-1, TestSupport.unzipAll(Arrays.asList(new AlarmModel(unreadable), alarms.get(1))));
    }

    @Test
    public void expiredSessionLeavesShop() {
        // The server no longer knows the stored session (1004): home closes and the splash screen starts.
        TestSupport.signUp();
        JsonObject user = JsonParser.parseString(CommonUtil.getProperty(context(), "user_info", "")).getAsJsonObject();
        // The stub server does not know this session value, so the next shop request gets error
        // 1004.
        user.addProperty("session", "expired");
        CommonUtil.setProperty(context(), "user_info", user.toString());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(R.id.shop_tab_layout));
        // Home closes on its own after that error, so the test waits for it to finish before
        // checking for the splash screen.
        waitUntil(home::isFinishing);
        assertEquals(SplashActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** From home: the shop tab, then the first group (Morning Stars). */
    private static ShopDetailActivity openGroup() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(R.id.shop_tab_layout));
        RecyclerView grid = home.findViewById(R.id.shop_recyclerview);
        // Three items means the server's groups have arrived, the title row plus two groups, so
        // position 1 is Morning Stars.
        waitUntil(() -> grid.getAdapter().getItemCount() == 3);
        click(row(grid, 1));
        // next returns the ShopDetailActivity that home tried to start.
        return next(home, ShopDetailActivity.class);
    }

    /** Lists Google Play's billing service, which the billing library looks for. */
    private static void addStore() {
        // A ResolveInfo for com.android.vending's InAppBillingService makes this intent resolve,
        // so a lookup for the store finds one; the purchase result itself is still supplied by the
        // test.
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "InAppBillingService";
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), info);
    }

    private static String dialogTitle() {
        // Returns null when there is no dialog, when the latest one is no longer showing, or when
        // it has no title_textview.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.title_textview);
        return title == null ? null : title.getText().toString();
    }

    private static <T extends Fragment> T fragment(HomeActivity home, Class<T> cls) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        // Fails with the fragment's class name when home holds no fragment of that type.
        throw new AssertionError(cls.getSimpleName());
    }

    /** The row's view at this adapter position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Scrolling to the position and then idling the main looper lets the layout run, so the
        // holder exists; assertNotNull names the row when it does not.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
