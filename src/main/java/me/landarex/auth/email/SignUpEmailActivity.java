/*
 * Collects an email, a password and a repeated password for a new email account, and hands them on
 * to ExtraInputActivity. One text watcher over the three fields shows each clear button for a
 * non-empty field and enables next only when all three are filled. On next, the inputs are
 * validated locally, and AuthViewModel.emailExistCheck asks whether the address is already taken.
 * A confirm dialog is shown for a free address. Confirming reuses the Intent that started this
 * activity, retargeted and with the credentials added, and a RESULT_OK from that step is passed
 * back to the caller.
 */
package me.landarex.auth.email;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import me.landarex.R;
import me.landarex.auth.common.ExtraInputActivity;
import me.landarex.auth.viewmodel.AuthViewModel;
import me.landarex.base.BaseActivity;
import me.landarex.common.api.callback.RequestCallback;
import me.landarex.common.define.DefineRequestCode;
import me.landarex.databinding.SignupEmailActivityBinding;
import me.landarex.dialog.CommonBottomDialog;

/**
 * 이메일 회원가입 Activity
 */
public class SignUpEmailActivity extends BaseActivity implements TextWatcher {

    private SignupEmailActivityBinding mViewBinding;

    /**
     * Scoped to this activity through ViewModelProvider. It is used here only for initialization
     * and the email existence check.
     */
    private AuthViewModel mViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewBinding = SignupEmailActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());
        mViewModel = new ViewModelProvider(this).get(AuthViewModel.class);

        // Initialize
        mViewModel.initView(this, null, null);

        // Text changed listener
        mViewBinding.emailEdittext.addTextChangedListener(this);
        mViewBinding.passwordEdittext.addTextChangedListener(this);
        mViewBinding.checkEdittext.addTextChangedListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the extra-input step is handled, and any other request code is ignored.
        switch (requestCode) {
            case DefineRequestCode.REQUEST_CODE_EXTRA_INPUT:
                // 회원가입 성공
                if (resultCode == RESULT_OK) {
                    // Passing RESULT_OK up lets LoginEmailActivity finish as well, through its
                    // REQUEST_CODE_EMAIL_SIGN_UP case.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onTextChangedUpdateView();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void onTopLeftAction(View view) {
        onBackPressed();
    }

    public void onClearEmail(View view) {
        mViewBinding.emailEdittext.setText(null);
    }

    public void onClearPassword(View view) {
        mViewBinding.passwordEdittext.setText(null);
    }

    public void onClearCheck(View view) {
        mViewBinding.checkEdittext.setText(null);
    }

    public void onSignUpNext(View view) {
        // The starting Intent is captured up front and reused later. Extras it arrived with, such
        // as those from the terms screen when LoginEmailActivity started it, are therefore
        // forwarded to the next step.
        Intent intent = getIntent();

        String email = mViewBinding.emailEdittext.getText().toString();
        String password = mViewBinding.passwordEdittext.getText().toString();
        String check = mViewBinding.checkEdittext.getText().toString();

        // Validation runs in this order, email pattern, then minimum length, then match, and the
        // first failure shows its toast and stops. Nothing is sent to the server until all three
        // pass.
        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(this, R.string.error_login_failure_email_1, Toast.LENGTH_SHORT).show();
            return;
        }

        if (password.length() < 6) {
            Toast.makeText(this, R.string.error_login_failure_password_2, Toast.LENGTH_SHORT).show();
            return;
        }

        // The comparison is exact and comes after the length check, so the repeat is judged only
        // once the password is long enough. For example, "secret1" against "Secret1" fails.
        if (!password.equals(check)) {
            Toast.makeText(this, R.string.error_register_password_match, Toast.LENGTH_SHORT).show();
            return;
        }

        // The check is asynchronous, so the dialog and the navigation happen only inside this
        // callback.
        mViewModel.emailExistCheck(email, new RequestCallback<Boolean>() {
            @Override
            public void onResponse(Boolean exist) {
                // true means the address is already registered. A toast is shown and no dialog
                // opens.
                if (exist) {
                    Toast.makeText(SignUpEmailActivity.this, R.string.error_register_email_invalid_2, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Confirm popup
                CommonBottomDialog dialog = new CommonBottomDialog(SignUpEmailActivity.this);
                dialog.setTitle(R.string.register_popup);
                dialog.setLeftText(R.string.btn_register_cancel);
                dialog.setRightText(R.string.btn_register_apply);
                // The fields are read again when the user confirms, rather than reusing the values
                // validated above. The extras therefore hold whatever the fields show at that
                // moment.
                dialog.addOnClickListener(confirm -> {
                    if (confirm && intent != null) {
                        intent.setComponent(new ComponentName(SignUpEmailActivity.this, ExtraInputActivity.class));
                        intent.putExtra("email", mViewBinding.emailEdittext.getText().toString());
                        intent.putExtra("password", mViewBinding.passwordEdittext.getText().toString());
                        intent.putExtra("accountType", "email");
                        startActivityForResult(intent, DefineRequestCode.REQUEST_CODE_EXTRA_INPUT);
                    }
                });
                dialog.show();
            }

            @Override
            public void onException(int code, Exception e) {
                // Any failure shows the generic message whatever its code, and no dialog opens. No
                // loading dialog was shown for this request, so there is nothing to dismiss.
                Toast.makeText(SignUpEmailActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Works like the login screen's rule over three fields: each clear button follows its field,
     * and next is enabled only when none of them is empty. Matching and length rules are left to
     * onSignUpNext.
     */
    private void onTextChangedUpdateView() {
        mViewBinding.clearEmail.setVisibility(mViewBinding.emailEdittext.getText().length() == 0 ? View.GONE : View.VISIBLE);
        mViewBinding.clearPassword.setVisibility(mViewBinding.passwordEdittext.getText().length() == 0 ? View.GONE : View.VISIBLE);
        mViewBinding.clearCheck.setVisibility(mViewBinding.checkEdittext.getText().length() == 0 ? View.GONE : View.VISIBLE);

        if (mViewBinding.emailEdittext.getText().length() == 0) {
            mViewBinding.nextTextview.setEnabled(false);
            return;
        }

        if (mViewBinding.passwordEdittext.getText().length() == 0) {
            mViewBinding.nextTextview.setEnabled(false);
            return;
        }

        if (mViewBinding.checkEdittext.getText().length() == 0) {
            mViewBinding.nextTextview.setEnabled(false);
            return;
        }

        mViewBinding.nextTextview.setEnabled(true);
    }
}
