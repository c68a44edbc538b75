/*
 * Renders each room as a poster image, a title and a tag name. The same room data can carry either
 * of two spellings for poster and title, so each is resolved before binding.
 */
package com.normemex.voice.user.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.MyRoomEntity;

/**
 * A grid of rooms (the user's own rooms): poster, title and tag; a tap enters the room.
 */
public class MyRoomAdapter extends BaseQuickAdapter<MyRoomEntity, BaseViewHolder> {

    public MyRoomAdapter() {
        super(R.layout.my_item_room);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyRoomEntity item) {
        // Prefer the underscored field and fall back to the joined spelling only when it is null.
        // If both are null, the loader and the title get null.
        String poster = item.getPhone_hall_poster() != null ? item.getPhone_hall_poster() : item.getPhonehallposter();
        String title = item.getMobile_live_title() != null ? item.getMobile_live_title() : item.getMobilelivetitle();
        ImageLoader.getInstance().load(mContext, poster, (ImageView) helper.getView(R.id.iv_poster));
        helper.setText(R.id.tv_title, title);
        helper.setText(R.id.tv_tag, item.getTag_name());
    }
}
