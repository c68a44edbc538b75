/*
 * Binds each on-mic user to an avatar cell with a selection shadow and a mic label. Stealth users
 * get a fixed placeholder avatar instead of their own image.
 */
package com.normemex.voice.liveroom.ui.gift;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.OnlineMicEntity;

/**
 * 发言User 适配器
 */

public class SpeakingUserAdapter extends BaseQuickAdapter<OnlineMicEntity, BaseViewHolder> {
    /**
     * Context used for resources and image loading, held for the adapter's lifetime.
     */
    private final Context context;

    @Override
    protected void convert(BaseViewHolder helper, OnlineMicEntity item) {
        bindUser(helper, item);
    }

    public SpeakingUserAdapter(Context context) {
        super(R.layout.room_live_gift_item_send_user);
        this.context = context;
    }

    protected void bindUser(BaseViewHolder holder, OnlineMicEntity entity) {

        // A stealth value of 1 shows the placeholder; any other value loads headimage into the
        // avatar view.
        if (entity.getStealth() == 1) {
            holder.setImageDrawable(R.id.iv_head, context.getResources().getDrawable(R.mipmap.icon_head_image_shenmiren));
        } else {
            ImageLoader.getInstance().loadImage(context, entity.getHeadimage(),  (ImageView) holder.getView(R.id.iv_head), 120);
        }
        ImageView shadowImg = holder.getView(R.id.iv_shadow);
        TextView micNum = holder.getView(R.id.tv_flag);
        // The selection state is read from the entity, so changing it means updating the entity
        // and rebinding the row.
        if (entity.isSelect()) {
            shadowImg.setVisibility(View.VISIBLE);
            micNum.setBackgroundResource(R.mipmap.room_icon_gift_text_bg);
        } else {
            shadowImg.setVisibility(View.GONE);
            micNum.setBackgroundResource(R.mipmap.room_icon_gift_text_bg_normal);
        }

        // Mic number "0" shows a one-character label instead of the digit, and any other value
        // shows as given; getMicNum must not be null.
        if (entity.getMicNum().equals("0")){
            micNum.setText("主");
        }else {
            micNum.setText(entity.getMicNum());
        }
    }


    public interface OnUserClickListener {
        void onUserClick(OnlineMicEntity user);
    }
}
