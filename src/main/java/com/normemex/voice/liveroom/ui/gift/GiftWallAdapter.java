/*
 * Binds each gift wall entry to a grid cell. The image path is built from the gift id, the name is
 * shown, and the cell takes an owned or not-owned style. A red dot marks new gifts when the
 * adapter allows it.
 */
package com.normemex.voice.liveroom.ui.gift;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.GiftWallListEntity;

import java.util.List;

/**
 * 礼物墙适配器
 */
class GiftWallAdapter extends BaseQuickAdapter<GiftWallListEntity.Gift, BaseViewHolder> {
    /**
     * Set once at construction; when false, no cell shows the red dot, whatever isNew says.
     */
    private final boolean showRedPoint;

    @Override
    protected void convert(BaseViewHolder helper, GiftWallListEntity.Gift item) {
        bindGift(helper, item);
    }

    public GiftWallAdapter(int layoutResId, List<GiftWallListEntity.Gift> data,boolean showRedPoint) {
        super(layoutResId, data);
        this.showRedPoint = showRedPoint;
    }

    protected void bindGift(BaseViewHolder holder, GiftWallListEntity.Gift entity) {
        ImageView giftImg = holder.getView(R.id.giftImg);
        TextView giftName = holder.getView(R.id.giftName);
        TextView giftCount = holder.getView(R.id.giftCount);
        View redPoint = holder.getView(R.id.redPoint);
        View mask = holder.getView(R.id.mask);
        ImageLoader.getInstance().loadImage(holder.itemView.getContext(), "http://upload.giftcdn.example/resource/mobile/image/gift/mgift" + entity.getGid() + ".png", giftImg);
        giftName.setText(entity.getName());
        // A count above 0 hides the mask and shows the count after an asterisk, so 3 shows *3; 0
        // or below shows the mask, grey text and the not-obtained label.
        if (entity.getNum() > 0) {
            mask.setVisibility(View.GONE);
            giftCount.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            giftCount.setText("*" + entity.getNum());
        } else {
            giftCount.setTextColor(mContext.getResources().getColor(R.color.room_color_999999));
            mask.setVisibility(View.VISIBLE);
            giftCount.setText("未获得");
        }
        if (entity.isNew() && showRedPoint) {
            redPoint.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the dot's space reserved in the layout.
            redPoint.setVisibility(View.INVISIBLE);
        }

    }
}
