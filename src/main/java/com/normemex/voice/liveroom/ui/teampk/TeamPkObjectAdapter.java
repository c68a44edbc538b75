/*
 * Binds each seat of a team PK result list. It colors and numbers the row by team and marks the
 * seat matching the info's MVP or clown entry with a hat, adding a level badge for the MVP. It
 * then shows either the member's head image or a vacant-seat image. The owning dialog sets team
 * and info before adding items, and each bind reads them as they are at that moment.
 */
package com.normemex.voice.liveroom.ui.teampk;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.MicEntity;
import com.normemex.voice.liveroom.data.model.OnlineMicEntity;
import com.normemex.voice.liveroom.data.model.chat.GrabHatInfoBodyEntity;
import com.normemex.voice.liveroom.widget.RoundAngleFrameLayout;

public class TeamPkObjectAdapter extends BaseQuickAdapter {

    /**
     * 1 selects the blue scheme and seat numbers 5 to 8; any other value selects the red scheme
     * and numbers 1 to 4.
     */
    private int team;

    /**
     * Source of the MVP and clown entries; while it is null, no hat is shown on any row.
     */
    private GrabHatInfoBodyEntity info;


    public TeamPkObjectAdapter() {
        super(R.layout.live_room_dialog_team_pk_object_recycle_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must be OnlineMicEntity, or the cast throws.
        bindMember(helper, (OnlineMicEntity) item);
    }


    protected void bindMember(BaseViewHolder helper, OnlineMicEntity item) {
        View bg = helper.getView(R.id.fl_bg);
        FrameLayout flNum = helper.getView(R.id.fl_num);
        ImageView ivHeadImage = helper.getView(R.id.iv_head);
        ImageView ivHeart = helper.getView(R.id.iv_heart);
        TextView tvNum = helper.getView(R.id.tv_num);
        TextView tvName = helper.getView(R.id.tv_name);

        RelativeLayout rlHat = helper.getView(R.id.rl_hat);
        ImageView ivHat = helper.getView(R.id.iv_hat);
        TextView tvLevel = helper.getView(R.id.tv_level);
        RoundAngleFrameLayout rlLevel = helper.getView(R.id.rl_level);

        // Rows are recycled, so every hat and level view is hidden first and shown again only when
        // this item matches.
        rlHat.setVisibility(View.GONE);
        ivHat.setVisibility(View.GONE);
        tvLevel.setVisibility(View.GONE);
        rlLevel.setVisibility(View.GONE);

        int position = helper.getAdapterPosition();

        if (team == 1) {
            tvNum.setTextColor(Color.parseColor("#4E5EE3"));
            tvName.setTextColor(Color.parseColor("#4E5EE3"));
            ivHeart.setImageResource(R.mipmap.icon_heart_man);
            bg.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.icon_heart_man_bg));
            // Positions 0 to 3 are shown as 5 to 8.
            tvNum.setText(String.valueOf(position + 5));
        } else {
            tvNum.setTextColor(Color.parseColor("#EF5256"));
            tvName.setTextColor(Color.parseColor("#EF5256"));
            ivHeart.setImageResource(R.mipmap.icon_heart_woman);
            bg.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.icon_heart_woman_bg));
            // Positions 0 to 3 are shown as 1 to 4.
            tvNum.setText(String.valueOf(position + 1));
        }

        if (info != null) {
            MicEntity mvpInfo = info.getMvpInfo();
            // Matching is by uid, so the MVP entry's uid must be non-null for equals to run.
            if (mvpInfo != null && mvpInfo.getUid().equals(item.getUid())) {
                ivHat.setImageResource(R.mipmap.icon_voice_one_mvp);
                ivHat.setVisibility(View.VISIBLE);

                String levelLabel = TeamPkUtils.formatMicLevel(mvpInfo);
                Drawable badge = TeamPkUtils.buildMicBadge(mvpInfo);

                // The badge appears only when both a label and a drawable exist; otherwise the MVP
                // hat shows without it.
                if (!TextUtils.isEmpty(levelLabel) && badge != null) {
                    tvLevel.setText(levelLabel);
                    tvLevel.setBackground(badge);
                    tvLevel.setVisibility(View.VISIBLE);
                    rlLevel.setVisibility(View.VISIBLE);
                }

                rlHat.setVisibility(View.VISIBLE);


            }

            MicEntity clownInfo = info.getClownInfo();
            if (clownInfo != null && clownInfo.getUid().equals(item.getUid())) {
                // Checked after the MVP, so if one uid matches both entries, the clown hat image
                // is the one left showing.
                ivHat.setImageResource(R.mipmap.icon_voice_two_ugly);
                ivHat.setVisibility(View.VISIBLE);

                // INVISIBLE hides any badge set earlier while keeping the level area's space.
                rlLevel.setVisibility(View.INVISIBLE);

                String levelLabel = TeamPkUtils.formatMicLevelLabel(clownInfo);

                if (!TextUtils.isEmpty(levelLabel)) {
                    ivHat.setVisibility(View.VISIBLE);
                }


                rlHat.setVisibility(View.VISIBLE);

            }
        }

        // A seat with an empty nickname shows a fixed placeholder name instead.
        tvName.setText(TextUtils.isEmpty(item.getNickname()) ? "未上座" : item.getNickname());
        // An empty uid marks a vacant seat: its number is hidden but keeps its space, and a
        // team-specific empty-seat image replaces the head image.
        if (!TextUtils.isEmpty(item.getUid())) {
            flNum.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadHeadImage(mContext, item.getHeadimage(), ivHeadImage);
        } else {
            flNum.setVisibility(View.INVISIBLE);
            if (team == 1) {
                ivHeadImage.setImageResource(R.mipmap.icon_heart_man_unselect_bg);
            } else {
                ivHeadImage.setImageResource(R.mipmap.icon_heart_woman_unselect_bg);
            }
        }

    }


    /**
     * Changes the scheme only for rows bound after this call; rows already on screen keep their
     * colors and numbers.
     */
    public void setTeam(int team, int result) {
        this.team = team;
    }

    public void setInfo(GrabHatInfoBodyEntity info) {
        this.info = info;
    }
}
