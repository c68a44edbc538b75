package com.normemex.voice.user.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.IntimateTypeEntity;

/**
 * The types a bound relationship can be converted to; "转换" (a child click) is enabled when
 * can_change is 1.
 */
public class IntimateTypeAdapter2 extends BaseQuickAdapter<IntimateTypeEntity, BaseViewHolder> {

    /**
     * Binds each row from R.layout.item_intimate_type.
     */
    public IntimateTypeAdapter2() {
        super(R.layout.item_intimate_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntimateTypeEntity item) {
        helper.setText(R.id.tv_type, item.getText());
        helper.setText(R.id.tv_action, "转换");
        // Any can_change other than 1 disables the button, and a disabled view does not fire its
        // click listener.
        helper.getView(R.id.tv_action).setEnabled(item.getCan_change() == 1);
        helper.addOnClickListener(R.id.tv_action);
    }
}
