/*
 * Shows an anchor a list of new users to chat with, under a header of reward tasks, with
 * pull-to-refresh and a title bar that fades in while scrolling. Setup wires the views and asks
 * the view model for header data and the first list page. Results arrive later through LiveBus
 * events observed in dataObserver. Click handlers store positions in fields such as chatPos,
 * headerPos, rewardPos and rewardCount before firing a request, and the matching event observer
 * reads them back. So each field must be set before its request goes out.
 */
package com.normemex.voice.liveroom.ui

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.common.base.AbstractCommonViewFragment
import com.normemex.voice.common.base.BaseDialog
import com.normemex.voice.common.base.SubPageActivity
import com.normemex.voice.common.data.model.BaseResponse
import com.normemex.voice.common.utils.DensityUtils
import com.normemex.voice.common.utils.LogUtil
import com.normemex.voice.common.utils.links.ComponentRouter
import com.normemex.voice.common.widget.TomatoFooter
import com.normemex.voice.common.widget.TomatoHeader
import com.normemex.voice.liveroom.R
import com.normemex.voice.liveroom.data.model.AnchorChatNewUserHeaderEntity
import com.normemex.voice.liveroom.data.model.AnchorHikeEntity
import com.normemex.voice.liveroom.data.model.AnchorUserEntity
import com.normemex.voice.liveroom.event.EventKeys
import com.normemex.voice.liveroom.ui.adapter.AnchorChatNewUserRVAdapter
import com.normemex.voice.liveroom.widget.AnchorChatExplainDialog
import com.normemex.voice.liveroom.widget.AnchorChatNewUserHeaderView
import com.normemex.voice.liveroom.widget.AnchorGetChatRewardDialog

//主播与新用户聊天列表
class AnchorChatNewUserFragment : AbstractCommonViewFragment<RoomViewModel>(), OnRefreshLoadMoreListener, AnchorChatNewUserHeaderView.HeaderRVItemViewListener {

    private var rvAdapter: AnchorChatNewUserRVAdapter? = null
    private var anchorChatExplainDialog: AnchorChatExplainDialog.Builder? = null
    private var headerView: AnchorChatNewUserHeaderView? = null
    /**
     * Index of the header task last clicked, or -1 when the first or second reward button was
     * used; the uiEventKey177 observer branches on it.
     */
    private var headerPos: Int = 0
    /**
     * Set true in onRefresh; updateData reads it to choose between replacing and appending rows
     * and which animation to finish.
     */
    private var isRefresh: Boolean = false
    private var mGetRewardDialog: BaseDialog? = null
    /**
     * Bound to the main looper so the delayed dialog dismiss runs on the UI thread; its callbacks
     * are cleared in onDestroyView.
     */
    private val rewardHandler = Handler(Looper.getMainLooper())
    /**
     * Passed to the reward dialog as its coin number.
     */
    private var rewardPos: Int = 0
    /**
     * 0 for the first reward button, 1 for the second; handed to updateRewardItem once the claim
     * succeeds.
     */
    private var rewardCount: Int = 0
    /**
     * Row last tapped; the uiEventKey179 observer indexes adapter data with it, so it must be set
     * before loadAnchorHike is called.
     */
    private var chatPos: Int = 0

