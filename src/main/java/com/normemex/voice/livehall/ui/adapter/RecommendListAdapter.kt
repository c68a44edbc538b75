/*
 * Binds home-hall room entries into recommend-list rows. convert passes each item to bindRoom,
 * which fills the cover image, title, user count, tag text, tag background and a looping voice GIF
 * from one HomeRoomEntity. Cover and tag images go through the shared ImageLoader using the
 * activity given at construction, while the GIF goes through Glide with the adapter's own context.
 * The title comes from mobilelivetitle when searchMode is set and from mobile_live_title
 * otherwise.
 */
package com.normemex.voice.livehall.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.a.c
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normemex.voice.common.image.loader.ImageLoader
import com.normemex.voice.livehall.R
import com.normemex.voice.livehall.data.model.HomeRoomEntity

@SuppressLint("CheckResult")
class RecommendListAdapter(ctx: FragmentActivity?) : BaseQuickAdapter<HomeRoomEntity?, BaseViewHolder?>(R.layout.hall_recommend_recycle_item) {

    var resizePos = 0
    /**
     * Taken from the constructor argument and may be null; bindRoom passes it unchanged to every
     * ImageLoader call.
     */
    private var activity :FragmentActivity?=null
    private var searchMode: Boolean = false

    init {
        activity = ctx
    }

    override fun convert(holder: BaseViewHolder?, item: HomeRoomEntity?) {
        bindRoom(holder, item)
    }

    protected fun bindRoom(holder: BaseViewHolder?, entity: HomeRoomEntity?) {
        // A null entity returns at once, so the row keeps whatever the recycled view last showed.
        if (entity == null)
            return

        // With no hall poster the cover view falls back to the head image.
        if (TextUtils.isEmpty(entity.phone_hall_poster)) {
            val headimage = entity.headimage
            ImageLoader.getInstance().loadImage(activity, headimage, holder?.getView<ImageView>(R.id.iv_img), 500)
        } else {
            val phone_hall_poster = entity.phone_hall_poster
            ImageLoader.getInstance().loadImage(activity, phone_hall_poster, holder?.getView<ImageView>(R.id.iv_img), 500)
        }

        val ivTag = holder?.getView<ImageView>(R.id.iv_tag)
        holder?.setText(R.id.tv_title, if (searchMode) entity.mobilelivetitle else entity.mobile_live_title)
        // The count is shown through toString, so a usercount of 0 appears as "0" rather than
        // being hidden.
        holder?.setText(R.id.tv_user_amount, entity.usercount.toString())


        /* 标签的逻辑开始 */
        holder?.setText(R.id.tv_tag,entity.tag_new_name)

        // Skipped when tag_background is empty; ConvertUtils turns the 3 dp argument into pixels
        // before the call.
        if (!TextUtils.isEmpty(entity.tag_background)) {
            ImageLoader.getInstance().loadTagBackground(activity, entity.tag_background, ivTag, ConvertUtils.dp2px( 3f))
        }


        var anim = holder?.getView<ImageView>(R.id.iv_anim)
        // The GIF is loaded only when the row layout yields an iv_anim view.
        if(anim!=null){
            Glide.with(mContext).asGif().load(R.drawable.hall_home_anim_voice_gif_new).into(anim)
        }
    }

    /**
     * The status picks how the voice animation is drawn. "0" loads the drawable as a Bitmap into
     * an anonymous target that wraps it in a BitmapDrawable, and any other status plays it as a
     * GIF. tag_new_name is written to tvTag only when it is non-empty.
     */
    private fun switchTag(homeRoomEntity: HomeRoomEntity, ivTag: ImageView, tvTag: TextView, ivAnim: ImageView) {
        if (TextUtils.equals(homeRoomEntity.status, "0")) {
            // The !! requires a non-null activity on this path.
            Glide.with(activity!!).asBitmap().load(R.drawable.hall_home_anim_voice_gif).into(object : c<Bitmap>(ivAnim) {
                override fun setResource(resource: Bitmap?) {
                    val drawable = BitmapDrawable(activity!!.resources, resource);//resource是Bitmap对象
                    ivAnim.setImageDrawable(drawable)//ImageView设置图片
                }
            })

        } else {
            activity?.let { Glide.with(it).asGif().load(R.drawable.hall_home_anim_voice_gif).into(ivAnim) }
        }

        if (!TextUtils.isEmpty(homeRoomEntity.tag_new_name)) {
            tvTag.setText(homeRoomEntity.tag_new_name)
        }
    }
}
