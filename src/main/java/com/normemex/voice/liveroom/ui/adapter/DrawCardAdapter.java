/*
 * Shows a list of cards that all display the same default image, so the Integer items only decide
 * how many cards appear.
 */
package com.normemex.voice.liveroom.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.liveroom.R;

public class DrawCardAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public DrawCardAdapter() {
        // Null data starts the adapter with an empty list.
        super(R.layout.dialog_recycler_item_draw_card, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        fillCard(helper, item);
    }


    protected void fillCard(BaseViewHolder helper, Integer item) {
        ((ImageView)(helper.getView(R.id.iv_content))).setImageResource(R.mipmap.icon_team_pk_default);
    }
}
