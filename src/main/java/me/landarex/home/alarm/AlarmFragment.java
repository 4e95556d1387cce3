/*
 * Lists the stored alarms in a RecyclerView and opens AlarmAddActivity to edit the one tapped.
 * Change notifications from AlarmDataManager are received only between onResume and onPause. Every
 * reload goes through updateView, which reads the list, picks the empty-state text and button by
 * whether the signed-in user owns any alarms, and refills the adapter's list. The binding is
 * cleared in onDestroyView, so a change callback that arrives later checks it before redrawing.
 */
package me.landarex.home.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import me.landarex.GlideApp;
import me.landarex.R;
import me.landarex.alarm.add.AlarmAddActivity;
import me.landarex.base.BaseFragment;
import me.landarex.common.api.model.UserModel;
import me.landarex.common.database.data.AlarmData;
import me.landarex.databinding.AlarmFragmentBinding;
import me.landarex.home.HomeActivity;
import me.landarex.home.alarm.adapter.AlarmListAdapter;
import me.landarex.manager.AlarmDataManager;

/**
 * Shows the stored alarms and reloads them on resume and whenever AlarmDataManager saves a change
 * while the page is resumed.
 */
public class AlarmFragment extends BaseFragment implements AlarmDataManager.OnAlarmDataChangedListener {
    /**
     * The key the listener is registered and removed under, so both calls must use the same value.
     */
    private static final String TAG = "AlarmFragment";
    /**
     * The adapter keeps this same list instance, so updateView refills it in place.
     */
    private List<AlarmData> mItemArray = new ArrayList<>();

    private AlarmFragmentBinding mViewBinding;

    public static AlarmFragment newInstance() {
        return new AlarmFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewBinding = AlarmFragmentBinding.inflate(inflater, container, false);
        return mViewBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mViewBinding.alarmRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Tapping a row opens the editor; the Glide request manager is tied to this fragment's
        // lifecycle.
        mViewBinding.alarmRecyclerview.setAdapter(new AlarmListAdapter(getActivity(), mItemArray, alarmData -> {
            // An "alarmId" extra makes AlarmAddActivity edit that stored alarm.
            Intent intent = new Intent(getActivity(), AlarmAddActivity.class);
            intent.putExtra("alarmId", alarmData.getId());
            startActivity(intent);
        }, GlideApp.with(this)));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered before the load, so a change saved after the load is not missed.
        AlarmDataManager.addOnAlarmDataChangedListener(TAG, this);
        updateView();
    }

    @Override
    public void onPause() {
        // Removed before super.onPause, so a paused page gets no more callbacks.
        AlarmDataManager.removeOnAlarmDataChangedListener(TAG);

        super.onPause();
    }

    @Override
    public void onAlarmDataChanged() {
        // Listeners run on the saving thread; the list is redrawn on the main thread.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // The view may have been destroyed before the posted redraw runs.
                if (mViewBinding != null) {
                    updateView();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops the views; onAlarmDataChanged checks for null before redrawing.
        mViewBinding = null;
    }

    private void updateView() {
        List<AlarmData> alarmList = AlarmDataManager.getAlarmList(getActivity(), true);
        UserModel user = getCurrentUser(getActivity());

        // Same empty state as StampFragment: add an alarm when the user owns characters, else
        // go to the shop.
        if (alarmList.size() == 0) {
            mViewBinding.emptyLayout.setVisibility(View.VISIBLE);

            // With no signed-in user the shop text is shown.
            if (user != null && user.getAlarms().size() > 0) {
                mViewBinding.emptyTitleTextview.setText(R.string.alarmhistory_null_no_setting);
                mViewBinding.emptyBtnTextview.setText(R.string.btn_alarmhistory_null_no_setting);
            } else {
                mViewBinding.emptyTitleTextview.setText(R.string.alarmhistory_null_no_download);
                mViewBinding.emptyBtnTextview.setText(R.string.btn_alarmhistory_null_no_download);
            }

            // The listener captures the user read in this reload, so the action always matches the
            // text just set: add an alarm, or jump to the shop page at index 2.
            mViewBinding.emptyBtnTextview.setOnClickListener(v -> {
                if (user != null && user.getAlarms().size() > 0) {
                    ((HomeActivity)getActivity()).onAddAlarm(null);
                } else {
                    ((HomeActivity)getActivity()).setViewPagerItem(2);
                }
            });
        } else {
            mViewBinding.emptyLayout.setVisibility(View.GONE);
        }

        mItemArray.clear();
        mItemArray.addAll(alarmList);
        // notifyDataSetChanged redraws every row, as the list may have changed in any way.
        mViewBinding.alarmRecyclerview.getAdapter().notifyDataSetChanged();
    }
}
