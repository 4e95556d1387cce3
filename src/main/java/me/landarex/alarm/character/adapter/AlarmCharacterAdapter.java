/*
 * Binds each alarm of the given list to a grid row showing a photo, a type icon, the name and the
 * purchase date. Two ids drive the row states: checkedId, fixed at construction and shown as
 * activated, and selectedId, set by taps and shown as selected. The photo is the character PNG
 * when ResourceManager returns one, otherwise the artist image. A tap updates selectedId, rebinds
 * all rows, then forwards the model to ItemClickListener.
 */
package me.landarex.alarm.character.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import me.landarex.GlideRequest;
import me.landarex.GlideRequests;
import me.landarex.R;
import me.landarex.alarm.character.AlarmCharacterActivity;
import me.landarex.common.api.model.AlarmModel;
import me.landarex.common.api.model.ArtistModel;
import me.landarex.common.api.model.UserModel;
import me.landarex.databinding.AlarmCharacterItemLayoutBinding;
import me.landarex.manager.ResourceManager;

public class AlarmCharacterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Built once from the given Glide requests and reused for every row's photo load.
     */
    private final GlideRequest<Drawable> requestBuilder;
    private Context context;
    private List<AlarmModel> itemArray;
    private ItemClickListener itemClickListener;
    private String checkedId;
    /**
     * Null until the first tap, so no row starts out selected.
     */
    private String selectedId;

    /**
     * Called after the tapped row has become the selected one.
     */
    public interface ItemClickListener {
        void onClickItem(AlarmModel model);
    }

    /**
     * The context must be an AlarmCharacterActivity, because binding casts it to read the current
     * user when a character PNG is missing.
     */
    public AlarmCharacterAdapter(Context context, List<AlarmModel> itemArray, final String checkedId, ItemClickListener listener, GlideRequests requests) {
        this.context = context;
        this.itemArray = itemArray;
        this.checkedId = checkedId;

        itemClickListener = listener;

        requestBuilder = requests.asDrawable();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AlarmCharacterItemLayoutBinding viewBinding = AlarmCharacterItemLayoutBinding.inflate(LayoutInflater.from(context), parent, false);

        return new AlarmCharacterItemViewHolder(viewBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final AlarmCharacterItemViewHolder itemHolder = (AlarmCharacterItemViewHolder)holder;
        final AlarmCharacterItemLayoutBinding viewBinding = itemHolder.viewBinding;
        final AlarmModel model = itemArray.get(position);
        // Formats as a four-digit year, two-digit month and two-digit day joined by dots, followed
        // by " ~"; a new formatter is made on each bind.
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd ~", Locale.ENGLISH);

        // The download badge is shown only while the alarm's resources are not on the device.
        viewBinding.downloadLayout.setVisibility(model.isDownloaded(context) ? View.GONE : View.VISIBLE);

        // Falls back to the artist image while the character resources are not unpacked
        final File characterPNG = ResourceManager.getCharacterPNG(context, model.getId());
        if(characterPNG != null) {
            requestBuilder.circleCrop().clone().load(characterPNG).into(viewBinding.photoImageview);
        }
        else {
            final UserModel userModel = ((AlarmCharacterActivity)context).getCurrentUser(context);
            // When no artist matches, null is loaded into the image view.
            ArtistModel artistModel = userModel.getArtist(model.getArtistId());
            requestBuilder.circleCrop().clone().load(artistModel != null ? artistModel.getImage() : null).into(viewBinding.photoImageview);
        }

        // Only the type "voice" gets the voice icon; every other type, including "videoCall", gets
        // the video icon.
        viewBinding.typeImageview.setImageResource(model.getType().equals("voice") ?
                R.drawable.ic_alarm_setting_list_voice_24 : R.drawable.ic_alarm_setting_list_video_24);
        viewBinding.nameTextview.setText(model.getName());
        viewBinding.dateTextview.setText(formatter.format(model.getPurchaseTime()));
        viewBinding.mainLayout.setSelected(model.getId().equals(selectedId));
        viewBinding.mainLayout.setActivated(model.getId().equals(checkedId));
        // notifyDataSetChanged is needed so the previously selected row loses its selected state,
        // not just the tapped one gaining it.
        viewBinding.mainLayout.setOnClickListener(view -> {
            selectedId = model.getId();
            notifyDataSetChanged();

            if(itemClickListener != null) {
                itemClickListener.onClickItem(model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemArray.size();
    }

    /**
     * Holds the row binding so onBindViewHolder can reach the views without lookups.
     */
    private class AlarmCharacterItemViewHolder extends RecyclerView.ViewHolder {
        public final AlarmCharacterItemLayoutBinding viewBinding;

        public AlarmCharacterItemViewHolder(@NonNull AlarmCharacterItemLayoutBinding viewBinding) {
            super(viewBinding.getRoot());
            this.viewBinding = viewBinding;
        }

    }
}
