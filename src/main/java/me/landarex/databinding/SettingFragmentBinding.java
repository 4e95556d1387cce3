/*
 * Binds the setting_fragment screen: a ConstraintLayout root with eleven child views, including a
 * ViewPager, a ScrollingPagerIndicator, one plain View and eight FrameLayout views. The inflate
 * overloads create the tree from the layout resource and delegate to bind, which fetches each view
 * by id and keeps it in a public final field. Lookups stop at the first missing id and raise
 * NullPointerException naming it, so every field of a returned binding is non-null.
 */
package me.landarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import me.landarex.R;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public final class SettingFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout alarmFuncView;

  /**
   * Typed as ScrollingPagerIndicator from the scrollingpagerindicator library, so the layout must
   * use that class at this id or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ScrollingPagerIndicator artistsIndicator;

  @NonNull
  public final ViewPager artistsViewpager;

  @NonNull
  public final FrameLayout contactUsView;

  @NonNull
  public final FrameLayout couponboxView;

  @NonNull
  public final FrameLayout myinfoView;

  /**
   * Held as a plain View, so only View members are available without a cast.
   */
  @NonNull
  public final View noticeNewIconView;

  @NonNull
  public final FrameLayout noticeView;

  @NonNull
  public final FrameLayout recommandAppView;

  @NonNull
  public final FrameLayout reviewView;

  @NonNull
  public final FrameLayout serviceInfoView;

  /**
   * Arguments follow the same alphabetical id order as the lookups in bind; swapping two
   * FrameLayout arguments would compile but bind the wrong views.
   */
  private SettingFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout alarmFuncView, @NonNull ScrollingPagerIndicator artistsIndicator,
      @NonNull ViewPager artistsViewpager, @NonNull FrameLayout contactUsView,
      @NonNull FrameLayout couponboxView, @NonNull FrameLayout myinfoView,
      @NonNull View noticeNewIconView, @NonNull FrameLayout noticeView,
      @NonNull FrameLayout recommandAppView, @NonNull FrameLayout reviewView,
      @NonNull FrameLayout serviceInfoView) {
    this.rootView = rootView;
    this.alarmFuncView = alarmFuncView;
    this.artistsIndicator = artistsIndicator;
    this.artistsViewpager = artistsViewpager;
    this.contactUsView = contactUsView;
    this.couponboxView = couponboxView;
    this.myinfoView = myinfoView;
    this.noticeNewIconView = noticeNewIconView;
    this.noticeView = noticeView;
    this.recommandAppView = recommandAppView;
    this.reviewView = reviewView;
    this.serviceInfoView = serviceInfoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root proper layout params while keeping
    // the returned view the fragment root; a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.setting_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Eleven lookups in id order: with alarm_func_view and review_view both absent, the thrown
    // message names alarm_func_view because it is checked first.
    missingId: {
      id = R.id.alarm_func_view;
      FrameLayout alarmFuncView = rootView.findViewById(id);
      if (alarmFuncView == null) {
        break missingId;
      }

      id = R.id.artists_indicator;
      ScrollingPagerIndicator artistsIndicator = rootView.findViewById(id);
      if (artistsIndicator == null) {
        break missingId;
      }

      id = R.id.artists_viewpager;
      // This is the androidx.viewpager ViewPager, not ViewPager2; a ViewPager2 at this id would
      // fail the cast.
      ViewPager artistsViewpager = rootView.findViewById(id);
      if (artistsViewpager == null) {
        break missingId;
      }

      id = R.id.contact_us_view;
      FrameLayout contactUsView = rootView.findViewById(id);
      if (contactUsView == null) {
        break missingId;
      }

      id = R.id.couponbox_view;
      FrameLayout couponboxView = rootView.findViewById(id);
      if (couponboxView == null) {
        break missingId;
      }

      id = R.id.myinfo_view;
      FrameLayout myinfoView = rootView.findViewById(id);
      if (myinfoView == null) {
        break missingId;
      }

      id = R.id.notice_new_icon_view;
      View noticeNewIconView = rootView.findViewById(id);
      if (noticeNewIconView == null) {
        break missingId;
      }

      id = R.id.notice_view;
      FrameLayout noticeView = rootView.findViewById(id);
      if (noticeView == null) {
        break missingId;
      }

      id = R.id.recommand_app_view;
      FrameLayout recommandAppView = rootView.findViewById(id);
      if (recommandAppView == null) {
        break missingId;
      }

      id = R.id.review_view;
      FrameLayout reviewView = rootView.findViewById(id);
      if (reviewView == null) {
        break missingId;
      }

      id = R.id.service_info_view;
      FrameLayout serviceInfoView = rootView.findViewById(id);
      if (serviceInfoView == null) {
        break missingId;
      }

      return new SettingFragmentBinding((ConstraintLayout) rootView, alarmFuncView,
          artistsIndicator, artistsViewpager, contactUsView, couponboxView, myinfoView,
          noticeNewIconView, noticeView, recommandAppView, reviewView, serviceInfoView);
    }
    // Only reachable through a break, so id names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
