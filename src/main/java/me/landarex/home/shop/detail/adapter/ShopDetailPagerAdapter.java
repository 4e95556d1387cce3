/*
 * Builds one page per artist in a ViewPager and runs the package purchase, receipt check and
 * install flow for those pages. Each page is a RecyclerView of that artist's packages, tagged with
 * the artist id so it can be found again later. A buy request from a row goes to buyPackageItem,
 * which shows a confirm dialog. On confirm it opens the store when an update is needed, starts a
 * billing purchase, or, when a transaction already exists, calls shopVerifyReceipt. After the
 * server confirms, that method consumes the purchase, unzips the package through downPackageItem
 * and refreshes the tagged list. The context is cast to ShopDetailActivity throughout, and the
 * selected package is kept in that activity's mPurchasedItem.
 */
package me.landarex.home.shop.detail.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import me.landarex.GlideApp;
import me.landarex.R;
import me.landarex.common.api.ApiManager;
import me.landarex.common.api.callback.RequestCallback;
import me.landarex.common.api.model.ArtistModel;
import me.landarex.common.api.model.PackageModel;
import me.landarex.common.api.model.UserModel;
import me.landarex.databinding.ShopDetailPagerItemLayoutBinding;
import me.landarex.dialog.CommonBottomDialog;
import me.landarex.dialog.DownloadDialog;
import me.landarex.home.shop.detail.ShopDetailActivity;
import me.landarex.manager.ResourceManager;

public class ShopDetailPagerAdapter extends PagerAdapter {
    /**
     * Must be a ShopDetailActivity, since every method casts it to that type.
     */
    private Context context = null;
    private ViewPager viewPager = null;
    private ArrayList<ArtistModel> itemArray = null;

