/*
 * Lets the user pick one of four reasons for leaving and then confirm leaving through a bottom
 * dialog. Tapping a reason view marks it selected and stores its tag as the current category. Only
 * the fourth choice shows a free-text input. On confirm, the category's fixed reason text, or the
 * typed text for "other", is passed on. Email accounts go to LeavePasswordActivity with category
 * and reason as extras; other accounts call the SNS leave API directly. A successful leave clears
 * the task and restarts at the splash screen.
 */
package me.landarex.home.setting.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import me.landarex.R;
import me.landarex.base.BaseActivity;
import me.landarex.common.api.ApiManager;
import me.landarex.common.api.callback.RequestCallback;
import me.landarex.common.api.model.UserModel;
import me.landarex.databinding.LeaveAccountActivityBinding;
import me.landarex.dialog.CommonBottomDialog;
import me.landarex.splash.SplashActivity;

public class LeaveAccountActivity extends BaseActivity implements View.OnClickListener {
    private LeaveAccountActivityBinding mViewBinding;
    /**
     * The four reason views in display order, filled in onCreate; index 3 is the free-text "other"
     * choice.
     */
    private TextView[] mReasonTextView = new TextView[4];
    /**
     * Tag of the last tapped reason view: "1", "2", "3" or "other". It stays null until a reason
     * is tapped.
     */
    private String mCurrentCategory;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        mViewBinding = LeaveAccountActivityBinding.inflate(getLayoutInflater());

        setContentView(mViewBinding.getRoot());

        // Each tag is the category code sent to the server or to LeavePasswordActivity, and
        // onLeaveAccount maps it back to reason text.
        mReasonTextView[0] = mViewBinding.reason1stTextview;
        mReasonTextView[0].setTag("1");
        mReasonTextView[1] = mViewBinding.reason2ndTextview;
        mReasonTextView[1].setTag("2");
        mReasonTextView[2] = mViewBinding.reason3rdTextview;
        mReasonTextView[2].setTag("3");
        mReasonTextView[3] = mViewBinding.reason4thTextview;
        mReasonTextView[3].setTag("other");

        // All four views share this activity's onClick, which routes them to
        // updateReasonCheckView.
        for(TextView textView : mReasonTextView) {
            textView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the four reason ids are handled; a click on any other view falls through the switch
        // and does nothing.
        switch (view.getId()) {
            case R.id.reason_1st_textview:
            case R.id.reason_2nd_textview:
            case R.id.reason_3rd_textview:
            case R.id.reason_4th_textview:
                updateReasonCheckView(view);
                break;
        }
    }

    public void onTopLeftAction(View view) {
        onBackPressed();
    }

    public void onLeaveAccount(View view) {
        CommonBottomDialog dialog = new CommonBottomDialog(this);
        dialog.setTitle(R.string.leave_account_confirm_popup);
        dialog.setLeftText(getResources().getColor(R.color.pink), R.string.btn_cancel, R.drawable.rectangle_radius_24dp_stroke_1dp_white_bg);
        dialog.setRightText(getResources().getColor(R.color.white), R.string.btn_confirm, R.drawable.rectangle_radius_24dp_pink_bg);

        // Nothing is sent until the dialog reports a confirm; a false isConfirm does nothing here.
        dialog.addOnClickListener((isConfirm)->{
            if (isConfirm) {
                UserModel currentUser = getCurrentUser(this);

                // For codes 1 to 3 the reason is fixed text; for "other" it is whatever the user
                // typed, which may be empty.
                String reason = "";
                switch (mCurrentCategory) {
                    case "1":
                        reason = "알람기능 불만족";
                        break;
                    case "2":
                        reason = "사용성이 불편함";
                        break;
                    case "3":
                        reason = "타사 서비스 이용";
                        break;
                    case "other":
                        reason = mViewBinding.inputEdittext.getText().toString();
                        break;
                }

                // email accounts must confirm with their password before leaving
                if (currentUser.getType().equals("email")) {
                    // The password check and the leave request happen in LeavePasswordActivity,
                    // which reads these two extras.
                    Intent intent = new Intent(this, LeavePasswordActivity.class);
                    intent.putExtra("category", mCurrentCategory);
                    intent.putExtra("reason", reason);
                    startActivity(intent);
                } else {
                    // The loading dialog is dismissed in both callbacks, so it does not stay on
                    // screen after the request ends.
                    showLoadingDialog();
                    ApiManager.userLeaveSNS(this, mCurrentCategory, reason, new RequestCallback<Void>() {
                        @Override
                        public void onResponse(Void response) {
                            dismissLoadingDialog();

                            Toast.makeText(LeaveAccountActivity.this, R.string.leave_account_finish_message, Toast.LENGTH_LONG).show();

                            // finishAffinity closes this activity and those below it in the task,
                            // then the splash screen is started as a fresh entry point.
                            finishAffinity();
                            Intent intent = new Intent(LeaveAccountActivity.this, SplashActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }

                        @Override
                        public void onException(int code, Exception e) {
                            dismissLoadingDialog();
                            // On failure the user stays on this screen with the selection kept, so
                            // the same choice can be confirmed again.
                            Toast.makeText(LeaveAccountActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        dialog.show();
    }

    /**
     * Acts as a radio group: the tapped view is selected and the rest are cleared. For example,
     * tapping the third view sets mCurrentCategory to "3" and deselects views 1, 2 and 4.
     */
    private void updateReasonCheckView(View view) {
        for (int i = 0; i < mReasonTextView.length; ++i) {
            TextView v = mReasonTextView[i];
            if (v.equals(view)) {
                mCurrentCategory = (String) view.getTag();
                v.setSelected(true);
            } else {
                v.setSelected(false);
            }
        }

        // The free-text input shows only for the fourth, "other" choice; picking another reason
        // hides it but keeps its text.
        if (view.equals(mReasonTextView[3])) {
            mViewBinding.inputEdittext.setVisibility(View.VISIBLE);
        } else {
            mViewBinding.inputEdittext.setVisibility(View.GONE);
        }

        // Once any reason is chosen, the done view stays enabled; nothing in this class disables
        // it again.
        mViewBinding.doneTextview.setEnabled(true);
    }
}
