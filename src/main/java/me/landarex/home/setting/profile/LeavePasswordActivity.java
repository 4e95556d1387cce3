/*
 * Final step of leaving an email account: it asks for the password and sends it with the category
 * and reason received from LeaveAccountActivity. The done view and the clear button follow whether
 * the password field is non-empty. On success the task is cleared and the app restarts at the
 * splash screen. On failure a toast picks its message from the error code.
 */
package me.landarex.home.setting.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import me.landarex.R;
import me.landarex.base.BaseActivity;
import me.landarex.common.api.ApiManager;
import me.landarex.common.api.callback.RequestCallback;
import me.landarex.common.define.DefineErrorCode;
import me.landarex.databinding.LeavePasswordActivityBinding;
import me.landarex.splash.SplashActivity;

public class LeavePasswordActivity extends BaseActivity {
    private LeavePasswordActivityBinding mViewBinding;
    private String mCategory;
    private String mReason;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        mViewBinding = LeavePasswordActivityBinding.inflate(getLayoutInflater());

        setContentView(mViewBinding.getRoot());

        // Both extras are set by LeaveAccountActivity; if they are absent, they are null here and
        // go to userLeave as null.
        mCategory = getIntent().getStringExtra("category");
        mReason = getIntent().getStringExtra("reason");

        mViewBinding.passwordEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Both checks read the field's current text. For example, typing "a" shows the
                // clear button and enables done, and deleting it hides and disables them again.
                mViewBinding.clearPassword.setVisibility(mViewBinding.passwordEdittext.getText().length() > 0
                        ? View.VISIBLE : View.INVISIBLE);

                mViewBinding.doneTextview.setEnabled(mViewBinding.passwordEdittext.getText().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void onTopLeftAction(View view) {
        onBackPressed();
    }

    public void onClearPassword(View view) {
        // Setting null empties the field, which fires the watcher and disables the done view
        // again.
        mViewBinding.passwordEdittext.setText(null);
    }

    public void onLeaveAccount(View view) {
        showLoadingDialog();
        // The password is read when the button is tapped and sent together with the category and
        // reason stored in onCreate.
        ApiManager.userLeave(this, mCategory, mReason, mViewBinding.passwordEdittext.getText().toString(), new RequestCallback<Void>() {
            @Override
            public void onResponse(Void response) {
                dismissLoadingDialog();

                Toast.makeText(LeavePasswordActivity.this, R.string.leave_account_finish_message, Toast.LENGTH_LONG).show();

                // Same exit as the SNS path in LeaveAccountActivity: drop the whole task and start
                // fresh from the splash screen.
                finishAffinity();
                Intent intent = new Intent(LeavePasswordActivity.this, SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }

            @Override
            public void onException(int code, Exception e) {
                // The password stays in the field after an error, so the user can edit it and
                // retry.
                dismissLoadingDialog();

                // DifferentPassword and ParameterRequired get their own long messages. Any other
                // code gets the generic short error.
                if (code == DefineErrorCode.DifferentPassword) {
                    Toast.makeText(LeavePasswordActivity.this, R.string.error_login_failure_password_1, Toast.LENGTH_LONG).show();
                } else if (code == DefineErrorCode.ParameterRequired) {
                    Toast.makeText(LeavePasswordActivity.this, R.string.login_email_hint, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(LeavePasswordActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
