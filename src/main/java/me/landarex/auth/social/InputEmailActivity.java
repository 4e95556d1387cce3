/*
 * A screen where the user enters an email to start sign-up, with a clear button and a Next button
 * that are enabled only while the field has text. Next checks the email's format locally, then
 * asks AuthViewModel whether the address is already registered. An address that is not registered
 * gets a confirmation dialog, which launches ExtraInputActivity for a result. That screen's
 * RESULT_OK is passed back to this screen's caller, and this screen closes.
 */
package me.landarex.auth.social;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import me.landarex.R;
import me.landarex.auth.common.ExtraInputActivity;
import me.landarex.auth.viewmodel.AuthViewModel;
import me.landarex.base.BaseActivity;
import me.landarex.common.api.callback.RequestCallback;
import me.landarex.common.define.DefineRequestCode;
import me.landarex.databinding.InputEmailActivityBinding;
import me.landarex.dialog.CommonBottomDialog;

public class InputEmailActivity extends BaseActivity {

    private InputEmailActivityBinding mViewBinding;
    private AuthViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewBinding = InputEmailActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        // initView must run before any AuthViewModel request, because each request casts the
        // stored activity to BaseActivity to show its loading dialog.
        mViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        mViewModel.initView(this, null, null);

        // Prefills the field from the launching intent's "email" extra; a missing extra leaves the
        // field empty.
        mViewBinding.emailEdittext.setText(getIntent().getStringExtra("email"));
        mViewBinding.emailEdittext.addTextChangedListener(new TextWatcher() {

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
        });

        // The watcher is attached after the prefill, so the prefill did not fire it; this call
        // sets the button states for the initial text.
        onTextChangedUpdateView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The extra input that onSignUpNext starts. Only RESULT_OK closes this
        // screen; any other result leaves it open for another try.
        if (requestCode == DefineRequestCode.REQUEST_CODE_EXTRA_INPUT) {
            if (resultCode == RESULT_OK) {
                // Forwards success to whoever started this screen, so the whole sign-up flow can
                // finish in one step.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    public void onTopLeftAction(View view) {
        onBackPressed();
    }

    /**
     * Clearing the text fires the watcher, which hides the clear button and disables Next.
     */
    public void onClearEmail(View view) {
        mViewBinding.emailEdittext.setText(null);
    }

    public void onSignUpNext(View view) {
        // The launching intent is reused as the next screen's intent, so any extras it carried
        // reach ExtraInputActivity along with the new "email" extra.
        Intent intent = getIntent();
        final String email = mViewBinding.emailEdittext.getText().toString();
        // The format check runs before any network call; an input such as "abc" fails here and
        // shows a toast without reaching the server.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(this, R.string.error_login_failure_email_1, Toast.LENGTH_SHORT).show();
            return;
        }

        // The view model shows the loading dialog for this lookup and dismisses it before calling
        // back.
        mViewModel.emailExistCheck(email, new RequestCallback<Boolean>() {
            @Override
            public void onResponse(Boolean isExist) {
                if (isExist) {
                    Toast.makeText(InputEmailActivity.this, R.string.error_register_email_invalid_2, Toast.LENGTH_SHORT).show();
                } else {
                    final CommonBottomDialog dialog = new CommonBottomDialog(InputEmailActivity.this);
                    dialog.setTitle(R.string.register_popup);
                    dialog.setLeftText(R.string.btn_register_cancel);
                    dialog.setRightText(R.string.btn_register_apply);
                    dialog.addOnClickListener(isPositive -> {
                        if(isPositive) {
                            // ExtraInputActivity is started only when the user confirms and the
                            // launching intent is present.
                            if (intent != null) {
                                intent.setComponent(new ComponentName(InputEmailActivity.this, ExtraInputActivity.class));
                                intent.putExtra("email", email);
                                InputEmailActivity.this.startActivityForResult(intent, DefineRequestCode.REQUEST_CODE_EXTRA_INPUT);
                            }
                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public void onException(int code, Exception e) {
                Toast.makeText(InputEmailActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Empty text hides the clear button and disables Next; any text, such as "a", shows it and
     * enables Next.
     */
    private void onTextChangedUpdateView() {
        mViewBinding.clearEmail.setVisibility(mViewBinding.emailEdittext.getText().length() == 0 ? View.GONE : View.VISIBLE);
        if (mViewBinding.emailEdittext.getText().length() == 0) {
            mViewBinding.doneTextview.setEnabled(false);
        } else {
            mViewBinding.doneTextview.setEnabled(true);
        }
    }
}
