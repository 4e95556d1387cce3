/*
 * Drives the sign-in screen through Google, Facebook and Twitter under Robolectric, against the
 * test server started before each test. Google's answer is delivered by receiving a result on the
 * sign-in intent that the screen started. Facebook's answer is delivered by reading the callback
 * that AuthActivity registered, through reflection, and calling onCancel or onSuccess on it
 * directly. Tokens and emails carry System.nanoTime(), so each run meets an account the server has
 * not seen unless the test created it first. A new account goes through terms, email input, a
 * register dialog and extra input, then hands the results back along that chain to the sign-in
 * screen.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.FacebookInitProvider;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Map;

import me.landarex.R;
import me.landarex.TestSupport;
import me.landarex.auth.common.ExtraInputActivity;
import me.landarex.auth.social.InputEmailActivity;
import me.landarex.common.api.ApiManager;
import me.landarex.common.api.model.UserModel;
import me.landarex.terms.AppTermsActivity;

/** Google, Facebook and Twitter sign-in from the sign-in screen; the providers' answers are handed in as their SDKs deliver them. */
@RunWith(RobolectricTestRunner.class)
public class SocialAuthTest {

    @Before
    public void setUp() {
        // Every test talks to the server through ApiManager, so it has to be up before any screen
        // is built.
        TestSupport.startServer();
        // Robolectric starts no content providers; this one from the manifest initialises the Facebook SDK.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "me.landarex.FacebookInitProvider");
    }

    @Test
    public void googleSignsUpThenLogsIn() throws Exception {
        // The nanoTime suffix makes the token and email unknown to the server, so this first pass
        // takes the sign-up path rather than a login.
        String token = "google-id-token-" + System.nanoTime();
        String email = "g" + System.nanoTime() + "@gmail.com";

        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        // For an unknown account googleAnswers returns as soon as the sign-in screen has started
        // another screen, which next then checks is the terms screen.
        googleAnswers(auth, token, email);
        AppTermsActivity terms = next(auth, AppTermsActivity.class);
        click(terms.findViewById(R.id.agreeAllCheckBox));
        click(terms.findViewById(R.id.confirmTextView));
        // The agreement reaches the sign-in screen only as this result, and only then does it move
        // on to email input.
        returnResult(terms, auth);

        InputEmailActivity input = next(auth, InputEmailActivity.class);
        // The email field comes in already filled with the address from the Google account.
        assertEquals(email, ((EditText) input.findViewById(R.id.email_edittext)).getText().toString());
        click(input.findViewById(R.id.done_textview));
        waitDialog(R.string.register_popup);
        clickDialog(true);

        ExtraInputActivity extra = next(input, ExtraInputActivity.class);
        ((EditText) extra.findViewById(R.id.nickname_edittext)).setText("Gina");
        // The same 2001, 11 and 30 are asserted unchanged on the stored user below, so pickDate's
        // month and getBirthMonth use the same numbering.
        pickDate(extra, 2001, 11, 30);
        click(extra.findViewById(R.id.done_textview));
        // The finish dialog is expected to carry the nickname just typed.
        waitDialog(R.string.register_finish_popup, "Gina");
        UserModel user = ApiManager.getCurrentUser(context());
        assertEquals("google", user.getType());
        assertEquals(email, user.getEmail());
        assertEquals(2001, user.getBirthYear());
        assertEquals(11, user.getBirthMonth());
        assertEquals(30, user.getBirthDay());
        clickDialog(true);
        // Results go back in the reverse order of the screens, because the sign-in screen finishes
        // only after the email screen's result reaches it.
        returnResult(extra, input);
        returnResult(input, auth);
        assertSignedIn(auth);

        // The same Google account again: it exists, so it logs straight in.
        ApiManager.logOut(context());
        AuthActivity again = Robolectric.buildActivity(AuthActivity.class).setup().get();
        googleAnswers(again, token, email);
        // An existing account opens no further screen, so the wait is for the sign-in screen to
        // finish.
        waitUntil(again::isFinishing);
        assertSignedIn(again);
        // An unchanged user id shows this was a login to the first account, not a second sign-up.
        assertEquals(user.getUserId(), ApiManager.getCurrentUser(context()).getUserId());
    }

