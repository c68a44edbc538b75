/*
 * Binds a user's media grid as thumbnails. Every row, whatever its item, opens the same user's
 * dynamic page through ComponentRouter, using the uid given at construction.
 */
package com.normemex.voice.liveroom.ui.headview.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.UserInfoDynamicImageEntity;

public class UserPreviewAdapter extends BaseQuickAdapter<UserInfoDynamicImageEntity, BaseViewHolder> {
    private final Context context;
    private final String uid;

    public UserPreviewAdapter(Context mContext, String uid) {
        super(R.layout.item_user_info_dynamic, null);
        this.context = mContext;
        this.uid = uid;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoDynamicImageEntity item) {
        ImageView ivThum = helper.getView(R.id.iv_thum);
        ImageView mIvVideo = helper.getView(R.id.iv_video);
        // Type 1 is a photo: the video marker is hidden and the thumbnail comes from
        // photothumburl. Type 2 is a video: the marker shows and the thumbnail comes from
        // imageurl. Other types touch neither view.
        if (item.getType() == 1) {
            mIvVideo.setVisibility(View.GONE);
            ImageLoader.getInstance().loadThumbnail(context, item.getPhotothumburl(), ivThum);
        }
        if (item.getType() == 2) {
            mIvVideo.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadThumbnail(context, item.getImageurl(), ivThum);
        }
        // A new listener is set on every bind, replacing the previous one on the reused row.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComponentRouter.openUserDynamic(uid);
            }
        });
    }
}
