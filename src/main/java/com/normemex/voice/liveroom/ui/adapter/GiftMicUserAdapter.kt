/*
 * Shows mic users as selectable avatars for sending gifts. Each OnlineMicEntity carries its own
 * isSelect flag: bindItem reads it to draw the shadow and flag background, and selectAll and
 * unSelectAll write it for every item before refreshing the list. selectUserList and
 * selectContainerStealth derive their answers from the same flags, so selection state lives in the
 * data items, not in the adapter.
 */
package com.normemex.voice.liveroom.ui.adapter

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normemex.voice.common.image.loader.ImageLoader
import com.normemex.voice.liveroom.R
import com.normemex.voice.liveroom.data.model.OnlineMicEntity
import kotlinx.android.synthetic.main.room_live_gift_item_send_user.view.*

class GiftMicUserAdapter(val context: Context?) : BaseQuickAdapter<OnlineMicEntity, BaseViewHolder>(R.layout.room_live_gift_item_send_user) {

    override fun convert(holder: BaseViewHolder, item: OnlineMicEntity) {
        bindItem(holder, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: OnlineMicEntity) {
        // Users with stealth 1 get a fixed local head image; headimage is loaded only for the
        // others.
        if (item.stealth==1){
            helper.itemView.iv_head.setImageResource(R.mipmap.icon_head_image_shenmiren)
        }else{
            ImageLoader.getInstance().loadImage(context, item.headimage, helper.getView(R.id.iv_head), 120)
        }
        if (item.isSelect) {
            helper.itemView.iv_shadow.visibility = View.VISIBLE
            helper.itemView.tv_flag.setBackgroundResource(R.mipmap.room_icon_gift_text_bg)
        } else {
            helper.itemView.iv_shadow.visibility = View.GONE
            helper.itemView.tv_flag.setBackgroundResource(R.mipmap.room_icon_gift_text_bg_normal)
        }
        // micNum "0" is labelled 主; any other value is shown as it is.
        if (item.micNum == "0") {
            helper.itemView.tv_flag.text = "主"
        } else {
            helper.itemView.tv_flag.text = item.micNum
        }

    }

    fun selectUserList(): List<OnlineMicEntity> {
        return data.filter {
            it.isSelect
        }
    }

    fun selectAll() {
        data.forEach {
            it.isSelect = true
        }
        // Only the item flags change, so the full refresh is what makes visible rows redraw their
        // selection.
        notifyDataSetChanged()
    }

    fun unSelectAll() {
        data.forEach {
            it.isSelect = false
        }
        notifyDataSetChanged()
    }

    //选中的用户中是否含有隐身人
    fun selectContainerStealth(): Boolean {
        // Returns true at the first selected user with stealth 1; an empty selection gives false.
        selectUserList().forEach {
            if (it.stealth == 1) return true
        }
        return false
    }
}
