/*
 * Binds follow-list rows: avatar, nickname, a signature with fallback text, an online-state badge,
 * and an action button. The button's text and colour depend on the list type passed to the
 * constructor. Nickname styling depends on stealth and noble_id. Taps on the action button and the
 * avatar are registered as child clicks, so the owning screen handles them through the adapter's
 * child-click listener.
 */
package com.normemex.voice.user.ui.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normemex.voice.common.image.loader.ImageLoader
import com.normemex.voice.common.utils.BackgroundUtils
import com.normemex.voice.common.utils.NobleUtils as NobleTextUtils
import com.normemex.voice.user.R
import com.normemex.voice.user.data.model.FollowListBean.FollowBean

class FollowAdapter(
    type: Int
) : BaseQuickAdapter<FollowBean, BaseViewHolder>(R.layout.dynamic_recycle_item_follow) {

    /**
     * Types 1, 2 and 3 select the button labels; any other value leaves the button as the layout
     * or an earlier binding set it.
     */
    private val mListType = type

    override fun convert(helper: BaseViewHolder, item: FollowBean) {
        convertItem(helper,item)
    }

    protected fun convertItem(helper: BaseViewHolder, item: FollowBean) {
        val ivHead = helper.getView<ImageView>(R.id.iv_head)
        ImageLoader.getInstance().loadHeadImage(mContext, item.headimage, ivHead)

        val tvNickName = helper.getView<TextView>(R.id.tv_nick_name)
        tvNickName.text = item.nickname

        helper.setText(
            R.id.tv_content,
            if(TextUtils.isEmpty(item.signature))"该用户过于个性还未签名" else item.signature)

        val tvFollowStatus = helper.getView<TextView>(R.id.tv_follow_status)
        // Registering the child view here is what makes BaseQuickAdapter forward taps on it to its
        // OnItemChildClickListener.
        helper.addOnClickListener(R.id.tv_follow_status)
        helper.addOnClickListener(R.id.iv_head)

        val tvUserState = helper.getView<TextView>(R.id.tv_user_state)

        // A user in stealth mode gets the plain nickname colour, whatever their noble_id.
        val isHidden = item.stealth != 0
        val isNoble = item.noble_id >= 6
        // Example: noble_id 5 gives a plain colour, 6 or 7 a solid colour from getNobleNameColor,
        // and 8 or higher the gold gradient. Rows are recycled, so the plain branch clears any
        // gradient left over from an earlier binding before setting the colour.
        if (isHidden || !isNoble) {
            NobleTextUtils.clearGradient(tvNickName)
            tvNickName.setTextColor(mContext.resources.getColor(R.color.color_333333))
        } else {
            if (item.noble_id == 6 || item.noble_id == 7) {
                tvNickName.setTextColor(mContext.resources.getColor(NobleTextUtils.getNobleNameColor(item.noble_id)))
            } else {
                NobleTextUtils.applyGoldGradient(tvNickName)
            }
        }

        // Status 0 uses INVISIBLE, so the badge keeps its space in the layout. Values outside 0 to
        // 3 leave the badge as it was last bound.
        when (item.status) {
            0 -> {
                tvUserState.visibility = View.INVISIBLE
            }
            1 -> {
                tvUserState.text = "在线"
                // The green online badge uses an 8dp corner radius, the same as the room and live
                // badges below.
                BackgroundUtils.setRoundBackground(tvUserState, Color.parseColor("#07D09E"), ConvertUtils.dp2px(8f))
                tvUserState.visibility = View.VISIBLE
            }
            2 -> {
                tvUserState.text = "房间中"
                BackgroundUtils.setRoundBackground(tvUserState, mContext.resources.getColor(R.color.fanqie_primary_color),
                    ConvertUtils.dp2px(8f))
                tvUserState.visibility = View.VISIBLE
            }
            3 -> {
                tvUserState.text = "直播中"
                BackgroundUtils.setRoundBackground(tvUserState, mContext.resources.getColor(R.color.fanqie_primary_color),
                    ConvertUtils.dp2px(8f))
                tvUserState.visibility = View.VISIBLE
            }
        }

        // Each button background uses a 19dp corner radius.
        when (mListType) {
            1->{//互相关注
                tvFollowStatus.text = "聊天"
                BackgroundUtils.setRoundBackground(tvFollowStatus, mContext.resources.getColor(R.color.fanqie_primary_color), ConvertUtils.dp2px(19f))
            }
            2->{//关注
                tvFollowStatus.text = "已关注"
                BackgroundUtils.setRoundBackground(tvFollowStatus, mContext.resources.getColor(R.color.color_bdbdbd), ConvertUtils.dp2px(19f))
            }
            3->{//粉丝
                // In the fans list, an is_follow of 0 offers a follow-back button; any other value
                // shows the already-followed style.
                if(item.is_follow==0) {
                    tvFollowStatus.text = "回关"
                    BackgroundUtils.setRoundBackground(
                        tvFollowStatus,
                        mContext.resources.getColor(R.color.fanqie_primary_color),
                        ConvertUtils.dp2px(19f)
                    )
                }else{
                    tvFollowStatus.text = "已关注"
                    BackgroundUtils.setRoundBackground(tvFollowStatus, mContext.resources.getColor(R.color.color_bdbdbd), ConvertUtils.dp2px(19f))
                }
            }
        }
    }
}
