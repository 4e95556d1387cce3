/*
 * Shows the user's coupons in a list loaded from the server, and opens a coupon's form link in an
 * external viewer when its row is tapped. onCreate sets up the view binding and a CouponAdapter
 * that shares mItemArray, then calls shopCoupons. shopCoupons shows a loading dialog, requests the
 * coupons, appends each parsed entry to that same list and refreshes the adapter. The empty-state
 * text starts hidden and is shown when the response yields no coupons or the request fails.
 */
package me.landarex.home.setting.couponbox;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import me.landarex.GlideApp;
import me.landarex.R;
import me.landarex.base.BaseActivity;
import me.landarex.common.api.ApiManager;
import me.landarex.common.api.callback.RequestCallback;
import me.landarex.common.api.model.CouponModel;
import me.landarex.databinding.CouponBoxActivityBinding;
import me.landarex.home.setting.couponbox.adapter.CouponAdapter;

public class CouponBoxActivity extends BaseActivity {

    /**
     * The adapter holds this same list instance, so rows appear only after entries are added here
     * and the adapter is notified; the shown code only appends to it.
     */
    private ArrayList<CouponModel> mItemArray = new ArrayList<>();
    private CouponBoxActivityBinding mViewBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewBinding = CouponBoxActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        // Kept hidden until a response decides whether the list is empty.
        mViewBinding.couponEmptyTextview.setVisibility(View.GONE);
        mViewBinding.couponRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mViewBinding.couponRecyclerview.setAdapter(new CouponAdapter(this, mItemArray, model -> {
            // Failures building or starting the view intent, such as a null link or no activity
            // able to handle it, are reported to Crashlytics instead of crashing.
            try {
                Intent openUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getFormLink()));
                startActivity(openUrl);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }, GlideApp.with(this)));

        shopCoupons();
    }

    /**
     * The View parameter gives this the signature of a click handler; it simply performs the back
     * action.
     */
    public void onTopLeftAction(View view) {
        onBackPressed();
    }

    private void shopCoupons() {
        showLoadingDialog();

        ApiManager.shopCoupons(this, new RequestCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                try {
                    // The dialog is dismissed before parsing, so a parse exception below still
                    // closes it but skips the visibility and refresh steps.
                    dismissLoadingDialog();

                    // A response without "coupons" adds nothing, which leaves the list empty and
                    // shows the empty-state text.
                    if (data.has("coupons")) {
                        JsonArray coupons = data.get("coupons").getAsJsonArray();
                        for (int i = 0; i < coupons.size(); i++) {
                            JsonObject coupon = coupons.get(i).getAsJsonObject();
                            mItemArray.add(new CouponModel(coupon));
                        }
                    }

                    mViewBinding.couponEmptyTextview.setVisibility(mItemArray.size() > 0 ? View.GONE : View.VISIBLE);
                    mViewBinding.couponRecyclerview.getAdapter().notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(int statusCode, Exception e) {
                // Any failure, whatever the status code, leaves the list unchanged and shows the
                // empty-state text with a generic error toast.
                dismissLoadingDialog();
                mViewBinding.couponEmptyTextview.setVisibility(View.VISIBLE);
                Toast.makeText(CouponBoxActivity.this, R.string.error_message,
                    Toast.LENGTH_SHORT).show();
            }
        });
    }
}
