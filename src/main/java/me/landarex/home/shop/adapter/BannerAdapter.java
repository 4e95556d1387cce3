/*
 * Supplies banner pages to a ViewPager. Each page is inflated on demand, and its image is loaded
 * through a shared Glide request with a centre crop and rounded corners. An optional click
 * listener receives the page's BannerModel. The page view itself is the key object returned from
 * instantiateItem, so isViewFromObject compares by identity and destroyItem removes that same view
 * from the container.
 */
package me.landarex.home.shop.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;

import me.landarex.GlideRequest;
import me.landarex.GlideRequests;
import me.landarex.common.api.model.BannerModel;
import me.landarex.databinding.ShopBannerItemLayoutBinding;

public class BannerAdapter extends PagerAdapter {

    public interface ItemClickListener {

        void onClickItem(BannerModel bannerModel);
    }

    private Context context = null;
    private ArrayList<BannerModel> itemArray;
    private float roundingRadius;
    private final GlideRequest<Drawable> requestBuilder;
    private ItemClickListener itemClickListener;

    public BannerAdapter(Context context, ArrayList<BannerModel> arrayList, ItemClickListener listener, GlideRequests requests) {

        super();

        this.context = context;
        itemArray = arrayList;
        itemClickListener = listener;
        requestBuilder = requests.asDrawable().fitCenter();
        // 4 dp converted to pixels for this screen, e.g. 10.5 at density 2.625, which is truncated
        // to 10 when cast to int for RoundedCorners.
        roundingRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getCount() {

        return itemArray.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = LayoutInflater.from(context);
        ShopBannerItemLayoutBinding itemBinding = ShopBannerItemLayoutBinding.inflate(inflater, container, false);
        final BannerModel model = itemArray.get(position);
        ConstraintLayout itemLayout = itemBinding.getRoot();
        // clone() leaves the shared builder untouched, so options set for one page do not carry
        // over to the next.
        requestBuilder.clone()
                .load(model.getImageLink())
                .transform(new CenterCrop(), new RoundedCorners((int) roundingRadius))
                .into(itemBinding.bannerImageview);

        if (itemClickListener != null) {

            // The model is captured per page; with a null listener no click handler is set.
            itemBinding.bannerImageview.setOnClickListener(view -> itemClickListener.onClickItem(model));
        }

        // PagerAdapter expects the page to be added to the container here; the returned view is
        // the key later passed to isViewFromObject and destroyItem.
        container.addView(itemLayout);
        return itemLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }


}
