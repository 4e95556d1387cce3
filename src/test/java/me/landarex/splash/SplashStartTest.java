package me.landarex.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import me.landarex.R;
import me.landarex.TestSupport;
import me.landarex.auth.AuthActivity;
import me.landarex.common.api.ApiManager;
import me.landarex.common.utils.CommonUtil;
import me.landarex.home.HomeActivity;
import me.landarex.manager.AlarmDataManager;

/** The launcher screen's three routes: onboarding/sign-in, home, and the forced sign-out. */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    @After
    public void forgetPage() {
        // The alarm page listens while resumed; tests end with it resumed, the JVM goes on.
        AlarmDataManager.removeOnAlarmDataChangedListener("AlarmFragment");
    }

    private static SplashActivity launch(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private static String nextActivity(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void signedOutShowsOnboardingOnceThenSignIn() {
        SplashActivity splash = launch(new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(splash.findViewById(R.id.onboarding_layout).isShown());
        assertNull(nextActivity(splash));

        TestSupport.click(splash.findViewById(R.id.onboarding_skip_textview));
        assertEquals(AuthActivity.class.getName(), nextActivity(splash));

        // The next start skips onboarding.
        SplashActivity again = launch(new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(again.findViewById(R.id.onboarding_layout).isShown());
        assertEquals(AuthActivity.class.getName(), nextActivity(again));
    }

    @Test
    public void signedInFetchesProfileAndOpensHome() {
        TestSupport.signUp();
        // A stale name on the device: the fetched profile replaces it.
        String user = CommonUtil.getProperty(TestSupport.context(), "user_info", "");
        CommonUtil.setProperty(TestSupport.context(), "user_info", user.replace("\"Tester\"", "\"Stale\""));
        assertEquals("Stale", ApiManager.getCurrentUser(TestSupport.context()).getUsername());

        SplashActivity splash = launch(new Intent().putExtra("alarmOffResult", true));
        TestSupport.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals("Tester", ApiManager.getCurrentUser(splash).getUsername());

        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("alarmOffResult", false));
        assertFalse(splash.findViewById(R.id.onboarding_layout).isShown());

        // Splash stays below home and ignores Back; Back on home leaves the app.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        homeActivity.onBackPressed();
        assertTrue(homeActivity.isFinishing());
    }

    @Test
    public void unknownSessionSignsOutWithDialog() {
        TestSupport.signUp();
        String user = CommonUtil.getProperty(TestSupport.context(), "user_info", "");
        CommonUtil.setProperty(TestSupport.context(), "user_info",
                user.replaceAll("\"session\":\"[^\"]*\"", "\"session\":\"expired\""));

        SplashActivity splash = launch(new Intent());
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.noti_invaild_token_error_message),
                ((TextView) dialog.findViewById(R.id.title_textview)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.left_textview).getVisibility());
        assertNull(ApiManager.getCurrentUser(splash));
        assertNull(shadowOf(splash).peekNextStartedActivity());

        TestSupport.clickDialog(true);
        assertEquals(AuthActivity.class.getName(), nextActivity(splash));
    }
}
