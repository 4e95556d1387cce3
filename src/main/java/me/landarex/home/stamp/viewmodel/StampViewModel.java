/*
 * Holds the stamp list as LiveData for the stamp screen, loading it from StampDataManager through
 * the activity stored by initView.
 */
package me.landarex.home.stamp.viewmodel;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import me.landarex.base.BaseViewModel;
import me.landarex.common.database.data.StampData;
import me.landarex.manager.StampDataManager;

public class StampViewModel extends BaseViewModel {
    public MutableLiveData<List<StampData>> mStampInfo = new MutableLiveData<>();

    public MutableLiveData<List<StampData>> getLiveData() {
        return mStampInfo;
    }

    @Override
    public void initView(Activity act, Fragment fm, View root) {
        activity = act;
        fragment = fm;
        rootView = root;
    }


    public void loadData() {
        // setValue must run on the main thread and hands the new list to active observers.
        mStampInfo.setValue(StampDataManager.getStampList(activity));
    }

    public void deleteData(int position) {
        // Deletes by list position, then reloads the whole list.
        StampDataManager.deleteStampItem(activity, position);

        mStampInfo.setValue(StampDataManager.getStampList(activity));
    }
}
