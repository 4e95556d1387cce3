/*
 * Wraps the ApiManager sign-up, login and lookup requests for the auth screens. Each request shows
 * the host activity's loading dialog first and dismisses it in both the success and the failure
 * callback. Successful sign-up and login publish the returned user through userModel, and failures
 * are shown as toasts. The two existence checks instead hand a Boolean, or the error code, to the
 * caller's callback. initView must store a BaseActivity before any request runs.
 */
package me.landarex.auth.viewmodel;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;

import me.landarex.R;
import me.landarex.base.BaseActivity;
import me.landarex.base.BaseViewModel;
import me.landarex.common.api.ApiManager;
import me.landarex.common.api.callback.RequestCallback;
import me.landarex.common.api.model.UserModel;
import me.landarex.common.define.DefineErrorCode;

public class AuthViewModel extends BaseViewModel {

    /**
     * Observers receive the signed-in or newly registered user here; postValue lets the API
     * callbacks publish from any thread.
     */
    public MutableLiveData<UserModel> userModel = new MutableLiveData<UserModel>();

    public MutableLiveData<UserModel> getLiveData() {
        return userModel;
    }

    /**
     * Stores the host references in BaseViewModel's fields; the request methods use activity for
     * the dialog, for toasts and as the ApiManager context.
     */
    @Override
    public void initView(final Activity activity, final Fragment fragment, final View rootView) {
        this.activity = activity;
        this.fragment = fragment;
        this.rootView = rootView;
    }

    /**
     * On success the user is published to userModel. On failure the dialog closes and a generic
     * error toast is shown.
     */
    public void emailSignUp(final String email, final String password, final String nickname, final int month, final int day, final int year) {
        ((BaseActivity)activity).showLoadingDialog();
        ApiManager.userRegister(activity, email, password, nickname, month, day, year, new RequestCallback<UserModel>() {
            @Override
            public void onResponse(UserModel result) {
                ((BaseActivity)activity).dismissLoadingDialog();
                // A null result publishes nothing and shows no message; the dialog is still
                // dismissed.
                if (result != null) {
                    userModel.postValue(result);
                }
            }

            @Override
            public void onException(int code, Exception e) {
                ((BaseActivity)activity).dismissLoadingDialog();
                Toast.makeText(activity, R.string.error_message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as emailSignUp, but registers an account linked to an SNS id and type instead of a
     * password.
     */
    public void socialSignUp(final String snsId, final String snsType, final String email, final String nickname, final int month, final int day, final int year) {
        ((BaseActivity)activity).showLoadingDialog();
        ApiManager.userRegisterSNS(activity, snsId, snsType, email, nickname, month, day, year, new RequestCallback<UserModel>() {
            @Override
            public void onResponse(UserModel result) {
                ((BaseActivity)activity).dismissLoadingDialog();
                if (result != null) {
                    userModel.postValue(result);
                }
            }

            @Override
            public void onException(int code, Exception e) {
                ((BaseActivity)activity).dismissLoadingDialog();
                Toast.makeText(activity, R.string.error_message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void findPassword(String email) {
    }

    /**
     * Runs two requests in a chain: an email lookup, then the login itself only for an existing
     * account of type "email". The loading dialog stays up across both requests and is dismissed
     * on each branch that ends the chain.
     */
    public void emailLogin(String email, String password) {
        ((BaseActivity)activity).showLoadingDialog();

        ApiManager.userCheckEmail(activity, email, new RequestCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                // The lookup response is read as a JSON object with a boolean "isExist" and a
                // string "type".
                boolean isExist = result.get("isExist").getAsBoolean();
                String type = result.get("type").getAsString();

                if (!isExist) {
                    ((BaseActivity)activity).dismissLoadingDialog();
                    Toast.makeText(activity, R.string.error_login_failure_email_2, Toast.LENGTH_SHORT).show();
                } else {
                    // An existing account whose type is anything other than "email" is told to use
                    // that sign-in type; the type string is inserted into the message with
                    // String.format.
                    if ("email".equals(type) == false) {
                        ((BaseActivity)activity).dismissLoadingDialog();
                        Toast.makeText(activity, String.format(activity.getString(R.string.reset_password_find_sns_message), type), Toast.LENGTH_SHORT).show();
                    } else {
                        ApiManager.userLogin(activity, email, password, new RequestCallback<UserModel>() {
                            @Override
                            public void onResponse(UserModel result) {
                                ((BaseActivity)activity).dismissLoadingDialog();
                                if (result != null) {
                                    userModel.postValue(result);
                                }
                            }

                            @Override
                            public void onException(int code, Exception e) {
                                ((BaseActivity)activity).dismissLoadingDialog();
                                // A wrong password (DifferentPassword) has its own message; any other
                                // login failure shows the generic one.
                                if (code == DefineErrorCode.DifferentPassword) {
                                    Toast.makeText(activity, R.string.error_login_failure_password_1, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(activity, R.string.error_message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onException(int code, Exception e) {
                ((BaseActivity)activity).dismissLoadingDialog();
                Toast.makeText(activity, R.string.error_message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A single request. Success publishes the user to userModel, and any failure shows the generic
     * error toast.
     */
    public void socialLogin(String snsId, String type) {
        ((BaseActivity)activity).showLoadingDialog();

        ApiManager.userLoginSNS(activity, snsId, type, new RequestCallback<UserModel>() {
            @Override
            public void onResponse(UserModel result) {
                ((BaseActivity)activity).dismissLoadingDialog();
                if (result != null) {
                    userModel.postValue(result);
                }
            }

            @Override
            public void onException(int code, Exception e) {
                ((BaseActivity)activity).dismissLoadingDialog();
                Toast.makeText(activity, R.string.error_message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Turns the lookup's JSON into a Boolean for the caller. The dialog is dismissed before the
     * caller's callback runs, and errors are forwarded with their original code and exception.
     */
    public void emailExistCheck(String email, final RequestCallback<Boolean> listener) {
        ((BaseActivity)activity).showLoadingDialog();
        ApiManager.userCheckEmail(activity, email, new RequestCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                ((BaseActivity)activity).dismissLoadingDialog();
                boolean isExist = result.get("isExist").getAsBoolean();
                listener.onResponse(isExist);
            }

            @Override
            public void onException(int code, Exception e) {
                ((BaseActivity)activity).dismissLoadingDialog();
                listener.onException(code, e);
            }
        });
    }

    /**
     * Same as emailExistCheck, but looks up an SNS id and type through userCheckSNS.
     */
    public void socialExistCheck(String snsId, String type, final RequestCallback<Boolean> listener) {
        ((BaseActivity)activity).showLoadingDialog();
        ApiManager.userCheckSNS(activity, snsId, type, new RequestCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                ((BaseActivity)activity).dismissLoadingDialog();
                boolean isExist = result.get("isExist").getAsBoolean();
                listener.onResponse(isExist);
            }

            @Override
            public void onException(int code, Exception e) {
                ((BaseActivity)activity).dismissLoadingDialog();
                listener.onException(code, e);
            }
        });
    }
}
