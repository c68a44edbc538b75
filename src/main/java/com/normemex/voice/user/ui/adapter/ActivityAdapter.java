/*
 * Binds activity-center entries to list rows: each row loads the entity's image into iv_content
 * and picks a status badge from its state. convert casts the untyped item to ActivityCenterEntity
 * and hands it to bindItem.
 */
package com.normemex.voice.user.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.ActivityCenterEntity;

public class ActivityAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (ActivityCenterEntity) item);
    }

    public ActivityAdapter() {
        super(R.layout.fragment_activity_recycle_item);
    }


    protected void bindItem(BaseViewHolder helper, ActivityCenterEntity item) {
        ImageView ivContent = helper.getView(R.id.iv_content);
        ImageView ivStatus = helper.getView(R.id.iv_status);
        ImageLoader.getInstance().load(mContext, item.getAct_img(), ivContent);
        // States 0, 1 and 2 each select their own badge drawable; for any other value, ivStatus
        // keeps the image it already had.
        if (item.getState() == 0) {
            ivStatus.setImageResource(R.mipmap.icon_vv_user_act_start);
        } else if (item.getState() == 1) {
            ivStatus.setImageResource(R.mipmap.icon_vv_user_have_in_hand);
        } else if (item.getState() == 2) {
            ivStatus.setImageResource(R.mipmap.icon_vv_user_act_end);
        }
    }
}
