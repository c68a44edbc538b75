/*
 * Binds each ExpressionEntity row in the expression list by showing its name and loading its
 * preview image into the row's image view through the shared ImageLoader, using the Context given
 * at construction.
 */
package com.normemex.voice.liveroom.ui.roomfooter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.ExpressionEntity;

/**
 * 直播间表情
 */
public class ExpressionAdapter extends BaseQuickAdapter<ExpressionEntity, BaseViewHolder> {
    private final Context context;

    public ExpressionAdapter(Context context) {
        // Null initial data means the adapter starts with no rows until data is supplied through
        // the base adapter.
        super(R.layout.dialog_live_room_item_emoj, null);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpressionEntity item) {
        bindExpression(helper, item);
    }

    /**
     * 表情
     *
     * @param helper
     * @param item
     */
    protected void bindExpression(BaseViewHolder helper, ExpressionEntity item) {
        helper.setText(R.id.tv_emoj_name, item.getName());
        // The image load uses the Context held in the field.
        ImageLoader.getInstance().load(context, item.getPreview_url(), helper.getView(R.id.iv_emoj));
    }
}
