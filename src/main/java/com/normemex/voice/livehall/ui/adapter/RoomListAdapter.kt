/*
 * Binds room rows and section headers for a sectioned quick adapter. convertHead fills a header's
 * title and icon from the entity's header fields, and convert passes room items to convertRoom.
 * convertRoom resets most row parts on every bind: the red-pack GIF, cover, lock overlay, title,
 * user count, tag text, voice GIF, and either an hourly rank badge or a custom-sized diy tag.
 * filterSelectable builds a reduced list from the adapter's data. It also stores the selected
 * room's index within that list in the public resizePos.
 */
package com.normemex.voice.livehall.ui.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normemex.voice.common.image.loader.ImageLoader
import com.normemex.voice.livehall.R
import com.normemex.voice.livehall.data.model.HomeRoomEntity

@SuppressLint("CheckResult")
class RoomListAdapter(layoutResId: Int, sectionHeadResId: Int) : BaseSectionQuickAdapter<HomeRoomEntity, BaseViewHolder>(layoutResId, sectionHeadResId, null) {

    /**
     * Written by filterSelectable; after that call it holds the selected room's index within the
     * returned list.
     */
    var resizePos = 0
    private var searchMode: Boolean = false

    override fun convert(helper: BaseViewHolder, item: HomeRoomEntity) {
        convertRoom(helper, item)
    }

    override fun convertHead(helper: BaseViewHolder, item: HomeRoomEntity) {
        bindHeader(helper, item)
    }

    protected fun bindHeader(helper: BaseViewHolder, item: HomeRoomEntity) {
        helper.setText(R.id.tv_data_type_title, item.header)
        helper.setImageResource(R.id.iv_data_type_title, item.headerRes)
    }

