/*
 * Shows one group's artists as a strip of tabs above a ViewPager of shop pages, and handles in-app
 * billing for purchases made on those pages. onCreate reads the group and artist ids from the
 * intent and finishes when the group id is empty. It then calls initTabLayout, which builds the
 * tabs, sets the pager adapter and attaches the tab and page listeners. The tab listener and the
 * page listener share mCurrentPosition, and each one updates the other side only when the index
 * changes. A completed purchase goes to the pager adapter's shopVerifyReceipt together with
 * mPurchasedItem.
 */
package me.landarex.home.shop.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;

import me.landarex.GlideApp;
import me.landarex.R;
import me.landarex.base.BaseActivity;
import me.landarex.common.api.info.ShopInfo;
import me.landarex.common.api.model.ArtistModel;
import me.landarex.common.api.model.PackageModel;
import me.landarex.databinding.ShopDetailActivityBinding;
import me.landarex.databinding.ShopDetailCategoryItemLayoutBinding;
import me.landarex.home.shop.detail.adapter.ShopDetailAdapter;
import me.landarex.home.shop.detail.adapter.ShopDetailPagerAdapter;

public class ShopDetailActivity extends BaseActivity implements BillingProcessor.IBillingHandler {
    private ShopDetailActivityBinding    mViewBinding;

    private String                       mGroupId, mArtistId;
    /**
     * Index into mItemArray of the artist shown now. Tabs and pages are built from the same list,
     * so this index means the same artist on both sides.
     */
    private int                          mCurrentPosition = 0;

    public ShopInfo mShopInfo;

    private ArrayList<ArtistModel>       mItemArray = new ArrayList<>();
    public  BillingProcessor             mBillingProcessor;
    /**
     * Read in onProductPurchased and passed to the pager adapter along with the transaction
     * details.
     */
    public  PackageModel                 mPurchasedItem;

    /**
     * UI Part
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewBinding = ShopDetailActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        // This activity is the billing callback handler. initialize() starts the billing
        // connection, and onBillingInitialized has nothing to do afterwards.
        mBillingProcessor = new BillingProcessor(this,
                getString(R.string.app_license_key), this);
        mBillingProcessor.initialize();

        // Must be set before the group lookups below, which read it.
        mShopInfo = getShopInfo();

        mGroupId  = getIntent().getStringExtra("groupId");
        mArtistId = getIntent().getStringExtra("artistId");

        // Without a group id there are no artists to show, so the screen closes at once.
        if (TextUtils.isEmpty(mGroupId)) {
            finish();
            return;
        }

        // mCurrentPosition is still 0 here, so the default is the first artist id in the group.
        if (TextUtils.isEmpty(mArtistId)) {
            mArtistId = mShopInfo.getGroupModel(mGroupId).getArtists().get(mCurrentPosition);
        }
        mViewBinding.topBarTitle.setText(mShopInfo.getGroupModel(mGroupId).getName());

        Bundle bundle = new Bundle();
        bundle.putString("group", mGroupId);
        getFirebaseAnalytics().logEvent("groupView", bundle);

        initTabLayout();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);

        // handleActivityResult returns true when billing consumed the result. The null check
        // covers results that arrive after onDestroy has cleared the processor.
        if (mBillingProcessor != null) {
            if (mBillingProcessor.handleActivityResult(requestCode, resultCode, data))
                return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mBillingProcessor != null) {
            // Release the billing connection and null the field so later callbacks skip billing.
            mBillingProcessor.release();
            mBillingProcessor = null;
        }
    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // initTabLayout sets this adapter, so a purchase arriving before it has run would find no
        // adapter.
        ShopDetailPagerAdapter pageAdapter = (ShopDetailPagerAdapter) mViewBinding.viewPager.getAdapter();
        pageAdapter.shopVerifyReceipt(mViewBinding.viewPager, mPurchasedItem, details);
    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        Toast.makeText(this, R.string.error_message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    public void onTopLeftAction(View view) {
        onBackPressed();
    }

    /**
     * Utility Part
     */

