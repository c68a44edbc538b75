/*
 * Fills a sectioned list of host tools. BaseSectionQuickAdapter routes header entities to
 * convertHead and ordinary ones to convert, and each delegates to a method that writes the title,
 * plus an icon for ordinary rows.
 */
package com.normemex.voice.liveroom.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.HostUtilsEntity;

public class UtilsAdapter extends BaseSectionQuickAdapter<HostUtilsEntity, BaseViewHolder> {
    public UtilsAdapter() {
        // The first layout is for ordinary rows and the second for section headers; null data
        // means an empty start.
        super(R.layout.dialog_recycle_item_util, R.layout.dialog_recycle_item_head_util, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, HostUtilsEntity item) {
        convertItem(helper, item);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, HostUtilsEntity item) {
        convertHeader(helper, item);
    }


    protected void convertHeader(BaseViewHolder helper, HostUtilsEntity item) {
        helper.setText(R.id.tv_title,item.header);
    }

    protected void convertItem(BaseViewHolder helper, HostUtilsEntity item) {
        helper.setText(R.id.tv_title, item.getTitle());
        ((ImageView)helper.getView(R.id.iv_content)).setImageResource(item.getRes());
    }
}
