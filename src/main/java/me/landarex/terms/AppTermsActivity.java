/*
 * Consent screen with an "agree all" box, four individual boxes and two web views that show the
 * terms and privacy pages from remote config URLs. Confirm is enabled only while both terms and
 * privacy are checked. Confirming returns RESULT_OK with four boolean extras named like AppTerms's
 * JSON keys. The mCheckBox array, indexed by the INDEX_ constants, holds all check state. Checking
 * agree-all fans out to the four boxes, and each individual change goes through updateCheckBox,
 * which syncs agree-all back without setting off the fan-out again.
 */
package me.landarex.terms;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import me.landarex.R;
import me.landarex.base.BaseActivity;
import me.landarex.databinding.AppTermsActivityBinding;

public class AppTermsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public static final String INTENT_STRING_CATEGORY = "INTENT_STRING_CATEGORY";

    /**
     * Index 0 is agree-all and 1 to 4 are the individual boxes. INDEX_MAX is the array length, and
     * updateCheckBox loops from 1 so it skips agree-all.
     */
    private static final int INDEX_AGREE_ALL = 0;
    private static final int INDEX_TERMS_SERVICE = 1;
    private static final int INDEX_PRIVACY_AND_POLICY = 2;
    private static final int INDEX_MARKETING_RECEIVE = 3;
    private static final int INDEX_NIGHT_PUSH_RECEIVE = 4;
    private static final int INDEX_MAX = 5;

    private CheckBox[] mCheckBox;

    private AppTermsActivityBinding mViewBinding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewBinding = AppTermsActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        mViewBinding.serviceTextView.setPaintFlags(mViewBinding.serviceTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mViewBinding.serviceTextView.setOnClickListener(this);

        mViewBinding.privacyTextView.setPaintFlags(mViewBinding.privacyTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mViewBinding.privacyTextView.setOnClickListener(this);

        mCheckBox = new CheckBox[INDEX_MAX];
        mCheckBox[INDEX_AGREE_ALL] = mViewBinding.agreeAllCheckBox;
        mCheckBox[INDEX_TERMS_SERVICE] = mViewBinding.serviceCheckBox;
        mCheckBox[INDEX_PRIVACY_AND_POLICY] = mViewBinding.privacyCheckBox;
        mCheckBox[INDEX_MARKETING_RECEIVE] = mViewBinding.marketingCheckBox;
        mCheckBox[INDEX_NIGHT_PUSH_RECEIVE] = mViewBinding.nighPushCheckBox;
        // Each box is cleared before its listener is attached, so this reset triggers no
        // callbacks.
        for(CheckBox checkBox : mCheckBox) {
            checkBox.setChecked(false);
            checkBox.setOnCheckedChangeListener(this);
        }

        // A 65 percent text zoom shrinks the embedded page text, and the transparent background
        // lets the layout show behind it.
        mViewBinding.serviceWebview.getSettings().setTextZoom(65);
        mViewBinding.serviceWebview.setBackgroundColor(Color.TRANSPARENT);
        mViewBinding.serviceWebview.loadUrl(getFirebaseRemoteConfig("terms_of_user_url"));

        mViewBinding.privacyWebview.getSettings().setTextZoom(65);
        mViewBinding.privacyWebview.setBackgroundColor(Color.TRANSPARENT);
        mViewBinding.privacyWebview.loadUrl(getFirebaseRemoteConfig("privacy_policy_url"));

        // Stays disabled until updateCheckBox finds both required boxes checked.
        mViewBinding.confirmTextView.setEnabled(false);
        mViewBinding.confirmTextView.setOnClickListener(this);
    }


    public void onTopLeftAction(View view) {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agreeAllTextView : {
                // The label can only check agree-all, never uncheck it; the check then fans out
                // through onCheckedChanged.
                if(!mCheckBox[INDEX_AGREE_ALL].isChecked()) {
                    mCheckBox[INDEX_AGREE_ALL].setChecked(true);
                }
                break;
            }


            case R.id.confirmTextView : {
                onConfirmButton();
                break;
            }

            case R.id.privacyTextView : {
                // The title id passed here is also what AppTermsDetailActivity uses to choose
                // which URL to load.
                Intent privacyIntent = new Intent(this, AppTermsDetailActivity.class);
                privacyIntent.putExtra("titleResId", R.string.app_terms_list_privacy);
                startActivity(privacyIntent);
                break;
            }

            case R.id.serviceTextView : {
                Intent serviceIntent = new Intent(this, AppTermsDetailActivity.class);
                serviceIntent.putExtra("titleResId", R.string.app_terms_list_service);
                startActivity(serviceIntent);
                break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            // Each box whose state changes fires its own callback, so updateCheckBox can run up to
            // four times. For example, checking agree-all with none checked makes the first three
            // calls set agree-all false with its listener detached, and the fourth sets it true
            // and enables confirm.
            case R.id.agreeAllCheckBox :{
                mCheckBox[INDEX_TERMS_SERVICE].setChecked(isChecked);
                mCheckBox[INDEX_PRIVACY_AND_POLICY].setChecked(isChecked);
                mCheckBox[INDEX_MARKETING_RECEIVE].setChecked(isChecked);
                mCheckBox[INDEX_NIGHT_PUSH_RECEIVE].setChecked(isChecked);
                break;
            }

            case R.id.marketingCheckBox :
            case R.id.nighPushCheckBox :
            case R.id.privacyCheckBox:
            case R.id.serviceCheckBox:{
                updateCheckBox();
                break;
            }

            default : break;
        }
    }


    private void updateCheckBox() {
        // Detached so that changing agree-all here doesn't fan out and overwrite the user's single
        // change. For example, unchecking marketing while all are checked would otherwise uncheck
        // every box.
        mCheckBox[INDEX_AGREE_ALL].setOnCheckedChangeListener(null);

        boolean result = true;
        for(int index=1; index<INDEX_MAX; index++) {
            if(!mCheckBox[index].isChecked()) {
                result = false;
                break;
            }
        }

        if(result) {
            mCheckBox[INDEX_AGREE_ALL].setChecked(true);
        } else {
            mCheckBox[INDEX_AGREE_ALL].setChecked(false);
        }

        if(mCheckBox[INDEX_TERMS_SERVICE].isChecked() && mCheckBox[INDEX_PRIVACY_AND_POLICY].isChecked()) {
            mViewBinding.confirmTextView.setEnabled(true);
        } else {
            mViewBinding.confirmTextView.setEnabled(false);
        }

        // Reattached by post, after the current event finishes, so every nested call during an
        // agree-all fan-out runs with the listener still detached.
        mCheckBox[INDEX_AGREE_ALL].post(() -> {
            mCheckBox[INDEX_AGREE_ALL].setOnCheckedChangeListener(this);
        });
    }


    private void onConfirmButton() {
        // Without both required boxes checked, the screen stays open and sets no result.
        if(!mViewBinding.confirmTextView.isEnabled()) {
            return;
        }

        Intent data = new Intent();

        // The extra names match AppTerms's keys; location consent is not collected on this screen.
        data.putExtra("TOS", mCheckBox[INDEX_TERMS_SERVICE].isChecked());
        data.putExtra("PRIVACY", mCheckBox[INDEX_PRIVACY_AND_POLICY].isChecked());
        data.putExtra("MARKETING", mCheckBox[INDEX_MARKETING_RECEIVE].isChecked());
        data.putExtra("NIGHT", mCheckBox[INDEX_NIGHT_PUSH_RECEIVE].isChecked());

        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