    private void initTabLayout() {
        // Tabs and the pager adapter both use this list, so tab index i and page i are the same
        // artist.
        mItemArray = mShopInfo.getArtists(mGroupId);

        for (ArtistModel artistModel : mItemArray) {
            ShopDetailCategoryItemLayoutBinding viewBinding = ShopDetailCategoryItemLayoutBinding.inflate(getLayoutInflater());
            View itemView = viewBinding.getRoot();

            TabLayout.Tab tab = mViewBinding.tabLayout.newTab().setCustomView(itemView);
            tab.setTag(artistModel);

            GlideApp.with(this)
                    .asDrawable()
                    .circleCrop()
                    .clone()
                    .load(artistModel.getImage())
                    .into(viewBinding.photoImageview);

            viewBinding.nameTextview.setText(artistModel.getName());

            // The tab for the requested artist becomes the starting position. indexOf returns the
            // first element equal to this model.
            if (artistModel.getId().equals(mArtistId)) {
                mCurrentPosition = mItemArray.indexOf(artistModel);
            }
            else {
                // Other tabs are marked as activated while now is before lastAdded plus 7 days.
                // For example, an artist last added on the 1st stays marked until the 8th. The
                // starting tab is not marked.
                Calendar limit = Calendar.getInstance();
                limit.setTime(artistModel.getLastAdded());
                limit.add(Calendar.DAY_OF_MONTH, 7);

                Calendar now = Calendar.getInstance();
                itemView.setActivated(now.before(limit));
            }

            mViewBinding.tabLayout.addTab(tab);
        }

        // With zero or one artist there is nothing to switch between, so the strip is hidden.
        mViewBinding.tabLayout.setVisibility(mItemArray.size() <= 1 ? View.GONE : View.VISIBLE);

        // This selection happens before the listener is attached, so it logs no artistView event
        // and moves no page.
        TabLayout.Tab tab = mViewBinding.tabLayout.getTabAt(mCurrentPosition);
        mViewBinding.tabLayout.selectTab(tab);

        mViewBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    ArtistModel artistModel = (ArtistModel) tab.getTag();

                    // A tab tap moves the pager. When the index is unchanged, as happens when a
                    // page swipe has already updated it, only the analytics event runs.
                    int nextPosition = mItemArray.indexOf(artistModel);
                    if (mCurrentPosition != nextPosition) {
                        try {
                            // Each page's RecyclerView is tagged with its artist id, and this
                            // finds the page being left so its promotion video can be paused.
                            RecyclerView recyclerView = mViewBinding.viewPager.findViewWithTag(mItemArray.get(mCurrentPosition).getId());
                            if (recyclerView != null) {
                                ShopDetailAdapter shopDetailAdapter = (ShopDetailAdapter) recyclerView.getAdapter();
                                if (shopDetailAdapter != null) {
                                    shopDetailAdapter.stopPromotionVideo();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mCurrentPosition = nextPosition;
                        mViewBinding.viewPager.setCurrentItem(mCurrentPosition);
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("artist", artistModel.getId());
                    getFirebaseAnalytics().logEvent("artistView", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                try {
                    // When a tab loses selection, its marker is recomputed with the same 7-day
                    // rule used when the tab was built.
                    ArtistModel artistModel = (ArtistModel) tab.getTag();
                    Calendar limit = Calendar.getInstance();
                    limit.setTime(artistModel.getLastAdded());
                    limit.add(Calendar.DAY_OF_MONTH, 7);

                    Calendar now = Calendar.getInstance();
                    boolean hasPromo = now.before(limit);
                    tab.getCustomView().setActivated(hasPromo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });

        // The adapter is set after the tabs exist so the page set by setCurrentItem matches the
        // tab already selected.
        mViewBinding.viewPager.setAdapter(new ShopDetailPagerAdapter(this, mViewBinding.viewPager, mItemArray));
        mViewBinding.viewPager.setCurrentItem(mCurrentPosition);

        mViewBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                // A swipe selects the matching tab. That selection fires onTabSelected, which
                // finds the index unchanged and so does not move the pager again.
                if (mCurrentPosition != position) {
                    try {
                        RecyclerView recyclerView = mViewBinding.viewPager.findViewWithTag(mItemArray.get(mCurrentPosition).getId());
                        if (recyclerView != null) {
                            ShopDetailAdapter shopDetailAdapter = (ShopDetailAdapter) recyclerView.getAdapter();
                            if (shopDetailAdapter != null) {
                                shopDetailAdapter.stopPromotionVideo();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The index is updated before selectTab, which is what makes onTabSelected see
                    // no change.
                    mCurrentPosition = position;
                    TabLayout.Tab tab = mViewBinding.tabLayout.getTabAt(mCurrentPosition);
                    mViewBinding.tabLayout.selectTab(tab);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
    }
}
