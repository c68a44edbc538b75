/*
 * Binds room background choices. Each row loads its background image with rounded corners and
 * shows a status mark when that item is marked selected.
 */
package com.normemex.voice.liveroom.ui.roomfooter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.RoomBgEntity;

public class RoomLiveBackgroundAdapter extends BaseQuickAdapter<RoomBgEntity.ListBean, BaseViewHolder> {
    private final Context context;

    public RoomLiveBackgroundAdapter(Context context) {
        // No initial data is given, so the list starts empty.
        super(R.layout.live_room_bg_recycler_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomBgEntity.ListBean item) {
        bindBackground(helper, item);

    }

    /**
     * 房间背景绑定
     *
     * @param helper
     * @param item
     */
    protected void bindBackground(BaseViewHolder helper, RoomBgEntity.ListBean item) {
        ImageView bg = helper.getView(R.id.iv_bg);
        ImageView status = helper.getView(R.id.iv_status);
        if (item != null){
            // An empty image URL skips loading, so the view keeps whatever image it already
            // showed.
            if (!TextUtils.isEmpty(item.getBackimg())){
                // The corner radius is passed through ConvertUtils.dp2px with 10.
                ImageLoader.getInstance().loadRounded(context, item.getBackimg(), bg, ConvertUtils.dp2px(10));
            }
        }
        // Selection comes from each item's own flag, so choosing another background means updating
        // the items' flags and rebinding the rows.
        if (item.isSelect()){
            status.setVisibility(View.VISIBLE);
        } else {
            status.setVisibility(View.GONE);
        }
    }
}
