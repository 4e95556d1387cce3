/*
 * Menu of legal documents. Terms and privacy each open AppTermsDetailActivity with the matching
 * title id, which chooses the URL there. The open-source item opens the Play services license list
 * under a localized title.
 */
package me.landarex.terms;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

import me.landarex.R;
import me.landarex.base.BaseActivity;
import me.landarex.databinding.AppTermsListActivityBinding;

public class AppTermsListActivity extends BaseActivity implements View.OnClickListener {
    private AppTermsListActivityBinding mViewBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewBinding = AppTermsListActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        mViewBinding.tosTextView.setOnClickListener(this);
        mViewBinding.privacyTextView.setOnClickListener(this);
        mViewBinding.oslTextView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.oslTextView : {
                // The title is set on the library activity before it starts, so its list screen
                // shows this text.
                OssLicensesMenuActivity.setActivityTitle(getString(R.string.app_terms_list_open_source_license));
                startActivity(new Intent(this, OssLicensesMenuActivity.class));
                break;
            }

            case R.id.privacyTextView : {
                Intent privacyIntent = new Intent(this, AppTermsDetailActivity.class);
                privacyIntent.putExtra("titleResId", R.string.app_terms_list_privacy);
                startActivity(privacyIntent);
                break;
            }

            case R.id.tosTextView : {
                // Passes the service title id, which the detail screen maps to the terms URL.
                Intent serviceIntent = new Intent(this, AppTermsDetailActivity.class);
                serviceIntent.putExtra("titleResId", R.string.app_terms_list_service);
                startActivity(serviceIntent);
                break;
            }
        }
    }

    public void onTopLeftAction(View view) {
        onBackPressed();
    }
}
