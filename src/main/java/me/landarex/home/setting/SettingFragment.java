/*
 * Drives the settings tab: onViewCreated attaches click handlers that open the setting activities,
 * the app's store page or a share chooser, and onResume rebuilds the purchased-artist pager from
 * the current user and toggles the notice dot. The dot comes from hasUnreadNotice, which reads the
 * "notice" remote-config JSON and applies the same filter and read key as the notice screens. The
 * binding exists only between onCreateView and onDestroyView, so every method that touches it must
 * run inside that span.
 */
package me.landarex.home.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;

import me.landarex.GlideApp;
import me.landarex.R;
import me.landarex.base.BaseFragment;
import me.landarex.common.api.model.NoticeModel;
import me.landarex.common.api.model.UserModel;
import me.landarex.databinding.SettingFragmentBinding;
import me.landarex.home.setting.adapter.ArtistHistoryAdapter;
import me.landarex.home.setting.alarmfunc.AlarmFuncActivity;
import me.landarex.home.setting.contactus.ContactUsActivity;
import me.landarex.home.setting.couponbox.CouponBoxActivity;
import me.landarex.home.setting.notice.NoticeActivity;
import me.landarex.home.setting.profile.MyInfoActivity;
import me.landarex.terms.AppTermsListActivity;

/**
 * Settings tab: the purchased-artist pager, the unread-notice dot and the entries to the setting
 * screens. The pager and the dot are refreshed on every resume.
 */
public class SettingFragment extends BaseFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not hold the
     * destroyed view tree.
     */
    private SettingFragmentBinding mViewBinding;

    /**
     * Takes no arguments; everything shown is read from the current user and remote config at
     * resume time.
     */
    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container.
        mViewBinding = SettingFragmentBinding.inflate(inflater, container, false);
        return mViewBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each entry starts its screen with the host activity as the intent's context.
        mViewBinding.myinfoView.setOnClickListener(v -> startActivity(new Intent(getActivity(), MyInfoActivity.class)));
        mViewBinding.alarmFuncView.setOnClickListener(v -> startActivity(new Intent(getActivity(), AlarmFuncActivity.class)));
        mViewBinding.couponboxView.setOnClickListener(v -> startActivity(new Intent(getActivity(), CouponBoxActivity.class)));
        mViewBinding.noticeView.setOnClickListener(v -> startActivity(new Intent(getActivity(), NoticeActivity.class)));
        mViewBinding.contactUsView.setOnClickListener(v -> startActivity(new Intent(getActivity(), ContactUsActivity.class)));
        mViewBinding.serviceInfoView.setOnClickListener(v -> startActivity(new Intent(getActivity(), AppTermsListActivity.class)));
        mViewBinding.reviewView.setOnClickListener(v -> {
            // This app's own store page, in the form ShopDetailPagerAdapter uses for updates.
            try {
                // A market: URI needs an app that handles it; without one startActivity throws,
                // the error is recorded, and the tap does nothing.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        });
        // ACTION_SEND with text/plain goes through a chooser so the user picks the target app; the
        // store address is passed as the message's format argument.
        mViewBinding.recommandAppView.setOnClickListener(v -> {
            // Shares the web form of the store page that review_view opens.
            Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                    getString(R.string.setting_recommand_app_message, "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
            startActivity(Intent.createChooser(intent, getString(R.string.label_setting_recommand_app)));
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on each resume, so a purchase made on another screen shows when the user returns to
        // this tab.
        updateArtistView();
        // INVISIBLE rather than GONE keeps the dot's space, so the notice row's layout does not
        // shift when it toggles.
        mViewBinding.noticeNewIconView.setVisibility(hasUnreadNotice() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Runs after super so the views are released last; no click or resume code may use the
        // binding after this.
        mViewBinding = null;
    }

    /**
     * ArtistHistoryAdapter reads the user name once, so a new adapter is built on every refresh.
     */
    private void updateArtistView() {
        // A null user yields an empty list, so the pager shows no pages rather than failing.
        UserModel user = getCurrentUser(getActivity());
        mViewBinding.artistsViewpager.setAdapter(new ArtistHistoryAdapter(getActivity(),
                user != null ? user.getArtists() : new ArrayList<>(), GlideApp.with(this)));
        // Reattached after each new adapter so the indicator counts the new pages.
        mViewBinding.artistsIndicator.attachToPager(mViewBinding.artistsViewpager);
    }

    /**
     * True when a notice that NoticeActivity lists (featured, for android, now within its start
     * and end) is not yet read under NoticeAdapter's key, title plus start date.
     */
    private boolean hasUnreadNotice() {
        // Any failure while reading or parsing, such as a missing field or a wrong JSON type, is
        // recorded and treated as no unread notice.
        try {
            String noticeInfoJson = getFirebaseRemoteConfig("notice");
            if (!TextUtils.isEmpty(noticeInfoJson)) {
                JsonObject noticeInfo = new Gson().fromJson(noticeInfoJson, JsonObject.class);
                // Without a "notices" member there is nothing to check, and the method falls
                // through to false.
                if (noticeInfo.has("notices")) {
                    Date now = new Date();
                    for (JsonElement element : noticeInfo.get("notices").getAsJsonArray()) {
                        NoticeModel notice = new NoticeModel(element.getAsJsonObject());
                        // Both date bounds are inclusive, so a notice starting or ending exactly
                        // now still counts; the read key joins the title with the start Date's
                        // toString text.
                        if (notice.isFeatured() && notice.getOS().contains("android")
                                && !notice.getStartDate().after(now) && !notice.getEndDate().before(now)
                                && !isMarkReadNotice(notice.getTitle() + notice.getStartDate())) {
                            // Stops at the first match, since one unread notice is enough to show
                            // the dot.
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return false;
    }
}
