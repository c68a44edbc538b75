/*
 * Binds followed-topic entities into rows. Each row shows the name, the follower count, the post
 * count and a rounded cover. convert hands each row to convertFollowTopic.
 */
package com.normemex.voice.user.ui.dynamic.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normemex.voice.common.image.loader.ImageLoader
import com.normemex.voice.user.R
import com.normemex.voice.user.data.model.TopicDetailEntity

class MyFollowTopicRVAdapter(layoutResId: Int) :
    BaseQuickAdapter<TopicDetailEntity, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder?, item: TopicDetailEntity?) {
        convertFollowTopic(holder, item)
    }

    /**
     * 话题
     */
    protected fun convertFollowTopic(
        holder: BaseViewHolder?,
        entity: TopicDetailEntity?
    ) {
        holder?.run {
            setText(R.id.tvTopicName, "# " + entity?.name)
            // Counts are joined straight onto the label with no separator, so follow_num 12 shows
            // "12关注".
            setText(R.id.tvAttentionUserCount, entity?.follow_num + "关注")
            setText(R.id.tvDynamicCount, entity?.dynamic_num + "动态")
            // The layout must contain ivTopicBg, because of the !!.
            ImageLoader.getInstance().loadRoundImage(mContext, entity?.cover_url, getView<ImageView>(R.id.ivTopicBg)!!, 8f)
        }
        // The icon's visibility follows whether type equals "2".
        holder?.setGone(R.id.ivRightTopIcon, TextUtils.equals("2", entity?.type))

    }
}
