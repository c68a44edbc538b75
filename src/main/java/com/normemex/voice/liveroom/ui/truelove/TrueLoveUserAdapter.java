/*
 * Binds a ranked user's avatar, and a medal for the first three positions, into one row of a true
 * love user list. Items are RankListBean objects cast from the untyped adapter data.
 */
package com.normemex.voice.liveroom.ui.truelove;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.data.model.RankListBean;
import com.normemex.voice.liveroom.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class TrueLoveUserAdapter extends BaseQuickAdapter{

    public TrueLoveUserAdapter() {
        super(R.layout.room_live_true_love_recycler_item_user);

    }
    @Override
    protected void convert(BaseViewHolder helper, Object o) {
          // An item that is not a RankListBean throws ClassCastException here.
          bindUserItem(helper, (RankListBean) o);
    }


    protected void bindUserItem(BaseViewHolder viewHolder, RankListBean item) {
        // The position comes from the holder's layout position, so the medal follows where the row
        // sits in the list, not any rank field in the item.
        int position = viewHolder.getLayoutPosition();
        CircleImageView ivHead = viewHolder.getView(R.id.iv_head);
        ImageView ivRanking = viewHolder.getView(R.id.iv_ranking);
        ImageLoader.getInstance().loadAvatar(mContext, item.getHeadimage(), ivHead);

        // Every branch sets both the medal visibility and the border colour, so a recycled row
        // that showed a medal is reset when it is bound beyond third place.
        if (position == 0) {
            ivHead.setBorderColor(mContext.getResources().getColor(R.color.room_color_f9bf46));
            ivRanking.setImageResource(R.mipmap.live_room_icon_gold_medal);
            ivRanking.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            ivRanking.setVisibility(View.VISIBLE);
            ivRanking.setImageResource(R.mipmap.live_room_icon_silver_medal);
            ivHead.setBorderColor(mContext.getResources().getColor(R.color.room_color_c3cbef));
        } else if (position == 2) {
            ivRanking.setImageResource(R.mipmap.live_room_icon_bronze_medal);
            ivRanking.setVisibility(View.VISIBLE);
            ivHead.setBorderColor(mContext.getResources().getColor(R.color.room_color_de9368));
        } else {
            ivRanking.setVisibility(View.INVISIBLE);
            ivHead.setBorderColor(mContext.getResources().getColor(R.color.white));
        }
    }

}
