/*
 * Binds each room-background choice as a rounded thumbnail with a selection mark. The mark follows
 * the item's isSelect flag and is set on both branches, so a reused row never keeps a stale mark.
 */
package com.normemex.voice.liveroom.ui.headview.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.RoomUtils;
import com.normemex.voice.liveroom.data.model.RoomBgEntity;

public class RoomBgAdapter extends BaseQuickAdapter<RoomBgEntity.ListBean, BaseViewHolder> {
    private final Context context;

    public RoomBgAdapter(Context mContext) {
        super(R.layout.item_live_room_select_bg, null);
        this.context = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomBgEntity.ListBean item) {
        ImageView mIvBg = helper.getView(R.id.iv_bg);
        ImageView iv_select = helper.getView(R.id.iv_select);
        if (item.isSelect()) {
            iv_select.setVisibility(View.VISIBLE);
        } else {
            iv_select.setVisibility(View.GONE);
        }
        // The URL is built from the item id, the 109x138 dp thumbnail size converted to pixels,
        // the image extension and the query prefix given last. It is drawn with 8 dp corners, and
        // dialog_load_room_bg2 shows until it loads.
        ImageLoader.getInstance().loadRoundedImageWithPlaceholder(context, RoomUtils.buildRoomHeadImgUrl(item.getId(), ConvertUtils.dp2px(109.0F), ConvertUtils.dp2px(138.0F), item.getImg_extend(), "?imageView2/1/w/"), mIvBg, DensityUtils.Companion.dp2px(context, 8.0F), R.drawable.dialog_load_room_bg2);
    }
}
