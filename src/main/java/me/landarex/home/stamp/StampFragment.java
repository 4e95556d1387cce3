/*
 * Shows the user's stamp history as a vertical list with a month title and an empty state. The
 * fragment hands its own list to the adapter once, then refills it in place. Data flows from
 * StampDataManager through the view model's LiveData into updateView, which copies it into that
 * list. It reloads on each resume and whenever StampDataManager reports a change through the
 * listener added in onCreate and removed in onDestroy.
 */
package me.landarex.home.stamp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.landarex.GlideApp;
import me.landarex.R;
import me.landarex.base.BaseFragment;
import me.landarex.common.api.model.UserModel;
import me.landarex.common.database.data.StampData;
import me.landarex.databinding.StampFragmentBinding;
import me.landarex.home.HomeActivity;
import me.landarex.home.stamp.adapter.StampListAdapter;
import me.landarex.home.stamp.viewmodel.StampViewModel;
import me.landarex.manager.StampDataManager;

public class StampFragment extends BaseFragment implements StampDataManager.OnStampDataChangedListener {
    private static final String TAG = "StampFragment";
    /**
     * Shared by reference with StampListAdapter and the scroll listener, so it must be cleared and
     * refilled, never reassigned, or the adapter would keep the old list.
     */
    private List<StampData> mItemArray = new ArrayList<>();

    private StampFragmentBinding mViewBinding;
    private StampViewModel mViewModel;

    public static StampFragment newInstance() {
        return new StampFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Added before the view and view model exist, so onStampDataChanged can arrive while
        // mViewModel is still null; the same TAG key removes it in onDestroy.
        StampDataManager.addOnStampDataChangedListener(TAG, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewBinding = StampFragmentBinding.inflate(inflater, container, false);
        return mViewBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must run before loadData, because loadData reads the activity that initView
        // stores.
        mViewModel = new ViewModelProvider(this).get(StampViewModel.class);
        mViewModel.initView(getActivity(), this, getView());
        // Observing with the view lifecycle owner stops updates after onDestroyView, when
        // mViewBinding is null and updateView could not reach the views.
        mViewModel.getLiveData().observe(getViewLifecycleOwner(), stampInfo -> {
            updateView(stampInfo);
        });

        mViewBinding.todayTextview.setOnClickListener(v -> {
            mViewBinding.stampRecyclerview.getLayoutManager().scrollToPosition(0);
        });

        mViewBinding.stampRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        mViewBinding.stampRecyclerview.setAdapter(new StampListAdapter(getActivity(), mItemArray, GlideApp.with(this)));
        mViewBinding.stampRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The title follows the first fully visible item as "yyyy.MM", and keeps its text
                // while no item is fully visible. Calendar.MONTH is zero based, so MONTH 0 prints
                // as "01".
                if (mItemArray.size() > 0) {
                    LinearLayoutManager lm = (LinearLayoutManager)mViewBinding.stampRecyclerview.getLayoutManager();
                    int position = lm.findFirstCompletelyVisibleItemPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        StampData theData = mItemArray.get(position);

                        mViewBinding.dateTitleTextview.setText(String.format("%04d.%02d", theData.getCalendar().get(Calendar.YEAR), theData.getCalendar().get(Calendar.MONTH) + 1));
                    }
                } else {
                    Calendar calendar = Calendar.getInstance();
                    mViewBinding.dateTitleTextview.setText(String.format("%04d.%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, so changes made while the fragment was away show up; mViewModel
        // already exists here because onViewCreated runs first.
        mViewModel.loadData();
    }

    @Override
    public void onStampDataChanged() {
        // Null until onViewCreated runs, since the listener is added in onCreate.
        if (mViewModel != null) {
            mViewModel.loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The fragment can outlive its view, so the binding is dropped here and inflated again in
        // onCreateView.
        mViewBinding = null;
    }

    @Override
    public void onDestroy() {
        StampDataManager.removeOnStampDataChangedListener(TAG);

        super.onDestroy();
    }

    private void updateView(List<StampData> stampInfo) {
        UserModel user = getCurrentUser(getActivity());

        // With no stamps, the message depends on whether the user has alarms: with alarms the
        // button opens the add-alarm flow, without any it switches the home pager to page 2.
        if (stampInfo.size() == 0) {
            mViewBinding.emptyLayout.setVisibility(View.VISIBLE);

            if (user.getAlarms().size() > 0) {
                mViewBinding.emptyTitleTextview.setText(R.string.alarmhistory_null_no_setting);
                mViewBinding.emptyBtnTextview.setText(R.string.btn_alarmhistory_null_no_setting);
            } else {
                mViewBinding.emptyTitleTextview.setText(R.string.alarmhistory_null_no_download);
                mViewBinding.emptyBtnTextview.setText(R.string.btn_alarmhistory_null_no_download);
            }

            // The click checks the alarm count again, on the user object captured when the view
            // was updated.
            mViewBinding.emptyBtnTextview.setOnClickListener(v -> {
                if (user.getAlarms().size() > 0) {
                    ((HomeActivity)getActivity()).onAddAlarm(null);
                } else {
                    ((HomeActivity)getActivity()).setViewPagerItem(2);
                }
            });
        } else {
            mViewBinding.emptyLayout.setVisibility(View.GONE);
        }

        // The list is refilled even when empty, so rows from an earlier load disappear; the
        // adapter sees the change through the shared list.
        mItemArray.clear();
        mItemArray.addAll(stampInfo);
        mViewBinding.stampRecyclerview.getAdapter().notifyDataSetChanged();
    }
}
