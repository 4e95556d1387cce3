/*
 * Drives a settings screen with four jobs: the marketing and night push consents, which are saved
 * on the server, an earphone mode flag kept only in local properties, and the clearing of the
 * saved alarm list and of the stamp history. On create, updateView reads the earphone flag locally
 * and fetches the consent state from the server. Each consent toggle flips its view first. It then
 * sends both consent flags, read from the two views, in one setAppTerms call. If the response
 * arrives, the view takes the server's value. If the call fails, the flip is undone.
 */
package me.landarex.home.setting.alarmfunc;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import me.landarex.R;
import me.landarex.base.BaseActivity;
import me.landarex.common.api.ApiManager;
import me.landarex.common.api.callback.RequestCallback;
import me.landarex.common.utils.CommonUtil;
import me.landarex.databinding.AlarmFuncActivitiyBinding;
import me.landarex.dialog.CommonBottomDialog;
import me.landarex.manager.AlarmDataManager;
import me.landarex.manager.StampDataManager;
import me.landarex.terms.AppTerms;
import me.landarex.terms.AppTermsUtils;

public class AlarmFuncActivity extends BaseActivity {

    private AlarmFuncActivitiyBinding mViewBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewBinding = AlarmFuncActivitiyBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());
        // Fills the toggles before the user can touch them. The loading dialog it opens is closed
        // by either server callback.
        updateView();
    }

    public void onTopLeftAction(View view) {
        onBackPressed();
    }

    public void onMarketingPush(View view) {
        showLoadingDialog();
        // The view is flipped before the call because its selected state is the value sent to the
        // server just below.
        mViewBinding.marketingTextview.setSelected(!mViewBinding.marketingTextview.isSelected());
        // Both consent flags are sent each time, so the night push value comes from its view
        // unchanged.
        ApiManager.setAppTerms(this, getCurrentUser(this).getUserId(), true, true, mViewBinding.marketingTextview.isSelected(), mViewBinding.nightpushTextview.isSelected(), new RequestCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                try {
                    dismissLoadingDialog();
                    AppTerms appTerms = new AppTerms(result.get("tos").getAsJsonObject());
                    // The returned terms are kept locally under "auth" so other code can read them
                    // without another request.
                    AppTermsUtils.setProperty(AlarmFuncActivity.this, "auth", appTerms.mJsonObject);

                    // Only an agreement shows the confirmation toast, together with the agreement
                    // time from the server, formatted as year-month-day hour:minute:second.
                    if (appTerms.isMarketing()) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(appTerms.createdMarketing());
                        String message = getString(R.string.alert_marketing_push_agree_finish_popup) + " (" + sdf.format(cal.getTime()) + ")";
                        Toast.makeText(AlarmFuncActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                    // The server's answer wins over the flip made before the request.
                    mViewBinding.marketingTextview.setSelected(appTerms.isMarketing());
                } catch (Exception e) {
                    // The loading dialog is dismissed as the first step, so a missing "tos" field
                    // or a parse failure here leaves the toggle in its flipped state without
                    // blocking the screen.
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(int errorCode, Exception e) {
                dismissLoadingDialog();
                Toast.makeText(AlarmFuncActivity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                // Flipping again restores the value the toggle had before the tap.
                mViewBinding.marketingTextview.setSelected(!mViewBinding.marketingTextview.isSelected());
            }
        });
    }

    public void onNightPush(View view) {
        showLoadingDialog();
        // Same flow as the marketing toggle, but only the night push view is corrected from the
        // response.
        mViewBinding.nightpushTextview.setSelected(!mViewBinding.nightpushTextview.isSelected());
        ApiManager.setAppTerms(this, getCurrentUser(this).getUserId(), true, true, mViewBinding.marketingTextview.isSelected(), mViewBinding.nightpushTextview.isSelected(), new RequestCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                try {
                    dismissLoadingDialog();
                    AppTerms appTerms = new AppTerms(result.get("tos").getAsJsonObject());
                    AppTermsUtils.setProperty(AlarmFuncActivity.this, "auth", appTerms.mJsonObject);
                    mViewBinding.nightpushTextview.setSelected(appTerms.isNightPush());
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(int errorCode, Exception e) {
                dismissLoadingDialog();
                Toast.makeText(AlarmFuncActivity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                mViewBinding.nightpushTextview.setSelected(!mViewBinding.nightpushTextview.isSelected());
            }
        });
    }

    public void onRemoveAlarm(View view) {
        CommonBottomDialog dialog = new CommonBottomDialog(this);
        dialog.setTitle(R.string.alarm_function_myalarm_list_delete_confirm);
        dialog.setRightText(R.string.btn_confirm);
        dialog.setLeftText(R.string.btn_cancel);
        // The right button carries the confirm label, so isRight means the user accepted. Cancel
        // does nothing.
        dialog.addOnClickListener(isRight -> {
            if (isRight) {
                showLoadingDialog();
                // The clearing runs in a later pass of the view's message queue, after the click
                // handling returns.
                view.post(() -> {
                    // Saving an empty list replaces all stored alarms.
                    AlarmDataManager.saveAlarmList(AlarmFuncActivity.this, new ArrayList<>());
                    dismissLoadingDialog();
                    Toast.makeText(AlarmFuncActivity.this, R.string.alarm_function_myalarm_list_delete_finish, Toast.LENGTH_SHORT).show();
                });

            }
        });
        dialog.show();
    }

    public void onRemoveHistory(View view) {
        CommonBottomDialog dialog = new CommonBottomDialog(this);
        dialog.setTitle(R.string.alarm_function_myalarm_history_delete_confirm);
        dialog.setRightText(R.string.btn_confirm);
        dialog.setLeftText(R.string.btn_cancel);
        dialog.addOnClickListener(isRight -> {
            if (isRight) {
                showLoadingDialog();
                view.post(() -> {
                    StampDataManager.deleteAllStampItem(AlarmFuncActivity.this);
                    dismissLoadingDialog();
                    Toast.makeText(AlarmFuncActivity.this, R.string.alarm_function_myalarm_history_delete_finish, Toast.LENGTH_SHORT).show();
                });

            }
        });
        dialog.show();
    }

    public void onEarphoneMode(View view) {
        // Stored as "Y" or "N", with "N" when nothing is saved yet. The view and the stored value
        // are both set to the opposite of what was read. For example, "N" selects the view and
        // stores "Y".
        String value = CommonUtil.getProperty(this, "earphone_mode", "N");
        if (value.equals("Y")) {
            mViewBinding.earphoneModeTextview.setSelected(false);
        } else {
            mViewBinding.earphoneModeTextview.setSelected(true);
        }
        CommonUtil.setProperty(this, "earphone_mode", value.equals("Y") ? "N" : "Y");
    }

    private void updateView() {
        showLoadingDialog();
        String value = CommonUtil.getProperty(this, "earphone_mode", "N");
        // The earphone flag is local only, so it is shown at once, without waiting for the server.
        mViewBinding.earphoneModeTextview.setSelected(value.equals("Y"));

        ApiManager.getAppTerms(this, getCurrentUser(this).getUserId(), new RequestCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                try {
                    dismissLoadingDialog();
                    AppTerms appTerms = new AppTerms(result.get("tos").getAsJsonObject());
                    mViewBinding.marketingTextview.setSelected(appTerms.isMarketing());
                    mViewBinding.nightpushTextview.setSelected(appTerms.isNightPush());
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(int errorCode, Exception e) {
                // On failure the consent toggles keep whatever state the layout gave them.
                dismissLoadingDialog();
            }
        });
    }

}
