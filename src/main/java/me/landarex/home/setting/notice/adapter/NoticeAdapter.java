/*
 * Binds notice rows with a title, start date and a "new" marker, and marks a notice as read when
 * it is tapped. Read state is kept by the hosting BaseActivity under a key built from the title
 * and the start date. A tap records that key, rebinds every row so the marker disappears, then
 * forwards the notice to ItemClickListener. The context must be a BaseActivity, because it is cast
 * on every bind and every click.
 */
package me.landarex.home.setting.notice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.landarex.base.BaseActivity;
import me.landarex.common.api.model.NoticeModel;
import me.landarex.databinding.NoticeItemLayoutBinding;

public class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<NoticeModel> itemArray;
    private ItemClickListener itemClickListener;

    public NoticeAdapter(Context context, List<NoticeModel> itemArray, ItemClickListener itemClickListener) {
        this.context = context;
        this.itemArray = itemArray;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NoticeItemViewHolder(NoticeItemLayoutBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoticeItemViewHolder noticeItemViewHolder = (NoticeItemViewHolder) holder;
        NoticeItemLayoutBinding binding = noticeItemViewHolder.viewBinding;
        NoticeModel notice = itemArray.get(position);

        // The key is the title followed by the start date's string form, so two notices with the
        // same title and start share read state, and a change to either makes a notice show as new
        // again.
        String markTitle = notice.getTitle() + notice.getStartDate();
        if (((BaseActivity) context).isMarkReadNotice(markTitle)) {
            binding.newIconView.setVisibility(View.INVISIBLE);
        } else {
            binding.newIconView.setVisibility(View.VISIBLE);
        }

        binding.titleTextview.setText(notice.getTitle());
        binding.dateTextview.setText(notice.getDateString("yyyy.MM.dd", notice.getStartDate()));

        // Set on every bind so a recycled row always captures the notice and key it now shows.
        binding.mainLayout.setOnClickListener(v -> {
            ((BaseActivity) context).markReadNotice(markTitle);
            // The marker's visibility is decided only in onBindViewHolder, so rows must be rebound
            // to hide it after marking.
            notifyDataSetChanged();
            if (itemClickListener != null) itemClickListener.onClickItem(notice);
        });

        // Only the last row shows its divider; INVISIBLE resets recycled holders while keeping the
        // divider's space.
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

    private class NoticeItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Keeps the inflated binding so onBindViewHolder can reach the row's views directly.
         */
        public final NoticeItemLayoutBinding viewBinding;

        public NoticeItemViewHolder(NoticeItemLayoutBinding binding) {
            super(binding.getRoot());
            viewBinding = binding;
        }
    }

    public interface ItemClickListener {
        void onClickItem(NoticeModel noticeModel);
    }
}
