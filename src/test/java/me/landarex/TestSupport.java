package me.landarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import me.landarex.common.api.ApiManager;
import me.landarex.common.api.callback.RequestCallback;
import me.landarex.common.api.model.AlarmModel;
import me.landarex.common.api.model.UserModel;
import me.landarex.manager.ResourceManager;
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

    /** A new social account (token stands for the provider's token, email may be null), signed in. */
    public static UserModel signUpSocial(String type, String token, String email) {
        startServer();
        return (UserModel) TestSupport.<UserModel>answer(
                cb -> ApiManager.userRegisterSNS(context(), token, type, email, "Social", 5, 17, 1990, cb));
    }

    /**
     * Sends an ApiManager request and waits for its answer: the response (a JsonObject, UserModel...),
     * or the error code as an Integer.
     */
    public static <T> Object answer(Consumer<RequestCallback<T>> request) {
        Object[] answer = new Object[1];
        request.accept(new RequestCallback<T>() {
            @Override public void onResponse(T response) {
                answer[0] = response;
            }

            @Override public void onException(int error, Exception e) {
                answer[0] = error;
            }
        });
        waitUntil(() -> answer[0] != null);
        return answer[0];
    }

    /** Clicks a view as a user can: it must be shown and enabled. */
    public static void click(View view) {
        assertTrue("not clickable: " + view, view.isShown() && view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view of the screen that shows this text (for buttons without an id). */
    public static void clickText(Activity activity, int textRes) {
        View view = findText(activity.getWindow().getDecorView(), activity.getString(textRes));
        assertNotNull(activity.getString(textRes), view);
        click(view);
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits until the dialog shown last is a CommonBottomDialog with this title (formatted with args). */
    public static void waitDialog(int titleRes, Object... args) {
        String title = context().getString(titleRes, args);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.title_textview) instanceof TextView
                && title.contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_textview)).getText()));
    }

    /** Taps the screen's date_textview and picks this date (month 1..12) in the date picker it opens. */
    public static void pickDate(Activity activity, int year, int month, int day) {
        click(activity.findViewById(R.id.date_textview));
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.date_picker)).updateDate(year, month - 1, day);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.done_textview));
    }

    /** Clicks the right (confirm) or left button of the CommonBottomDialog shown last. */
    public static void clickDialog(boolean right) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(right ? R.id.right_textview : R.id.left_textview));
    }

    /**
     * Builds the screen that activity started last, which must be cls. Like Android, the new screen
     * gets a copy of the intent (some screens retarget their own intent and start it again).
     */
    public static <T extends Activity> T next(Activity activity, Class<T> cls) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T started = Robolectric.buildActivity(cls, new Intent(intent)).setup().get();
        STARTED_BY.put(started, intent);
        return started;
    }

    private static final Map<Activity, Intent> STARTED_BY = new WeakHashMap<>();

    /** Hands the result of the finished child (built by next) to the screen that started it for a result. */
    public static void returnResult(Activity child, Activity parent) {
        assertTrue(child.getClass().getSimpleName() + " still open", child.isFinishing());
        shadowOf(parent).receiveResult(STARTED_BY.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a toast with this text (the string resource formatted with args), then forgets the toasts. */
    public static void waitToast(int textRes, Object... args) {
        String text = context().getString(textRes, args);
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /**
     * Test-only purchase (the billing service answers unpaid): a new user whose receipt for the
     * package (productId = its inappId, as in shop.json) the server accepts; with download, the
     * package's alarms are unpacked with ResourceManager.unzipAll as the shop does.
     */
    public static UserModel buyPackage(String packageId, boolean download) {
        signUp();
        JsonObject purchase = new JsonObject();
        purchase.addProperty("productId", "me.landarex.package." + packageId);
        purchase.addProperty("orderId", "order-" + System.nanoTime());
        purchase.addProperty("purchaseToken", "token-" + System.nanoTime());
        purchase.addProperty("purchaseTime", System.currentTimeMillis());
        purchase.addProperty("purchaseState", 0);
        JsonObject receipt = new JsonObject();
        receipt.addProperty("data", purchase.toString());
        receipt.addProperty("signature", "x");
        final UserModel[] user = new UserModel[1];
        ApiManager.shopVerifyReceipt(context(), receipt.toString(), packageId, new RequestCallback<UserModel>() {
            @Override public void onResponse(UserModel result) {
                user[0] = result;
            }

            @Override public void onException(int error, Exception e) {
                throw new AssertionError("verifyReceipt failed: " + error, e);
            }
        });
        waitUntil(() -> user[0] != null);
        if (download) {
            assertEquals("download", 1, unzipAll(user[0].getAlarms()));
        }
        return user[0];
    }

    /** Unpacks the alarms with ResourceManager.unzipAll as the shop does: 1 when finished, -1 on failure. */
    public static int unzipAll(List<AlarmModel> alarms) {
        final int[] unzipped = {0};
        ResourceManager.unzipAll(context(), alarms, new ResourceManager.OnUnzipListener() {
            @Override public void onProgress(int progress, boolean isFinished, boolean isCanceled) {
                if (isFinished) unzipped[0] = 1;
            }

            @Override public void onFailure() {
                unzipped[0] = -1;
            }
        });
        waitUntil(() -> unzipped[0] != 0);
        return unzipped[0];
    }
}