    /**
     * The tag background is set only when the data has it, so recycled rows can keep a stale
     * tag background.
     */
    protected fun convertRoom(helper: BaseViewHolder, homeRoomEntiry: HomeRoomEntity) {
        //如果有红包，则显示礼盒
        if (homeRoomEntiry.isIs_have_redpack){
            Glide.with(mContext).asGif().load(R.drawable.ic_red_pack_gift_1).into(helper.getView(R.id.redPack))
        } else {
            // Clearing the drawable keeps a recycled row from still showing an earlier room's red
            // pack.
            helper.getView<ImageView>(R.id.redPack).setImageDrawable(null)
        }
        /* 进行封面展示 */
        if (TextUtils.isEmpty(homeRoomEntiry.phone_hall_poster)) {
            val headimage = homeRoomEntiry.headimage
            ImageLoader.getInstance().loadImage(mContext, headimage, helper.getView(R.id.iv_img), 500)
        } else {
            val phone_hall_poster = homeRoomEntiry.phone_hall_poster
            ImageLoader.getInstance().loadImage(mContext, phone_hall_poster, helper.getView(R.id.iv_img), 500)
        }
        val ivLock = helper.getView<View>(R.id.iv_lock)
        val view_lock = helper.getView<View>(R.id.view_lock)
        val ivTag = helper.getView<ImageView>(R.id.iv_tag)

        // Only is_lock == 1 shows the lock icon and overlay; any other value hides both.
        if (homeRoomEntiry.is_lock == 1) {
            ivLock.visibility = View.VISIBLE
            view_lock.visibility = View.VISIBLE
        } else {
            ivLock.visibility = View.GONE
            view_lock.visibility = View.GONE
        }

        helper.setText(R.id.tv_title, if (searchMode) homeRoomEntiry.mobilelivetitle else homeRoomEntiry.mobile_live_title)
        helper.setText(R.id.tv_user_amount, homeRoomEntiry.usercount.toString())
        val ivAnim = helper.getView<ImageView>(R.id.iv_anim)
        val tvTag = helper.getView<TextView>(R.id.tv_tag)

        val rl_tag = helper.getView<View>(R.id.rl_tag)
        tvTag.setText(homeRoomEntiry.tag_new_name)
        val ivHourTag = helper.getView<ImageView>(R.id.tv_hour_tag)
        val ivDiyTag = helper.getView<ImageView>(R.id.iv_diy_tag)

        // Both badges are hidden first, so each bind starts from a known state before the
        // hour_rank branch chooses one.
        ivHourTag.visibility = View.GONE
        ivDiyTag.visibility = View.GONE
        if (!TextUtils.isEmpty(homeRoomEntiry.tag_background)) {
            ImageLoader.getInstance().loadTagBackground(mContext, homeRoomEntiry.tag_background, ivTag, ConvertUtils.dp2px(3f))
        }
        Glide.with(mContext).asGif().load(R.drawable.hall_home_anim_voice_gif_new).into(ivAnim)

        // A non-zero hour_rank takes priority over diy_tag, so the hourly badge shows and the diy
        // tag stays hidden even when one is present.
        if (homeRoomEntiry.hour_rank != 0) {
            ivHourTag.visibility = View.VISIBLE
            ivDiyTag.visibility = View.GONE

            // Ranks 1 to 5 each map to their own badge image. Any other non-zero rank leaves the
            // badge visible with whatever background the view already had.
            when (homeRoomEntiry.hour_rank) {
                1 -> {
                    ivHourTag.setBackgroundResource(R.mipmap.ic_hour_tag_1)
                }
                2 -> {
                    ivHourTag.setBackgroundResource(R.mipmap.ic_hour_tag_2)
                }
                3 -> {
                    ivHourTag.setBackgroundResource(R.mipmap.ic_hour_tag_3)
                }
                4 -> {
                    ivHourTag.setBackgroundResource(R.mipmap.ic_hour_tag_4)
                }
                5 -> {
                    ivHourTag.setBackgroundResource(R.mipmap.ic_hour_tag_5)
                }
            }
        } else {
            ivHourTag.visibility = View.GONE

            if (homeRoomEntiry.diy_tag != null) {

                ivDiyTag.visibility = View.VISIBLE

                // dt_width and dt_height are used as raw pixel sizes in new RelativeLayout params,
                // which replace the view's layout params on every bind.
                val params = RelativeLayout.LayoutParams(homeRoomEntiry.diy_tag!!.dt_width,
                        homeRoomEntiry.diy_tag!!.dt_height)
                ivDiyTag.layoutParams = params
                ImageLoader.getInstance().loadImage(mContext, homeRoomEntiry.diy_tag!!.dt_img, ivDiyTag)

            } else {
                ivDiyTag.visibility = View.GONE
            }

        }


    }

    private fun switchTag(homeRoomEntity: HomeRoomEntity, ivTag: ImageView, tvTag: TextView, ivAnim: ImageView) {

    }


    /**
     * 保留选中的房间以及未上锁且状态为"1"的房间，resizePos 调整为选中房间在结果中的位置
     */
    fun filterSelectable(selectPosition: Int): List<HomeRoomEntity> {
        // resizePos starts at selectPosition and drops by one for each room before it that is left
        // out. Example: five rooms, selectPosition 3, rooms 0 and 2 locked, and the others
        // unlocked with status "1". The list then holds rooms 1, 3 and 4, and resizePos ends at 1.
        resizePos = selectPosition
        val list = ArrayList<HomeRoomEntity>()

        data.indices.forEach {

            val entity = data[it]
            // The selected room is kept whatever its lock or status, so a selectPosition inside
            // data's indices always appears in the result.
            if (selectPosition == it
                    || (entity.is_lock != 1 && TextUtils.equals(entity.status, "1"))) {
                list.add(entity)
                // return@forEach ends only this index's lambda, so it works like continue and does
                // not leave the loop.
                return@forEach
            } else {
                // Removing a room after the selected one does not shift the selected room's index,
                // so only earlier removals lower resizePos.
                if (it < selectPosition) {
                    resizePos --
                }
            }
        }

        return list

    }
}
