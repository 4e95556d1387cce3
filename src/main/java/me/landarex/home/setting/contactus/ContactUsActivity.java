/*
 * Runs a contact form. The email field is prefilled with the current user's address. Both fields
 * report edits to this activity, which keeps the clear button and the send button in step with
 * what has been typed. Sending checks the email format, then posts the email and message through
 * userQuestion, closing the screen on success and staying open with the text intact on failure.
 */
package me.landarex.home.setting.contactus;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.google.gson.JsonObject;

import me.landarex.R;
import me.landarex.base.BaseActivity;
import me.landarex.common.api.ApiManager;
import me.landarex.common.api.callback.RequestCallback;
import me.landarex.common.api.model.UserModel;
import me.landarex.databinding.ContactUsActivityBinding;

public class ContactUsActivity extends BaseActivity implements TextWatcher {
    private ContactUsActivityBinding mViewBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewBinding = ContactUsActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        final UserModel user = getCurrentUser(this);

        mViewBinding.emailEdittext.setText(user.getEmail());
        // The activity is the watcher for both fields, so an edit in either one re-runs the same
        // view update.
        mViewBinding.emailEdittext.addTextChangedListener(this);
        mViewBinding.contentEdittext.addTextChangedListener(this);

        // Called once by hand so the buttons match the prefilled email before the user types
        // anything.
        onTextChangedUpdateView();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onTextChangedUpdateView();
    }

    public void onTopLeftAction(View view) {
        onBackPressed();
    }

    public void onClearEmail(View view) {
        mViewBinding.emailEdittext.setText(null);
    }

    public void onSendAction(View view) {
        String email = mViewBinding.emailEdittext.getText().toString();
        // The send button only checks that the fields are non-empty, so the address format is
        // checked here. An invalid address stops the send before any loading dialog appears.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(this, R.string.error_login_failure_email_1, Toast.LENGTH_SHORT).show();
            return;
        }
        showLoadingDialog();
        String content = mViewBinding.contentEdittext.getText().toString();
        ApiManager.userQuestion(this, email, content, new RequestCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                dismissLoadingDialog();
                Toast.makeText(ContactUsActivity.this, R.string.nav_contact_us_finish_message, Toast.LENGTH_SHORT).show();
                // Closes the form only after the server accepts the question.
                finish();
            }

            @Override
            public void onException(int errorCode, Exception e) {
                dismissLoadingDialog();
                Toast.makeText(ContactUsActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void onTextChangedUpdateView() {
        // The clear button is hidden while the email field is empty, since there is nothing to
        // clear.
        mViewBinding.clearEmail.setVisibility(mViewBinding.emailEdittext.getText().length() == 0 ? View.GONE : View.VISIBLE);

        // Sending needs both fields non-empty. An empty email or an empty message each disables
        // the button.
        if (mViewBinding.emailEdittext.getText().length() == 0) {
            mViewBinding.sendTextview.setEnabled(false);
        } else if (mViewBinding.contentEdittext.getText().length() == 0) {
            mViewBinding.sendTextview.setEnabled(false);
        } else {
            mViewBinding.sendTextview.setEnabled(true);
        }
    }

    /**
     * Required by TextWatcher. All updates happen in onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
}
