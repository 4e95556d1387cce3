/*
 * Shows one legal page in a web view, chosen by the "titleResId" extra. That string resource is
 * both the top-bar title and the key that picks the privacy or terms URL from remote config. A
 * missing extra defaults to privacy.
 */
package me.landarex.terms;

import android.os.Bundle;
import android.view.View;

import me.landarex.R;
import me.landarex.base.BaseActivity;
import me.landarex.databinding.AppTermsDetailActivityBinding;

public class AppTermsDetailActivity extends BaseActivity {
    private AppTermsDetailActivityBinding mViewBinding;

    private int mTitleResId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewBinding = AppTermsDetailActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        mTitleResId = getIntent().getIntExtra("titleResId", R.string.app_terms_list_privacy);
        mViewBinding.topBarTitle.setText(mTitleResId);

        loadUrl();
    }

    public void onTopLeftAction(View view) {
        onBackPressed();
    }


    private void loadUrl() {
        // A title id other than the two handled here leaves the web view with nothing loaded.
        switch (mTitleResId) {
            case R.string.app_terms_list_privacy : {
                mViewBinding.detailWebView.loadUrl(getFirebaseRemoteConfig("privacy_policy_url"));
                break;
            }

            case R.string.app_terms_list_service : {
                mViewBinding.detailWebView.loadUrl(getFirebaseRemoteConfig("terms_of_user_url"));
                break;
            }
        }
    }

}