    override fun getLayoutResId() = R.layout.fragment_anchor_chat_new_user

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewInFragmentKotlin()
    }

    private fun initViewInFragmentKotlin() {
        view?.findViewById<ConstraintLayout>(R.id.titleBar)?.layoutParams = view?.findViewById<ConstraintLayout>(R.id.titleBar)?.layoutParams?.apply {
            // Notch height plus 44dp, so the bar's content sits below the status bar.
            height = notchScreenHeight + DensityUtils.Converter2.dp2px(context, 44f)
        }
        view?.findViewById<SmartRefreshLayout>(R.id.srlRefresh)?.run {
            setOnRefreshLoadMoreListener(this@AnchorChatNewUserFragment)
            setRefreshHeader(TomatoHeader(activity))
            setRefreshFooter(TomatoFooter(activity))
        }
        view?.findViewById<RecyclerView>(R.id.rvChatView)?.run {
            layoutManager = LinearLayoutManager(context)
        }
        rvAdapter = AnchorChatNewUserRVAdapter(R.layout.rv_anchor_chat_new_user_common_item_view)
        view?.findViewById<RecyclerView>(R.id.rvChatView)?.run {
            adapter = rvAdapter
        }
        headerView = AnchorChatNewUserHeaderView(context!!)
        headerView?.let {
            it.setHeaderRVItemViewListener(this)
        }
        rvAdapter?.addHeaderView(headerView)
        anchorChatExplainDialog = AnchorChatExplainDialog.Builder(activity)
        view?.findViewById<ImageView>(R.id.ivTitleExplain)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showExplainDialog()
            }
        })
        view?.findViewById<ImageView>(R.id.ivTitleBack)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finishActivity()
            }
        })
        view?.findViewById<ImageView>(R.id.ivTitleSetting)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                SubPageActivity.startSubPageActivity(context, AnchorConversationSettingFragment::class.java, null)
            }

        })
        // Stores the row, then opens that user's dynamic page by uid.
        rvAdapter?.setOnItemClickListener { adapter, view, position ->
            chatPos = position
            val bean = rvAdapter?.data!![chatPos]
            ComponentRouter.openUserDynamic(bean?.uid.toString())
        }
        // Only records the row and requests the hike; the chat itself opens when the uiEventKey179
        // result arrives.
        rvAdapter?.setOnItemChildClickListener { adapter, view, position_ ->
            when (view.id) {
                R.id.tvStartChat -> {
                    chatPos = position_
                    LogUtil.e("---搭讪--1--", System.currentTimeMillis().toString())
                    mViewModel.loadAnchorHike()
                }
            }
        }
        view?.findViewById<RecyclerView>(R.id.rvChatView)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updateTitleBarAlpha(dy)
            }
        })
        // Both requests return asynchronously through the LiveBus events registered in
        // dataObserver.
        mViewModel.loadAnchorNewUser()
        mViewModel.loadAnchorList(page)

    }

    /**
     * Running sum of vertical scroll; maxAlphaDistance is the scroll span over which the bar goes
     * from clear to opaque.
     */
    private var mDistance = 0
    private var maxAlphaDistance = 255

    /**
     * Any downward scroll switches to dark icons and dark status bar text; white icons return only
     * when the summed distance is back to exactly 0.
     */
    private fun updateTitleBarAlpha(dy: Int) {
        if (dy > 0) {
            immersionBar?.statusBarDarkFont(true)
            immersionBar?.init()

            view?.findViewById<TextView>(R.id.tvTitleName)?.setTextColor(context?.resources?.getColor(R.color.color_333333)!!)
            view?.findViewById<ImageView>(R.id.ivTitleBack)?.setBackgroundResource(R.mipmap.bar_icon_back_black)
            view?.findViewById<ImageView>(R.id.ivTitleExplain)?.setBackgroundResource(R.mipmap.iv_anchor_chat_new_user_title_explain_black)
            view?.findViewById<ImageView>(R.id.ivTitleSetting)?.setBackgroundResource(R.mipmap.iv_anchor_chat_new_user_title_setting_black)
        }
        mDistance += dy
        // With maxAlphaDistance at 255 the alpha equals the distance: 120px gives 120/255*255 =
        // 120, and 300px gives 300 before the clamp below.
        titleBarAlpha = (mDistance * 1f / maxAlphaDistance * 255).toInt()
        if (titleBarAlpha == 0) {
            view?.findViewById<ImageView>(R.id.ivTitleBack)?.setBackgroundResource(R.mipmap.icon_lift_white)
            view?.findViewById<ImageView>(R.id.ivTitleExplain)?.setBackgroundResource(R.mipmap.iv_anchor_chat_new_user_title_explain_white)
            view?.findViewById<ImageView>(R.id.ivTitleSetting)?.setBackgroundResource(R.mipmap.iv_anchor_chat_new_user_title_setting_white)
            view?.findViewById<TextView>(R.id.tvTitleName)?.setTextColor(context?.resources?.getColor(R.color.white)!!)

            immersionBar?.statusBarDarkFont(false)
            immersionBar?.init()

        }
        // Caps alpha at 255, e.g. 300 becomes 255, fully opaque white.
        if (titleBarAlpha >= 255) {
            titleBarAlpha = 255
        }
        view?.findViewById<ConstraintLayout>(R.id.titleBar)?.setBackgroundColor(Color.argb(titleBarAlpha, 255, 255, 255))
    }

    private var immersionBar: ImmersionBar? = null
    private var titleBarAlpha: Int = 0

    override fun initImmersionBar() {
        // Kept in a field so updateTitleBarAlpha can switch the status bar font colour and
        // re-apply it.
        immersionBar = ImmersionBar.with(this)
        immersionBar?.init()
    }

    //--------------------数据接口模块-------------------------------
    override fun dataObserver() {
        super.dataObserver()

        // Header data replaces the header's content; it!! throws if the event carries null.
        LiveBus.getInstance().getEvent(EventKeys.uiEventKey176, AnchorChatNewUserHeaderEntity::class.java).observe(this, Observer {
            headerView?.setHeaderData(it!!)
        })
        // A null hike opens the conversation settings page; otherwise the chat opens with the user
        // at chatPos, with the hitchhike text as the message.
        LiveBus.getInstance().getEvent(EventKeys.uiEventKey179, AnchorHikeEntity::class.java).observe(this, Observer {
            if (it == null) {
                SubPageActivity.startSubPageActivity(context, AnchorConversationSettingFragment::class.java, null)
            } else {
                val bean = rvAdapter?.data!![chatPos]
                ComponentRouter.startImChatWithMsg(bean?.uid.toString(), bean?.nickname.toString(), it.hitchhike, false)
            }
        })
        // Result of receiveTaskReward. For a header task (headerPos not -1) the item is marked,
        // the coin dialog shows and closes itself after 3 seconds. For a reward button (headerPos
        // -1) the item picked by rewardCount is updated. The server message is toasted either way.
        LiveBus.getInstance().getEvent(EventKeys.uiEventKey177, BaseResponse::class.java).observe(this, Observer {
            if ((it as BaseResponse<*>?)?.code == 200 && headerPos != -1) {
                headerView?.updateTaskItem(headerPos)
                showRewardDialog()
                dismissRewardDialog()
            }
            if (it?.code == 200 && headerPos == -1) {
                headerView?.updateRewardItem(rewardCount)
            }
            ToastUtils.showShort(it?.message)
        })
        // One page of users; the element type is cast without checking.
        LiveBus.getInstance().getEvent(EventKeys.uiEventKey178, List::class.java).observe(this, Observer {
            updateData(it as List<AnchorUserEntity>?)

        })
    }

    /**
     * 显示奖励弹窗
     */
    private fun showRewardDialog() {
        // The shown dialog is stored so the delayed dismiss and onDestroyView can reach it.
        mGetRewardDialog = AnchorGetChatRewardDialog.Builder(activity).setCoinNum(rewardPos)?.show()
    }

    /**
     * 隐藏奖励弹窗
     */
    private fun dismissRewardDialog() {
        // After 3000 ms, closes the dialog only if it is still showing.
        rewardHandler.postDelayed(Runnable {
            if (mGetRewardDialog!!.isShowing) {
                mGetRewardDialog?.dismiss()
            }
        }, 3000)
    }

    /**
     * 更新数据
     */
    private fun updateData(dataList: List<AnchorUserEntity>?) {
        // Null means the request failed: stop whichever animation is running and show the
        // network-error empty view with retry.
        if (null == dataList) {
            view?.findViewById<SmartRefreshLayout>(R.id.srlRefresh)?.run {
                if (isRefresh) finishRefresh() else finishLoadMore()
            }
            setEmptyView(rvAdapter, view?.findViewById<RecyclerView>(R.id.rvChatView), R.mipmap.ic_comm_no_net, "网络不太顺畅，请点击重试~", 0, true)
        } else {
            // An empty page 0 just ends the refresh; an empty later page marks the list as having
            // no more data.
            if (dataList.isEmpty()) {
                view?.findViewById<SmartRefreshLayout>(R.id.srlRefresh)?.run {
                    if (page == 0) finishRefresh() else {
                        setNoMoreData(true)
                        finishLoadMore()
                    }
                }
            } else {
                // Non-empty data replaces the rows on refresh and is appended otherwise.
                view?.findViewById<SmartRefreshLayout>(R.id.srlRefresh)!!.run {
                    visibility = View.VISIBLE
                    if (isRefresh) {
                        rvAdapter?.setNewData(dataList)
                        finishRefresh()
                    } else {
                        rvAdapter?.addData(dataList)
                        finishLoadMore()
                    }
                }
            }
        }
    }

    //显示说明弹窗
    private fun showExplainDialog() {
        // The builder is reused: the first click builds and shows the dialog, and later clicks
        // re-show the cached one.
        anchorChatExplainDialog?.let {
            if (it.dialog != null) {
                it.dialog?.show()
            } else {
                it.show()
            }
        }
    }


    //-View接口-HeaderRVItemViewListener
    override fun headerRVItemViewOnClick(taskID: String, headerPos_: Int, rewardPos_: Int) {
        rewardPos = rewardPos_
        headerPos = headerPos_
        mViewModel.receiveTaskReward(taskID)
    }

    /**
     * When selected, claims with rewardCount 0 and headerPos -1; otherwise opens the chat messages
     * page.
     */
    override fun firstRewardOnClick(isSelected: Boolean, taskId: String) {
        if (isSelected) {
            rewardCount = 0
            headerPos = -1
            mViewModel.receiveTaskReward(taskId)
        } else {
            RoomNavigator.openChatMessages(context)

        }
    }

    /**
     * Same as firstRewardOnClick, but with rewardCount 1.
     */
    override fun secondRewardOnClick(isSelected: Boolean, taskId: String) {
        if (isSelected) {
            rewardCount = 1
            headerPos = -1
            mViewModel.receiveTaskReward(taskId)
        } else {
            RoomNavigator.openChatMessages(context)
        }
    }

    //RefreshLoadMoreListener
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        view?.findViewById<SmartRefreshLayout>(R.id.srlRefresh)?.setNoMoreData(true)
        view?.findViewById<SmartRefreshLayout>(R.id.srlRefresh)?.finishLoadMore()
    }

    /**
     * Resets to page 0 and flags a refresh so the next list result replaces the rows; the header
     * data is reloaded too.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        this.page = 0
        this.isRefresh = true
        mViewModel.loadAnchorList(page)
        mViewModel.loadAnchorNewUser()
    }

    override fun pageReload() {}

    /**
     * Drops the pending dismiss and closes any open reward dialog before the view goes away.
     */
    override fun onDestroyView() {
        rewardHandler.removeCallbacksAndMessages(null)
        mGetRewardDialog?.let {
            if (it.isShowing) it.dismiss()
        }
        super.onDestroyView()
    }


}
