/*
 * Binds the rows of a recommended-users list. Each row shows the avatar, the nickname and the
 * signature, with fixed text when the signature is empty. The nickname is coloured by noble level
 * unless the user is in stealth mode. The follow button is styled from is_follow. Taps on the
 * follow button go to the host through BaseQuickAdapter's child-click listener.
 */
package com.normemex.voice.user.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.NobleUtils;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.FollowListBean;

public class RecommendAdapter extends BaseQuickAdapter<FollowListBean.FollowBean, BaseViewHolder> {
    private final Context context;


    public RecommendAdapter(Context context) {

        super(R.layout.dynamic_recycle_item_recommend, null);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowListBean.FollowBean object) {
        convertFollowItem(helper, object);
    }


    protected void convertFollowItem(BaseViewHolder holder, FollowListBean.FollowBean item) {
        ImageView imHead = holder.getView(R.id.iv_head);
        ImageLoader.getInstance().displayImage(context, item.getHeadimage(), imHead);

        TextView tvNickName = holder.getView(R.id.tv_nick_name);
        tvNickName.setText(item.getNickname());

        // TextUtils.isEmpty treats null and "" alike, so both show the placeholder text.
        if (TextUtils.isEmpty(item.getSignature())) {
            holder.setText(R.id.tv_content, "该用户过于个性还未签名");
        } else {
            holder.setText(R.id.tv_content, item.getSignature());
        }

        // This registers the button with BaseQuickAdapter, so taps reach the host's
        // OnItemChildClickListener along with the row position.
        holder.addOnClickListener(R.id.tv_follow_status);
        TextView mAttentionButton = holder.getView(R.id.tv_follow_status);
        int nobleLevel = item.getNoble_id();
        // Noble styling applies only when stealth is 0 and the level is 6 or higher. Levels 6 and
        // 7 get a solid colour from NobleUtils, and level 8 and above get the gold gradient. For
        // example, level 9 with stealth 0 is drawn with the gradient, while level 9 with stealth 1
        // falls to the plain branch.
        if (item.getStealth() == 0 && nobleLevel >= 6) {
            if (nobleLevel == 6 || nobleLevel == 7) {
                tvNickName.setTextColor(context.getResources().getColor(NobleUtils.getNobleNameColor(nobleLevel)));
            } else {
                NobleUtils.applyGoldGradient(tvNickName);
            }
        } else {
            // Clearing the gradient and resetting the colour undoes any styling a recycled row
            // kept from a noble user.
            NobleUtils.clearGradient(tvNickName);
            tvNickName.setTextColor(context.getResources().getColor(R.color.color_333333));
        }

        // Only values 1 and 0 are handled. Any other value leaves the button as it was from the
        // row's previous binding.
        if (item.getIs_follow() == 1){  // 已关注

            // The background is applied to the button's parent, so the layout must wrap
            // tv_follow_status in a container View.
            View container = (View) mAttentionButton.getParent();
            mAttentionButton.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(context, R.mipmap.dynamic_mutual_concern_icon), null, null, null);
            mAttentionButton.setTextColor(context.getResources().getColor(R.color.color_bdbdbd));
            container.setBackgroundResource(R.drawable.dynamic_follow_status_bg_shape);
            mAttentionButton.setText("已关注");
        }else if (item.getIs_follow() == 0){

            View container = (View) mAttentionButton.getParent();
            // Passing all nulls removes the followed icon that a recycled row may still carry.
            mAttentionButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mAttentionButton.setTextColor(context.getResources().getColor(R.color.white));
            container.setBackgroundResource(R.drawable.dynamic_follow_status_bg_shape_pre);
            mAttentionButton.setText("关注");
        }

    }

}
