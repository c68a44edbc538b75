package com.normemex.voice.user.ui.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.user.R;

/**
 * The tool grid of the mine tab: one title per cell. The identity of the user ("2" = host) is kept
 * for the cells whose meaning depends on it ("我的直播" only exists for hosts).
 */
public class MineUserUtilsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private String identity;

    public MineUserUtilsAdapter() {
        // Every cell is inflated from item_mine_user_utils, and the item string itself is the
        // title.
        super(R.layout.item_mine_user_utils);
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_title, item);
    }
}
