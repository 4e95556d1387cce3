/*
 * Fills one artist's shop page. Position 0 is a promotion header showing an image, a YouTube video
 * or nothing, and each package follows in its own row. That is why the item count is one more than
 * the package count and getItem shifts positions down by one. Rows expand and collapse by package
 * id kept in extendSet, and each toggle rebinds every row. The YouTube player from the header is
 * kept so stopPromotionVideo can pause it when the activity moves to another page.
 */
package me.landarex.home.shop.detail.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import me.landarex.GlideRequest;
import me.landarex.GlideRequests;
import me.landarex.R;
import me.landarex.common.api.model.ArtistModel;
import me.landarex.common.api.model.PackageModel;
import me.landarex.common.api.model.UserModel;
import me.landarex.databinding.ShopDetailItemLayoutBinding;
import me.landarex.databinding.ShopDetailPromotionItemLayoutBinding;
import me.landarex.home.shop.detail.ShopDetailActivity;

public class ShopDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static int VIEW_TYPE_PROMOTION_ITEM = 0;
    private final static int VIEW_TYPE_PACKAGE_ITEM   = 1;

    /**
     * Called with the package whose buy button was tapped.
     */
    public interface ItemClickListener {
        void onBuyItem(PackageModel model);
    }

    /**
     * Given the adapter position of a row that was just expanded.
     */
    public interface ItemEventListener {
        void onExtended(int position);
    }

    private ArtistModel            artistModel;
    private List<PackageModel>     itemArray;

    private ItemClickListener      itemClickListener;
    private ItemEventListener      itemEventListener;

    private GlideRequest<Drawable> requestBuilder;

    private Context                context;
    /**
     * Ids of expanded packages. They are keyed by id rather than position, so a recycled view
     * shows the state of the package it is now bound to.
     */
    private HashSet<String>        extendSet = new HashSet<>();

    /**
     * Set when the header's player reports ready. It stays null in image mode or before the player
     * is ready.
     */
    private YouTubePlayer          youTubePlayer;

    public ShopDetailAdapter(
            Context context,
            ArtistModel artistModel,
            List<PackageModel> itemArray,
            ItemClickListener itemClickListener,
            ItemEventListener itemEventListener,
            GlideRequests requests)
    {
        this.context           = context;
        this.artistModel       = artistModel;
        this.itemArray         = itemArray;

        this.itemClickListener = itemClickListener;
        this.itemEventListener = itemEventListener;

        // One drawable request builder shared by all binds, and it is cloned before each load.
        this.requestBuilder    = requests.asDrawable();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if (viewType == VIEW_TYPE_PROMOTION_ITEM) {
            ShopDetailPromotionItemLayoutBinding viewBinding = ShopDetailPromotionItemLayoutBinding.inflate(LayoutInflater.from(context), viewGroup, false);
            viewHolder = new ShopDetailPromotionViewHolder(viewBinding);
        }
        else {
            ShopDetailItemLayoutBinding viewBinding = ShopDetailItemLayoutBinding.inflate(LayoutInflater.from(context), viewGroup, false);
            viewHolder = new ShopDetailItemViewHolder(viewBinding);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);

        if (viewType == VIEW_TYPE_PROMOTION_ITEM) {
            ShopDetailPromotionViewHolder promotionViewHolder = (ShopDetailPromotionViewHolder) viewHolder;
            promotionViewHolder.updateView(artistModel, position);
        }
        else {
            ShopDetailItemViewHolder shopItemViewHolder = (ShopDetailItemViewHolder) viewHolder;
            // The context must be a ShopDetailActivity, because the current user is fetched
            // through it to decide the buy button state.
            shopItemViewHolder.updateView(getItem(position), ((ShopDetailActivity) context).getCurrentUser(context), position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header. Every other position is a package row.
        return position == 0 ? VIEW_TYPE_PROMOTION_ITEM : VIEW_TYPE_PACKAGE_ITEM;
    }

    public PackageModel getItem(int position) {
        // Skips the header row, so position 1 maps to itemArray[0].
        return itemArray.get(position - 1);
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty package list still shows the header.
        return itemArray.size() + 1;
    }

    public void stopPromotionVideo() {
        try {
            // If the player was never set, the resulting exception is caught and the call does
            // nothing.
            youTubePlayer.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class ShopDetailPromotionViewHolder extends RecyclerView.ViewHolder {
        public final ShopDetailPromotionItemLayoutBinding viewBinding;

        public ShopDetailPromotionViewHolder(ShopDetailPromotionItemLayoutBinding viewBinding) {
            super(viewBinding.getRoot());

            this.viewBinding = viewBinding;
        }

        public void updateView(ArtistModel artistModel, final int position) {
            try {
                // Automatic initialization is turned off so the player starts only through the
                // initialize call in the video branch.
                viewBinding.promotionVideoview.setEnableAutomaticInitialization(false);

                // The constant comes first, so a null promo type skips both branches and hides
                // both views.
                if ("image".equals(artistModel.getPromoType())) {
                    viewBinding.promotionVideoview.setVisibility(View.GONE);
                    viewBinding.promotionImageview.setVisibility(View.VISIBLE);

                    requestBuilder
                            .fitCenter()
                            .clone()
                            .load(artistModel.getPromo())
                            .into(viewBinding.promotionImageview);
                } else if ("video".equals(artistModel.getPromoType())) {
                    viewBinding.promotionVideoview.setVisibility(View.VISIBLE);
                    viewBinding.promotionImageview.setVisibility(View.GONE);

                    ((ShopDetailActivity) context).getLifecycle().addObserver(viewBinding.promotionVideoview);

                    // disable automatic initialization
                    viewBinding.promotionVideoview.setEnableAutomaticInitialization(false);

                    viewBinding.promotionVideoview.initialize(new AbstractYouTubePlayerListener() {
                        @Override
                        public void onReady(YouTubePlayer youTubePlayer) {
                            ShopDetailAdapter.this.youTubePlayer = youTubePlayer;
                            // The promo value is used as the video id. cueVideo loads it at second
                            // 0 without starting playback.
                            ShopDetailAdapter.this.youTubePlayer.cueVideo(ShopDetailAdapter.this.artistModel.getPromo(), 0);
                        }
                    }, false);
                } else {
                    viewBinding.promotionVideoview.setVisibility(View.GONE);
                    viewBinding.promotionImageview.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Failures are recorded and printed, and the promotion text below is still set.
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }

            viewBinding.promotionTextview.setText(artistModel.getText());
        }
    }

    private class ShopDetailItemViewHolder extends RecyclerView.ViewHolder {
        public final ShopDetailItemLayoutBinding viewBinding;

        public ShopDetailItemViewHolder(ShopDetailItemLayoutBinding viewBinding) {
            super(viewBinding.getRoot());

            this.viewBinding = viewBinding;
        }

        public void updateView(PackageModel model, UserModel userModel, final int position) {
            // The tag carries the package id to the click handler, which reads it back from the
            // view.
            viewBinding.mainLayout.setTag(model.getId());
            viewBinding.mainLayout.setOnClickListener((View v) -> {
                String id = (String) v.getTag();
                // A tap toggles expansion. Collapsing only removes the id, while expanding also
                // tells the listener.
                if (extendSet.contains(id)) {
                    extendSet.remove(id);
                }
                else {
                    extendSet.add(id);

                    // post defers onExtended until after this click handler has finished, and so
                    // after notifyDataSetChanged has been called.
                    viewBinding.mainLayout.post(() -> {
                        // The position is the one captured when this row was bound.
                        itemEventListener.onExtended(position);
                    });
                }
                notifyDataSetChanged();
            });

            // A package the current user already bought shows the in-use label and its button is
            // disabled.
            viewBinding.buyTextview.setEnabled(!userModel.isPurchased(model));
            viewBinding.buyTextview.setText(userModel.isPurchased(model) ? R.string.btn_shop_item_in_use : R.string.btn_shop_item_buy);
            viewBinding.buyTextview.setOnClickListener((View v) -> {
                if (itemClickListener != null) {
                    itemClickListener.onBuyItem(model);
                }
            });

            viewBinding.titleTextview.setText(model.getName());
            viewBinding.priceTextview.setText(model.getPrice());
            viewBinding.componentTextview.setText(model.getComponent() + "  |  " + context.getString(R.string.shop_item_no_deadline));

            // The tag string is split on single spaces. With fewer than three parts the labels
            // left over are emptied, so a recycled view keeps no earlier text. For example,
            // "#a #b" fills the first two labels and clears the third.
            String[] hashtags = model.getTag().split(" ");
            // A tag made only of spaces splits to an empty array, so hashtags[0] throws. The catch
            // records that case and the labels are left as they were.
            try {
                viewBinding.hashtag1Textview.setText(hashtags[0]);
                viewBinding.hashtag2Textview.setText(hashtags.length > 1 ? hashtags[1] : "");
                viewBinding.hashtag3Textview.setText(hashtags.length > 2 ? hashtags[2] : "");
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }

            viewBinding.contentTextview.setText(model.getText());

            // The selected extend view and the visible content text reflect whether this package
            // id is expanded.
            if (extendSet.contains(model.getId())) {
                viewBinding.extendView.setSelected(true);
                viewBinding.contentTextview.setVisibility(View.VISIBLE);
            }
            else {
                viewBinding.extendView.setSelected(false);
                viewBinding.contentTextview.setVisibility(View.GONE);
            }

            // The new badge and its top margin show for 7 days after startAt. For example, a
            // package starting on the 10th shows the badge until the 17th.
            Calendar limit = Calendar.getInstance();
            limit.setTime(model.getStartAt());
            limit.add(Calendar.DAY_OF_MONTH, 7);

            Calendar now = Calendar.getInstance();
            boolean isNew = now.before(limit);
            if (isNew) {
                viewBinding.topMarginView.setVisibility(View.VISIBLE);
                viewBinding.newImageview.setVisibility(View.VISIBLE);
            }
            else {
                viewBinding.topMarginView.setVisibility(View.GONE);
                viewBinding.newImageview.setVisibility(View.GONE);
            }
        }
    }
}
