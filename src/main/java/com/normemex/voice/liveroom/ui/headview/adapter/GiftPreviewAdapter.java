/*
 * Shows a grid of gift thumbnails, each loaded from a fixed remote image path built from the gift
 * id. Any tap on a cell goes to one listener with no arguments, so the receiver is not told which
 * gift was tapped.
 */
package com.normemex.voice.liveroom.ui.headview.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.GiftPreviewEntity;

public class GiftPreviewAdapter extends BaseQuickAdapter<GiftPreviewEntity, BaseViewHolder> {
    private final Context context;
    private OnItemClick onItemClick;

    public GiftPreviewAdapter(Context context) {
        super(R.layout.item_user_gift_preview, null);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftPreviewEntity item) {
        ImageView iv_thum = helper.getView(R.id.iv_thum);
        // The URL is a fixed prefix, then the gift id as-is, then ".png".
        ImageLoader.getInstance().loadImage(context, "http://upload.giftcdn.example/resource/mobile/image/gift/mgift" + item.getGiftId() + ".png", iv_thum);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (onItemClick != null) {
                    onItemClick.onItemClick();
                }
            }
        });
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onItemClick();
    }
}
