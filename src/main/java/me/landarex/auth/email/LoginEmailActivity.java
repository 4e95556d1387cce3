/*
 * Signs a user in with email and password, and also starts the password-reset and sign-up flows.
 * Both fields share this activity as their text watcher, which shows each clear button only for a
 * non-empty field and enables login only when both fields are filled. Login input is checked
 * locally and then handed to AuthViewModel.emailLogin. The screen closes with RESULT_OK once the
 * view model's LiveData carries a model with a session. Sign-up chains two result-returning
 * activities through onActivityResult, reusing the terms screen's result Intent to start email
 * sign-up.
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
import me.landarex.auth.viewmodel.AuthViewModel;
import me.landarex.base.BaseActivity;
import me.landarex.common.define.DefineRequestCode;
import me.landarex.databinding.LoginEmailActivityBinding;
import me.landarex.terms.AppTermsActivity;

/**
 * 이메일 로그인 Activity
 */
public class LoginEmailActivity extends BaseActivity implements TextWatcher {

    private LoginEmailActivityBinding mViewBinding;

    /**
     * Obtained from ViewModelProvider so it is scoped to this activity. Its LiveData is what
     * signals a finished login.
     */
    private AuthViewModel mViewModel;
    /**
     * Holds the Intent returned by the terms screen. It is retargeted to start email sign-up, so
     * any extras the terms screen put into it travel along.
     */
    private Intent mSignUpIntent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewBinding = LoginEmailActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());
        mViewModel = new ViewModelProvider(this).get(AuthViewModel.class);

        // Initialize
        mViewModel.initView(this, null, null);

        mViewModel.getLiveData()
                .observe(this,
                        apiModel -> {
                            // A null model or a model without a session leaves the screen open.
                            // Only a model with a session finishes it with RESULT_OK for the
                            // caller.
                            if (apiModel != null && apiModel.getSession() != null) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        });

        // Add text changed listener
        mViewBinding.emailEdittext.addTextChangedListener(this);
        mViewBinding.passwordEdittext.addTextChangedListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results from the password-reset screen, started with REQUEST_CODE_EMAIL_FIND_PASSWORD,
        // match no case below and are ignored.
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes must match those passed to startActivityForResult below. Sign-up runs
        // terms, then email sign-up; RESULT_OK from the latter closes this screen as
        // if logged in.
        switch (requestCode) {
            case DefineRequestCode.REQUEST_CODE_TERMS:
                // 약관 동의 페이지
                if (resultCode == RESULT_OK && data != null) {
                    // data is required here because it becomes the sign-up Intent. A RESULT_OK
                    // without data starts nothing.
                    mSignUpIntent = data;
                    // setComponent points the returned Intent at SignUpEmailActivity and keeps its
                    // extras.
                    mSignUpIntent.setComponent(new ComponentName(this, SignUpEmailActivity.class));
                    startActivityForResult(mSignUpIntent, DefineRequestCode.REQUEST_CODE_EMAIL_SIGN_UP);
                }

                break;
            case DefineRequestCode.REQUEST_CODE_EMAIL_SIGN_UP:
                // 이메일 회원가입 페이지
                if (resultCode == RESULT_OK) {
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
        // The same watcher serves both fields, so s is not used; the refresh reads both fields
        // directly.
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

    /**
     * The checks run in order, and the first failure shows a toast and returns. The email pattern
     * is checked first, then a password length of at least six characters, so five characters is
     * rejected and six passes. Only after both pass is the view model asked to log in, and the
     * outcome arrives through the LiveData observed in onCreate.
     */
    public void onLogin(View view) {
        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(mViewBinding.emailEdittext.getText().toString()).matches()) {
            Toast.makeText(this, R.string.error_login_failure_email_1, Toast.LENGTH_SHORT).show();
            return;
        }

        if (mViewBinding.passwordEdittext.getText().length() < 6) {
            Toast.makeText(this, R.string.error_login_failure_password_2, Toast.LENGTH_SHORT).show();
            return;
        }

        mViewModel.emailLogin(mViewBinding.emailEdittext.getText().toString(), mViewBinding.passwordEdittext.getText().toString());
    }

    /**
     * Passes the current email text as the "email" extra, which the reset screen uses to prefill
     * its field. An empty field passes an empty string.
     */
    public void onFindPassword(View view) {
        Intent intent = new Intent(this, FindPwEmailActivity.class);
        intent.putExtra("email", mViewBinding.emailEdittext.getText().toString());
        startActivityForResult(intent, DefineRequestCode.REQUEST_CODE_EMAIL_FIND_PASSWORD);
    }

    public void onSignUp(View view) {
        startActivityForResult(new Intent(this, AppTermsActivity.class), DefineRequestCode.REQUEST_CODE_TERMS);
    }

    /**
     * Login is enabled only when both fields are non-empty. Length and format rules live in
     * onLogin, so a short password still enables the button.
     */
    private void onTextChangedUpdateView() {
        mViewBinding.clearEmail.setVisibility(mViewBinding.emailEdittext.getText().length() == 0 ? View.GONE : View.VISIBLE);
        mViewBinding.clearPassword.setVisibility(mViewBinding.passwordEdittext.getText().length() == 0 ? View.GONE : View.VISIBLE);

        if (mViewBinding.emailEdittext.getText().length() == 0) {
            mViewBinding.loginTextview.setEnabled(false);
            return;
        }

        if (mViewBinding.passwordEdittext.getText().length() == 0) {
            mViewBinding.loginTextview.setEnabled(false);
            return;
        }

        mViewBinding.loginTextview.setEnabled(true);
    }
}
