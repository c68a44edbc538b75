/*
 * Binds each share target: its label from getShareName when that is non-empty, its icon from the
 * resource id in getShareIcon, and dimming for targets that are not selected.
 */
package com.normemex.voice.liveroom.ui.headview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.umeng.ShareBean;
import com.normemex.voice.liveroom.R;

public class ShareAdapter extends BaseQuickAdapter<ShareBean, BaseViewHolder> {

    private Context mContext;

    public ShareAdapter(Context mContext) {
        super(R.layout.common_item_share, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareBean item) {
        if (item == null) return;
        TextView view = helper.getView(R.id.tv_share_text);
        if (!TextUtils.isEmpty(item.getShareName())) {
            view.setText(item.getShareName());
        }
        ImageView imageView = helper.getView(R.id.iv_share_image);
        imageView.setImageResource(item.getShareIcon());
        // Selected entries draw at full opacity and the rest at 0.3, applied to icon and label
        // together. Both branches set alpha because rows are reused.
        if (item.isSelection()) {
            imageView.setAlpha(1f);
            view.setAlpha(1f);
        } else {
            imageView.setAlpha(0.3f);
            view.setAlpha(0.3f);
        }
    }

}
