/*
 * Binds each searched entry to the search-user row layout: the head image goes through the shared
 * image loader, with nickname and prefixed uid as text.
 */
package com.normemex.voice.livehall.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.livehall.R;
import com.normemex.voice.livehall.data.model.HomeRoomEntity;

/**
 * Users found by a search (a search answer's rows, read for their owner): avatar, nickname, id.
 */
public class SearchUserAdapter extends BaseQuickAdapter<HomeRoomEntity, BaseViewHolder> {

    public SearchUserAdapter() {
        super(R.layout.hall_recycle_item_search_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRoomEntity item) {
        // mContext is the context the base adapter keeps for its rows.
        ImageLoader.getInstance().loadHeadImage(mContext, item.getHeadimage(), (ImageView) helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_nickname, item.getNickname());
        // A uid of 1024 shows as "ID:1024".
        helper.setText(R.id.tv_id, "ID:" + item.getUid());
    }
}
