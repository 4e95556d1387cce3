/*
 * Binds coupon rows: a rounded image, title, subtitle, creation date and a status that shows
 * either the days left until the due date or an expired label. Only coupons whose due day is today
 * or later get a click handler, which passes the coupon to ItemClickListener. Expired rows and
 * rows whose due date cannot be read are not clickable. The list is held by reference, so the
 * caller changes it and then notifies the adapter.
 */
package me.landarex.home.setting.couponbox.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Calendar;
import java.util.List;

import me.landarex.GlideRequest;
import me.landarex.GlideRequests;
import me.landarex.R;
import me.landarex.common.api.model.CouponModel;
import me.landarex.databinding.CouponItemLayoutBinding;

public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Milliseconds in one day (86,400,000), which fits in an int; used to turn timestamps into
     * whole-day counts.
     */
    private final int ONE_DAY = 24 * 60 * 60 * 1000;
    private Context context;
    /**
     * Base Glide request built once; each bind clones it so that one row's load and
     * transformations do not alter the shared builder.
     */
    private GlideRequest<Drawable> requestBuilder;
    private List<CouponModel> itemArray;
    private ItemClickListener itemClickListener;
    private float roundingRadius;

    public CouponAdapter(Context context, List<CouponModel> itemArray, ItemClickListener itemClickListener, GlideRequests requests) {
        this.context = context;
        this.itemArray = itemArray;
        this.itemClickListener = itemClickListener;
        this.requestBuilder = requests.asDrawable();
        // 8dp converted to pixels for the current screen density, e.g. 16px at density 2.0;
        // truncated to int when applied.
        roundingRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  8, context.getResources().getDisplayMetrics());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CouponItemViewHolder(CouponItemLayoutBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CouponItemViewHolder couponItemViewHolder = (CouponItemViewHolder) holder;
        CouponItemLayoutBinding binding = couponItemViewHolder.viewBinding;
        CouponModel coupon = itemArray.get(position);

        requestBuilder.clone()
            .load(coupon.getImage())
            .transform(new CenterCrop(), new RoundedCorners((int) roundingRadius))
            .into(binding.photoImageview);

        binding.titleTextview.setText(coupon.getTitle());
        binding.subtitleTextview.setText(coupon.getSubtitle());
        binding.dateTextview.setText(coupon.getDateString("yyyy.MM.dd", coupon.getCreated()));

        try {
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(coupon.getDueDate());
            long endTimeInMillis = endCalendar.getTimeInMillis();
            // Dividing epoch milliseconds by ONE_DAY counts days since the epoch in UTC, so day
            // changes happen at UTC midnight, not local midnight. Example: due at 172,800,000 ms
            // gives day 2, now at 90,000,000 ms gives day 1, so remainDays is 1.
            long endDays = endTimeInMillis / ONE_DAY;
            long todayDays = Calendar.getInstance().getTimeInMillis() / ONE_DAY;

            // endDate Check
            long remainDays = endDays - todayDays;
            // Zero means due on the current UTC day, which is still shown with a count of 0 and
            // stays clickable.
            if (remainDays >= 0) {
                binding.statusTextview.setEnabled(true);
                binding.statusTextview.setText(String.format(context.getString(R.string.couponbox_coupon_d_day), remainDays));

                couponItemViewHolder.itemView.setOnClickListener(v -> {
                    if (itemClickListener != null) itemClickListener.onClickItem(coupon);
                });
            } else {
                binding.statusTextview.setEnabled(false);
                binding.statusTextview.setText(R.string.couponbox_coupon_expried);
                // Holders are recycled, so an expired row must drop any handler left from a coupon
                // bound earlier.
                couponItemViewHolder.itemView.setOnClickListener(null);
            }
        } catch (Exception e) {
            // A coupon without a due date shows no status and cannot be opened; a recycled row
            // keeps neither the previous coupon's status nor its click handler.
            binding.statusTextview.setText(null);
            couponItemViewHolder.itemView.setOnClickListener(null);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        // Only the last row shows its divider; the INVISIBLE branch resets recycled holders while
        // keeping the divider's space in the layout.
        if (position == getItemCount()-1) {
            binding.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            binding.bottomDivider.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return itemArray.size();
    }

    /**
     * Keeps the inflated binding so onBindViewHolder can reach the row's views without looking
     * them up.
     */
    private class CouponItemViewHolder extends RecyclerView.ViewHolder {

        public final CouponItemLayoutBinding viewBinding;

        public CouponItemViewHolder(CouponItemLayoutBinding binding) {
            super(binding.getRoot());
            viewBinding = binding;
        }
    }

    public interface ItemClickListener {
        void onClickItem(CouponModel couponModel);
    }
}
