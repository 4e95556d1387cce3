/*
 * Drives three settings screens, each started directly with Robolectric for a user signed up
 * before every test, and checks both what the screen shows and the effect it leaves behind. The
 * contact test reads the question back from StubServer, the coupon test reads the intent the
 * activity tried to start, and the alarm-functions test reads the terms back from the server, a
 * local property, and the alarm and stamp stores. Actions are taken through TestSupport helpers,
 * and waitUntil or waitToast gates each check that depends on a background result.
 */
package me.landarex.home.setting;

import static me.landarex.TestSupport.click;
import static me.landarex.TestSupport.clickDialog;
import static me.landarex.TestSupport.context;
import static me.landarex.TestSupport.waitToast;
import static me.landarex.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import me.landarex.R;
import me.landarex.TestSupport;
import me.landarex.common.api.ApiManager;
import me.landarex.common.api.model.UserModel;
import me.landarex.common.database.data.AlarmData;
import me.landarex.common.database.data.StampData;
import me.landarex.common.utils.CommonUtil;
import me.landarex.home.setting.alarmfunc.AlarmFuncActivity;
import me.landarex.home.setting.contactus.ContactUsActivity;
import me.landarex.home.setting.couponbox.CouponBoxActivity;
import me.landarex.manager.AlarmDataManager;
import me.landarex.manager.StampDataManager;
import me.landarex.stubserver.StubServer;

