/*
 * Shows the shop tab: a banner pager, a row of recommended artists, and a two-column grid of
 * groups with a search box that filters the grid. The view model is created in onViewCreated, and
 * its live data drives each refresh. Every non-null emission rebuilds the banner pager and the
 * artist row, and refills mItemArray, the list the grid's ShopAdapter was built on. onResume asks
 * the view model for shop list info each time the tab comes back, which relies on onViewCreated
 * having set mViewModel first. Taps open ShopDetailActivity with group or artist ids, or open the
 * link behind a banner.
 */
package me.landarex.home.shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.landarex.GlideApp;
import me.landarex.base.BaseFragment;
import me.landarex.common.api.info.ShopInfo;
import me.landarex.common.api.model.ArtistModel;
import me.landarex.common.api.model.BannerModel;
import me.landarex.common.api.model.GroupModel;
import me.landarex.databinding.ShopFragmentBinding;
import me.landarex.databinding.ShopRecommendationItemLayoutBinding;
import me.landarex.home.common.WebDetailActivity;
import me.landarex.home.shop.adapter.BannerAdapter;
import me.landarex.home.shop.adapter.ShopAdapter;
import me.landarex.home.shop.detail.ShopDetailActivity;
import me.landarex.home.shop.viewmodel.ShopViewModel;

public class ShopFragment extends BaseFragment {

    private ShopViewModel mViewModel;
    private ShopFragmentBinding mViewBinding;
    /**
     * Handed to ShopAdapter as its backing list and kept as the same object; updates clear and
     * refill it so the adapter sees the new contents.
     */
    private List<GroupModel> mItemArray = new ArrayList<GroupModel>();

