/*
 * Shows the signed-in user's email, nickname and birth date, and lets the user edit the nickname
 * and birth date, log out, or open the leave-account flow. The birth date is held in mYear, mMonth
 * and mDay, set from the stored user and changed by the date picker. Nickname edits and date picks
 * both call onTextChangedUpdateView, which enables the done view only when there is a nickname, a
 * date, and a change from the stored user. onModifyDone checks the nickname length and then sends
 * the update.
 */
package me.landarex.home.setting.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import me.landarex.R;
import me.landarex.base.BaseActivity;
import me.landarex.common.api.ApiManager;
import me.landarex.common.api.callback.RequestCallback;
import me.landarex.common.api.model.UserModel;
import me.landarex.databinding.MyinfoActivityBinding;
import me.landarex.dialog.DateSpinnerPickerBottomDialog;
import me.landarex.splash.SplashActivity;

public class MyInfoActivity extends BaseActivity {
    private MyinfoActivityBinding mViewBinding;

    /**
     * The birth date being edited. It starts from the stored user and is what onModifyDone sends.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        mViewBinding = MyinfoActivityBinding.inflate(getLayoutInflater());

        setContentView(mViewBinding.getRoot());

        UserModel userModel = getCurrentUser(this);
        mViewBinding.emailTextview.setText(userModel.getEmail());

        mYear = userModel.getBirthYear();
        mMonth = userModel.getBirthMonth();
        mDay = userModel.getBirthDay();
        // Zero-padded year.month.day; for example, 1995, 3, 7 gives "1995.03.07".
        mViewBinding.dateTextview.setText(String.format("%04d.%02d.%02d", mYear, mMonth, mDay));

        // Set before the watcher is added, so filling in the stored nickname does not run
        // onTextChangedUpdateView.
        mViewBinding.nicknameEdittext.setText(userModel.getUsername());
        mViewBinding.nicknameEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                onTextChangedUpdateView();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void onTopLeftAction(View view) {
        onBackPressed();
    }

    public void onClearNickName(View view) {
        mViewBinding.nicknameEdittext.setText(null);
    }

    public void onSelectDate(View view) {
        DateSpinnerPickerBottomDialog dialog = new DateSpinnerPickerBottomDialog(this);
        Calendar calendar = Calendar.getInstance();
        // The latest pickable date is today minus 16 years, so no date later than that can be
        // chosen.
        calendar.add(Calendar.YEAR, -16);
        dialog.setMaxDate(calendar.getTimeInMillis());
        dialog.addOnClickListener((year, month, day) -> {
            mYear = year;
            mMonth = month;
            mDay = day;
            ((TextView) view).setText(String.format("%04d.%02d.%02d", year, month, day));

            onTextChangedUpdateView();
        });
        // The stored date is preloaded into the picker only when the year is non-zero.
        if (mYear != 0) dialog.setUpdateDate(mYear, mMonth, mDay);
        dialog.show();
    }

    public void onLogOut(View view) {
        // Logs out first, then clears the task so that no screen of the session remains, and
        // restarts at the splash screen.
        ApiManager.logOut(this);

        // restart from the splash screen
        finishAffinity();
        Intent intent = new Intent(MyInfoActivity.this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public void onLeaveAccount(View view) {
        Intent intent = new Intent(this, LeaveAccountActivity.class);
        startActivity(intent);
    }

    public void onModifyDone(View view) {
        // A nickname over 12 characters is refused before any request; for example, 13 characters
        // shows the length error and no loading dialog.
        if (mViewBinding.nicknameEdittext.getText().length() > 12) {
            Toast.makeText(this, R.string.error_register_nickname_length, Toast.LENGTH_SHORT).show();
            return;
        }

        showLoadingDialog();
        ApiManager.userUpdate(this, mViewBinding.nicknameEdittext.getText().toString(), mYear, mMonth, mDay, new RequestCallback<UserModel>() {
            @Override
            public void onResponse(UserModel response) {
                dismissLoadingDialog();
                Toast.makeText(MyInfoActivity.this, R.string.myinfo_modify_finish_message, Toast.LENGTH_LONG).show();
                // On success the screen closes; on failure it stays open with the edits kept for a
                // retry.
                finish();
            }

            @Override
            public void onException(int code, Exception e) {
                dismissLoadingDialog();
                Toast.makeText(MyInfoActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets the done view through three checks in order. An empty nickname disables it. A date with
     * year, month and day all zero or less disables it. Otherwise it is enabled only if the
     * nickname or any date part differs from the stored user; for example, changing only the day
     * from 7 to 8 enables it, and changing it back disables it.
     */
    private void onTextChangedUpdateView() {
        UserModel userModel = getCurrentUser(this);

        // The clear button is hidden while the nickname is empty.
        mViewBinding.clearNickname.setVisibility(mViewBinding.nicknameEdittext.getText().length() == 0
                ? View.GONE : View.VISIBLE);

        if (mViewBinding.nicknameEdittext.getText().length() == 0) {
            mViewBinding.doneTextview.setEnabled(false);
        } else if (mYear <= 0 && mMonth <= 0 && mDay <= 0) {
            mViewBinding.doneTextview.setEnabled(false);
        } else {
            if (mViewBinding.nicknameEdittext.getText().toString().equals(userModel.getUsername())
                    && mYear == userModel.getBirthYear()
                    && mMonth == userModel.getBirthMonth()
                    && mDay == userModel.getBirthDay()) {
                mViewBinding.doneTextview.setEnabled(false);
            } else {
                mViewBinding.doneTextview.setEnabled(true);
            }
        }
    }
}
