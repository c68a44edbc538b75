/*
 * Binds each recommended topic's name with a "# " prefix and its post count followed by "动态".
 */
package com.normemex.voice.user.ui.dynamic.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normemex.voice.user.R
import com.normemex.voice.user.data.model.TopicDetailEntity

/**
 * 推荐话题：话题名、动态数，活动话题（type "2"）带右侧标记
 */
class AddTopicRecommendAdapter(layoutResId: Int) :
    BaseQuickAdapter<TopicDetailEntity, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: TopicDetailEntity?) {
        holder.setText(R.id.tvTopicName, "# " + item?.name)
        holder.setText(R.id.tvDynamicCount, item?.dynamic_num + "动态")
        // The flag passed in means visible, so the right marker shows only when the type is "2".
        holder.setGone(R.id.ivRightIcon, item?.type == "2")
    }
}
