/*
 * Binds each row of the intimacy ranking list: avatar, nickname, points, a rank number taken from
 * the row's position, a special icon and colours for the top three, and a follow button whose look
 * follows the follow flag. Taps on the follow area are reported as item child clicks to whatever
 * listener is registered with the adapter.
 */
package com.normemex.voice.liveroom.ui.truelove;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.CharmRankingEntity;

import de.hdodenhof.circleimageview.CircleImageView;

public class CharmRankingAdapter extends BaseQuickAdapter<CharmRankingEntity.CharmRankBean, BaseViewHolder> {

    public CharmRankingAdapter() {
        super(R.layout.room_live_charm_ranking_recycler_item);
    }    @Override
    protected void convert(BaseViewHolder helper, CharmRankingEntity.CharmRankBean item) {
        // convert delegates to bindItem, which is protected so a subclass can change how rows are
        // bound.
        bindItem(helper, item);
    }    protected void bindItem(BaseViewHolder holder, CharmRankingEntity.CharmRankBean entity) {
        CircleImageView rivHeadIcon = (CircleImageView) holder.getView(R.id.iv_head);
        TextView tvFollowStatus = (TextView) holder.getView(R.id.tv_follow_status);
        LinearLayout llCharm = (LinearLayout) holder.getView(R.id.ll_charm);
        TextView tvTv = (TextView) holder.getView(R.id.tv_number);

        ImageLoader.getInstance().load(mContext, entity.getHeadimage(), rivHeadIcon);
        holder.setText(R.id.tv_nick_name, entity.getNickname());
        holder.setText(R.id.tv_intimacy, "亲密值：" + entity.getPoints());
        ImageView ivRanking = (ImageView) holder.getView(com.normemex.voice.common.R.id.iv_ranking);
        TextView rankView = tvTv;
        // The rank is the row's layout position plus one, so it follows list order, not any field
        // of the item. Row 0 shows "1".
        int position = holder.getLayoutPosition();
        rankView.setText("" + (position + 1));
        // Each branch sets the icon, the border colour and the text colour, because RecyclerView
        // reuses holders and keeps the previous row's state. Leaving one out would show a stale
        // medal or colour.
        if (position == 0) {
            ivRanking.setImageResource(com.normemex.voice.common.R.mipmap.live_room_icon_guard_1);
            ivRanking.setVisibility(View.VISIBLE);

            rivHeadIcon.setBorderColor(mContext.getResources().getColor(com.normemex.voice.common.R.color.room_color_f9bf46));
            rankView.setTextColor(mContext.getResources().getColor(com.normemex.voice.common.R.color.room_color_f9bf46));
        } else if (position == 1) {
            ivRanking.setVisibility(View.VISIBLE);
            ivRanking.setImageResource(com.normemex.voice.common.R.mipmap.live_room_icon_guard_2);
            rivHeadIcon.setBorderColor(mContext.getResources().getColor(com.normemex.voice.common.R.color.room_color_c3cbef));
            rankView.setTextColor(mContext.getResources().getColor(com.normemex.voice.common.R.color.room_color_c3cbef));
        } else if (position == 2) {
            ivRanking.setImageResource(com.normemex.voice.common.R.mipmap.live_room_icon_guard_3);
            ivRanking.setVisibility(View.VISIBLE);
            rivHeadIcon.setBorderColor(mContext.getResources().getColor(com.normemex.voice.common.R.color.room_color_de9368));

            rankView.setTextColor(mContext.getResources().getColor(com.normemex.voice.common.R.color.room_color_de9368));
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            ivRanking.setVisibility(View.INVISIBLE);
            rivHeadIcon.setBorderColor(mContext.getResources().getColor(com.normemex.voice.common.R.color.white));

            rankView.setTextColor(mContext.getResources().getColor(com.normemex.voice.common.R.color.color_1a1a1a));
        }

        // Only a flag of exactly 1 counts as followed. Any other value shows the unfollowed look
        // with no icon.
        if (entity.isIs_follow() == 1) {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.dynamic_follow_icon);
            tvFollowStatus.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tvFollowStatus.setText("已关注");
            tvFollowStatus.setTextColor(mContext.getResources().getColor(R.color.room_live_color_no_apply));
            llCharm.setBackgroundResource(R.drawable.dynamic_follow_status_bg_shape);
        } else {
            llCharm.setBackgroundResource(R.drawable.dynamic_follow_status_bg_shape_pre);

            tvFollowStatus.setText("关注");
            tvFollowStatus.setTextColor(mContext.getResources().getColor(R.color.white));
            tvFollowStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        }
        // Registers ll_charm for child clicks so that the adapter's item child click listener
        // receives taps on the follow area. The id is recorded again on every bind.
        holder.addOnClickListener(R.id.ll_charm);
    }

}
