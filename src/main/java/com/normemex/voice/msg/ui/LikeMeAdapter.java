/*
 * Binds each like-me entry to a list row with avatar, name and time. It registers the chat and
 * ignore buttons as child views, so their clicks reach the adapter's child-click listener.
 */
package com.normemex.voice.msg.ui;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.TimeUtil;
import com.normemex.voice.msg.R;
import com.normemex.voice.msg.data.model.LikeMeEntity;

public class LikeMeAdapter extends BaseQuickAdapter<LikeMeEntity, BaseViewHolder> {

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, LikeMeEntity themeData) {
        bindItem(baseViewHolder, themeData);
    }

    public LikeMeAdapter() {
        // Starts with no data; rows arrive later through replaceData.
        super(R.layout.like_me_list_item, null);
    }

    /**
     * 绑定子项
     */
    protected void bindItem(BaseViewHolder viewHolder, LikeMeEntity likeMeInfo) {

        ImageView headImg = viewHolder.getView(R.id.iv_like_me_headimg);
        TextView nickTV = viewHolder.getView(R.id.tv_like_me_name);
        final TextView introTV = viewHolder.getView(R.id.tv_like_me_timer);
        final TextView timerTV = viewHolder.getView(R.id.tv_like_me_timer);

        viewHolder.addOnClickListener(R.id.tv_like_me_chat);
        viewHolder.addOnClickListener(R.id.tv_like_me_ignore);

        // The entry's data object must be non-null, because its fields are read without a check.
        LikeMeEntity.DataBean user = likeMeInfo.getData();

        ImageLoader.getInstance().loadAvatar(mContext, user.getHeadimage(), headImg);
        nickTV.setText(user.getNickName());
        introTV.setText(user.getConstellation());
        try {
            // The duration string is parsed and multiplied by 1000 before formatting, so "90"
            // becomes 90000. A null or non-numeric value throws, the exception is caught, and the
            // time text is not set in this bind.
            timerTV.setText(TimeUtil.instance.formatHourMinute(Long.valueOf(user.getDuration()) * 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
