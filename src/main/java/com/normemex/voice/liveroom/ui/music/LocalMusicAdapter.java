/*
 * Shows the device's local tracks as list rows, each with a title, a subtitle of duration plus
 * artist, an add-to-my-list button and an upload ring. On every full bind, convert first
 * overwrites the item's upload state, progress and added flag from the MusicDbManager record found
 * by URL, then draws the row from them. updateEntity copies state from an incoming entity into the
 * matching row and notifies with a payload. onBindViewHolder then sends that partial refresh to
 * updateUploadState alone, so only the upload views change.
 */
package com.normemex.voice.liveroom.ui.music;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.widget.CircleProgressView;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.MusicEntity;
import com.normemex.voice.liveroom.ui.roomfooter.MusicHelper;

import java.util.List;

public class LocalMusicAdapter extends BaseQuickAdapter<MusicEntity, BaseViewHolder> {

    private final Context context;
    public LocalMusicAdapter(Context context) {
        // Passing null starts the adapter with no rows; data arrives later through setNewData or
        // addData.
        super(R.layout.fragment_local_music_recycler_item, null);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list falls through to the full bind, which reaches convert; any
        // payload, such as the one updateEntity sends, leaves the title and add button as last
        // drawn.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // A payload means only the upload state has changed
            updateUploadState(holder, getData().get(position));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicEntity item) {
        // Runs before any view is set, because the stored record wins over scanned values; without
        // a record the track is shown as not uploaded (state 0, progress 100).
        syncUploadState(item);
        helper.setText(R.id.tv_music_name, item.getTitle().trim());
        helper.setText(R.id.tv_music_author, "(" + MusicHelper.getInstance().formatDuration(item.getDuration()) + ")" + "   " + item.getArtist());
        ImageView ivAdd = helper.getView(R.id.iv_add_music);
        ImageView ivState = helper.getView(R.id.iv_upload_state);
        TextView tvState = helper.getView(R.id.tv_upload_state);
        CircleProgressView circleProgressView = helper.getView(R.id.cpv_music_upload);
        // Ring colours and stroke are set again on every bind because recycled rows reach here.
        circleProgressView.setmProgressColor(context.getResources().getColor(R.color.room_color_fb5752));
        circleProgressView.setmNormalColor(context.getResources().getColor(R.color.room_color_D2D2D2));
        circleProgressView.setmStrokeWidth(context.getResources().getDimension(R.dimen.sw_1dp));

        updateUploadState(helper, item);

        // A track already on the list gets a disabled button, so the fragment's toggle cannot fire
        // for it from this row.
        if (item.isAddMyList()) {
            ivAdd.setClickable(false);
            ivAdd.setEnabled(false);
            ivAdd.setImageResource(R.mipmap.live_room_icon_add_music_1);
        } else {
            ivAdd.setClickable(true);
            ivAdd.setEnabled(true);
            ivAdd.setImageResource(R.mipmap.live_room_icon_add_music_2);
        }

        // These two child ids are the ones the fragment's OnItemChildClickListener tells apart.
        helper.addOnClickListener(R.id.iv_add_music);
        helper.addOnClickListener(R.id.cpv_music_upload);
    }

    /**
     * State 0 shows an idle, tappable full ring; 1 shows the percentage, for example progress 42
     * gives "42%", with a ring that is not tappable; 2 shows the complete icon and an empty ring;
     * 3 shows a re-upload label in the accent colour and is tappable again. Any other value leaves
     * the views as a previous bind set them.
     */
    public void updateUploadState(BaseViewHolder helper, MusicEntity item) {
        ImageView ivState = helper.getView(R.id.iv_upload_state);
        TextView tvState = helper.getView(R.id.tv_upload_state);
        CircleProgressView circleProgressView = helper.getView(R.id.cpv_music_upload);
        if (item.getUploadState() == 0) {
            ivState.setImageResource(R.mipmap.ic_local_music_state_upload);
            tvState.setText("");
            circleProgressView.setProgress(100);
            circleProgressView.setClickable(true);
            circleProgressView.setEnabled(true);
        } else if (item.getUploadState() == 1) {
            ivState.setImageResource(R.mipmap.ic_local_music_state_upload);
            tvState.setText(item.getUploadProgress() + "%");
            tvState.setTextColor(context.getResources().getColor(R.color.room_color_999999));
            circleProgressView.setProgress(item.getUploadProgress());
            circleProgressView.setClickable(false);
            circleProgressView.setEnabled(false);
        } else if (item.getUploadState() == 2) {
            ivState.setImageResource(R.mipmap.ic_local_music_state_upload_complete);
            tvState.setText("");
            circleProgressView.setProgress(0);
            circleProgressView.setClickable(false);
            circleProgressView.setEnabled(false);
        } else if (item.getUploadState() == 3) {
            ivState.setImageResource(R.mipmap.ic_local_music_state_upload);
            tvState.setText("重新上传");
            tvState.setTextColor(context.getResources().getColor(R.color.room_color_fb5752));
            circleProgressView.setProgress(100);
            circleProgressView.setClickable(true);
            circleProgressView.setEnabled(true);
        }
    }

    public void updateEntity(MusicEntity entity) {
        // The row is matched through MusicEntity's equals, so the incoming object may be a
        // different instance; with no match nothing happens.
        int index = getData().indexOf(entity);
        if (index != -1) {
            MusicEntity musicEntity = getData().get(index);
            musicEntity.setUploadState(entity.getUploadState());
            musicEntity.setUploadProgress(entity.getUploadProgress());
            // The payload value -1 is never read; it only makes the payload list non-empty.
            notifyItemChanged(index, -1);
        }
    }

    private void syncUploadState(MusicEntity entity) {
        // Only the first record for a URL is used.
        List<MusicEntity> result = MusicDbManager.getInstance(context).findByUrl(entity.getUrl());
        if (!result.isEmpty()) {
            entity.setUploadState(result.get(0).getUploadState());
            entity.setUploadProgress(result.get(0).getUploadProgress());
            entity.setIsAddMyList(result.get(0).getIsAddMyList());
        } else {
            entity.setUploadState(0);
            entity.setUploadProgress(100);
        }
    }
}
