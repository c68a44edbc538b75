package com.normemex.voice.user.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.IntimateTypeEntity;

/**
 * The relationship types one can apply for (CP, best friend...): the name, with the apply state
 * (can_apply 1 = "申请", otherwise "已申请").
 */
public class IntimateTypeAdapter extends BaseQuickAdapter<IntimateTypeEntity, BaseViewHolder> {

    public IntimateTypeAdapter() {
        super(R.layout.item_intimate_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntimateTypeEntity item) {
        helper.setText(R.id.tv_type, item.getText());
        // Any value other than 1 reads as 已申请.
        helper.setText(R.id.tv_action, item.getCan_apply() == 1 ? "申请" : "已申请");
        // The action is disabled unless can_apply is 1, so rows already applied for cannot start a
        // second application.
        helper.getView(R.id.tv_action).setEnabled(item.getCan_apply() == 1);
    }
}
