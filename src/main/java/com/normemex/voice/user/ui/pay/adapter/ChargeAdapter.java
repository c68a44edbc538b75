/*
 * Binds each ChargeRecord row of a BaseQuickAdapter list into the layout given to the constructor.
 * convert hands every row to bindRecord.
 */
package com.normemex.voice.user.ui.pay.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.ChargeRecord;

public class ChargeAdapter  extends BaseQuickAdapter<ChargeRecord, BaseViewHolder> {


    public ChargeAdapter(int layoutResId) {
        super(layoutResId);
    }
    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ChargeRecord mineData) {
        bindRecord(baseViewHolder,mineData);
    }


    /**
     * The first parameter is the row's view holder despite its name. Each view is looked up by id
     * in that row's layout, so the layout must contain desc, date, time and money.
     */
    protected void bindRecord(BaseViewHolder  mineData, ChargeRecord item) {
        TextView tv_desc = mineData.getView(R.id.desc);
        TextView tv_date = mineData.getView(R.id.date);
        TextView tv_time = mineData.getView(R.id.time);
        TextView tv_money = mineData.getView(R.id.money);
        tv_desc.setText("");
        tv_money.setText("+1000 ");
    }


}
