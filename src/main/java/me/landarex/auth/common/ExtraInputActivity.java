/*
 * Completes sign-up by collecting a nickname and a birth date, and reads the email, password,
 * account type and token from the launching intent. onSignUp calls the view model's email or
 * social sign-up depending on the "accountType" extra. When the view model posts a value with a
 * session, the activity records terms agreement, sets the user id for Crashlytics and Analytics,
 * logs a "Join" event, and shows a dialog whose confirm button finishes with RESULT_OK. The done
 * button is enabled only when the nickname is non-empty and a date has been picked, and it is
 * re-evaluated on each text change and date selection.
 */
package me.landarex.auth.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Calendar;

import me.landarex.R;
import me.landarex.auth.viewmodel.AuthViewModel;
import me.landarex.base.BaseActivity;
import me.landarex.databinding.ExtraInputActivityBinding;
import me.landarex.dialog.CommonBottomDialog;
import me.landarex.dialog.DateSpinnerPickerBottomDialog;
import me.landarex.terms.AppTermsUtils;

public class ExtraInputActivity extends BaseActivity implements TextWatcher {
    private ExtraInputActivityBinding mViewBinding;
    private AuthViewModel mViewModel;

    /**
     * Year, month and day stay 0 until the date dialog returns a value, so a zero year means no
     * date was picked yet.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewBinding = ExtraInputActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());
        mViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        mViewModel.initView(this, null, null);
        mViewModel.getLiveData().observe(this, value -> {
            if (value != null && value.getSession() != null) {
                // The launching intent is passed along, so whatever terms data it carries is
                // recorded against the newly created user id.
                AppTermsUtils.updateTermsAndConditions(this, value.getUserId(), getIntent());
                FirebaseCrashlytics.getInstance().setUserId(value.getUserId());
                FirebaseAnalytics.getInstance(this).setUserId(value.getUserId());
                Bundle bundle = new Bundle();
                bundle.putString("route", value.getType());
                getFirebaseAnalytics().logEvent("Join", bundle);

                CommonBottomDialog dialog = new CommonBottomDialog(this);
                dialog.setTitle(String.format(getString(R.string.register_finish_popup), value.getUsername()));
                dialog.setLeftText(CommonBottomDialog.HIDE_BUTTON);
                dialog.setRightText(R.string.btn_confirm);
                dialog.addOnClickListener(view -> {
                    setResult(RESULT_OK);
                    finish();
                });
                dialog.show();
            }
        });

        mViewBinding.nicknameEdittext.addTextChangedListener(this);
    }

    @Override public void afterTextChanged(Editable s) {}

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        onTextChangedUpdateView();
    }

    public void onTopLeftAction(View view) {
        onBackPressed();
    }

    public void onClearNickName(View view) {
        mViewBinding.nicknameEdittext.setText(null);
    }

    public void onSelectDate(View view) {
        DateSpinnerPickerBottomDialog dialog = new DateSpinnerPickerBottomDialog(this);

        // The latest selectable birth date is exactly sixteen years before now, so only users at
        // least sixteen years old can pick a date.
        Calendar sixteenYearsAgo = Calendar.getInstance();
        sixteenYearsAgo.add(Calendar.YEAR, -16);
        dialog.setMaxDate(sixteenYearsAgo.getTimeInMillis());

        // Storing the values before the view update matters, because onTextChangedUpdateView reads
        // these fields to decide whether the done button is enabled.
        dialog.addOnClickListener((y, m, d) -> {
            mYear = y;
            mMonth = m;
            mDay = d;
            ((TextView) view).setText(String.format("%04d.%02d.%02d", y, m, d));
            onTextChangedUpdateView();
        });
        // The dialog reopens at the earlier choice only after a date has been picked; otherwise it
        // keeps its own default.
        if (mYear != 0) {
            dialog.setUpdateDate(mYear, mMonth, mDay);
        }
        dialog.show();
    }

    public void onSignUp(View view) {
        Intent intent = getIntent();
        String email = intent.getStringExtra("email");
        String password = intent.getStringExtra("password");
	    String nickName = mViewBinding.nicknameEdittext.getText().toString();
    	String type = intent.getStringExtra("accountType");
		String token = intent.getStringExtra("token");
		// A nickname of 12 characters is accepted and 13 is rejected, counting Java string length;
		// an empty nickname never reaches this point because the done button stays disabled.
		if (nickName.length() > 12){
			Toast.makeText(this, R.string.error_register_nickname_length, Toast.LENGTH_SHORT).show();
		} else if ("email".equals(type)) {
			mViewModel.emailSignUp(email, password, nickName, mMonth, mDay, mYear);
		} else {
			mViewModel.socialSignUp(token, type, email, nickName, mMonth, mDay, mYear);
		}
    }

    /**
     * The clear button is shown whenever there is text, and done is enabled only when there is
     * text and at least one of year, month or day is positive, which happens only after the date
     * dialog has returned.
     */
    private void onTextChangedUpdateView() {
        mViewBinding.clearNickname.setVisibility(mViewBinding.nicknameEdittext.getText().length() == 0 ? View.GONE : View.VISIBLE);

        if (mViewBinding.nicknameEdittext.getText().length() == 0) {
            mViewBinding.doneTextview.setEnabled(false);
        } else if (mYear > 0 || mMonth > 0 || mDay > 0) {
            mViewBinding.doneTextview.setEnabled(true);
        } else {
            mViewBinding.doneTextview.setEnabled(false);
        }
    }
}
