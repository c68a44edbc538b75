/*
 * Lists fight result rows with nickname, score, round avatar and level icon. Ranks up to 3 show a
 * medal image, and higher ranks show the number as text. The two rank views are swapped with
 * INVISIBLE rather than GONE, so both keep their space in the row. The anchor flag is fixed at
 * construction and is sent to NobleUtils.getLevelIconId as 1 or 0 together with the item's level.
 */
package com.normemex.voice.liveroom.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normemex.voice.common.image.loader.ImageLoader
import com.normemex.voice.common.utils.NobleUtils
import com.normemex.voice.liveroom.R
import com.normemex.voice.liveroom.data.model.chat.RoomFightResultBodyEntity
import de.hdodenhof.circleimageview.CircleImageView

class RoomFightResultAdapter(layoutResId: Int, private val anchor: Boolean) :
    BaseQuickAdapter<RoomFightResultBodyEntity.Result, BaseViewHolder>(layoutResId) {


    override fun convert(holder: BaseViewHolder, item: RoomFightResultBodyEntity.Result) {
        bindItem(holder, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: RoomFightResultBodyEntity.Result) {
        // The test is rank <= 3, so a rank of 0 or below also takes this branch and falls to the
        // else case of the when.
        if (item.rank <= 3) {
            helper.itemView.findViewById<TextView>(R.id.rankTv).visibility = View.INVISIBLE
            helper.itemView.findViewById<ImageView>(R.id.rankImg).visibility = View.VISIBLE
            var rankRes = when (item.rank) {
                1 -> {
                    R.mipmap.icon_common_rank_first
                }

                2 -> {
                    R.mipmap.icon_common_rank_two
                }
                3 -> {
                    R.mipmap.icon_common_rank_third
                }
                else ->{
                    // Resource id 0 makes setImageResource clear the image, so such a row shows
                    // neither medal nor number, since rankTv is invisible here.
                    0
                }
            }
            helper.itemView.findViewById<ImageView>(R.id.rankImg).setImageResource(rankRes)
        } else{
            // Example: rank 7 hides the medal, shows rankTv and writes "7".
            helper.itemView.findViewById<TextView>(R.id.rankTv).visibility = View.VISIBLE
            helper.itemView.findViewById<ImageView>(R.id.rankImg).visibility = View.INVISIBLE
            helper.itemView.findViewById<TextView>(R.id.rankTv).text = item.rank.toString()
        }
        helper.itemView.findViewById<TextView>(R.id.nickName).text = item.nickname
        // anchor true passes 1 and false passes 0, so the same level can resolve to a different
        // icon id.
        helper.itemView.findViewById<ImageView>(R.id.level).setImageResource(NobleUtils.getLevelIconId(mContext,item.level, if(anchor) 1 else 0))
        helper.itemView.findViewById<TextView>(R.id.score).text = item.score
        // The avatar is loaded from headimage into the CircleImageView.
        ImageLoader.getInstance().loadCircleImage(mContext, item.headimage, helper.itemView.findViewById<CircleImageView>(R.id.avatar))
    }

}
