/*
 * Holds typed references to the views of the shop fragment layout, whose root is a
 * CoordinatorLayout holding an app bar, a collapsing toolbar, a banner pager with a page
 * indicator, a search field, a container and a recycler view. inflate loads the layout and hands
 * its root to bind. bind resolves nine required children by id in a fixed sequence and either
 * builds the binding or throws for the first one absent. The fields are final, so the binding
 * keeps referring to the views found at bind time.
 */
package me.landarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.rd.PageIndicatorView;

import me.landarex.R;
import me.landarex.base.view.MeasuredViewPager;

public final class ShopFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final PageIndicatorView bannerIndicatorview;

  @NonNull
  public final FrameLayout bannerLayout;

  /**
   * Typed as the project's MeasuredViewPager, so the view under banner_viewpager must be that
   * class or a subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final MeasuredViewPager bannerViewpager;

  @NonNull
  public final CollapsingToolbarLayout collapseToolbar;

  @NonNull
  public final LinearLayout recommandContainer;

  @NonNull
  public final EditText searchEdittext;

  @NonNull
  public final RecyclerView shopRecyclerview;

  @NonNull
  public final Toolbar toolbar;

  private ShopFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull PageIndicatorView bannerIndicatorview,
      @NonNull FrameLayout bannerLayout, @NonNull MeasuredViewPager bannerViewpager,
      @NonNull CollapsingToolbarLayout collapseToolbar,
      @NonNull LinearLayout recommandContainer, @NonNull EditText searchEdittext,
      @NonNull RecyclerView shopRecyclerview, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.bannerIndicatorview = bannerIndicatorview;
    this.bannerLayout = bannerLayout;
    this.bannerViewpager = bannerViewpager;
    this.collapseToolbar = collapseToolbar;
    this.recommandContainer = recommandContainer;
    this.searchEdittext = searchEdittext;
    this.shopRecyclerview = shopRecyclerview;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives the root layout params for that parent without attaching
    // it; addView below does the attaching, so both paths reach bind with the same root.
    View root = inflater.inflate(R.layout.shop_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores the id before searching, so a break leaves id at the view that failed; a
    // layout lacking both search_edittext and toolbar reports search_edittext because it is
    // checked earlier.
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = rootView.findViewById(id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.banner_indicatorview;
      PageIndicatorView bannerIndicatorview = rootView.findViewById(id);
      if (bannerIndicatorview == null) {
        break missingId;
      }

      id = R.id.banner_layout;
      FrameLayout bannerLayout = rootView.findViewById(id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = R.id.banner_viewpager;
      MeasuredViewPager bannerViewpager = rootView.findViewById(id);
      if (bannerViewpager == null) {
        break missingId;
      }

      id = R.id.collapse_toolbar;
      CollapsingToolbarLayout collapseToolbar = rootView.findViewById(id);
      if (collapseToolbar == null) {
        break missingId;
      }

      id = R.id.recommand_container;
      LinearLayout recommandContainer = rootView.findViewById(id);
      if (recommandContainer == null) {
        break missingId;
      }

      id = R.id.search_edittext;
      EditText searchEdittext = rootView.findViewById(id);
      if (searchEdittext == null) {
        break missingId;
      }

      id = R.id.shop_recyclerview;
      RecyclerView shopRecyclerview = rootView.findViewById(id);
      if (shopRecyclerview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast needs the root to be a CoordinatorLayout; a different root type fails here with
      // ClassCastException, even after all nine lookups have passed.
      return new ShopFragmentBinding((CoordinatorLayout) rootView, appbarLayout, bannerIndicatorview,
          bannerLayout, bannerViewpager, collapseToolbar, recommandContainer, searchEdittext,
          shopRecyclerview, toolbar);
    }
    // getResourceName converts the numeric id to its package:type/entry name, so a missing toolbar
    // gives a message ending in id/toolbar rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
