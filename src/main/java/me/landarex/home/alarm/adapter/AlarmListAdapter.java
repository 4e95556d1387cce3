/*
 * Turns each stored AlarmData into a list row. onBindViewHolder parses the alarm's two stored JSON
 * strings into models, picks a local or stored photo, formats the time, repeat text, memo and
 * volume state, and routes a row tap to the listener. The adapter reads its list by position on
 * every bind and count, so whoever changes that list must notify the adapter afterwards. Missing
 * or malformed JSON is reported to Crashlytics and replaced by an empty object, so a bad record
 * still binds instead of failing the whole list.
 */
package me.landarex.home.alarm.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import me.landarex.GlideRequest;
import me.landarex.GlideRequests;
import me.landarex.R;
import me.landarex.common.api.model.AlarmModel;
import me.landarex.common.api.model.ArtistModel;
import me.landarex.common.database.data.AlarmData;
import me.landarex.databinding.AlarmItemLayoutBinding;
import me.landarex.manager.ResourceManager;

/**
 * Binds stored alarms to rows. Name and artist image come from the JSON stored with each alarm,
 * so rows show without the user profile. The list is shared with the fragment and read directly.
 */
public class AlarmListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<AlarmData> itemArray;
    private ItemClickListener itemClickListener;
    /**
     * Built once from the Glide requests; each bind clones it before adding circleCrop, so per-row
     * options never pile up on the shared builder.
     */
    private final GlideRequest<Drawable> requestBuilder;

    /**
     * Receives the AlarmData of the tapped row; the row click checks for null before calling, so a
     * null listener simply makes taps do nothing.
     */
    public interface ItemClickListener {
        void onClickItem(AlarmData alarmData);
    }

    /**
     * The list is stored as given, so later changes the caller makes to it are what getItemCount
     * and onBindViewHolder see.
     */
    public AlarmListAdapter(Context context, List<AlarmData> itemArray, ItemClickListener itemClickListener, GlideRequests glide) {
        this.context = context;
        this.itemArray = itemArray;
        this.itemClickListener = itemClickListener;
        this.requestBuilder = glide.asDrawable();
    }

    private class AlarmItemViewHolder extends RecyclerView.ViewHolder {
        public final AlarmItemLayoutBinding viewBinding;

        public AlarmItemViewHolder(AlarmItemLayoutBinding viewBinding) {
            super(viewBinding.getRoot());

            this.viewBinding = viewBinding;
        }
    }

    @Override
    public AlarmItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the adapter's context; attachToParent is false because RecyclerView adds
        // the row to its parent itself.
        return new AlarmItemViewHolder(AlarmItemLayoutBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only AlarmItemViewHolder, whatever the
        // viewType.
        AlarmItemLayoutBinding viewBinding = ((AlarmItemViewHolder)holder).viewBinding;
        AlarmData alarmData = itemArray.get(position);
        // parseJson never returns null, so both models are built even for a record without stored
        // JSON; their getters then read an empty object.
        AlarmModel alarmModel = new AlarmModel(parseJson(alarmData.getCharacterData()));
        ArtistModel artistModel = new ArtistModel(parseJson(alarmData.getArtistData()));

        // activated spreads to all child views, so the layout can dim a switched-off alarm.
        viewBinding.getRoot().setActivated(alarmData.isOn());

        // The local character PNG first, then the stored artist's image.
        File pngFile = ResourceManager.getCharacterPNG(context, alarmData.getCharacterId());
        // A null file means no local character image, so the artist image stored with the alarm is
        // loaded instead.
        if (pngFile != null) {
            requestBuilder.clone().circleCrop().load(pngFile).into(viewBinding.photoImageview);
        } else {
            requestBuilder.clone().circleCrop().load(artistModel.getImage()).into(viewBinding.photoImageview);
        }
        viewBinding.nameTextview.setText(alarmModel.getName());

        // The calendar only supplies the AM/PM label, as on the alarm screen.
        Calendar calendar = Calendar.getInstance();
        // Today's date is kept and only hour and minute change, so AM_PM follows the 24-hour
        // value: hour 14 gives the PM label, hour 9 the AM label.
        calendar.set(Calendar.HOUR_OF_DAY, alarmData.getHourOfDay());
        calendar.set(Calendar.MINUTE, alarmData.getMinute());
        viewBinding.ampmTextview.setText(calendar.getDisplayName(Calendar.AM_PM, Calendar.LONG, Locale.getDefault()));
        // The digits come from getHour() while the label above uses getHourOfDay(); %02d pads both
        // parts, so 7 and 5 show as "07:05".
        viewBinding.timeTextview.setText(String.format("%02d:%02d", alarmData.getHour(), alarmData.getMinute()));
        viewBinding.weekTextview.setText(getRepeatText(alarmData));

        viewBinding.memoTextview.setText(alarmData.getMemo());
        // GONE rather than INVISIBLE so a null or empty memo leaves no blank gap;
        // TextUtils.isEmpty treats both alike.
        viewBinding.memoTextview.setVisibility(TextUtils.isEmpty(alarmData.getMemo()) ? View.GONE : View.VISIBLE);

        viewBinding.soundImageview.setSelected(alarmData.isVolume());
        viewBinding.vibImageview.setSelected(alarmData.isVibration());
        // Loudness runs 0..7, the range VolumeManager accepts.
        viewBinding.volumeProgressbar.setMax(7);
        // The bar keeps the stored loudness even when sound is off; it is only disabled then.
        viewBinding.volumeProgressbar.setProgress(alarmData.getLoudness());
        viewBinding.volumeProgressbar.setEnabled(alarmData.isVolume());

        // The lambda captures this position's alarmData, so a tap reports the record bound here
        // until the row is rebound.
        viewBinding.mainLayout.setOnClickListener(v -> {
            if (itemClickListener != null) itemClickListener.onClickItem(alarmData);
        });
    }

    @Override
    public int getItemCount() {
        return itemArray.size();
    }

    /**
     * A one-day alarm shows its date as "yyyy.MM.dd"; otherwise the checked weekdays, Monday
     * first. An alarm with neither gives "".
     */
    private String getRepeatText(AlarmData alarmData) {
        Calendar dateCalendar = alarmData.getDateCalendar();
        if (dateCalendar != null) {
            // Calendar.MONTH is zero-based, hence the +1: month index 2 prints as "03".
            return String.format("%04d.%02d.%02d", dateCalendar.get(Calendar.YEAR), dateCalendar.get(Calendar.MONTH) + 1, dateCalendar.get(Calendar.DAY_OF_MONTH));
        }

        // Both arrays run Monday to Sunday, so index i pairs each flag with its label.
        boolean[] days = { alarmData.isMonday(), alarmData.isTuesday(), alarmData.isWednesday(),
                alarmData.isThursday(), alarmData.isFriday(), alarmData.isSaturday(), alarmData.isSunday() };
        int[] dayText = { R.string.alarmlist_Monday, R.string.alarmlist_Tuesday, R.string.alarmlist_Wednesday,
                R.string.alarmlist_Thursday, R.string.alarmlist_Friday, R.string.alarmlist_Saturday, R.string.alarmlist_Sunday };
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < days.length; i++) {
            if (days[i]) {
                // A space goes only between labels, so Monday and Friday give "<Monday label>
                // <Friday label>" with no leading or trailing space.
                if (builder.length() > 0) builder.append(' ');
                builder.append(context.getString(dayText[i]));
            }
        }
        return builder.toString();
    }

    /**
     * An empty object for missing or malformed JSON: the model constructors need a non-null
     * object.
     */
    private static JsonObject parseJson(String json) {
        try {
            // Gson returns null for null or empty input, which the check below catches; malformed
            // text throws and is recorded instead.
            JsonObject jsonObject = new Gson().fromJson(json, JsonObject.class);
            if (jsonObject != null) {
                return jsonObject;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // A fresh object on each failure, so no model can change a shared default.
        return new JsonObject();
    }
}
