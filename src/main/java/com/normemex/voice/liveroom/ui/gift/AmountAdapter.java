/*
 * Lists amount strings, one per row of the select-amount layout; convert hands each row to
 * bindAmount.
 */
package com.normemex.voice.liveroom.ui.gift;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.liveroom.R;

public class AmountAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public AmountAdapter() {
        super(R.layout.room_live_select_amount_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindAmount(helper, item);
    }

    /**
     * Registering the text view as a child click target sends taps to the adapter's
     * item-child-click listener, not its row click listener.
     */
    protected void bindAmount(BaseViewHolder holder, String entity) {
        holder.setText(R.id.tv_amount,  entity);
        holder.addOnClickListener(R.id.tv_amount);
    }

}
