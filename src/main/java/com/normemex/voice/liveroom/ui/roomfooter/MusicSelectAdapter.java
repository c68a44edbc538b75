/*
 * Binds music entries for a selection list, showing title, artist, formatted duration, an uploader
 * line for online tracks, a play-status animation and a delete button. One row is highlighted when
 * its adapter position equals selectedPosition. setSelectedPosition changes that value and rebinds
 * every row. Taps on the delete icon are reported through the base adapter's child-click listener.
 */
package com.normemex.voice.liveroom.ui.roomfooter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.MusicEntity;

public class MusicSelectAdapter extends BaseQuickAdapter<MusicEntity, BaseViewHolder> {

    /**
     * -1 matches no adapter position, so no row is highlighted until setSelectedPosition is
     * called.
     */
    private int selectedPosition = -1;
    private final Context context;

    public MusicSelectAdapter(Context context) {
        super(R.layout.dialog_music_recycler_item, null);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicEntity item) {
        bindMusic(helper, item);
    }

    /**
     * 音乐
     *
     * @param helper
     * @param item
     */
    protected void bindMusic(BaseViewHolder helper, MusicEntity item) {
        TextView authorName = helper.getView(R.id.tv_music_author);
        TextView musicName = helper.getView(R.id.tv_music_name);
        TextView musicTime = helper.getView(R.id.tv_music_time);
        TextView tvUploadUserName = helper.getView(R.id.tv_music_upload_username);
        ImageView playVoice = helper.getView(R.id.iv_play_status);
        ImageView ivDelete = helper.getView(R.id.iv_delete);

        // An empty title or artist skips setText and leaves the view's current text in place;
        // non-empty values are trimmed.
        if (!TextUtils.isEmpty(item.getTitle())) musicName.setText(item.getTitle().trim());
        if (!TextUtils.isEmpty(item.getArtist())) authorName.setText(item.getArtist().trim());
        int position = helper.getAdapterPosition();
        // The selected row gets bold text in the primary color, shows the play icon and hides
        // delete. Every other row gets normal text in the 333333 color, hides the play icon and
        // shows delete, so the selected row offers no delete button.
        if (selectedPosition == position) {
            musicName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            musicName.setTextColor(context.getResources().getColor(R.color.fanqie_primary_color));
            authorName.setTextColor(context.getResources().getColor(R.color.fanqie_primary_color));
            musicTime.setTextColor(context.getResources().getColor(R.color.fanqie_primary_color));
            tvUploadUserName.setTextColor(context.getResources().getColor(R.color.fanqie_primary_color));
            playVoice.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.GONE);
        } else {
            playVoice.setVisibility(View.GONE);
            musicName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            musicName.setTextColor(context.getResources().getColor(R.color.room_color_333333));
            authorName.setTextColor(context.getResources().getColor(R.color.room_color_333333));
            musicTime.setTextColor(context.getResources().getColor(R.color.room_color_333333));
            tvUploadUserName.setTextColor(context.getResources().getColor(R.color.room_color_333333));
            ivDelete.setVisibility(View.VISIBLE);
        }
        // MusicHelper turns the raw duration into the displayed time text.
        musicTime.setText(MusicHelper.getInstance().formatDuration(item.getDuration()));
        if (item.isOnlineMusic()) {
            // Local tracks get an empty uploader line, which also clears text left over from an
            // online track in a reused row.
            tvUploadUserName.setText("上传者：" + item.getUploadNickName());
        } else {
            tvUploadUserName.setText("");
        }
        // The play icon's background must be an AnimationDrawable. The animation follows the
        // item's play status even while the icon is hidden.
        AnimationDrawable animationDrawable = (AnimationDrawable) playVoice.getBackground();
        if (item.isPlayStatus()) {
            animationDrawable.start();
        } else {
            animationDrawable.stop();
        }
        // Registers the delete icon for child clicks, which the base adapter delivers to its
        // child-click listener.
        helper.addOnClickListener(R.id.iv_delete);
    }

    /**
     * 设置选定
     *
     * @param selectedPosition
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds all rows, because both the previously selected row and the newly selected row
        // change appearance.
        notifyDataSetChanged();
    }
}