/** Settings screens, started directly: contact us, coupon box, alarm functions. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    /**
     * Set by setUp; its id and email are what the screens should prefill and what the server
     * should receive.
     */
    private UserModel user;

    @Before
    public void setUp() {
        // Runs before each test, so every screen below opens with a current user whose email and
        // id are known.
        user = TestSupport.signUp();
    }

    @Test
    public void contactUsSendsTheQuestion() {
        // setup() moves the activity through create, start and resume, so its views exist and are
        // bound before the assertions read them.
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        assertEquals(user.getEmail(), ((EditText) contact.findViewById(R.id.email_edittext)).getText().toString());
        // Send starts disabled while the content is empty; the click below only sends because the
        // question is typed first.
        assertFalse(contact.findViewById(R.id.send_textview).isEnabled());
        ((EditText) contact.findViewById(R.id.content_edittext)).setText("How do I snooze?");
        click(contact.findViewById(R.id.send_textview));
        // The toast marks the end of the send, so isFinishing and the server record are checked
        // only after it appears.
        waitToast(R.string.nav_contact_us_finish_message);
        assertTrue(contact.isFinishing());

        List<JsonObject> questions = StubServer.instance().questions();
        // The server keeps every question it received; taking the last one avoids depending on how
        // many were recorded before this test.
        JsonObject question = questions.get(questions.size() - 1);
        assertEquals(user.getUserId(), question.get("userId").getAsString());
        assertEquals(user.getEmail(), question.get("email").getAsString());
        assertEquals("How do I snooze?", question.get("content").getAsString());
    }

    @Test
    public void couponBoxListsCouponsAndOpensTheFormOfAValidOne() {
        CouponBoxActivity box = Robolectric.buildActivity(CouponBoxActivity.class).setup().get();
        RecyclerView list = box.findViewById(R.id.coupon_recyclerview);
        // The coupons load in the background; the stub data holds two, the first valid and the
        // second expired.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Measuring and laying out the list at an explicit 1080 by 1920 size makes it attach row
        // views, so getChildAt(0) and getChildAt(1) return the two rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(View.GONE, box.findViewById(R.id.coupon_empty_textview).getVisibility());

        View valid = list.getChildAt(0);
        View expired = list.getChildAt(1);
        assertEquals("Free Luna package", ((TextView) valid.findViewById(R.id.title_textview)).getText().toString());
        // Only the "D-" prefix is checked, because the days left depend on the date the test runs.
        assertTrue(((TextView) valid.findViewById(R.id.status_textview)).getText().toString().startsWith("D-"));
        assertEquals(context().getString(R.string.couponbox_coupon_expried),
                ((TextView) expired.findViewById(R.id.status_textview)).getText().toString());
        // The expired row gets no click listener, so only a valid coupon can open the form.
        assertFalse(expired.hasOnClickListeners());

        valid.performClick();
        // Robolectric records the intent instead of starting the activity; the form opens as a web
        // page under the API base URL.
        Intent form = shadowOf(box).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, form.getAction());
        assertEquals(context().getString(R.string.api_base_url) + "pages/notice.html", form.getDataString());
    }

    @Test
    public void alarmFunctionsStorePushSwitchesOnTheServerAndDeleteLocally() {
        // answer turns the callback API into a return value; the terms are stored first so the
        // screen opens with night push on and marketing off, as asserted below.
        assertTrue(TestSupport.<JsonObject>answer(
                cb -> ApiManager.setAppTerms(context(), user.getUserId(), true, true, false, true, cb)) instanceof JsonObject);
        AlarmData alarm = new AlarmData(1);
        alarm.setOn(true);
        AlarmDataManager.saveAlarmList(context(), Collections.singletonList(alarm));
        StampDataManager.addStampItem(context(), new StampData(0, "a1", "00:05", System.currentTimeMillis(), ""));
        // One alarm and one stamp are seeded and counted here, so the empty lists at the end prove
        // the two delete actions removed them.
        assertEquals(1, AlarmDataManager.getAlarmList(context(), true).size());
        assertEquals(1, StampDataManager.getStampList(context()).size());

        AlarmFuncActivity func = Robolectric.buildActivity(AlarmFuncActivity.class).setup().get();
        View marketing = func.findViewById(R.id.marketing_textview);
        View night = func.findViewById(R.id.nightpush_textview);
        // The switches follow the server's terms once loaded, so the test waits for night push to
        // appear selected.
        waitUntil(night::isSelected);
        assertFalse(marketing.isSelected());

        click(marketing);
        String agreed = context().getString(R.string.alert_marketing_push_agree_finish_popup);
        // The latest toast is null until one is shown, and it is matched by prefix rather than
        // equality.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(agreed));
        assertTrue(marketing.isSelected());
        click(night);
        // Turning night push off is only visible on the server later, so the terms are polled
        // until NIGHT is false; MARKETING must then still be true.
        waitUntil(() -> !terms().getAsJsonObject("NIGHT").get("status").getAsBoolean());
        assertTrue(terms().getAsJsonObject("MARKETING").get("status").getAsBoolean());
        assertFalse(night.isSelected());

        click(func.findViewById(R.id.earphone_mode_textview));
        assertTrue(func.findViewById(R.id.earphone_mode_textview).isSelected());
        // Earphone mode is kept as a local property, "Y" when on, with "N" as the default here.
        assertEquals("Y", CommonUtil.getProperty(context(), "earphone_mode", "N"));

        click(func.findViewById(R.id.remove_alarm_textview));
        // Deleting asks for confirmation first; clickDialog(true) accepts it before the finish
        // toast can appear.
        clickDialog(true);
        waitToast(R.string.alarm_function_myalarm_list_delete_finish);
        assertTrue(AlarmDataManager.getAlarmList(context(), true).isEmpty());
        click(func.findViewById(R.id.remove_history_textview));
        clickDialog(true);
        waitToast(R.string.alarm_function_myalarm_history_delete_finish);
        assertTrue(StampDataManager.getStampList(context()).isEmpty());
    }

    /**
     * Fetches the user's terms from the server and returns the "tos" object, which holds one entry
     * per term, each with a boolean status.
     */
    private JsonObject terms() {
        return ((JsonObject) TestSupport.<JsonObject>answer(cb -> ApiManager.getAppTerms(context(), user.getUserId(), cb)))
                .getAsJsonObject("tos");
    }
}
