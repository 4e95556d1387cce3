/*
 * Base for view models that keep their host activity, fragment and root view, which subclasses
 * store in initView.
 */
package me.landarex.base;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

public abstract class BaseViewModel extends ViewModel {
    public Activity activity;
    public Fragment fragment;
    public View rootView;

    abstract public void initView(Activity activity, final Fragment fragment, final View rootView);
}
