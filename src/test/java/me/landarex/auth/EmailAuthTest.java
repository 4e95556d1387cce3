/*
 * Runs the email sign-in flows from AuthActivity through LoginEmailActivity, AppTermsActivity,
 * SignUpEmailActivity, ExtraInputActivity and FindPwEmailActivity, using accounts made beforehand
 * through TestSupport and then logged out. Each later screen is built with next, and returnResult
 * passes finished screens back up the chain until AuthActivity ends with RESULT_OK. The checks
 * read toasts, dialog titles, ApiManager's current user, the terms the server holds and the reset
 * mails it records.
 */
package me.landarex.auth;

import static me.landarex.TestSupport.click;
import static me.landarex.TestSupport.clickDialog;
import static me.landarex.TestSupport.clickText;
import static me.landarex.TestSupport.context;
import static me.landarex.TestSupport.next;
import static me.landarex.TestSupport.pickDate;
import static me.landarex.TestSupport.returnResult;
import static me.landarex.TestSupport.waitDialog;
import static me.landarex.TestSupport.waitToast;
import static me.landarex.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import me.landarex.auth.common.ExtraInputActivity;
import me.landarex.auth.email.FindPwEmailActivity;
import me.landarex.auth.email.LoginEmailActivity;
import me.landarex.auth.email.SignUpEmailActivity;
import me.landarex.common.api.ApiManager;
import me.landarex.common.api.model.UserModel;
import me.landarex.stubserver.StubServer;
import me.landarex.terms.AppTermsActivity;

