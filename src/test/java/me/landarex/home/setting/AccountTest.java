/*
 * Checks the my-info screen: editing the profile, logging out, and deleting an email or a social
 * account, each against the test server started before each test. chooseReasonAndConfirm walks
 * from my info through the delete-account screen to the confirm dialog and returns that screen.
 * After that an email account still needs its password, while a social account is removed at once.
 * assertLeft checks the local sign-out, the restart at splash, and that the server's terms call
 * for the user now answers 1004.
 */
package me.landarex.home.setting;

import static me.landarex.TestSupport.click;
import static me.landarex.TestSupport.clickDialog;
import static me.landarex.TestSupport.context;
import static me.landarex.TestSupport.next;
import static me.landarex.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.landarex.R;
import me.landarex.TestSupport;
import me.landarex.common.api.ApiManager;
import me.landarex.common.api.model.UserModel;
import me.landarex.home.setting.profile.LeaveAccountActivity;
import me.landarex.home.setting.profile.LeavePasswordActivity;
import me.landarex.home.setting.profile.MyInfoActivity;
import me.landarex.splash.SplashActivity;

/** My info: editing the profile, log out, and deleting an email or a social account. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void editedNicknameAndBirthDateComeBackFromTheServer() {
        UserModel user = TestSupport.signUp();
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        // The screen is filled from the signed-up user, including the birth date shown dotted as
        // "1990.05.17".
        assertEquals(user.getEmail(), ((TextView) info.findViewById(R.id.email_textview)).getText().toString());
        assertEquals("1990.05.17", ((TextView) info.findViewById(R.id.date_textview)).getText().toString());
        // Done stays disabled until something has been changed.
        assertFalse(info.findViewById(R.id.done_textview).isEnabled());

        ((EditText) info.findViewById(R.id.nickname_edittext)).setText("Renamed");
        TestSupport.pickDate(info, 1988, 12, 24);
        click(info.findViewById(R.id.done_textview));
        waitToast(R.string.myinfo_modify_finish_message);
        assertTrue(info.isFinishing());

        // answer turns the callback into a value, here cast back to UserModel, so the edit is read
        // from the server and not only from local state.
        UserModel fromServer = (UserModel) TestSupport.<UserModel>answer(cb -> ApiManager.userProfile(context(), cb));
        assertEquals("Renamed", fromServer.getUsername());
        assertEquals(1988, fromServer.getBirthYear());
        assertEquals(12, fromServer.getBirthMonth());
        assertEquals(24, fromServer.getBirthDay());
        // The locally kept current user is updated as well.
        assertEquals("Renamed", ApiManager.getCurrentUser(context()).getUsername());
    }

    @Test
    public void logOutForgetsTheUserAndRestartsAtSplash() {
        TestSupport.signUp();
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        TestSupport.clickText(info, R.string.label_log_out);
        // Logging out forgets the user at once, finishes the screen and restarts at splash.
        assertNull(ApiManager.getCurrentUser(context()));
        assertTrue(info.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emailAccountLeavesWithItsPassword() {
        UserModel user = TestSupport.signUp();
        LeaveAccountActivity leave = chooseReasonAndConfirm();
        LeavePasswordActivity password = next(leave, LeavePasswordActivity.class);
        // With the password field empty, done stays disabled.
        assertFalse(password.findViewById(R.id.done_textview).isEnabled());

        ((EditText) password.findViewById(R.id.password_edittext)).setText("wrong12");
        click(password.findViewById(R.id.done_textview));
        waitToast(R.string.error_login_failure_password_1);
        assertTrue(ApiManager.isLogin(context()));

        ((EditText) password.findViewById(R.id.password_edittext)).setText("secret1");
        click(password.findViewById(R.id.done_textview));
        waitToast(R.string.leave_account_finish_message);
        assertLeft(password, user);
    }

    @Test
    public void socialAccountLeavesWithoutPassword() {
        UserModel user = TestSupport.signUpSocial("facebook", "fb-" + System.nanoTime(), null);
        LeaveAccountActivity leave = chooseReasonAndConfirm();
        // A social account has no password step; the finish toast follows straight after
        // confirming.
        waitToast(R.string.leave_account_finish_message);
        assertLeft(leave, user);
    }

    /** From my info: delete account, pick "other" with a reason, confirm. */
    private static LeaveAccountActivity chooseReasonAndConfirm() {
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        TestSupport.clickText(info, R.string.label_leave_account);
        LeaveAccountActivity leave = next(info, LeaveAccountActivity.class);
        assertFalse(leave.findViewById(R.id.done_textview).isEnabled());
        // The fourth reason, together with the text typed next, is what the test relies on to
        // enable done.
        click(leave.findViewById(R.id.reason_4th_textview));
        ((EditText) leave.findViewById(R.id.input_edittext)).setText("Too many alarms");
        click(leave.findViewById(R.id.done_textview));
        // The confirm dialog has to be accepted before deletion starts.
        clickDialog(true);
        return leave;
    }

    /** Signed out, back at the splash screen, and the server no longer knows the account. */
    private static void assertLeft(Activity screen, UserModel user) {
        assertTrue(screen.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertNull(ApiManager.getCurrentUser(context()));
        // For a deleted user the terms call is expected to answer 1004 rather than a terms object.
        assertEquals(1004, TestSupport.<JsonObject>answer(cb -> ApiManager.getAppTerms(context(), user.getUserId(), cb)));
    }
}
