/*
 * Binds each UserResBean.ResBean into a row that shows a dress preview and its name. convert
 * delegates to bindDress, which picks the renderer from the image URL's extension. SVGA animations
 * go to the SVGAImageView, and other images go through Glide into the ImageView. The unused view
 * is set GONE on every bind, so a recycled row never shows both.
 */
package com.normemex.voice.user.ui.dynamic.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.opensource.svgaplayer.SVGAImageView
import com.normemex.voice.common.utils.SvgaLoader
import com.normemex.voice.user.R
import com.normemex.voice.user.data.model.UserResBean

class UserDressAdapter(layoutResId: Int) : BaseQuickAdapter<UserResBean.ResBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: UserResBean.ResBean) {
        bindDress(helper,item)
    }

    /*********绑定装扮数据***********/
    protected fun bindDress(helper: BaseViewHolder, item: UserResBean.ResBean) {
        // The extension check ignores case, so ".SVGA" also counts as an animation.
        if (item.img_url.endsWith(".svga", true)) {
            helper.itemView.findViewById<View>(R.id.dressImg).visibility = View.GONE
            helper.itemView.findViewById<View>(R.id.svgaImg).visibility = View.VISIBLE
            // The size passed to SvgaLoader is 60dp converted to pixels for the device's screen
            // density.
            SvgaLoader.loadMedia(mContext, item.img_url, helper.itemView.findViewById<SVGAImageView>(R.id.svgaImg), ConvertUtils.dp2px(60.0f))
        } else {
            helper.itemView.findViewById<View>(R.id.svgaImg).visibility = View.GONE
            helper.itemView.findViewById<View>(R.id.dressImg).visibility = View.VISIBLE
            Glide.with(mContext)
                    .load(item.img_url)
                    .placeholder(R.mipmap.default_fanqie)
                    .fitCenter()
                    .into(helper.itemView.findViewById<ImageView>(R.id.dressImg))
        }
        val view = helper.itemView.findViewById<TextView>(R.id.itemDressTitle)
        view.text = item.name
    }

}
