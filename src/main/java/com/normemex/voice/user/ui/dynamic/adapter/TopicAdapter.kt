/*
 * Binds each TopicDetailEntity into one list row. convert hands the holder and entity to
 * bindTopic, which sets the title and participant count, shows or hides the preview row, and fills
 * up to three rounded thumbnails. Thumbnail URLs are first collected from the preview list by item
 * type. Their count then decides how many of the three image views are shown, and the unused ones
 * are made INVISIBLE rather than GONE, so they still take up their space in the row.
 */
package com.normemex.voice.user.ui.dynamic.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normemex.voice.common.image.loader.ImageLoader
import com.normemex.voice.user.R
import com.normemex.voice.user.data.model.TopicDetailEntity

class TopicAdapter(layoutResId : Int) : BaseQuickAdapter<TopicDetailEntity,BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: TopicDetailEntity?) {
        bindTopic(helper,item)
    }

    @SuppressLint("SetTextI18n")
    protected fun bindTopic(holder: BaseViewHolder?, entity : TopicDetailEntity?) {
        holder?.apply {
            // The title is prefixed with "# "; a null entity or name renders as "# null" through
            // string templating.
            setText(R.id.tvTopicTitle,"# ${entity?.name}")
            // The participant count is follow_num plus dynamic_num, e.g. 12 followers and 30 posts
            // show "42人参与"; a missing or non-numeric count counts as 0.
            setText(R.id.tvTopicTitleUserNum,"${((entity?.follow_num?.toIntOrNull() ?: 0) + (entity?.dynamic_num?.toIntOrNull() ?: 0))}人参与")
            // The right icon's visibility depends on whether the entity's type is exactly the
            // string "2"; a null entity compares as false.
            setGone(R.id.ivTopicTitleRightIcon,entity?.type == "2")
        }

        val ivImageView1 = holder?.getView<ImageView>(R.id.icOne)
        val ivImageView2 = holder?.getView<ImageView>(R.id.icTwo)
        val ivImageView3 = holder?.getView<ImageView>(R.id.icThree)
        val lyImageView = holder?.getView<LinearLayout>(R.id.lyImageView)


        // The preview row is hidden when the list is null or empty, and the loop below skips a
        // null list.
        if (entity?.priview_list.isNullOrEmpty()){
            lyImageView?.visibility = View.GONE
        }else{
            lyImageView?.visibility = View.VISIBLE
        }

        // Collects one URL per preview item: type "1" adds its thumbnail URL, type "2" adds its
        // full image URL, and any other type adds nothing, so this list can be shorter than
        // priview_list.
        var copyDressList: MutableList<String> = mutableListOf()
        //动态显示图片
        entity?.priview_list?.forEach {
            if (it.type == "1") {
                copyDressList.add(it.photothumburl!!)
            } else if (it.type == "2") {
                copyDressList.add(it.imageurl!!)
            }
        }
        // Only the first three URLs are shown: five collected URLs fill all three views and the
        // rest are dropped, while zero URLs leave every image view unchanged.
        if (copyDressList.size == 1) {
            ivImageView1?.visibility = View.VISIBLE
            ivImageView2?.visibility = View.INVISIBLE
            ivImageView3?.visibility = View.INVISIBLE

            setImage(copyDressList[0],ivImageView1!!)

        } else if (copyDressList.size == 2) {

            ivImageView1?.visibility = View.VISIBLE
            ivImageView2?.visibility = View.VISIBLE
            ivImageView3?.visibility = View.INVISIBLE

            setImage(copyDressList[0],ivImageView1!!)
            setImage(copyDressList[1],ivImageView2!!)

        } else if (copyDressList.size >= 3) {

            ivImageView1?.visibility = View.VISIBLE
            ivImageView2?.visibility = View.VISIBLE
            ivImageView3?.visibility = View.VISIBLE

            setImage(copyDressList[0],ivImageView1!!)
            setImage(copyDressList[1],ivImageView2!!)
            setImage(copyDressList[2],ivImageView3!!)

        }
    }

    /**
     * Loads the URL into the view through the shared ImageLoader, with rounded corners of radius
     * 8.
     */
    private fun setImage(url: String,view: ImageView) {
        ImageLoader.getInstance().loadRoundImage(mContext, url, view, 8F)
    }
}
