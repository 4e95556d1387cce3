/*
 * Decides where the app goes at launch. A signed-in user has their profile fetched and is sent
 * home. A signed-out user sees onboarding on the first run and sign-in on later runs.
 * checkAuthInfo is the single entry point, called from onCreate, from onNewIntent and again after
 * sign-in returns OK, and it hides the onboarding layer before anything else. The
 * "appFirstStartTime" property is the shared marker: while it is empty, onboarding has not been
 * finished, and either onboarding button sets it before opening sign-in. Opening home forwards an
 * "alarmOffResult" flag from the triggering intent and can bring the alarm alert screen back.
 */
package me.landarex.splash;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import me.landarex.AlarmDolService;
import me.landarex.GlideApp;
import me.landarex.R;
import me.landarex.alarm.alert.AlarmAlertActivity;
import me.landarex.auth.AuthActivity;
import me.landarex.base.BaseActivity;
import me.landarex.common.api.ApiManager;
import me.landarex.common.api.callback.RequestCallback;
import me.landarex.common.api.model.UserModel;
import me.landarex.common.define.DefineErrorCode;
import me.landarex.common.define.DefineRequestCode;
import me.landarex.common.utils.CommonUtil;
import me.landarex.databinding.SplashActivityBinding;
import me.landarex.dialog.CommonBottomDialog;
import me.landarex.home.HomeActivity;
import me.landarex.manager.AlarmDataManager;
import me.landarex.splash.adapter.OnboardingAdapter;

public class SplashActivity extends BaseActivity {
    private SplashActivityBinding mViewBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewBinding = SplashActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        // The launching intent is passed along so its alarmOffResult extra can reach home once the
        // profile request answers.
        checkAuthInfo(getIntent());
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Runs the same check for an intent delivered to an existing instance, so a relaunch takes
        // the same route as a cold start.
        checkAuthInfo(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The sign-in that startAuthActivity starts. Any result other than OK closes the whole task.
        if (requestCode == DefineRequestCode.REQUEST_CODE_AUTH) {
            if (resultCode == Activity.RESULT_OK) {
                // Passes null because there is no launching intent after sign-in, so
                // startHomeActivity sends alarmOffResult as false.
                checkAuthInfo(null);
            } else {
                finishAffinity();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // 뒤로가기 동작 막기
    }


    /**
     * 로그인 정보 체크
     */
    private void checkAuthInfo(final Intent intent) {
        final UserModel userModel = getCurrentUser(this);
        // Hidden up front so that a re-run from onNewIntent or after sign-in doesn't leave
        // onboarding pages showing under the next step.
        mViewBinding.onboardingLayout.setVisibility(View.GONE);
        if(userModel == null) {
            // No stored user: after 500 ms the splash gives way to onboarding or sign-in, and the
            // return skips the profile request.
            new Handler().postDelayed(() -> {
                // An absent property reads as the default "" and counts as onboarding not yet
                // completed.
                if(TextUtils.isEmpty(CommonUtil.getProperty(this, "appFirstStartTime", ""))) {
                    startOnboarding();
                } else {
                    startAuthActivity();
                }
            }, 500);
            return;
        }

        // 사용자 프로필 불러오기
        ApiManager.userProfile(this, new RequestCallback<UserModel>() {
            @Override
            public void onResponse(UserModel model) {
                FirebaseCrashlytics.getInstance().setUserId(model.getUserId());
                FirebaseAnalytics.getInstance(SplashActivity.this).setUserId(userModel.getUserId());
                startHomeActivity(intent);
            }

            @Override
            public void onException(int code, Exception e) {
                switch (code) {
                    // UserIdDoesNotExist clears the session and sends the user back to sign-in.
                    // Every other failure still opens home.
                    case DefineErrorCode.UserIdDoesNotExist :
                        ApiManager.logOut(SplashActivity.this);
                        showAutoLogOutDialog();
                        break;

                    default :
                        startHomeActivity(intent);
                        break;
                }
            }
        });
    }


    private void startOnboarding() {
        mViewBinding.onboardingViewpager.setAdapter(new OnboardingAdapter(this, GlideApp.with(this)));
        mViewBinding.onboardingViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 3 is the last of the adapter's four pages; only there is Skip swapped for
                // Done.
                mViewBinding.onboardingSkipTextview.setVisibility(position == 3 ? View.GONE : View.VISIBLE);
                mViewBinding.onboardingDoneTextview.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewBinding.onboardingSkipTextview.setVisibility(View.VISIBLE);
        // Both buttons store the current time as the first-start marker, so later launches go
        // straight to sign-in, and then open sign-in.
        mViewBinding.onboardingSkipTextview.setOnClickListener(v -> {
            CommonUtil.setProperty(this, "appFirstStartTime", String.valueOf(System.currentTimeMillis()));
            startAuthActivity();
        });
        mViewBinding.onboardingDoneTextview.setVisibility(View.GONE);
        mViewBinding.onboardingDoneTextview.setOnClickListener(v -> {
            CommonUtil.setProperty(this, "appFirstStartTime", String.valueOf(System.currentTimeMillis()));
            startAuthActivity();
        });

        // Revealed only after the adapter and listeners are set, so it first shows page 0 with
        // Skip visible and Done hidden.
        mViewBinding.onboardingLayout.setVisibility(View.VISIBLE);

    }


    private void startAuthActivity() {
        Intent intent = new Intent(this, AuthActivity.class);
        // The result returns to onActivityResult under REQUEST_CODE_AUTH. The zero transitions
        // suppress the open animation.
        startActivityForResult(intent, DefineRequestCode.REQUEST_CODE_AUTH);
        overridePendingTransition(0, 0);
    }


    private void startHomeActivity(Intent intent) {
        boolean alarmOffResult = false;
        // The intent is null on the post-sign-in path. Removing the extra stops the same intent
        // from passing the flag a second time if it is handled again.
        if(intent != null) {
            alarmOffResult = intent.getBooleanExtra("alarmOffResult", false);
            intent.removeExtra("alarmOffResult");
        }
        Intent launchIntent = new Intent(this, HomeActivity.class);
        launchIntent.putExtra("alarmOffResult", alarmOffResult);
        startActivity(launchIntent);

        // With the alarm service running and a stored alarmId other than the default "-1", the
        // alert screen is started in a cleared, restarted task so it comes back above home.
        if(AlarmDolService.isServiceRunning(this)) {
            String alarmId = CommonUtil.getProperty(this, "alarmId", "-1");
            if (Integer.valueOf(alarmId) != -1) {
                Intent alarmIntent = Intent.makeRestartActivityTask(new ComponentName(this, AlarmAlertActivity.class));
                startActivity(alarmIntent);
            }
        }

        AlarmDataManager.updateAlarm(this);
        // Zero transitions drop the animation between the splash and home.
        overridePendingTransition(0, 0);
    }


    private void showAutoLogOutDialog() {
        // Shown after logout with only the confirm button, so the only way forward is sign-in.
        CommonBottomDialog dialog = new CommonBottomDialog(this);

        dialog.setTitle(R.string.noti_invaild_token_error_message);

        dialog.setLeftText(CommonBottomDialog.HIDE_BUTTON);

        dialog.setRightText(getResources().getColor(R.color.white), R.string.btn_confirm, R.drawable.rectangle_radius_24dp_pink_bg);
        dialog.addOnClickListener(v -> {
            startAuthActivity();
        });

        dialog.show();
    }
}
