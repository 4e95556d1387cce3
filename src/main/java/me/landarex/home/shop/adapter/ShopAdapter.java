/*
 * Feeds the shop grid: position 0 is always a title row that carries no data, and each later
 * position shows one group from filteredList at index position minus one. filteredList starts as
 * the very list the caller passed in. The Filter swaps it for either that list or a new list of
 * matches, then redraws. Binding a group shows its name, a new badge when it was added within the
 * last seven days, a rounded image, and a click handler that passes the group.
 */
package me.landarex.home.shop.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.landarex.GlideRequest;
import me.landarex.GlideRequests;
import me.landarex.common.api.model.GroupModel;
import me.landarex.databinding.ShopItemLayoutBinding;
import me.landarex.databinding.ShopTitleItemLayoutBinding;

public class ShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public final static int VIEW_TYPE_TITLE = 0;
    public final static int VIEW_TYPE_ITEM = 1;

    /**
     * Number of rows before the first group; getItem subtracts it and getItemCount adds one for
     * the title row.
     */
    public final static int TITLE_VIEW_COUNT = 1;

    public interface ItemClickListener {

        void onClickItem(GroupModel groupModel);
    }

    private Context context;
    private List<GroupModel> itemArray;
    private List<GroupModel> filteredList;
    private float roundingRadius;
    private final GlideRequest<Drawable> requestBuilder;
    private ItemClickListener itemClickListener;
    private Filter filter;

    public ShopAdapter(Context context, List<GroupModel> groupArray, ItemClickListener listener, GlideRequests requests) {

        super();

        this.context = context;
        itemArray = groupArray;
        // Starts as the same object as itemArray, so groups the caller refills appear before any
        // search runs.
        filteredList = groupArray;
        itemClickListener = listener;
        requestBuilder = requests.asDrawable().fitCenter();
        roundingRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getItemViewType(int position) {

        // Only position 0 is the title, so the title stays first whatever the filter returns.
        if (position == 0) {

            return VIEW_TYPE_TITLE;
        }
        else {

            return VIEW_TYPE_ITEM;
        }
    }

    private class ShopTitleItemViewHolder extends RecyclerView.ViewHolder {

        public final ShopTitleItemLayoutBinding viewBinding;

        public ShopTitleItemViewHolder(ShopTitleItemLayoutBinding itemBinding) {

            super(itemBinding.getRoot());

            this.viewBinding = itemBinding;
        }

    }

    private class ShopItemViewHolder extends RecyclerView.ViewHolder {

        public final ShopItemLayoutBinding viewBinding;

        public ShopItemViewHolder(ShopItemLayoutBinding itemBinding) {

            super(itemBinding.getRoot());

            this.viewBinding = itemBinding;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == VIEW_TYPE_TITLE) {

            ShopTitleItemLayoutBinding titleBinding = ShopTitleItemLayoutBinding.inflate(inflater, parent, false);
            return new ShopTitleItemViewHolder(titleBinding);
        }
        else {

            ShopItemLayoutBinding itemBinding = ShopItemLayoutBinding.inflate(inflater, parent, false);

            return new ShopItemViewHolder(itemBinding);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == VIEW_TYPE_TITLE) {

            // Title 은 데이터를 전달하지 않는다.
            return;
        }

        ShopItemViewHolder vh = (ShopItemViewHolder) holder;
        ShopItemLayoutBinding binding = vh.viewBinding;
        GroupModel groupModel = getItem(position);

        binding.groupTextview.setText(groupModel.getName());

        // 신상여부
        Calendar newDate = Calendar.getInstance();
        // The badge shows while now is before lastAdded plus seven days; a group added seven days
        // and one minute ago no longer shows it.
        newDate.setTime(groupModel.getLastAdded());
        newDate.add(Calendar.DATE, 7);

        Calendar rightNow = Calendar.getInstance();
        if (rightNow.before(newDate)) {

            binding.newImageview.setVisibility(View.VISIBLE);
        }
        else {

            binding.newImageview.setVisibility(View.GONE);
        }

        // 그룹이미지
        requestBuilder.clone()
                .load(groupModel.getImage())
                .transform(new CenterCrop(), new RoundedCorners((int) this.roundingRadius))
                .into(binding.photoImageview);

        if (itemClickListener != null) {

            // Set on every bind because holders are recycled and must point at the group they now
            // show.
            vh.itemView.setOnClickListener(view -> itemClickListener.onClickItem(groupModel));
        }
    }

    @Override
    public int getItemCount() {

        // Plus one for the title row, so an empty list still gives a count of 1 and only the title
        // is drawn.
        return this.filteredList.size() + 1;
    }

    @Override
    public Filter getFilter() {

        // One filter serves every keystroke, so a newer query replaces one still waiting and the
        // results are published in the order typed.
        if (filter != null) {

            return filter;
        }
        return filter = new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // Matching is a case-insensitive substring test on the search key. An empty query,
                // or one that matches nothing, shows the full list instead of an empty grid. This
                // runs on a worker thread, so only publishResults changes filteredList.
                String searchString = charSequence.toString();
                List<GroupModel> resultList;
                if (searchString.isEmpty()) {

                    // An empty query reuses itemArray itself, not a copy.
                    resultList = itemArray;
                }
                else {

                    List<GroupModel> matchedArray = new ArrayList<GroupModel>();
                    // The shop refills this list on the main thread under the same lock.
                    synchronized (itemArray) {
                        for (GroupModel model : itemArray) {

                            // Both sides are lowercased, e.g. the query "Ab" matches the search
                            // key "Cabin".
                            if (model.getSearchKey().toLowerCase().contains(searchString.toLowerCase())) {

                                matchedArray.add(model);
                            }
                        }
                    }

                    if (matchedArray.size() > 0) {

                        resultList = matchedArray;
                    }
                    else {

                        resultList = itemArray;
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // publishResults runs on the main thread, so this is the only write to
                // filteredList after construction; values always holds a List built in
                // performFiltering.
                filteredList = (List<GroupModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public GroupModel getItem(int position) {

        // Position 1 maps to index 0; position 0 would give -1, which is why onBindViewHolder
        // returns for the title before calling this.
        return this.filteredList.get(position - TITLE_VIEW_COUNT);
    }
}