    public ShopDetailPagerAdapter(Context context, ViewPager viewPager, ArrayList<ArtistModel> itemArray) {
        this.context = context;
        this.viewPager = viewPager;
        this.itemArray = itemArray;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // Inflated without attaching, because the root is added to the container by hand further
        // down.
        ShopDetailPagerItemLayoutBinding dataBinding = ShopDetailPagerItemLayoutBinding.inflate(LayoutInflater.from(context), container, false);
        LinearLayout root = dataBinding.getRoot();

        // position indexes itemArray directly, and getCount keeps it in range.
        ArtistModel artistItem = itemArray.get(position);
        // RecyclerView, Adapter 생성 및 설정
        dataBinding.shopDetailRecyclerview.setLayoutManager(new LinearLayoutManager(context));
        // Each row list gets this artist's packages from the activity's shop info, this adapter's
        // buy method as its buy callback, and a scroll callback.
        dataBinding.shopDetailRecyclerview.setAdapter(
                new ShopDetailAdapter(
                        context,
                        artistItem,
                        ((ShopDetailActivity) context).getShopInfo().getPackages(artistItem),
                        this::buyPackageItem,
                        lastPosition -> {
                            try {
                                // Scrolls only when the reported position is the adapter's last
                                // row. For example, with 5 rows a value of 4 scrolls and 3 does
                                // nothing. Posting the scroll runs it after the pending layout
                                // pass.
                                if (lastPosition == ((ShopDetailAdapter) dataBinding.shopDetailRecyclerview.getAdapter()).getItemCount() - 1) {
                                    dataBinding.shopDetailRecyclerview.post(() -> dataBinding.shopDetailRecyclerview.getLayoutManager().scrollToPosition(lastPosition));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        },
                        GlideApp.with(((ShopDetailActivity) context))
                )
        );

        // This tag is what lets shopVerifyReceipt locate this page's RecyclerView with
        // findViewWithTag.
        dataBinding.shopDetailRecyclerview.setTag(artistItem.getId());

        // The same root view is returned as the page key, so isViewFromObject can match pages by
        // identity.
        container.addView(root);
        return root;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the root view returned by instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        return itemArray.size();
    }


    /**
     * 패키지 구매 다이얼로그 출력
     */
    public void buyPackageItem(PackageModel packageItem) {

        // 패키지가 요구하는 버전이 현재 앱 버전보다 높으면 업데이트 필요
        boolean needUpdate = packageItem.getVersionCode() > 101;

        // When the billing service is unavailable, only a toast is shown and no dialog opens.
        if (!BillingProcessor.isIabServiceAvailable(context)) {
            Toast.makeText(context, R.string.noti_os_error_message, Toast.LENGTH_SHORT).show();
            return;
        }

        // The default title is the confirm text, formatted with the package name.
        String titleStr = String.format(context.getString(R.string.shop_item_buy_confirm_popup), packageItem.getName());

        // If the current user already has any alarm from this package, the alert text replaces the
        // title, and the loop stops at the first match.
        for (String alarmId : packageItem.getAlarms()) {
            if (((ShopDetailActivity) context).getCurrentUser(context).getAlarm(alarmId) != null) {
                titleStr = context.getString(R.string.shop_item_package_alert_popup);
                break;
            }
        }

        // Checked last, so the update message overrides both earlier titles.
        if (needUpdate) {
            titleStr = context.getString(R.string.noti_app_version_error_message);
        }

        CommonBottomDialog dialog = new CommonBottomDialog(((Context) context));
        dialog.setTitle(titleStr);
        dialog.setLeftText(R.string.btn_cancel);
        dialog.setRightText(R.string.btn_confirm);

        final boolean finalNeedUpdate = needUpdate;
        // The callback does nothing unless status is true.
        dialog.addOnClickListener(status -> {
            if (status) {
                if (finalNeedUpdate) {
                    Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
                    // Opens the store page for this app's own package name.
                    marketLaunch.setData(Uri.parse("market://details?id=" + context.getPackageName()));// 새로운 버젼앱 패키지명
                    ((ShopDetailActivity) context).startActivity(marketLaunch);
                } else {
                    ((ShopDetailActivity) context).mPurchasedItem = packageItem;
                    // The chosen package is saved on the activity. Its in-app id is then used to
                    // look up an existing transaction.
                    TransactionDetails purchaseTransactionDetails = ((ShopDetailActivity) context).mBillingProcessor.getPurchaseTransactionDetails(((ShopDetailActivity) context).mPurchasedItem.getInappId());
                    // No transaction means a new purchase: the attempt is logged and billing is
                    // started. An existing transaction skips payment and goes straight to receipt
                    // verification.
                    if (purchaseTransactionDetails == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("package", ((ShopDetailActivity) context).mPurchasedItem.getId());
                        ((ShopDetailActivity) context).getFirebaseAnalytics().logEvent("purchaseTry", bundle);
                        ((ShopDetailActivity) context).mBillingProcessor.purchase(((ShopDetailActivity) context), ((ShopDetailActivity) context).mPurchasedItem.getInappId());
                    } else {
                        // 결제정보가 있어 구매 확인 및 다운만 
                        shopVerifyReceipt(viewPager, ((ShopDetailActivity) context).mPurchasedItem, purchaseTransactionDetails);
                    }
                }
            }
        });

        dialog.show();
    }

    /**
     * 패키지 다운로드 및 적용
     *
     * @param packageItem : PackageModel
     */
    public void downPackageItem(PackageModel packageItem) {
        // The progress dialog stays up until the unzip reports failure or completion.
        DownloadDialog downloadDialog = new DownloadDialog(context);
        downloadDialog.show();
        // Unzips every alarm resource the shop info lists for this package.
        ResourceManager.unzipAll(((Context) context), ((ShopDetailActivity) context).getShopInfo().getAlarms(packageItem), new ResourceManager.OnUnzipListener() {
            @Override
            public void onProgress(int progress, boolean isFailure, boolean isCompletion) {
                // Listener calls may come off the UI thread, so dialog work is posted through
                // runOnUiThread.
                try {
                    ((ShopDetailActivity) context).runOnUiThread(() -> {
                        // Either flag ends the download: the progress dialog is dismissed and the
                        // apply dialog opens with the package name. Any other call only moves the
                        // progress bar.
                        if (isFailure || isCompletion) {
                            downloadDialog.dismiss();

                            CommonBottomDialog dialog = new CommonBottomDialog(((Context) context));
                            dialog.setTitle(String.format(context.getString(R.string.shop_item_buy_apply_popup), packageItem.getName()));
                            // Hides the left button, so the dialog has a single confirm button.
                            dialog.setLeftText(CommonBottomDialog.HIDE_BUTTON);
                            dialog.setRightText(R.string.btn_confirm);
                            dialog.show();
                        } else {
                            downloadDialog.setProgressBar(progress);
                        }
                    });
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                // A failure dismisses the progress dialog and shows a generic error toast.
                try {
                    ((ShopDetailActivity) context).runOnUiThread(() -> {
                        downloadDialog.dismiss();
                        Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
                    });
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 영수증 검증 및 다운로드
     *
     * @param packageItem
     * @param transactionDetails
     */
    public void shopVerifyReceipt(ViewPager viewPager, PackageModel packageItem, TransactionDetails transactionDetails) {
        ((ShopDetailActivity) context).showLoadingDialog();
        // Request payload. With null transactionDetails, an empty JSON object is sent.
        JsonObject jsonObject = new JsonObject();
        if (transactionDetails != null) {
            jsonObject.addProperty("data", transactionDetails.purchaseInfo.responseData);
            jsonObject.addProperty("signature", transactionDetails.purchaseInfo.signature);
        }
        // Sends the payload as a JSON string together with the package id.
        ApiManager.shopVerifyReceipt(context, new Gson().toJson(jsonObject), packageItem.getId(), new RequestCallback<UserModel>() {
            @Override
            public void onResponse(UserModel userModel) {
                try {
                    ((ShopDetailActivity) context).dismissLoadingDialog();
                    Bundle bundle = new Bundle();
                    // On success the purchase is logged, then consumed so the same in-app item can
                    // be bought again, then downloaded.
                    bundle.putString("package", packageItem.getId());
                    ((ShopDetailActivity) context).getFirebaseAnalytics().logEvent("purchase", bundle);

                    ((ShopDetailActivity) context).mBillingProcessor.consumePurchase(packageItem.getInappId());
                    // The refresh afterwards looks up the page tagged with the artist id. If that
                    // page is not currently instantiated the lookup returns null, and the
                    // resulting exception is recorded to Crashlytics.
                    downPackageItem(packageItem); // 결제 후 다운로드 및 적용

                    // Adapter update
                    ((RecyclerView) viewPager.findViewWithTag(packageItem.getArtistId())).getAdapter().notifyDataSetChanged();

                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(int resultCode, Exception e) {
                ((ShopDetailActivity) context).dismissLoadingDialog();
                // The loading dialog is dismissed and an error toast is shown, and nothing is
                // downloaded.
                Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