    public static ShopFragment newInstance() {
        return new ShopFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself; the binding is dropped again in onDestroyView.
        mViewBinding = ShopFragmentBinding.inflate(inflater, container, false);
        return mViewBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        mViewModel = new ViewModelProvider(this).get(ShopViewModel.class);
        mViewModel.initView(getActivity(), this, getView());
        // Observed with the view lifecycle owner, so the observer is removed along with the view
        // before onDestroyView clears the binding; null data leaves the current views as they are.
        mViewModel.getLiveData().observe(getViewLifecycleOwner(), (data) -> {

            if (data != null) {
                setShopInfo(data);
                updateBannerView();
                updateRecommendationView(data);
                updateGroupView(data);
            }
        });

        // 그룹 및 검색필터뷰
        mViewBinding.shopRecyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The adapter keeps mItemArray by reference; tapping a group opens its detail screen keyed
        // by the group id.
        mViewBinding.shopRecyclerview.setAdapter(new ShopAdapter(getActivity(),
                mItemArray,
                groupModel -> {

                    Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
                    intent.putExtra("groupId", groupModel.getId());
                    startActivity(intent);
                }, GlideApp.with(this)
        ));

        ((GridLayoutManager) mViewBinding.shopRecyclerview.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The title row at position 0 spans both columns and each group cell takes one, so
                // with three groups the grid shows the title alone, then two cells, then one.
                if (mViewBinding.shopRecyclerview.getAdapter().getItemViewType(position) == ShopAdapter.VIEW_TYPE_TITLE) {
                    return 2;
                }

                return 1;
            }
        });

        mViewBinding.searchEdittext.addTextChangedListener(new TextWatcher() {

            // Each change sends the whole current text to the adapter's single filter; clearing
            // the box restores the full list.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                ((ShopAdapter) mViewBinding.shopRecyclerview.getAdapter()).getFilter().filter(charSequence);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Any touch on the search box collapses the app bar; returning false does not consume the
        // event, so the EditText still takes focus and places the cursor.
        mViewBinding.searchEdittext.setOnTouchListener((view1, motionEvent) -> {

            mViewBinding.appbarLayout.setExpanded(false);
            return false;
        });

    }

    @Override
    public void onResume() {

        super.onResume();

        // Runs after onViewCreated, so mViewModel is already set; it is called on every resume,
        // not only the first.
        mViewModel.shopListInfo();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // Cleared so the fragment instance no longer keeps the destroyed view hierarchy reachable.
        mViewBinding = null;
    }

    // 배너 뷰
    private void updateBannerView() {

        try {

            // Banners come from the view model rather than from the emitted ShopInfo; an empty
            // list hides the whole banner section, and any exception, such as a null list, is
            // recorded to Crashlytics and leaves the section as it was.
            ArrayList<BannerModel> bannerArray = mViewModel.shopBannerInfo();
            if (bannerArray.size() > 0) {

                mViewBinding.bannerLayout.setVisibility(View.VISIBLE);
                // A new BannerAdapter is set on every emission, so the pager rebuilds all of its
                // pages.
                mViewBinding.bannerViewpager.setAdapter(new BannerAdapter(getActivity(),
                        bannerArray,
                        bannerModel -> {

                            try {

                                Intent intent = null;
                                // ctaType "in" opens the CTA link inside WebDetailActivity with
                                // the banner title; any other value hands the CTA to the system as
                                // an ACTION_VIEW intent, and if nothing can handle it or a field
                                // is null, the catch records the error instead of crashing.
                                if (bannerModel.getCtaType().equals("in")) {

                                    intent = new Intent(getActivity(), WebDetailActivity.class);
                                    intent.putExtra("title", bannerModel.getTitle());
                                    intent.putExtra("url", bannerModel.getCTA());
                                }
                                else {

                                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerModel.getCTA()));
                                }

                                startActivity(intent);
                            }
                            catch (Exception e) {

                                FirebaseCrashlytics.getInstance().recordException(e);
                                e.printStackTrace();
                            }
                        }, GlideApp.with(this)));
            }
            else {

                mViewBinding.bannerLayout.setVisibility(View.GONE);
            }
        }
        catch (Exception e) {

            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    // 추천 아티스트 뷰
    private void updateRecommendationView(ShopInfo info) {

        try {

            ArrayList<ArtistModel> artistArray = info.getRecommendArtists();
            // Old rows are removed first so repeated emissions do not stack duplicates; one view
            // is inflated per artist, and an exception partway through leaves the rows added so
            // far in place.
            mViewBinding.recommandContainer.removeAllViews();

            for (ArtistModel model : artistArray) {

                ShopRecommendationItemLayoutBinding itemBinding = ShopRecommendationItemLayoutBinding.inflate(getLayoutInflater());
                View itemView = itemBinding.getRoot();

                // The photo is marked activated while now is within seven days of lastAdded: an
                // artist added on the 1st at 10:00 stays activated until the 8th at 10:00.
                Calendar newDate = Calendar.getInstance();
                newDate.setTime(model.getLastAdded());
                newDate.add(Calendar.DATE, 7);

                Calendar rightNow = Calendar.getInstance();
                itemBinding.photoImageview.setActivated(rightNow.before(newDate));
                itemBinding.nameTextview.setText(model.getName());
                itemBinding.nameTextview.setSelected(true);
                GlideApp.with(this)
                        .asDrawable()
                        .circleCrop()
                        .clone()
                        .load(model.getImage())
                        .into(itemBinding.photoImageview);
                // The model travels on the tag and is read back in the click handler, which opens
                // the artist's group detail with both the group id and the artist id.
                itemView.setTag(model);
                itemView.setOnClickListener((view) -> {

                    ArtistModel artistModel = (ArtistModel) view.getTag();
                    Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
                    intent.putExtra("groupId", artistModel.getGroupId());
                    intent.putExtra("artistId", artistModel.getId());
                    startActivity(intent);
                });

                mViewBinding.recommandContainer.addView(itemView);
            }
        }
        catch (Exception e) {

            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    private void updateGroupView(ShopInfo info) {

        try {

            // The adapter's search filter reads this list on its worker thread under the same lock.
            synchronized (mItemArray) {
                // Cleared and refilled in place rather than replaced, so the adapter's itemArray
                // reference, and any filter result that points at it, show the new groups after
                // notifyDataSetChanged.
                mItemArray.clear();
                mItemArray.addAll(info.groupModels);
            }
            // Notified outside the lock; the grid then rereads getItemCount and rebinds every row.
            mViewBinding.shopRecyclerview.getAdapter().notifyDataSetChanged();
        }
        catch (Exception e) {

            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}