    @Test
    public void facebookLogsInAnExistingAccountAndSendsANewOneToTheTerms() {
        String token = "fb-access-token-" + System.nanoTime();
        // The account is created on the server with this token beforehand, then signed out so that
        // the sign-in screen starts with nobody logged in.
        String userId = TestSupport.signUpSocial("facebook", token, null).getUserId();
        ApiManager.logOut(context());

        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        // A cancel only shows the error toast and leaves the screen open, so the same activity can
        // take the successful answer next.
        facebookCallback(auth).onCancel();
        waitToast(R.string.error_message);
        facebookCallback(auth).onSuccess(facebookLogin(token));
        waitUntil(auth::isFinishing);
        assertSignedIn(auth);
        assertEquals(userId, ApiManager.getCurrentUser(context()).getUserId());

        ApiManager.logOut(context());
        AuthActivity newUser = Robolectric.buildActivity(AuthActivity.class).setup().get();
        // A token the server has never seen sends the user to the terms, and nobody is logged in
        // meanwhile.
        facebookCallback(newUser).onSuccess(facebookLogin("fb-access-token-" + System.nanoTime()));
        // The server answers asynchronously, so the wait lasts until a started screen is queued.
        waitUntil(() -> shadowOf(newUser).peekNextStartedActivity() != null);
        next(newUser, AppTermsActivity.class);
        assertNull(ApiManager.getCurrentUser(context()));
    }

    @Test
    public void twitterShowsItsFailure() {
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        // The Twitter button ends in the error toast, and the screen stays open.
        clickText(auth, R.string.label_auth_twitter);
        waitToast(R.string.error_message);
        assertFalse(auth.isFinishing());
    }

    /** Taps Google and answers the sign-in screen it opens with the signed-in account, as Google's library does. */
    private static void googleAnswers(AuthActivity auth, String idToken, String email) throws Exception {
        clickText(auth, R.string.label_auth_google);
        // Taking the intent off the queue gives receiveResult the request it answers.
        Intent signIn = shadowOf(auth).getNextStartedActivity();
        // The token and email are placed in the account's JSON so that the app sends them on.
        // expirationTime is in seconds, one hour ahead: for example, 1700000000000 ms becomes
        // 1700000000 + 3600.
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"1234\",\"tokenId\":\"" + idToken
                + "\",\"email\":\"" + email + "\",\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600)
                + "\",\"obfuscatedIdentifier\":\"1234\",\"grantedScopes\":[\"email\",\"openid\"]}");
        // The account is carried under the extra "googleSignInAccount", the way the test hands it
        // back as the sign-in screen's OK result.
        shadowOf(auth).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        // Returns on either outcome, a finished screen for a known account or a started one for a
        // new account, and leaves the checking to the caller.
        waitUntil(() -> auth.isFinishing() || shadowOf(auth).peekNextStartedActivity() != null);
    }

    /** Taps Facebook and returns the callback AuthActivity registered with LoginManager for the answer of Facebook's login screen. */
    private static FacebookCallback<LoginResult> facebookCallback(AuthActivity auth) {
        clickText(auth, R.string.label_auth_facebook);
        // Tapping must first launch Facebook's own login activity; this also takes that intent off
        // the queue.
        assertEquals(FacebookActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
        // The activity's mFbCallbackManager holds a callbacks map keyed by request code.
        Map<Integer, Object> callbacks = ReflectionHelpers.getField(ReflectionHelpers.getField(auth, "mFbCallbackManager"), "callbacks");
        // The entry under the Login request code wraps the app's callback, which sits in its
        // val$callback field.
        return ReflectionHelpers.getField(callbacks.get(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()), "val$callback");
    }

    private static LoginResult facebookLogin(String token) {
        // The token uses the app id from resources and the user id "fb-user", with every remaining
        // argument null.
        AccessToken accessToken = new AccessToken(token, context().getString(R.string.facebook_app_id), "fb-user",
                null, null, null, null, null, null, null);
        // Email is granted and nothing is declined.
        return new LoginResult(accessToken, Collections.singleton("email"), Collections.emptySet());
    }

    private static void assertSignedIn(AuthActivity auth) {
        assertTrue(auth.isFinishing());
        // A signed-in finish also needs RESULT_OK set for the caller and a login stored in
        // ApiManager.
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        assertTrue(ApiManager.isLogin(context()));
    }
}
