package me.landarex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import me.landarex.common.api.ApiManager;
import me.landarex.common.api.callback.RequestCallback;
import me.landarex.common.api.model.UserModel;
import me.landarex.stubserver.StubServer;

/** Shared by the tests: the server stand-in, waiting for its answers, and a signed-in user. */
public final class TestSupport {

    private TestSupport() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the server stand-in once per test JVM. */
    public static void startServer() {
        try {
            StubServer.startDefault();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (where ApiManager delivers answers) until the condition holds, for at most 10 s. */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers a new email account through ApiManager, which stores it as the signed-in user. */
    public static UserModel signUp(String email, String password) {
        startServer();
        final UserModel[] user = new UserModel[1];
        ApiManager.userRegister(context(), email, password, "Tester", 5, 17, 1990, new RequestCallback<UserModel>() {
            @Override public void onResponse(UserModel result) {
                user[0] = result;
            }

            @Override public void onException(int error, Exception e) {
                throw new AssertionError("register failed: " + error, e);
            }
        });
        waitUntil(() -> user[0] != null);
        return user[0];
    }

    /** A new account with a unique address, signed in. */
    public static UserModel signUp() {
        return signUp("user" + System.nanoTime() + "@example.com", "secret1");
    }
}
