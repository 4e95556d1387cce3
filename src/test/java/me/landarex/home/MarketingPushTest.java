/*
 * Checks the one-time marketing-push prompt on home and what the server stores for it. openHome
 * clears the stored terms preference, starts home, and waits until that key is written again, so
 * the terms check has finished before any dialog is counted. serverTerms turns the callback-based
 * getAppTerms into a blocking call that returns its "tos" object. Dialog counts come from
 * ShadowDialog and build up over one test, so a second home that shows nothing leaves the count at
 * one.
 */
package me.landarex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import me.landarex.R;
import me.landarex.TestSupport;
import me.landarex.common.api.ApiManager;
import me.landarex.common.api.callback.RequestCallback;
import me.landarex.manager.AlarmDataManager;

/** The marketing-push prompt that home asks for once (AppTermsUtils), and the consent it stores on the server. */
@RunWith(RobolectricTestRunner.class)
public class MarketingPushTest {
    /**
     * Its presence in the default preferences shows that home's terms check has stored the
     * server's answer.
     */
    private static final String STORED_TERMS = "keyAppTermsOfConditions_auth";

    @After
    public void forgetPage() {
        // The alarm page listens while resumed; tests end with it resumed, the JVM goes on.
        AlarmDataManager.removeOnAlarmDataChangedListener("AlarmFragment");
    }

    /** Opens home and waits until the terms check has stored the server's answer. */
    private static void openHome() {
        // commit writes synchronously, so the key is already gone when home starts and the wait
        // below cannot pass on a stale value.
        PreferenceManager.getDefaultSharedPreferences(TestSupport.context()).edit().remove(STORED_TERMS).commit();
        Robolectric.buildActivity(HomeActivity.class).setup();
        TestSupport.waitUntil(() -> PreferenceManager.getDefaultSharedPreferences(TestSupport.context()).contains(STORED_TERMS));
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.title_textview)).getText().toString();
    }

    private static JsonObject serverTerms(String userId) {
        // A one-element array lets the anonymous callback hand its result out to this method.
        JsonObject[] terms = new JsonObject[1];
        ApiManager.getAppTerms(TestSupport.context(), userId, new RequestCallback<JsonObject>() {
            @Override public void onResponse(JsonObject result) {
                terms[0] = result.getAsJsonObject("tos");
            }

            @Override public void onException(int error, Exception e) {
                // Any error fails the test instead of leaving the wait to spin.
                throw new AssertionError(error);
            }
        });
        TestSupport.waitUntil(() -> terms[0] != null);
        return terms[0];
    }

    @Test
    public void promptShownOnceAndDecliningStoresNothing() {
        String userId = TestSupport.signUp().getUserId();
        openHome();
        // A fresh account gets exactly one dialog, the marketing prompt.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(prompt.getContext().getString(R.string.alert_marketing_push_agree_popup), title(prompt));
        TestSupport.clickDialog(false);
        assertFalse(prompt.isShowing());

        openHome();
        // Still one dialog in total after reopening: a declined prompt is not shown again, and no
        // MARKETING entry was stored.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(serverTerms(userId).has("MARKETING"));
    }

    @Test
    public void agreeingStoresConsentOnServer() {
        String userId = TestSupport.signUp().getUserId();
        openHome();
        TestSupport.clickDialog(true);
        // Agreeing opens a second, finishing dialog once the server has answered.
        TestSupport.waitUntil(() -> ShadowDialog.getShownDialogs().size() == 2);
        assertTrue(title(ShadowDialog.getLatestDialog()).startsWith(
                TestSupport.context().getString(R.string.alert_marketing_push_agree_finish_popup) + "\n("));
        assertTrue(serverTerms(userId).getAsJsonObject("MARKETING").get("status").getAsBoolean());
    }
}
