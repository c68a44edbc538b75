/*
 * Binds each task bean to one row, styling it by task_staus: 0, 1 and 2 each pick a background,
 * status 2 switches both texts to a second color and shows a fixed claimed label, and status 1
 * replaces the title with the reward amount. convert hands every item straight to bindItem, which
 * reads only the bean, so each row's look comes entirely from the data given to the adapter.
 */
package com.normemex.voice.liveroom.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normemex.voice.liveroom.R
import com.normemex.voice.liveroom.data.model.AnchorChatNewUserHeaderEntity

class AnchorChatNewUserHeaderAdapter(layoutResId: Int) :
    BaseQuickAdapter<AnchorChatNewUserHeaderEntity.StrickTaskListBean?, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder?, item: AnchorChatNewUserHeaderEntity.StrickTaskListBean?) {
        bindItem(holder, item)
    }

    protected fun bindItem(
        holder: BaseViewHolder?,
        bean: AnchorChatNewUserHeaderEntity.StrickTaskListBean?
    ) {
        // A null bean or any other status matches no branch, so the background keeps whatever a
        // recycled view last had.
        when (bean?.task_staus) {
            0 -> {//未完成
                holder?.setBackgroundRes(R.id.clyItemBg, R.drawable.anchor_chat_new_user_header_item_normal_bg)
            }
            1 -> {// 解锁中
                holder?.setBackgroundRes(R.id.clyItemBg, R.drawable.anchor_chat_new_user_header_item_getting_bg)
            }
            2 -> {//已领取
                holder?.setBackgroundRes(R.id.clyItemBg, R.drawable.anchor_chat_new_user_header_item_had_get_bg)
            }
        }

        holder?.setTextColor(R.id.tvTitle, mContext.resources?.getColor(
                if (bean?.task_staus == 2){
                    R.color.room_color_fb5752
                }else{
                    R.color.room_live_color_ff7747
                }
            )!!
        )
        // Only status 1 shows the amount, give_num divided by 1000 with the k钻石 suffix, in place
        // of the title; other statuses show title.
        holder?.setText(R.id.tvTitle, if (bean?.task_staus == 1) (bean.give_num!! / 1000).toString() + "k钻石" else bean?.title)

        holder?.setTextColor(R.id.tvStoneNum, mContext.resources?.getColor(
                if (bean?.task_staus == 2){
                    R.color.room_color_fb5752
                }else{
                    R.color.room_live_color_ff7747
                }
            )!!
        )
        // Status 2 shows the fixed claimed text; other statuses show give_num in thousands, and a
        // null give_num or bean prints the literal null before the suffix.
        holder?.setText(R.id.tvStoneNum, if (bean?.task_staus == 2) {
            "已领取"
        } else {
            "${bean?.give_num?.div(1000)?.toString() ?: "null"}k钻石"
        })

        // Both views are set again on every bind, tvBottomGet by status 1 and ivLight by status 2,
        // so recycled rows do not keep stale visibility.
        holder?.setGone(R.id.tvBottomGet, bean?.task_staus == 1)

        holder?.setGone(R.id.ivLight, bean?.task_staus == 2)
    }

}
