package com.normemex.voice.liveroom.ui.music;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.OnlineMusicEntity;
import com.normemex.voice.liveroom.ui.roomfooter.MusicHelper;

/**
 * Shows each recommended online track's name, singer, duration and uploader, plus an add button
 * whose image and clickability follow the item's select flag. Taps on the add and more buttons go
 * to the adapter's child-click listener.
 */
public class RecommendMusicAdapter extends BaseQuickAdapter<OnlineMusicEntity, BaseViewHolder> {
    private final Context context;

    @Override
    protected void convert(BaseViewHolder helper, OnlineMusicEntity item) {
        bindItem(helper, item);
    }

    public RecommendMusicAdapter(Context context) {
        super(R.layout.fragment_recommend_music_recycler_item, null);
        this.context = context;

    }

    protected void bindItem(BaseViewHolder helper, OnlineMusicEntity item) {
        helper.setText(R.id.tv_music_name, item.getMusic_name().trim());
        helper.setText(R.id.tv_music_author, item.getMusic_singer());
        // The duration string is read as seconds and truncated before scaling, so "183.7" becomes
        // 183000 ms. A non-numeric value throws NumberFormatException.
        Float f = Float.parseFloat(item.getMusic_duration());
        helper.setText(R.id.tv_music_time, MusicHelper.getInstance().formatDuration(f.longValue() * 1000));
        helper.setText(R.id.tv_music_upload_username, "上传者：" + item.getNickname());
        ImageView iv_add_my_music = (ImageView) helper.getView(R.id.iv_add_music);

        // An item already in the saved list gets a disabled button, so it cannot be added twice
        // from this row.
        if (item.isSelect()) {
            iv_add_my_music.setImageResource(R.mipmap.ic_online_music_added);
            iv_add_my_music.setClickable(false);
            iv_add_my_music.setEnabled(false);
        } else {
            iv_add_my_music.setImageResource(R.mipmap.ic_add_online_music);
            iv_add_my_music.setClickable(true);
            iv_add_my_music.setEnabled(true);
        }
        helper.addOnClickListener(R.id.iv_add_music);
        helper.addOnClickListener(R.id.iv_online_music_more);
    }
}
