package me.landarex.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;

import me.landarex.R;
import me.landarex.common.api.callback.RequestCallback;
import me.landarex.common.api.info.ShopInfo;
import me.landarex.common.api.model.UserModel;
import me.landarex.common.define.DefineErrorCode;
import me.landarex.common.utils.CommonUtil;
import me.landarex.manager.AlarmDataManager;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Server API. Every request is one POST of a JSON body to R.string.api_base_url + path, and its
 * callback runs on the main thread. A failed request reports the server's code from the
 * {"error": code} body, or ERROR_UNKNOWN when the server could not be reached or answered
 * something unreadable.
 *
 * The signed-in user is kept as its JSON in CommonUtil's device-protected properties, so the alarm
 * receiver and the databases can read it before the device is unlocked.
 */
public class ApiManager {

    private static final String KEY_USER_INFO = "user_info";
    // Outside DefineErrorCode, so no caller mistakes a network failure for a server answer.
    private static final int ERROR_UNKNOWN = -1;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();

    private static OkHttpClient mOkHttpClient;

    /**
     * The one client for API requests and file downloads. Created on first use, so reading the
     * stored user does not build it.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        }
        return mOkHttpClient;
    }

    /**
     * Returns null when no one is signed in or the stored JSON cannot be read.
     */
    public static UserModel getCurrentUser(Context context) {
        try {
            String userInfo = CommonUtil.getProperty(context, KEY_USER_INFO, "");
            if (!TextUtils.isEmpty(userInfo)) {
                UserModel user = new UserModel(GSON.fromJson(userInfo, JsonObject.class));
                if (user.getUserId() != null) {
                    return user;
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isLogin(Context context) {
        return getCurrentUser(context) != null;
    }

    /**
     * Forgets the stored user and drops the alarm cache, scheduled alarm and notification.
     */
    public static void logOut(Context context) {
        CommonUtil.setProperty(context, KEY_USER_INFO, "");
        AlarmDataManager.logout(context);
    }

    /**
     * Answer {"isExist": bool, "type": account type}.
     */
    public static void userCheckEmail(Context context, String email, RequestCallback<JsonObject> callback) {
        post(context, "user/checkEmail", false, new JsonCallback<>(callback), "email", email);
    }

    public static void userLogin(Context context, String email, String password, RequestCallback<UserModel> callback) {
        post(context, "user/login", false, userCallback(context, callback), "email", email, "password", password);
    }

    /**
     * snsId is the provider's token, type the account type ("google", "facebook", "twitter").
     * Answer {"isExist": bool}.
     */
    public static void userCheckSNS(Context context, String snsId, String type, RequestCallback<JsonObject> callback) {
        post(context, "user/checkSNS", false, new JsonCallback<>(callback), "type", type, "token", snsId);
    }

    public static void userLoginSNS(Context context, String snsId, String type, RequestCallback<UserModel> callback) {
        post(context, "user/loginSNS", false, userCallback(context, callback), "type", type, "token", snsId);
    }

    public static void userRegister(Context context, String email, String password, String nickname, int month, int day, int year, RequestCallback<UserModel> callback) {
        post(context, "user/register", false, userCallback(context, callback), "email", email, "password", password,
                "username", nickname, "birthYear", year, "birthMonth", month, "birthDay", day);
    }

    public static void userRegisterSNS(Context context, String snsId, String snsType, String email, String nickname, int month, int day, int year, RequestCallback<UserModel> callback) {
        post(context, "user/registerSNS", false, userCallback(context, callback), "type", snsType, "token", snsId, "email", email,
                "username", nickname, "birthYear", year, "birthMonth", month, "birthDay", day);
    }

    public static void userFindPassword(Context context, String email, RequestCallback<JsonObject> callback) {
        post(context, "user/findPassword", false, new JsonCallback<>(callback), "email", email);
    }

    public static void userProfile(Context context, RequestCallback<UserModel> callback) {
        post(context, "user/profile", true, userCallback(context, callback));
    }

    public static void userUpdate(Context context, String nickname, int year, int month, int day, RequestCallback<UserModel> callback) {
        post(context, "user/update", true, userCallback(context, callback),
                "username", nickname, "birthYear", year, "birthMonth", month, "birthDay", day);
    }

    public static void userLeave(Context context, String category, String reason, String password, RequestCallback<Void> callback) {
        post(context, "user/leave", true, leaveCallback(context, callback), "category", category, "reason", reason, "password", password);
    }

    public static void userLeaveSNS(Context context, String category, String reason, RequestCallback<Void> callback) {
        post(context, "user/leaveSNS", true, leaveCallback(context, callback), "category", category, "reason", reason);
    }

    public static void userQuestion(Context context, String email, String content, RequestCallback<JsonObject> callback) {
        post(context, "user/question", true, new JsonCallback<>(callback), "email", email, "content", content);
    }

    /**
     * Fire and forget: the answer and any failure are ignored.
     */
    public static void userAlarmIncr(Context context, String alarmId) {
        post(context, "user/alarmIncr", true, new JsonCallback<JsonObject>(null), "alarmId", alarmId);
    }

    public static void shopList(Context context, RequestCallback<ShopInfo> callback) {
        post(context, "shop/list", true, new JsonCallback<ShopInfo>(callback) {
            @Override ShopInfo parse(JsonObject json) {
                return new ShopInfo(json);
            }
        });
    }

    /**
     * Answer {"coupons": [...]}.
     */
    public static void shopCoupons(Context context, RequestCallback<JsonObject> callback) {
        post(context, "shop/coupons", true, new JsonCallback<>(callback));
    }

    /**
     * receipt is the purchase JSON text; the answer is the user now owning the package.
     */
    public static void shopVerifyReceipt(Context context, String receipt, String packageId, RequestCallback<UserModel> callback) {
        post(context, "shop/verifyReceipt", true, userCallback(context, callback), "packageId", packageId, "receipt", receipt);
    }

    /**
     * Answer {"tos": {"TOS"|"PRIVACY"|"MARKETING"|"NIGHT": {"status", "created"}}}.
     */
    public static void getAppTerms(Context context, String userId, RequestCallback<JsonObject> callback) {
        post(context, "user/getAppTerms", false, new JsonCallback<>(callback), "userId", userId);
    }

    /**
     * callback may be null. The answer has the same "tos" object as getAppTerms.
     */
    public static void setAppTerms(Context context, String userId, boolean tos, boolean privacy, boolean marketing, boolean night, RequestCallback<JsonObject> callback) {
        post(context, "user/setAppTerms", false, new JsonCallback<>(callback),
                "userId", userId, "TOS", tos, "PRIVACY", privacy, "MARKETING", marketing, "NIGHT", night);
    }

    /**
     * Stores the answered user before the caller sees it. An answer without "session" keeps the
     * stored one; an answer without "userId" is reported as NotDefineUserObject and not stored.
     */
    private static JsonCallback<UserModel> userCallback(final Context context, RequestCallback<UserModel> callback) {
        return new JsonCallback<UserModel>(callback) {
            @Override UserModel parse(JsonObject json) throws Exception {
                if (!json.has("userId")) {
                    throw new RequestException(DefineErrorCode.NotDefineUserObject, "no user in the answer");
                }
                UserModel oldUser = getCurrentUser(context);
                if (!json.has("session") && oldUser != null && oldUser.getSession() != null) {
                    json.addProperty("session", oldUser.getSession());
                }
                CommonUtil.setProperty(context, KEY_USER_INFO, GSON.toJson(json));
                return new UserModel(json);
            }
        };
    }

    /**
     * A deleted account is signed out the same way as logOut.
     */
    private static JsonCallback<Void> leaveCallback(final Context context, RequestCallback<Void> callback) {
        return new JsonCallback<Void>(callback) {
            @Override Void parse(JsonObject json) {
                logOut(context);
                return null;
            }
        };
    }

    /**
     * Sends {keyValues..} (plus the stored user's "userId" and "session" when withUser is set) and
     * hands the JSON answer to callback on the main thread. Null values are left out.
     */
    private static void post(Context context, String path, boolean withUser, final JsonCallback<?> callback, Object... keyValues) {
        final Handler handler = new Handler(Looper.getMainLooper());
        try {
            JsonObject body = new JsonObject();
            if (withUser) {
                UserModel user = getCurrentUser(context);
                if (user != null) {
                    body.addProperty("userId", user.getUserId());
                    if (user.getSession() != null) {
                        body.addProperty("session", user.getSession());
                    }
                }
            }
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                if (keyValues[i + 1] != null) {
                    body.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
                }
            }

            Request request = new Request.Builder()
                    .url(context.getString(R.string.api_base_url) + path)
                    .post(RequestBody.create(JSON, GSON.toJson(body)))
                    .build();

            getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override public void onFailure(Call call, IOException e) {
                    handler.post(() -> callback.deliver(null, e));
                }

                @Override public void onResponse(Call call, Response response) {
                    JsonObject json = null;
                    Exception error = null;
                    try (ResponseBody responseBody = response.body()) {
                        String text = responseBody == null ? "" : responseBody.string();
                        json = TextUtils.isEmpty(text) ? new JsonObject() : GSON.fromJson(text, JsonObject.class);
                        if (!response.isSuccessful()) {
                            int code = json != null && json.has("error") ? json.get("error").getAsInt() : ERROR_UNKNOWN;
                            error = new RequestException(code, "HTTP " + response.code() + " " + text);
                        }
                    } catch (Exception e) {
                        error = e;
                    }
                    final JsonObject answer = json;
                    final Exception exception = error;
                    handler.post(() -> callback.deliver(answer, exception));
                }
            });
        } catch (Exception e) {
            handler.post(() -> callback.deliver(null, e));
        }
    }

    /**
     * Adapts the JSON answer to the caller's type. parse runs on the main thread right before
     * onResponse; by default the JSON itself is handed on. A null callback ignores the outcome.
     */
    private static class JsonCallback<T> {
        private final RequestCallback<T> callback;

        JsonCallback(RequestCallback<T> callback) {
            this.callback = callback;
        }

        @SuppressWarnings("unchecked")
        T parse(JsonObject json) throws Exception {
            return (T) json;
        }

        void deliver(JsonObject json, Exception error) {
            T result = null;
            if (error == null) {
                try {
                    if (json == null) {
                        throw new IOException("empty answer");
                    }
                    result = parse(json);
                } catch (Exception e) {
                    error = e;
                }
            }
            if (callback == null) {
                return;
            }
            if (error == null) {
                callback.onResponse(result);
            } else {
                callback.onException(error instanceof RequestException ? ((RequestException) error).code : ERROR_UNKNOWN, error);
            }
        }
    }

    /**
     * A failure with its error code.
     */
    private static class RequestException extends Exception {
        final int code;

        RequestException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
