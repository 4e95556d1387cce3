/*
 * Supplies the four fixed onboarding pages to the ViewPager in SplashActivity. Each page is
 * inflated fresh from its binding and filled by position with text resources and an image loaded
 * through Glide. It is then added to the container and returned as its own key object. destroyItem
 * removes that same view, and isViewFromObject compares by identity. The count is fixed at 4,
 * which matches the last-page check in SplashActivity.
 */
package me.landarex.splash.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import me.landarex.GlideRequest;
import me.landarex.GlideRequests;
import me.landarex.R;
import me.landarex.databinding.SplashOnboardingItemLayoutBinding;

public class OnboardingAdapter extends PagerAdapter {

    private Context context = null;
    /**
     * Built once as a Drawable request from the caller's Glide requests; each page clones it, so
     * per-page loads don't change the shared builder.
     */
    private final GlideRequest<Drawable> requestBuilder;

    public OnboardingAdapter(Context context, GlideRequests glideRequests) {
        this.context = context;
        this.requestBuilder = glideRequests.asDrawable();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // attachToRoot is false because the view is added to the container explicitly below.
        SplashOnboardingItemLayoutBinding itemBinding = SplashOnboardingItemLayoutBinding.inflate(LayoutInflater.from(context), container, false);
        View v = itemBinding.getRoot();

        // Only positions 0 to 3 occur, since getCount returns 4.
        switch (position) {
            case 0 : {
                // Page 0 has no title, so the text is cleared in case the layout sets one.
                itemBinding.titleTextview.setText(null);
                itemBinding.contentTextview.setText(R.string.onboarding_page1);

                requestBuilder.clone().load(R.drawable.onboarding_galaxy_s_10_01)
                        .into(itemBinding.photoImageview);

                break;
            }

            case 1 : {
                itemBinding.titleTextview.setText(R.string.onboarding_page2_title);
                itemBinding.contentTextview.setText(R.string.onboarding_page2_sub_title);

                requestBuilder.clone().load(R.drawable.onboarding_galaxy_s_10_02)
                        .into(itemBinding.photoImageview);

                break;
            }

            case 2 : {
                itemBinding.titleTextview.setText(R.string.onboarding_page3_title);
                itemBinding.contentTextview.setText(R.string.onboarding_page3_sub_title);

                requestBuilder.clone().load(R.drawable.onboarding_galaxy_s_10_03)
                        .into(itemBinding.photoImageview);

                break;
            }

            case 3 : {
                itemBinding.titleTextview.setText(R.string.onboarding_page4_title);
                itemBinding.contentTextview.setText(R.string.onboarding_page4_sub_title);

                requestBuilder.clone().load(R.drawable.onboarding_galaxy_s_10_04)
                        .into(itemBinding.photoImageview);

                break;
            }
        }
        // The same view is added and returned; ViewPager hands it back as the object to
        // destroyItem and isViewFromObject.
        container.addView(v);

        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return 4;
    }
}