/** Email login, email sign-up and password reset, from the sign-in screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EmailAuthTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void emailLoginChecksTheAccountThenSignsIn() {
        // nanoTime keeps the addresses unique among tests that share the same server.
        String email = "login" + System.nanoTime() + "@example.com";
        String googleEmail = "google" + System.nanoTime() + "@example.com";
        TestSupport.signUp(email, "secret1");
        // A Google account with an email, so an email login or a reset for that address is
        // answered with the social-account message.
        TestSupport.signUpSocial("google", "g" + System.nanoTime(), googleEmail);
        // The sign-ups leave the last account signed in, so the login screen starts logged out.
        ApiManager.logOut(context());

        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        clickText(auth, R.string.label_auth_email);
        LoginEmailActivity login = next(auth, LoginEmailActivity.class);

        // Three refusals in turn: an unknown address, the Google account's address (toast
        // formatted with "google"), and a wrong password. None of them signs in.
        logIn(login, "nobody" + System.nanoTime() + "@example.com", "secret1");
        waitToast(R.string.error_login_failure_email_2);
        logIn(login, googleEmail, "secret1");
        waitToast(R.string.reset_password_find_sns_message, "google");
        logIn(login, email, "secret2");
        waitToast(R.string.error_login_failure_password_1);
        assertFalse(ApiManager.isLogin(context()));

        logIn(login, email, "secret1");
        // The login screen finishes only once sign-in succeeds; waitUntil runs the looper until
        // then.
        waitUntil(login::isFinishing);
        assertEquals(email, ApiManager.getCurrentUser(context()).getEmail());
        // The login result reaches AuthActivity, which then finishes with RESULT_OK.
        returnResult(login, auth);
        assertTrue(auth.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
    }

    @Test
    public void emailSignUpStoresTermsAndBirthDateAndWelcomes() {
        // An address already registered, used to provoke the taken-email toast below.
        String taken = TestSupport.signUp().getEmail();
        ApiManager.logOut(context());
        String email = "new" + System.nanoTime() + "@example.com";

        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        clickText(auth, R.string.label_auth_email);
        LoginEmailActivity login = next(auth, LoginEmailActivity.class);
        clickText(login, R.string.label_sign_up);

        AppTermsActivity terms = next(login, AppTermsActivity.class);
        click(terms.findViewById(R.id.serviceCheckBox));
        // With only the service box ticked, confirm stays disabled; after privacy and marketing it
        // must be enabled, since click asserts that.
        assertFalse(terms.findViewById(R.id.confirmTextView).isEnabled());
        click(terms.findViewById(R.id.privacyCheckBox));
        click(terms.findViewById(R.id.marketingCheckBox));
        click(terms.findViewById(R.id.confirmTextView));
        returnResult(terms, login);

        SignUpEmailActivity signUp = next(login, SignUpEmailActivity.class);
        type(signUp, R.id.email_edittext, taken);
        type(signUp, R.id.password_edittext, "secret1");
        type(signUp, R.id.check_edittext, "secret1");
        click(signUp.findViewById(R.id.next_textview));
        // The taken address is refused; retyping a new one and pressing next again opens the
        // register dialog.
        waitToast(R.string.error_register_email_invalid_2);
        type(signUp, R.id.email_edittext, email);
        click(signUp.findViewById(R.id.next_textview));
        waitDialog(R.string.register_popup);
        clickDialog(true);

        ExtraInputActivity extra = next(signUp, ExtraInputActivity.class);
        type(extra, R.id.nickname_edittext, "Newbie");
        // pickDate takes months from 1 to 12, and the field shows the date as year.month.day with
        // two digits each.
        pickDate(extra, 1995, 3, 7);
        assertEquals("1995.03.07", ((TextView) extra.findViewById(R.id.date_textview)).getText().toString());
        click(extra.findViewById(R.id.done_textview));

        // The finish dialog's title is formatted with the nickname typed above.
        waitDialog(R.string.register_finish_popup, "Newbie");
        UserModel user = ApiManager.getCurrentUser(context());
        assertEquals(email, user.getEmail());
        assertEquals("email", user.getType());
        assertEquals(1995, user.getBirthYear());
        assertEquals(3, user.getBirthMonth());
        assertEquals(7, user.getBirthDay());
        // Each poll sends a getAppTerms request through answer; the wait ends once the stored
        // terms include TOS.
        waitUntil(() -> termsOf(user.getUserId()).has("TOS"));
        JsonObject stored = termsOf(user.getUserId());
        assertTrue(stored.getAsJsonObject("PRIVACY").get("status").getAsBoolean());
        assertTrue(stored.getAsJsonObject("MARKETING").get("status").getAsBoolean());
        // NIGHT was never ticked on the terms screen, so it is stored as false.
        assertFalse(stored.getAsJsonObject("NIGHT").get("status").getAsBoolean());

        // Closing the finish dialog lets the screens finish; each returnResult asserts its child
        // is finishing before passing the result on.
        clickDialog(true);
        returnResult(extra, signUp);
        returnResult(signUp, login);
        returnResult(login, auth);
        assertTrue(auth.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
    }

    @Test
    public void passwordResetAnswersEachKindOfAddress() {
        String email = TestSupport.signUp().getEmail();
        String googleEmail = "google" + System.nanoTime() + "@example.com";
        TestSupport.signUpSocial("google", "g" + System.nanoTime(), googleEmail);
        ApiManager.logOut(context());

        // Built directly with no intent, because this test starts from the login screen.
        LoginEmailActivity login = Robolectric.buildActivity(LoginEmailActivity.class).setup().get();
        type(login, R.id.email_edittext, email);
        clickText(login, R.string.label_find_password);
        FindPwEmailActivity find = next(login, FindPwEmailActivity.class);

        // The address typed at login is carried over, and Send is ready for it.
        click(find.findViewById(R.id.done_textview));
        waitToast(R.string.reset_password_send_message);
        // The server records each address it sends a reset mail to.
        assertTrue(StubServer.instance().resetMails().contains(email));
        resetFor(find, "not-an-address");
        waitToast(R.string.error_login_failure_email_1);
        resetFor(find, "nobody" + System.nanoTime() + "@example.com");
        waitToast(R.string.error_reset_password_email_existence);
        resetFor(find, googleEmail);
        // Here the provider name is expected as "Google", while the login screen formats the same
        // message with "google".
        waitToast(R.string.reset_password_find_sns_message, "Google");
        // No reset mail goes to a social account's address.
        assertFalse(StubServer.instance().resetMails().contains(googleEmail));
    }

    /**
     * Fills both fields and presses the login button; the answer arrives later as a toast or a
     * finished screen.
     */
    private static void logIn(LoginEmailActivity login, String email, String password) {
        type(login, R.id.email_edittext, email);
        type(login, R.id.password_edittext, password);
        click(login.findViewById(R.id.login_textview));
    }

    private static void resetFor(FindPwEmailActivity find, String email) {
        type(find, R.id.email_edittext, email);
        click(find.findViewById(R.id.done_textview));
    }

    /**
     * Sets the text directly, without focus or a keyboard.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The terms the server holds for the user ("tos" of getAppTerms). */
    private static JsonObject termsOf(String userId) {
        // answer returns an Object, the response on success, so it is cast to JsonObject before
        // reading its tos member.
        return ((JsonObject) TestSupport.<JsonObject>answer(cb -> ApiManager.getAppTerms(context(), userId, cb))).getAsJsonObject("tos");
    }
}
