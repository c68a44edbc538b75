/*
 * Binds the room tag options. Each item shows its tag text, and isSelect switches the background
 * drawable and the text color together.
 */
package com.normemex.voice.liveroom.ui.roomcontent.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.data.model.RoomManageInfoEntity.TagListBean;
import com.normemex.voice.liveroom.R;

/**
 * 房间管理里可选的房间标签，选中的一项高亮
 */
public class TopicAdapter extends BaseQuickAdapter<TagListBean, BaseViewHolder> {

    public TopicAdapter() {
        super(R.layout.item_live_room_topic_tag);
    }

    @Override
    protected void convert(BaseViewHolder helper, TagListBean item) {
        helper.setText(R.id.tv_tag, item.getTag());
        helper.setBackgroundRes(R.id.tv_tag, item.isSelect() ? R.drawable.live_room_tag_selected : R.drawable.live_room_tag_normal);
        // Selected tags get opaque white text and others opaque gray, where the leading FF is full
        // alpha.
        helper.setTextColor(R.id.tv_tag, item.isSelect() ? 0xFFFFFFFF : 0xFF666666);
    }
}
