package me.landarex.home.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import me.landarex.base.BaseActivity;
import me.landarex.databinding.WebDetailActivityBinding;

/**
 * In-app web page for banners and notices whose CTA type is "in". String extras "title" (top bar)
 * and "url" (page to load).
 */
public class WebDetailActivity extends BaseActivity {
    private WebDetailActivityBinding mViewBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewBinding = WebDetailActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        mViewBinding.topBarTitle.setText(getIntent().getStringExtra("title"));
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            mViewBinding.detailWebView.loadUrl(url);
        }
    }

    public void onTopLeftAction(View view) {
        finish();
    }
}
