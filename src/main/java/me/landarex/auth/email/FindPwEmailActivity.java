/*
 * Lets a user ask for a password-reset email for an address they type in. The field is prefilled
 * from the "email" intent extra, and a text watcher keeps the clear button and the done button in
 * step with whether the field is empty. On done, the address is checked against the platform email
 * pattern and then sent through ApiManager.userFindPassword while a loading dialog is shown. Both
 * callbacks dismiss that dialog before showing one short toast, and the screen stays open either
 * way.
 */
package me.landarex.auth.email;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

import me.landarex.R;
import me.landarex.base.BaseActivity;
import me.landarex.common.api.ApiManager;
import me.landarex.common.api.callback.RequestCallback;
import me.landarex.common.define.DefineErrorCode;
import me.landarex.databinding.FindpwEmailActivityBinding;

/**
 * 비밀번호 변경 이메일 입력 Activity
 */
public class FindPwEmailActivity extends BaseActivity {

    /**
     * Holds the inflated layout. It is set in onCreate before any listener or click handler can
     * read it.
     */
    private FindpwEmailActivityBinding mViewBinding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewBinding = FindpwEmailActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        // Email intent data
        mViewBinding.emailEdittext.setText(getIntent().getStringExtra("email"));

        // Add text changed listener
        mViewBinding.emailEdittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including setText calls from onClearEmail, so the buttons
                // also follow changes made in code.
                onTextChangedUpdateView();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Needed once here because the prefill setText ran before the watcher was attached and so
        // did not trigger it. Without this call, a prefilled address would leave both buttons in
        // their layout state.
        onTextChangedUpdateView();
    }

    public void onTopLeftAction(View view) {
        onBackPressed();
    }

    /**
     * An address that fails the pattern, for example "user@" with no domain, gets a toast and
     * never reaches the server. No loading dialog is shown on that path.
     */
    public void onDoneAction(View view) {
        String email = mViewBinding.emailEdittext.getText().toString();

        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(this, R.string.error_login_failure_email_1, Toast.LENGTH_SHORT).show();
            return;
        }

        // Shown only after validation passes. Each callback below dismisses it before anything
        // else, so it does not stay up after the reply.
        showLoadingDialog();

        ApiManager.userFindPassword(this,
                email,
                new RequestCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        dismissLoadingDialog();

                        // The activity is not finished on success, so the user stays on this
                        // screen and can send the request again.
                        Toast.makeText(FindPwEmailActivity.this, R.string.reset_password_send_message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(int code, Exception e) {
                        dismissLoadingDialog();

                        // The IsNotEmailUser codes share one message, filled with a provider name
                        // through String.format. Any code not listed falls to the generic error
                        // message.
                        switch (code) {
                            case DefineErrorCode.UserDoesNotExist:
                                Toast.makeText(FindPwEmailActivity.this, R.string.error_reset_password_email_existence, Toast.LENGTH_SHORT).show();
                                break;
                            case DefineErrorCode.ParameterRequired:
                                Toast.makeText(FindPwEmailActivity.this, R.string.error_reset_password_email_invalid, Toast.LENGTH_SHORT).show();
                                break;
                            case DefineErrorCode.IsNotEmailUserGoogle:
                                Toast.makeText(FindPwEmailActivity.this, String.format(getString(R.string.reset_password_find_sns_message), "Google"), Toast.LENGTH_SHORT).show();
                                break;
                            case DefineErrorCode.IsNotEmailUserFacebook:
                                Toast.makeText(FindPwEmailActivity.this, String.format(getString(R.string.reset_password_find_sns_message), "Facebook"), Toast.LENGTH_SHORT).show();
                                break;
                            case DefineErrorCode.IsNotEmailUserTwitter:
                                Toast.makeText(FindPwEmailActivity.this, String.format(getString(R.string.reset_password_find_sns_message), "Twitter"), Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                Toast.makeText(FindPwEmailActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                });
    }

    /**
     * Setting null empties the field and fires the watcher, which hides the clear button and
     * disables done.
     */
    public void onClearEmail(View view) {
        mViewBinding.emailEdittext.setText(null);
    }

    /**
     * Only emptiness is checked here, and the format is left to onDoneAction, so a non-empty
     * invalid address still enables done. For example, "a" shows the clear button and enables
     * done; clearing it to "" hides the button and disables done.
     */
    private void onTextChangedUpdateView() {
        mViewBinding.clearEmail.setVisibility(mViewBinding.emailEdittext.getText().length() == 0 ? View.GONE : View.VISIBLE);

        if (mViewBinding.emailEdittext.getText().length() == 0) {
            mViewBinding.doneTextview.setEnabled(false);
            return;
        }

        mViewBinding.doneTextview.setEnabled(true);
    }
}
