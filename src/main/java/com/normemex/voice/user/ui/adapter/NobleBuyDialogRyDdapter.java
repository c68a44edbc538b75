/*
 * Binds the rows of the noble purchase dialog's price list. Each row shows a duration label built
 * from the noble title and the day count, a price prefixed with ￥, and an optional bonus-days
 * badge. A checked or unchecked look comes from the item's isChecked flag. The noble title is
 * looked up once, in the constructor, from the level id passed in.
 */
package com.normemex.voice.user.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.user.R;
import com.normemex.voice.user.event.UserLevelUtils;
import com.normemex.voice.user.data.model.NobleBuyDialogEntity;

public class NobleBuyDialogRyDdapter extends BaseQuickAdapter {


    private final Context context;
    private final int nobleId;
    private final String nobleName;
    /**
     * %s takes the noble title and %d the day count. For a title T and 30 days the label reads
     * "T贵族 30天". getDay must return an integer type, or String.format throws
     * IllegalFormatConversionException.
     */
    private final String dayFormat = "%s贵族 %d天";

    public NobleBuyDialogRyDdapter(int nobleId, Context context) {

        super(R.layout.dialog_noble_buy_recy_item, null);
        this.nobleId = nobleId;
        this.context = context;
        // Read once here. A different level needs a new adapter instance.
        this.nobleName = UserLevelUtils.getInstance().getLevelTitle(nobleId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object object) {
        // Every item in the data list must be a PriceListBean, or this cast throws
        // ClassCastException.
        convertPriceItem(helper, (NobleBuyDialogEntity.PriceListBean) object);
    }


    protected void convertPriceItem(BaseViewHolder holder, NobleBuyDialogEntity.PriceListBean item) {

        String nobleTime = String.format(dayFormat, nobleName, item.getDay());
        holder.setText(R.id.item_mywallet_tv_diamond, nobleTime);
        holder.setText(R.id.item_mywallet_tv_money, "￥" + item.getPrice());
        // A giveAway of 0 hides both the badge icon and its text. Any other value, negatives
        // included, shows them with "赠送<n>天".
        if (item.getGiveAway() == 0) {
            holder.setVisible(R.id.noble_dialog_buy_item_iv, false);
            holder.setVisible(R.id.noble_dialog_buy_item_tv_give, false);
        } else {
            holder.setVisible(R.id.noble_dialog_buy_item_iv, true);
            holder.setVisible(R.id.noble_dialog_buy_item_tv_give, true);
            holder.setText(R.id.noble_dialog_buy_item_tv_give,"赠送" + item.getGiveAway() + "天");
        }

        // Every view property is set in both branches, so a recycled row never keeps the previous
        // item's selection look. In the unselected state the price uses a separate, smaller-text
        // colour from the duration label.
        if (item.isChecked()) {
            //当前已经选中
            holder.setBackgroundRes(R.id.item_mywallet_cl_out, R.drawable.wallet_select_bg);
            holder.setTextColor(R.id.item_mywallet_tv_diamond, context.getResources().getColor(R.color.wallet_tv_select));
            holder.setTextColor(R.id.item_mywallet_tv_money, context.getResources().getColor(R.color.wallet_tv_select));
            holder.setVisible(R.id.item_mywallet_iv_stautes, true);
        } else {
            //未选中
            holder.setBackgroundRes(R.id.item_mywallet_cl_out, R.drawable.wallet_unselect_bg);
            holder.setTextColor(R.id.item_mywallet_tv_diamond, context.getResources().getColor(R.color.wallet_tv_unselect));
            holder.setTextColor(R.id.item_mywallet_tv_money, context.getResources().getColor(R.color.wallet_tv_small_unselect));
            holder.setVisible(R.id.item_mywallet_iv_stautes, false);
        }

    }

}
