/*
 * Binds MutualFollowBean rows for a BaseQuickAdapter list, with convert forwarding each row to
 * convertItem. Each bind sets the nickname, a signature with placeholder text, the checkbox from
 * isChecked, the avatar through ImageLoader, the age and a sex icon.
 */
package com.normemex.voice.user.ui.mine.adapter

import android.text.TextUtils
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normemex.voice.common.image.loader.ImageLoader
import com.normemex.voice.user.R
import com.normemex.voice.user.data.model.MutualFollowBean

class MutualFollowAdapter(layoutResId: Int, data: List<MutualFollowBean?>?) :
    BaseQuickAdapter<MutualFollowBean, BaseViewHolder>(
        layoutResId,
        data
    ) {
    override fun convert(helper: BaseViewHolder, item: MutualFollowBean) {
        convertItem(helper, item)
    }


    protected fun convertItem(helper: BaseViewHolder, item: MutualFollowBean) {
        helper.setText(R.id.userName, item.nickname)
        helper.setText(
            R.id.userSign,
            if (TextUtils.isEmpty(item.signature)) "该用户过于个性还未签名" else item.signature
        )
        val select = helper.getView<CheckBox>(R.id.selectImage)
        // This is set on every bind, so a recycled row reflects its own bean rather than the
        // previous row's check.
        select.isChecked = item.isChecked
        ImageLoader.getInstance().loadAvatar(
            helper.itemView.context,
            item.headimage,
            helper.itemView.findViewById(R.id.headerImg)
        )
        // For example, an age of 25 is shown as "·25".
        helper.itemView.findViewById<TextView>(R.id.tv_age).text = "·" + item.age
        // Codes 0 and 1 both set the man icon, and 2 sets the woman icon. Any other value leaves
        // the view's current image in place.
        when (item.sex.toInt()) {
            0 -> helper.itemView.findViewById<ImageView>(R.id.iv_sex)
                .setImageResource(R.mipmap.ic_user_comm_man)
            1 -> helper.itemView.findViewById<ImageView>(R.id.iv_sex)
                .setImageResource(R.mipmap.ic_user_comm_man)
            2 -> helper.itemView.findViewById<ImageView>(R.id.iv_sex)
                .setImageResource(R.mipmap.ic_user_comm_woman)
        }
    }
}
