/*
 * Binds the home_activity layout: a LinearLayout root holding four tab layouts (alarm, setting,
 * shop, stamp) and a BaseViewPager. Either inflate overload inflates the layout and hands the root
 * to bind. bind fetches each of the five children by ID, in the fixed order below, and keeps them
 * in final public fields. The first child not found ends binding with a NullPointerException that
 * carries that child's resource name.
 */
package me.landarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import me.landarex.R;
import me.landarex.base.view.BaseViewPager;

public final class HomeActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout alarmTabLayout;

  @NonNull
  public final BaseViewPager fragmentViewpager;

  @NonNull
  public final LinearLayout settingTabLayout;

  @NonNull
  public final LinearLayout shopTabLayout;

  @NonNull
  public final LinearLayout stampTabLayout;

  /**
   * Private; bind is the only caller and supplies non-null views only.
   */
  private HomeActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout alarmTabLayout, @NonNull BaseViewPager fragmentViewpager,
      @NonNull LinearLayout settingTabLayout, @NonNull LinearLayout shopTabLayout,
      @NonNull LinearLayout stampTabLayout) {
    this.rootView = rootView;
    this.alarmTabLayout = alarmTabLayout;
    this.fragmentViewpager = fragmentViewpager;
    this.settingTabLayout = settingTabLayout;
    this.shopTabLayout = shopTabLayout;
    this.stampTabLayout = stampTabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here even when the caller asked to attach, so the parent only lends layout
    // params. The explicit addView below requires parent to be non-null in that case.
    View root = inflater.inflate(R.layout.home_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // The order of the lookups decides which ID is reported: if both shop_tab_layout and
    // stamp_tab_layout are absent, shop_tab_layout is named because it is checked first.
    missingId: {
      id = R.id.alarm_tab_layout;
      LinearLayout alarmTabLayout = rootView.findViewById(id);
      if (alarmTabLayout == null) {
        break missingId;
      }

      id = R.id.fragment_viewpager;
      // Typed as BaseViewPager, so a view with this ID of another class throws ClassCastException
      // at this assignment.
      BaseViewPager fragmentViewpager = rootView.findViewById(id);
      if (fragmentViewpager == null) {
        break missingId;
      }

      id = R.id.setting_tab_layout;
      LinearLayout settingTabLayout = rootView.findViewById(id);
      if (settingTabLayout == null) {
        break missingId;
      }

      id = R.id.shop_tab_layout;
      LinearLayout shopTabLayout = rootView.findViewById(id);
      if (shopTabLayout == null) {
        break missingId;
      }

      id = R.id.stamp_tab_layout;
      LinearLayout stampTabLayout = rootView.findViewById(id);
      if (stampTabLayout == null) {
        break missingId;
      }

      // Casting the root to LinearLayout fails with ClassCastException for any other root type.
      return new HomeActivityBinding((LinearLayout) rootView, alarmTabLayout, fragmentViewpager,
          settingTabLayout, shopTabLayout, stampTabLayout);
    }
    // id holds the last ID tried before the break, and this line resolves it to a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
