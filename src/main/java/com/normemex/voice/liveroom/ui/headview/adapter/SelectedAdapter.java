/*
 * Binds room-background choices the way RoomBgAdapter does and shares its row layout. It loads the
 * background image for the id through RoomUtils.buildRoomBackgroundUrl, with 5 dp rounded corners
 * and no placeholder.
 */
package com.normemex.voice.liveroom.ui.headview.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.RoomUtils;
import com.normemex.voice.liveroom.data.model.RoomBgEntity;

public class SelectedAdapter extends BaseQuickAdapter<RoomBgEntity.ListBean, BaseViewHolder> {
    private final Context context;

    public SelectedAdapter(Context mContext) {
        super(R.layout.item_live_room_select_bg, null);
        this.context = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomBgEntity.ListBean item) {
        ImageView mIvBg = helper.getView(R.id.iv_bg);
        ImageView iv_select = helper.getView(R.id.iv_select);
        // Visibility is set on both branches because rows are reused. The mark reflects only the
        // item's isSelect flag, so changing the selection means updating the flags and rebinding.
        if (item.isSelect()) {
            iv_select.setVisibility(View.VISIBLE);
        } else {
            iv_select.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().loadRoundedImage(context, RoomUtils.buildRoomBackgroundUrl(item.getId()), mIvBg, DensityUtils.Companion.dp2px(context, 5.0F));
    }
}
