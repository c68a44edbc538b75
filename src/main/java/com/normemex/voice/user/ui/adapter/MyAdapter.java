/*
 * Binds each settings entry to a row by setting its name text and icon drawable. The adapter
 * starts with no rows until the owner supplies data.
 */
package com.normemex.voice.user.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.MineItemData;

/**
 * Rows of the settings list: icon and name of each entry.
 */
public class MyAdapter extends BaseQuickAdapter<MineItemData, BaseViewHolder> {

    public MyAdapter() {
        super(R.layout.user_item_setting, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineItemData item) {
        helper.setText(R.id.tv_item_name, item.itemName);
        helper.setImageResource(R.id.iv_item_icon, item.itemDrawadleId);
    }
}
