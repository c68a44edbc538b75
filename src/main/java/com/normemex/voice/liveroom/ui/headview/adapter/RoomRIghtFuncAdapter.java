/*
 * Binds each entry of a function grid: the icon comes from the entity's res value through
 * ImageLoader, and the caption from its name.
 */
package com.normemex.voice.liveroom.ui.headview.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.FuncResEntity;

public class RoomRIghtFuncAdapter extends BaseQuickAdapter<FuncResEntity, BaseViewHolder> {
    private final Context context;

    public RoomRIghtFuncAdapter(Context mContext) {
        super(R.layout.item_live_room_dialog_setting, null);
        this.context = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, FuncResEntity item) {
        ImageView ivFunc = helper.getView(R.id.iv_func);
        TextView tvName = helper.getView(R.id.tv_name);
        // getRes is passed straight to ImageLoader.loadImage, so the forms of value it accepts are
        // those that loader handles.
        ImageLoader.getInstance().loadImage(context, item.getRes(), ivFunc);
        tvName.setText(item.getName());
    }

}
