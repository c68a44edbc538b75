/*
 * Binds topic entities into search result rows. Each row shows the name, the post count and a
 * type-dependent icon, and the row gets a white background.
 */
package com.normemex.voice.user.ui.dynamic.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normemex.voice.user.R
import com.normemex.voice.user.data.model.TopicDetailEntity

class SearchTopicRVAdapter(layoutResId: Int) :
    BaseQuickAdapter<TopicDetailEntity, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: TopicDetailEntity?) {
        convertSearchTopic(holder, item)
    }

    /**
     * 话题
     */
    protected fun convertSearchTopic(holder: BaseViewHolder?, entity: TopicDetailEntity?) {

        holder?.run {
            setText(R.id.tvTopicName, entity?.name)
            setText(R.id.tvDynamicCount, entity?.dynamic_num + "动态")
            // The icon's visibility follows whether type equals "2", and a null entity gives
            // false.
            setGone(R.id.ivRightIcon, entity?.type == "2")
            // The background is reset on every bind, so recycled rows always get the white
            // drawable.
            setBackgroundRes(R.id.itemRoot, R.drawable.topic_item_bg_white)
        }

    }
}
