/*
 * Binds topic entities into list rows with a rounded cover image, a name label and a right-side
 * icon. convert passes each row to convertTopic, which gives the last position a "name >" label
 * and a bundled default cover instead of the entity's cover URL.
 */
package com.normemex.voice.user.ui.dynamic.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normemex.voice.common.image.loader.ImageLoader
import com.normemex.voice.user.R
import com.normemex.voice.user.data.model.TopicDetailEntity

class DynamicTopTopicRVAdapter(layoutResId: Int) :
    BaseQuickAdapter<TopicDetailEntity, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: TopicDetailEntity?) {
        convertTopic(holder, item)
    }

    /**
     * 话题
     */
    protected fun convertTopic(holder: BaseViewHolder?, entity: TopicDetailEntity?) {
        val ivTopicBg = holder?.getView<ImageView>(R.id.ivTopicBg)
        // With itemCount 5, position 4 gets "name >" and the default cover, while positions 0 to 3
        // get "# name" and cover_url.
        if (holder?.adapterPosition == itemCount - 1) {
            holder.setText(R.id.tvTopicName, entity?.name + " >")
            // The row layout must contain ivTopicBg, because of the !! here and in the other
            // branch.
            ImageLoader.getInstance().loadRoundResource(mContext, R.mipmap.iv_topic_default_cover_bg, ivTopicBg!!, 8f)
        } else {
            holder?.setText(R.id.tvTopicName, "# " + entity?.name)
            ImageLoader.getInstance().loadRoundImage(mContext, entity?.cover_url, ivTopicBg!!, 8f)
        }
        // The icon's visibility follows whether type equals "2", and a null entity counts as not
        // equal.
        holder?.setGone(R.id.ivRightTopIcon, TextUtils.equals("2", entity?.type))

    }
}
