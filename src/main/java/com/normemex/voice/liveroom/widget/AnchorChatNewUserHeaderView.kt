/*
 * Builds a header with a horizontal task list and two reward text views, all filled by
 * setHeaderData. A status of 1 marks an item as claimable and 2 as claimed. Task taps reach the
 * listener only when claimable, carrying id, position and amount. Reward taps always reach it,
 * along with whether that tier is claimable. After a successful claim the caller uses
 * updateTaskItem or updateRewardItem, which set status 2 locally and redraw.
 */
package com.normemex.voice.liveroom.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.normemex.voice.liveroom.R
import com.normemex.voice.liveroom.data.model.AnchorChatNewUserHeaderEntity
import com.normemex.voice.liveroom.ui.adapter.AnchorChatNewUserHeaderAdapter

/**
 * 主播与新用户聊天页的头部：连续任务（可领取的点一下领奖）和两档聊天奖励
 */
class AnchorChatNewUserHeaderView(context: Context) : FrameLayout(context) {

    interface HeaderRVItemViewListener {
        /** 领取一个连续任务的奖励：任务id、它在列表里的位置、奖励钻石数 */
        fun headerRVItemViewOnClick(taskID: String, headerPos_: Int, rewardPos_: Int)

        /** 第一档奖励：可领取时isSelected为true */
        fun firstRewardOnClick(isSelected: Boolean, taskId: String)

        fun secondRewardOnClick(isSelected: Boolean, taskId: String)
    }

    private var listener: HeaderRVItemViewListener? = null
    private val taskAdapter = AnchorChatNewUserHeaderAdapter(R.layout.rv_anchor_chat_new_user_header_item)
    /**
     * Indexes 0 and 1 are the first and second reward tiers and match rewards entries of the same
     * index.
     */
    private val rewardViews: Array<TextView>
    /**
     * Starts empty, so taps before setHeaderData report not ready with an empty id.
     */
    private var rewards: List<AnchorChatNewUserHeaderEntity.StrickTaskListBean?> = emptyList()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_anchor_chat_new_user_header, this, true)
        val rvTask = findViewById<RecyclerView>(R.id.rvTask)
        rvTask.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvTask.adapter = taskAdapter
        taskAdapter.setOnItemClickListener { _, _, position ->
            val bean = taskAdapter.data[position]
            // 解锁中（1）的任务才能领
            if (bean?.task_staus == 1) {
                // A missing id becomes an empty string and a missing amount becomes 0. Tasks in
                // any other state ignore the tap.
                listener?.headerRVItemViewOnClick(bean.task_id ?: "", position, bean.give_num ?: 0)
            }
        }
        rewardViews = arrayOf(findViewById(R.id.tvFirstReward), findViewById(R.id.tvSecondReward))
        // The tap is passed on whatever the state, leaving the listener to decide what to do when
        // isSelected is false.
        rewardViews[0].setOnClickListener { listener?.firstRewardOnClick(isReady(0), rewardId(0)) }
        rewardViews[1].setOnClickListener { listener?.secondRewardOnClick(isReady(1), rewardId(1)) }
    }

    fun setHeaderRVItemViewListener(listener: HeaderRVItemViewListener) {
        this.listener = listener
    }

    fun setHeaderData(entity: AnchorChatNewUserHeaderEntity) {
        taskAdapter.setNewData(entity.strick_task_list ?: ArrayList())
        rewards = entity.reward_list ?: emptyList()
        // Both reward views are rebound, so a list with fewer than two entries blanks the missing
        // tier.
        for (i in rewardViews.indices) bindReward(i)
    }

    /** 任务领取成功：标成已领取 */
    fun updateTaskItem(position: Int) {
        // A position outside the data is ignored.
        val bean = taskAdapter.data.getOrNull(position) ?: return
        bean.task_staus = 2
        // Header rows are added back because notifyItemChanged takes an adapter position.
        taskAdapter.notifyItemChanged(position + taskAdapter.headerLayoutCount)
    }

    /** 第index档奖励领取成功 */
    fun updateRewardItem(index: Int) {
        // For a missing tier the assignment is skipped, but bindReward still runs and leaves that
        // view blank.
        rewards.getOrNull(index)?.task_staus = 2
        bindReward(index)
    }

    private fun isReady(index: Int) = rewards.getOrNull(index)?.task_staus == 1

    private fun rewardId(index: Int) = rewards.getOrNull(index)?.task_id ?: ""

    private fun bindReward(index: Int) {
        val bean = rewards.getOrNull(index)
        val view = rewardViews[index]
        // The selected state mirrors claimability, the same test isReady reports on click.
        view.isSelected = bean?.task_staus == 1
        view.text = when (bean?.task_staus) {
            null -> ""
            2 -> "${bean.title} 已领取"
            else -> "${bean.title} ${(bean.give_num ?: 0) / 1000}k钻石"
        }
    }
}
