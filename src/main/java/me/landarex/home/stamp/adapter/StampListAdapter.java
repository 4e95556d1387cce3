/*
 * Binds each StampData to one row of the stamp list: a week-of-month header, the day and weekday,
 * AM/PM, time, rap time text and a round character image. The list is the fragment's own list,
 * read by position on each bind. Each row compares its calendar with the row before it to decide
 * whether the week header and date are repeated.
 */
package me.landarex.home.stamp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import me.landarex.GlideRequest;
import me.landarex.GlideRequests;
import me.landarex.R;
import me.landarex.common.api.model.AlarmModel;
import me.landarex.common.api.model.ArtistModel;
import me.landarex.common.api.model.UserModel;
import me.landarex.common.database.data.StampData;
import me.landarex.databinding.StampItemLayoutBinding;
import me.landarex.home.HomeActivity;
import me.landarex.manager.ResourceManager;

public class StampListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<StampData> itemArray;
    private final GlideRequest<Drawable> requestBuilder;

    /**
     * Indexed by WEEK_OF_MONTH minus 1; values outside 1 to 7 fall back to the first entry.
     */
    private static final int[] WEEK_OF_MONTH_TEXT = {
            R.string.alarmhistory_week1,
            R.string.alarmhistory_week2,
            R.string.alarmhistory_week3,
            R.string.alarmhistory_week4,
            R.string.alarmhistory_week5,
            R.string.alarmhistory_week6,
            R.string.alarmhistory_week7
    };
    /**
     * Indexed by DAY_OF_WEEK minus 1, since Calendar.SUNDAY is 1 and SATURDAY is 7; a Wednesday,
     * 4, picks index 3.
     */
    private static final int[] DAY_OF_WEEK_TEXT = {
            R.string.alarmlist_Sunday,
            R.string.alarmlist_Monday,
            R.string.alarmlist_Tuesday,
            R.string.alarmlist_Wednesday,
            R.string.alarmlist_Thursday,
            R.string.alarmlist_Friday,
            R.string.alarmlist_Saturday
    };

    public StampListAdapter(Context context, List<StampData> itemArray, GlideRequests glide) {
        this.context = context;
        this.itemArray = itemArray;
        // One drawable request builder is kept and copied for each row's image load.
        this.requestBuilder = glide.asDrawable();
    }

    private class StampItemViewHolder extends RecyclerView.ViewHolder {
        public final StampItemLayoutBinding viewBinding;

        public StampItemViewHolder(StampItemLayoutBinding viewBinding) {
            super(viewBinding.getRoot());

            this.viewBinding = viewBinding;
        }
    }

    @Override
    public StampItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StampItemLayoutBinding viewBinding = StampItemLayoutBinding.inflate(LayoutInflater.from(context), parent, false);
        return new StampItemViewHolder(viewBinding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StampItemLayoutBinding viewBinding = ((StampItemViewHolder)holder).viewBinding;
        StampData stampData = itemArray.get(position);
        StampData prevStampData = (position == 0) ? null : itemArray.get(position - 1);
        // Example: WEEK_OF_MONTH 3 gives index 2 and the third week string; WEEK_OF_MONTH 0, which
        // Calendar can return for days before the month's first full week, gives -1 and falls back
        // to index 0.
        int weekOfMonth = stampData.getCalendar().get(Calendar.WEEK_OF_MONTH) - 1;
        int index = 0;

        if (weekOfMonth >= 0 && weekOfMonth <= 6) {
            index = weekOfMonth;
        }

        // Rows are recycled, so the header is made visible again before the same-week check can
        // hide it.
        viewBinding.weekTitleLayout.setVisibility(View.VISIBLE);
        viewBinding.weekTitleTextview.setText(WEEK_OF_MONTH_TEXT[index]);

        // 当前和上一个dayOfYear（一年内第几天）相同时，隐藏日期
        if (prevStampData != null &&
                stampData.getCalendar().get(Calendar.DAY_OF_YEAR) == prevStampData.getCalendar().get(Calendar.DAY_OF_YEAR)) {
            // INVISIBLE, unlike GONE, keeps the space the date views take.
            viewBinding.dayTextview.setVisibility(View.INVISIBLE);
            viewBinding.weekTextview.setVisibility(View.INVISIBLE);
        } else {
            viewBinding.dayTextview.setVisibility(View.VISIBLE);
            viewBinding.weekTextview.setVisibility(View.VISIBLE);
        }
        viewBinding.dayTextview.setText(String.format("%02d", stampData.getCalendar().get(Calendar.DAY_OF_MONTH)));
        viewBinding.weekTextview.setText(DAY_OF_WEEK_TEXT[stampData.getCalendar().get(Calendar.DAY_OF_WEEK) - 1]);

        // 一星期内，同一周数则合并显示
        if (prevStampData != null &&
                stampData.getCalendar().get(Calendar.WEEK_OF_YEAR) == prevStampData.getCalendar().get(Calendar.WEEK_OF_YEAR) &&
                stampData.getCalendar().get(Calendar.WEEK_OF_MONTH) == prevStampData.getCalendar().get(Calendar.WEEK_OF_MONTH)) {
            // Both week fields must match, so a week that crosses into a new month gets a new
            // header: the 30th and the 1st after it can share WEEK_OF_YEAR, but the 1st restarts
            // WEEK_OF_MONTH.
            viewBinding.weekTitleLayout.setVisibility(View.GONE);
        }

        viewBinding.ampmTextview.setText(stampData.getCalendar().getDisplayName(Calendar.AM_PM, Calendar.LONG, Locale.getDefault()));
        viewBinding.timeTextview.setText(stampData.getHHmm());
        viewBinding.raptimeTextview.setText(stampData.getRapTimeText());

        // A locally stored character PNG comes first; otherwise the image is the artist image of
        // the alarm whose id matches the character id, or the placeholder when no alarm matches.
        File pngFile = ResourceManager.getCharacterPNG(context, stampData.getCharacterId());
        if (pngFile != null) {
            // load runs on a copy, so each row's model stays with its own request.
            requestBuilder.circleCrop().clone().load(pngFile).into(viewBinding.photoImageview);
        } else {
            // Requires the adapter's context to be a HomeActivity, which holds as the fragment
            // passes its activity.
            UserModel user = ((HomeActivity)context).getCurrentUser(context);
            AlarmModel alarm = user.getAlarm(stampData.getCharacterId());
            if (alarm != null) {
                ArtistModel artist = user.getArtist(alarm.getArtistId());
                // When the alarm's artist is missing, a null model is passed to Glide.
                requestBuilder.circleCrop().clone().load(artist != null ? artist.getImage() : null).into(viewBinding.photoImageview);
            } else {
                requestBuilder.circleCrop().clone().load(R.drawable.setting_artist_placeholder).into(viewBinding.photoImageview);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reads the shared list, so it follows the fragment's refills once notifyDataSetChanged is
        // called.
        return itemArray.size();
    }
}
