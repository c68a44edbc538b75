/*
 * Shows room manager rows with avatar and nickname. Taps on tv_relieve are routed to the host's
 * child-click listener, which receives the row position.
 */
package com.normemex.voice.user.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.RoomManagerEntity;

public class RoomManagerAdapter extends BaseQuickAdapter {


    public RoomManagerAdapter() {

        super(R.layout.my_recycle_item_room_manager);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object object) {
        // Every item in the data list must be a RoomManagerEntity, or this cast throws.
        convertManagerItem(helper, (RoomManagerEntity) object);
    }


    protected void convertManagerItem(BaseViewHolder holder, RoomManagerEntity item) {
        ImageView imHead = holder.getView(R.id.iv_head);
        ImageLoader.getInstance().displayImage(mContext,item.getHeadimage(),imHead);
        holder.setText(R.id.tv_nick_name, item.getNickname());

        holder.addOnClickListener(R.id.tv_relieve);
    }
}
