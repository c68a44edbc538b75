/*
 * Drives a task-centre screen made of a seven-day sign-in grid, a short list of featured tasks, a
 * sectioned task list and a coin balance, under a title bar that fades in as the list scrolls.
 * initViews builds the views and adapters and then asks TaskListViewModel for sign-in info,
 * balance and tasks. The results come back as LiveBus events handled in dataObserver, which refill
 * the adapters and chain further loads. Tapping a task either routes elsewhere through
 * ComponentRouter or requests its reward, and mTaskPosition or mPosition remembers the tapped row
 * until the matching reward event arrives. Room-entry tasks go through judgeFloatView, then a
 * lock-status event, and for locked rooms a password event, before the room is started.
 */
package com.normemex.voice.livehall.ui.activitys

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity
import com.normemex.voice.arch.mvvm.event.EventKeyUtil
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.common.base.AppContext as AppMemContext
import com.normemex.voice.common.base.BaseDialog
import com.normemex.voice.common.data.model.BalanceData
import com.normemex.voice.common.data.model.BaseResponse
import com.normemex.voice.common.data.model.GameInfoEntity
import com.normemex.voice.common.data.model.LockStatusEntity
import com.normemex.voice.common.dialog.ExplainDialogs
import com.normemex.voice.common.dialog.LockInputDialogs
import com.normemex.voice.common.dialog.ConfirmDialogs
import com.normemex.voice.common.dialog.ShareDialogs
import com.normemex.voice.common.umeng.Platform
import com.normemex.voice.common.umeng.ShareEntity
import com.normemex.voice.common.umeng.ShareHelper
import com.normemex.voice.common.utils.LiveBusKeys
import com.normemex.voice.common.utils.JsonUtils
import com.normemex.voice.common.utils.LogUtil
import com.normemex.voice.common.utils.ResourceBitmapLoader
import com.normemex.voice.common.utils.CommonUtils
import com.normemex.voice.common.utils.ViewBackgroundUtils
import com.normemex.voice.common.utils.links.ComponentRouter
import com.normemex.voice.common.utils.statistics.EventTracker
import com.normemex.voice.livehall.R
import com.normemex.voice.livehall.data.model.HomeRoomEntity
import com.normemex.voice.common.data.model.ProgressViewEntity
import com.normemex.voice.livehall.data.model.SignInDataEntity
import com.normemex.voice.livehall.data.model.SignInResultEntity
import com.normemex.voice.livehall.data.model.TaskDataEntity
import com.normemex.voice.livehall.data.model.TaskListEntity
import com.normemex.voice.livehall.home.TaskHelper
import com.normemex.voice.livehall.ui.adapter.SelectTasksAdapter
import com.normemex.voice.livehall.ui.adapter.SignInDialogAdapter1
import com.normemex.voice.livehall.ui.adapter.TaskListAdapter1
import com.normemex.voice.livehall.ui.vm.HallEventUtil
import com.normemex.voice.livehall.ui.vm.TaskListViewModel
import com.normemex.voice.livehall.ui.widget.GetRewardDialog

/**
 * The activity is its own View.OnClickListener, so the play-coin, exchange and tips views all
 * share the single onClick dispatcher below.
 */
class TaskListActivity : AbsLifecycleActivity<TaskListViewModel>(), View.OnClickListener {
    private var isShowAd = false
    /**
     * Holds the room-password dialog passed to onConfirm, so the EVENT_ROOM_PASSWORD handler can
     * dismiss it once the server answers.
     */
    private var mBaseDialog: BaseDialog? = null
    private lateinit var inviteView: ImageView

    /**
     * Overwritten with the seventh day's entry each time sign-in info arrives.
     */
    private var mSignInInfo7: SignInDataEntity.InfoListBean.SignInDataInfo? = null
    /**
     * Latest per-day sign-in status, read by the seventh grid cell's click handler; it stays null
     * until the first sign-in info event, and until then that cell does nothing.
     */
    private var mSignInStatus: SignInDataEntity.ListBean? = null

    private var mTaskListAdapter: TaskListAdapter1? = null

    /**
     * The same list instance is cleared and refilled with exactly seven day entries on every
     * sign-in info event, then handed to mAdapter.setNewData.
     */
    private val list: MutableList<SignInDataEntity.InfoListBean.SignInDataInfo> = ArrayList()

    private var mAdapter: SignInDialogAdapter1 = SignInDialogAdapter1()

    /**
     * Feeds the featured-task list in the first header; its rows are matched by title in
     * initSelectView.
     */
    private var mSelectTaskAdapter: SelectTasksAdapter = SelectTasksAdapter()
    /**
     * Stays hidden until a task-list event carries a non-empty video_invitefriends_task_list.
     */
    private var selectRv: RecyclerView? = null

    /**
     * Page the game activity opens when the play-coin view is tapped.
     */
    private val gameUrl =
        "https://h5.app.example/v2/activity/index.html#/goldTurntable"

    private val exchangeUrl =
        ""

    /**
     * Evaluated once, when the activity object is constructed, so it carries the uid of whichever
     * user is current at that moment.
     */
    private val shareUrl =
        "https://h5.app.example/v2/Invitation/index.html?uid=" + (AppMemContext.getCurrentUser()?.uid ?: "")

    private val mAdCodeId: String? = ""

    /**
     * Reset to false by showAd once its loading indicator is hidden.
     */
    private var isLoad = false

    private var isCache = false
    private var mClTitle: ConstraintLayout? = null
    /**
     * Running total of vertical scroll in pixels, summed from each onScrolled dy; the title bar
     * alpha and the status bar font are derived from it.
     */
    private var offSetY = 0
    private var mCoinNum = 0
    private var mTvPlayCoin: TextView? = null
    private var mTvExchange: TextView? = null
    private var mShareDialog: BaseDialog? = null
    private var mGetRewardDialog: BaseDialog? = null
    /**
     * Index of the tapped row in mSelectTaskAdapter, or -1 when no featured-task reward is
     * waiting; the EVENT_SIGN_IN_REWARD_SELECT_TASK handler reads it and then resets it.
     */
    private var mPosition: Int = -1
    /**
     * Set once a day sign-in result reports six or more signed days; from then on, arriving
     * sign-in info no longer triggers an automatic signIn for the rest of this activity's life.
     */
    private var isSunSign = false
    /**
     * Created in initStatusBar; changeStatus reuses it, so it must run after initStatusBar or the
     * lateinit access throws.
     */
    private lateinit var immersionBar: ImmersionBar

    override fun getLayoutId(): Int {
        return R.layout.hall_activity_my_task
    }

    /**
     * The call order matters: initTaskView creates mTaskListAdapter, and addHeadView then adds its
     * headers through a safe call that would silently skip them if the adapter were still null.
     * initData runs last, so the requests start only after every adapter and header view exists.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        mClTitle = findViewById(R.id.cl_title)
        val statusBar = findViewById<View>(R.id.statusBarView)
        val layoutParams = statusBar.layoutParams as ConstraintLayout.LayoutParams
        // The spacer view is sized to notchScreenHeight so that the title content starts below the
        // status bar area.
        layoutParams.height = notchScreenHeight
        statusBar.layoutParams = layoutParams
        initTitleBar()
        initTaskView()
        addHeadView()
        initData()
        initAd()
    }

    /**
     * Reused flat list of section headers and task rows; each task-list event clears it and passes
     * the same instance to mTaskListAdapter.setNewData.
     */
    private val listTask: MutableList<TaskListEntity> = ArrayList()

    /**
     * Adds two headers in order. The first holds the featured list, the sign-in grid and the coin
     * buttons; the second holds the invite image. The RecyclerView is passed as the parent only
     * for layout params, with attachToRoot false, because the adapter attaches the views itself.
     */
    private fun addHeadView() {
        var headView = LayoutInflater.from(this).inflate(
            R.layout.hall_activity_task_head_view,
            findViewById(R.id.rv_list_task), false
        )
        mTaskListAdapter?.addHeaderView(headView)
        initSelectView(headView)
        initOrdinaryView(headView)
        // The headView variable is reused for the second header; the first header is already owned
        // by the adapter at this point.
        headView = LayoutInflater.from(this).inflate(
            R.layout.hall_activity_task_newer,
            findViewById(R.id.rv_list_task), false
        )
        inviteView = headView.findViewById(R.id.inviteGift)
        mTaskListAdapter?.addHeaderView(headView)
        // The invite image starts hidden; the task-list handler shows it only when invite_new
        // equals 1.
        inviteView.visibility = View.GONE
        inviteView.setOnClickListener(InviteClickListener)
    }

    /**
     * Obtained from EventKeyUtil once per activity instance and handed to the voice-recording
     * route for link_type 3.
     */
    val EVENT_RECORD = EventKeyUtil.getEventKey()

    /**
     * Item animations are switched off, so rows whose status changes after a reward update in
     * place without an animation.
     */
    private fun initTaskView() {
        val rvList = findViewById<RecyclerView>(R.id.rv_list_task)
        rvList.itemAnimator = null
        findViewById<RecyclerView>(R.id.rv_list_task).layoutManager =
            LinearLayoutManager(this@TaskListActivity)
        findViewById<RecyclerView>(R.id.rv_list_task).setHasFixedSize(true)
        mTaskListAdapter = TaskListAdapter1()
        findViewById<RecyclerView>(R.id.rv_list_task).adapter = mTaskListAdapter
        mTaskListAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val data: TaskListEntity? = mTaskListAdapter?.getItem(position) as TaskListEntity?
                mTaskPosition = position
                if (data != null) {
                    // Status 0 routes the user to where the task is done, and status 1 claims the
                    // reward. The reward handler sets status 2 after a claim, and rows in that
                    // state do nothing here.
                    if (data.task_staus == 0) {
                        // Each link_type maps to one destination: 1 opens the user page, 2 phone
                        // binding, 3 voice recording, 4 the deploy screen, 5 labels, 6 first
                        // charge, 7 closes this screen, 8 and 9 enter the first room, and 10 shows
                        // a toast; any other value is ignored.
                        when (data.link_type) {
                            1 -> {
                                ComponentRouter.openUserActivity()
                                EventTracker.track("")
                            }
                            2 -> {
                                ComponentRouter.openBindPhone()
                                EventTracker.track("")
                            }
                            3 -> {
                                ComponentRouter.goRecordVoice(EVENT_RECORD)
                                EventTracker.track("10")

                            }
                            4 -> {
                                ComponentRouter.openDeployActivity()
                                EventTracker.track("13")
                            }
                            5 -> {
                                ComponentRouter.openLabelActivity()
                                EventTracker.track("11")
                            }
                            6 -> {
                                ComponentRouter.showFirstCharge()
                                EventTracker.track("12")
                            }
                            7 -> {
                                EventTracker.track("")
                                // EVENT_TASK_CLOSE is posted before finish so that listeners
                                // elsewhere hear of the close while this activity is still alive.
                                LiveBus.getInstance().post2<Any?>(LiveBusKeys.EVENT_TASK_CLOSE, true)
                                finish()
                            }
                            8 -> {
                                EventTracker.track("")
                                // Link types 8 and 9 take the same path into room
                                // AppMemContext.first_rid; the result is reached through the
                                // lock-status observer registered in dataObserver.
                                judgeFloatView(AppMemContext.first_rid, 1)

                            }
                            9 -> {
                                EventTracker.track("")
                                judgeFloatView(AppMemContext.first_rid, 1)
                            }
                            10 -> {
                                ToastUtils.showShort("", *arrayOf<Any>())
                            }
                            else -> {
                            }
                        }
                    } else if (data.task_staus == 1) {
                        // Tasks with video_type 1 are claimed through loadTtAd with their
                        // give_num. All other tasks call getTaskReward with EVENT_SIGN_IN_REWARD,
                        // so the response lands in the observer that marks mTaskPosition as
                        // claimed.
                        if (data?.video_type == 1) {
                            EventTracker.track("")
                            loadTtAd(data?.give_num!!, true)
                        } else {
                            EventTracker.track("")
                            getTaskReward("" + data.task_id.toString(), HallEventUtil.EVENT_SIGN_IN_REWARD)
                        }
                    }

                }


            }
        })
    }

    /**
     * Wires the coin buttons to onClick and builds the sign-in grid inside the first header; the
     * grid does not scroll itself, so the outer list carries all scrolling.
     */
    private fun initOrdinaryView(headView: View) {
        mTvPlayCoin = headView.findViewById(R.id.tv_play_coin)
        mTvExchange = headView.findViewById(R.id.tv_exchange)
        mTvPlayCoin?.setOnClickListener(this)
        mTvExchange?.setOnClickListener(this)
        val rvList = headView.findViewById<RecyclerView>(R.id.rv_list)
        // With four spans and a Sunday cell two spans wide, the seven days fill exactly two rows:
        // days 1 to 4 take 4 spans, and days 5, 6 and 7 take 1 + 1 + 2 = 4 spans.
        var llm = object : GridLayoutManager(this, 4) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        mAdapter.setSpanSizeLookup(object : BaseQuickAdapter.SpanSizeLookup() {
            override fun getSpanSize(gridLayoutManager: GridLayoutManager?, i: Int): Int {
                val bean = mAdapter.getItem(i)
                // The seventh (Sunday) day takes two columns
                return if (bean?.isSun!!) 2 else 1
            }
        })
        rvList.layoutManager = llm
        rvList.adapter = mAdapter

        // Cells 0 to 5 request a make-up sign-in for days "1" to "6", but only when that day's
        // status string in mAdapter.signStatus is exactly "0". Cell 6 instead calls signIn when
        // TaskHelper judges the Sunday supplementary signature applicable. Any other status string
        // leaves the tap without effect.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as SignInDataEntity.InfoListBean.SignInDataInfo
            if (position == 0) {
                if (!TextUtils.isEmpty(mAdapter.signStatus.`_$1`) && TextUtils.equals(
                        mAdapter.signStatus.`_$1`,
                        "0"
                    )
                ) {
                    mViewModel.makeUpSignIn("1")
                }
            } else if (position == 1) {
                if (!TextUtils.isEmpty(mAdapter.signStatus.`_$2`) && TextUtils.equals(
                        mAdapter.signStatus.`_$2`,
                        "0"
                    )
                ) {
                    mViewModel.makeUpSignIn("2")
                }
            } else if (position == 2) {
                if (!TextUtils.isEmpty(mAdapter.signStatus.`_$3`) && TextUtils.equals(
                        mAdapter.signStatus.`_$3`,
                        "0"
                    )
                ) {
                    mViewModel.makeUpSignIn("3")
                }
            } else if (position == 3) {
                if (!TextUtils.isEmpty(mAdapter.signStatus.`_$4`) && TextUtils.equals(
                        mAdapter.signStatus.`_$4`,
                        "0"
                    )
                ) {
                    mViewModel.makeUpSignIn("4")
                }
            } else if (position == 4) {
                if (!TextUtils.isEmpty(mAdapter.signStatus.`_$5`) && TextUtils.equals(
                        mAdapter.signStatus.`_$5`,
                        "0"
                    )
                ) {
                    mViewModel.makeUpSignIn("5")
                }
            } else if (position == 5) {
                if (!TextUtils.isEmpty(mAdapter.signStatus.`_$6`) && TextUtils.equals(
                        mAdapter.signStatus.`_$6`,
                        "0"
                    )
                ) {
                    mViewModel.makeUpSignIn("6")
                }
            } else if (position == 6) {
                if (mSignInStatus != null && TaskHelper.isSunSupplementarySignature(mSignInStatus!!)) {
                    mViewModel.signIn()
                }
            }
        }
    }

    /**
     * Builds the featured-task list inside the first header. It is hidden, given a white
     * background with 10dp corners and made non-scrolling, so its height follows its rows within
     * the outer list.
     */
    private fun initSelectView(headView: View) {
        selectRv = headView.findViewById(R.id.rv_select_list)
        selectRv?.visibility = View.GONE
        ViewBackgroundUtils.setBackground(selectRv!!, resources.getColor(R.color.white), ConvertUtils.dp2px(10F))
        selectRv?.itemAnimator = null
        var llm = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        selectRv?.layoutManager = llm
        selectRv?.setHasFixedSize(true)
        selectRv?.adapter = mSelectTaskAdapter
        mSelectTaskAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as TaskListEntity
            // Remembered for the EVENT_SIGN_IN_REWARD_SELECT_TASK handler, which reads give_num
            // from this row to size the reward dialog.
            mPosition = position
            if (bean.task_staus == 0) {
                // Dispatch is by exact title text. One title goes to loadTtAd, another requests
                // the reward with the select-task key, and an empty title opens the share dialog
                // whose platform choice returns through EVENT_SHARE_PLATFORM; a title matching
                // none of these does nothing.
                when (bean.title) {
                    "\u770b\u7cbe\u9009\u5e7f\u544a\u89c6\u9891" -> {
                        loadTtAd(bean.give_num, true)
                        LogUtil.errorWithTag("task", "" + bean.give_num)
                    }
                    "\u597d\u53cb\u9080\u8bf7\u793c\u5305" -> {
                        getTaskReward("" + bean.task_id.toString(), HallEventUtil.EVENT_SIGN_IN_REWARD_SELECT_TASK)
                    }
                    "" -> {
                        ShareDialogs.ShareDialog(this@TaskListActivity).setEventKey(LiveBusKeys.EVENT_SHARE_PLATFORM)
                            .show()

                    }
                }
            } else if (bean.task_staus == 1) {
                if (bean.title == "\u770b\u7cbe\u9009\u5e7f\u544a\u89c6\u9891") {
                    LogUtil.errorWithTag("task", "" + bean.give_num)
                    loadTtAd(bean.give_num, true)
                } else {
                    EventTracker.track("")
                    getTaskReward("" + bean.task_id.toString(), HallEventUtil.EVENT_SIGN_IN_REWARD_SELECT_TASK)
                }
            }
        }
    }

    /**
     * statusBarDarkFont only records the setting on the ImmersionBar; the init call afterwards
     * applies it to the window.
     */
    private fun changeStatus(isBlack: Boolean) {
        immersionBar.statusBarDarkFont(isBlack)
        immersionBar.init()
    }

    /**
     * Every observer takes Any? and casts the payload into a typed helper, so a payload of another
     * type posted on the same key would fail at the cast.
     */
    override fun dataObserver() {
        super.dataObserver()
        LiveBus.getInstance().getEvent(HallEventUtil.EVENT_SIGN_IN_INFO, SignInDataEntity::class.java)
            .observe(this, object : Observer<Any?> {
                fun onSignInData(result: SignInDataEntity?) {
                    // Nothing is updated unless both the status list and info_list are present, so
                    // a partial response leaves the previous grid untouched.
                    if (result != null && result.list != null && result.info_list != null) {
                        list.clear()
                        list.add(result.info_list.`_$1`)
                        list.add(result.info_list.`_$2`)
                        list.add(result.info_list.`_$3`)
                        list.add(result.info_list.`_$4`)
                        list.add(result.info_list.`_$5`)
                        list.add(result.info_list.`_$6`)

                        val dayInfo7 = result.info_list.`_$7`
                        // The seventh entry is flagged isSun before it is added, which makes the
                        // span lookup give it two columns.
                        dayInfo7.isSun = true
                        list.add(result.info_list.`_$7`)
                        // The status is set on the adapter before setNewData, so the rows bound by
                        // that call already see the new per-day status.
                        mAdapter.setSignStatus(result.list)
                        mSignInStatus = result.list
                        mAdapter.setNewData(list)
                        mSignInInfo7 = result.info_list.`_$7`
                        // An automatic sign-in is sent only when today is not yet signed, no
                        // Sunday supplementary signature applies, and no delayed Sunday sign-in
                        // has been scheduled through isSunSign.
                        if (!TaskHelper.isToDaySignIn(result.list) && !TaskHelper.isSunSupplementarySignature(result.list) && !this@TaskListActivity.isSunSign) {
                            LogUtil.errorWithTag("task", "")
                            mViewModel.signIn()
                        }
                    }
                }

                override fun onChanged(data: Any?) {
                    onSignInData(data as SignInDataEntity?)
                }
            })
        LiveBus.getInstance().getEvent(HallEventUtil.EVENT_TASK_LIST, TaskDataEntity::class.java).observe(
            this,
            object : Observer<Any?> {
                // Rebuilds listTask as sections. Each non-empty group of new-user, voice and
                // dynamic tasks contributes one header entity carrying a ProgressViewEntity of
                // type 1, 2 or 3, followed by that group's tasks; empty or null groups add
                // nothing.
                fun onTaskData(result: TaskDataEntity?) {
                    if (result != null) {
                        listTask.clear()
                        if (result.new_user_task_list != null && result.new_user_task_list.isNotEmpty()) {
                            val entity = ProgressViewEntity()
                            var progress = TaskHelper.getTaskProgressNum(result.new_user_task_list)
                            // Progress is clamped to size - 1: with 5 tasks and a count of 5,
                            // progressNum becomes 4, while a count of 3 stays 3.
                            if (progress == result.new_user_task_list.size) {
                                progress = result.new_user_task_list.size - 1
                            }
                            entity.progressNum = progress
                            entity.type = 1
                            entity.size = result.new_user_task_list.size
                            val taskListEntity = TaskListEntity(true, "")
                            taskListEntity.t = entity
                            listTask.add(taskListEntity)
                            listTask.addAll(result.new_user_task_list)
                        }

                        if (result.voice_task_list != null && result.voice_task_list.isNotEmpty()) {
                            val entity = ProgressViewEntity()
                            var progress = TaskHelper.getTaskProgressNum(result.voice_task_list)
                            if (progress == result.voice_task_list.size) {
                                progress = result.voice_task_list.size - 1
                            }
                            entity.progressNum = progress
                            entity.type = 2
                            entity.size = result.voice_task_list.size
                            val taskListEntity = TaskListEntity(true, "")
                            taskListEntity.t = entity
                            listTask.add(taskListEntity)
                            listTask.addAll(result.voice_task_list)
                        }

                        if (result.dynamic_task_list != null && result.dynamic_task_list.isNotEmpty()) {
                            val entity = ProgressViewEntity()
                            var progress = TaskHelper.getTaskProgressNum(result.dynamic_task_list)
                            if (progress == result.dynamic_task_list.size) {
                                progress = result.dynamic_task_list.size - 1
                            }
                            entity.progressNum = progress
                            entity.type = 3
                            entity.size = result.dynamic_task_list.size
                            val taskListEntity = TaskListEntity(true, "\u6bcf\u65e5\u52a8\u6001\u4efb\u52a1")
                            taskListEntity.t = entity
                            listTask.add(taskListEntity)
                            listTask.addAll(result.dynamic_task_list)
                        }
                        mTaskListAdapter?.setNewData(listTask)
                        // The featured list is made visible and filled only when the server sends
                        // at least one featured task.
                        if (result.video_invitefriends_task_list.isNotEmpty()) {
                            selectRv?.visibility = View.VISIBLE
                            mSelectTaskAdapter.setNewData(result.video_invitefriends_task_list)
                        }
                        // An invite_new of 1 loads the invite bitmap and shows the image; any
                        // other value hides it.
                        if (result.invite_new == 1) {
                            inviteView.setImageBitmap(
                                ResourceBitmapLoader.tryLoadBitmap(
                                    this@TaskListActivity,
                                    R.mipmap.ic_task_newer
                                )
                            )
                            inviteView.visibility = View.VISIBLE
                        } else {
                            inviteView.visibility = View.GONE
                        }
                    }
                }

                override fun onChanged(data: Any?) {
                    onTaskData(data as TaskDataEntity?)
                }
            }
        )
        LiveBus.getInstance().getEvent(HallEventUtil.EVENT_BALANCE, BalanceData::class.java).observe(
            this,
            object : Observer<Any?> {
                // The balance label shows data.gold; a null payload leaves the current text as it
                // is.
                fun onBalance(data: BalanceData?) {
                    if (data != null) {
                        val tvCoinNum = findViewById<TextView>(R.id.tv_coin_num_text)
                        tvCoinNum.setText(data?.gold.toString())
                    }
                }

                override fun onChanged(data: Any?) {
                    onBalance(data as BalanceData?)
                }
            }
        )
        LiveBus.getInstance().getEvent(HallEventUtil.EVENT_SIGN_IN_RESULT, SignInResultEntity::class.java)
            .observe(this, object : Observer<Any?> {
                // The reward dialog appears after 300 ms and is dismissed at 2000 ms, both counted
                // from this point; sign-in info and the task list are then reloaded to reflect the
                // new state.
                fun onSignInResult(result: SignInResultEntity?) {
                    if (result != null) {
                        showGetRewardDialog(result.give_num)
                        dismissGetRewardDialog()
                        mViewModel.loadSignInInfo(HallEventUtil.EVENT_SIGN_IN_INFO)
                        mViewModel.loadTaskList()
                    }
                }

                override fun onChanged(data: Any?) {
                    onSignInResult(data as SignInResultEntity?)
                }
            })
        LiveBus.getInstance().getEvent(HallEventUtil.EVENT_SIGN_IN_DAY_RESULT, SignInResultEntity::class.java)
            .observe(this, object : Observer<Any?> {
                fun onSignInResult(result: SignInResultEntity?) {
                    if (result != null) {
                        showGetRewardDialog(result.give_num)
                        dismissGetRewardDialog()
                        mViewModel.loadTaskList()

                        // Six days signed: the Sunday sign-in follows after a delay
                        if (result.signList?.size!! >= 6) {
                            isSunSign = true
                            postDelayedSingIn()
                        }
                        mViewModel.loadSignInInfo(HallEventUtil.EVENT_SIGN_IN_INFO)
                    }
                }

                override fun onChanged(data: Any?) {
                    onSignInResult(data as SignInResultEntity?)
                }
            })

        // Coin changes posted from elsewhere overwrite the balance label directly, without a
        // balance reload.
        LiveBus.getInstance().getEvent(LiveBusKeys.EVENT_COIN_CHANGED, Int::class.java).observe(this, object : Observer<Any?> {
            fun onCoin(coin: Int?) {
                val tvCoinNum = findViewById<TextView>(R.id.tv_coin_num_text)
                tvCoinNum.setText(coin!!.toString())
            }

            override fun onChanged(data: Any?) {
                onCoin(data as Int?)
            }
        })

        LiveBus.getInstance().getEvent(LiveBusKeys.EVENT_SHARE_PLATFORM, Platform::class.java)
            .observe(this, object : Observer<Any?> {
                // Shares the invite page, the current user's head image and two string resources
                // on the chosen platform; the outcome returns through EVENT_SHARE_RESULT.
                fun onPlatform(data: Platform?) {
                    val shareEntity = ShareEntity()
                    shareEntity.url = shareUrl
                    shareEntity.image = AppMemContext.getCurrentUser()!!.headimage
                    shareEntity.content = resources.getString(R.string.common_share_title)
                    shareEntity.title = resources.getString(R.string.common_share_content)
                    ShareHelper.share(this@TaskListActivity, shareEntity, data, LiveBusKeys.EVENT_SHARE_RESULT)
                    if (mShareDialog != null && mShareDialog?.isShowing!!) {
                        mShareDialog?.dismiss()
                    }
                }

                override fun onChanged(data: Any?) {
                    onPlatform(data as Platform?)
                }
            })

        LiveBus.getInstance().getEvent(LiveBusKeys.EVENT_SHARE_RESULT, Boolean::class.java)
            .observe(this, object : Observer<Any?> {
                // A null payload is not expected here, because the !! on isSuccess would throw.
                fun onShareResult(isSuccess: Boolean?) {
                    if (isSuccess!!) {
                        ToastUtils.showShort(resources.getString(R.string.common_share_success), *arrayOf<Any>())
                    } else {
                        ToastUtils.showShort(resources.getString(R.string.common_share_fail), *arrayOf<Any>())
                    }
                }

                override fun onChanged(data: Any?) {
                    onShareResult(data as Boolean?)
                }
            })

        LiveBus.getInstance().getEvent(HallEventUtil.EVENT_SIGN_IN_REWARD_SELECT_TASK, BaseResponse::class.java)
            .observe(this, object : Observer<Any?> {
                fun onSelectReward(response: BaseResponse<*>?) {
                    // The event is handled only while a featured row is pending. After the balance
                    // and tasks are reloaded, the dialog uses that row's give_num, and mPosition
                    // is reset to -1 so a repeated event is ignored.
                    if (mPosition != -1 && response != null) {
                        mViewModel.loadBalance()
                        mViewModel.loadTaskList()

                        showGetRewardDialog((mSelectTaskAdapter.data.get(mPosition) as TaskListEntity).give_num)
                        dismissGetRewardDialog()
                        mPosition = -1
                    }
                }

                override fun onChanged(data: Any?) {
                    onSelectReward(data as BaseResponse<*>?)
                }
            })
        LiveBus.getInstance().getEvent(HallEventUtil.EVENT_ROOM_LOCK_STATUS, LockStatusEntity::class.java)
            .observe(this, object : Observer<Any?> {
                fun onLockStatus(result: LockStatusEntity?) {
                    // Without a lock flag no action is taken. A flag of "0" starts room first_rid
                    // with roomType "1" at once, and any other value asks for the room password
                    // first.
                    if (result == null) return
                    if (TextUtils.isEmpty(result?.is_lock)) return
                    if ("0" == result?.is_lock) {
                        val entity = HomeRoomEntity()
                        entity.rid = AppMemContext.first_rid
                        entity.roomType = "1"
                        ComponentRouter.startRoom(JsonUtils.toJson2(entity))
                    } else {
                        LockInputDialogs.LockInputDialog(this@TaskListActivity).setListener(object :
                            LockInputDialogs.LockInputListener {
                            // The dialog is kept rather than dismissed here, so it stays open
                            // until the password response arrives and its handler closes it.
                            override fun onConfirm(dialog: BaseDialog, content: String) {
                                mBaseDialog = dialog
                                ComponentRouter.verifyRoomPassword(
                                    AppMemContext.first_rid.toString(),
                                    content,
                                    HallEventUtil.EVENT_ROOM_PASSWORD
                                )
                            }

                            override fun onCancel(dialog: BaseDialog) {
                                dialog.dismiss()
                            }

                        }).show()
                    }
                }

                override fun onChanged(data: Any?) {
                    onLockStatus(data as LockStatusEntity?)
                }
            })

        LiveBus.getInstance().getEvent(HallEventUtil.EVENT_ROOM_PASSWORD, BaseResponse::class.java)
            .observe(this, object : Observer<Any?> {
                // Any non-null response dismisses the password dialog, shows a non-empty server
                // message as a toast, and then starts room first_rid with roomType "1".
                fun onPasswordResult(response: BaseResponse<*>?) {
                    if (response != null) {
                        mBaseDialog!!.dismiss()
                        if (!TextUtils.isEmpty(response.message)) {
                            ToastUtils.showShort(response.message, *arrayOf<Any>())
                        }
                        val entity = HomeRoomEntity()
                        entity.rid = AppMemContext.first_rid
                        entity.roomType = "1"
                        ComponentRouter.startRoom(JsonUtils.toJson2(entity))
                    }
                }

                override fun onChanged(data: Any?) {
                    onPasswordResult(data as BaseResponse<*>?)
                }
            })
        LiveBus.getInstance().getEvent(HallEventUtil.EVENT_SIGN_IN_REWARD, BaseResponse::class.java)
            .observe(this, object : Observer<Any?> {
                fun onTaskReward(result: BaseResponse<*>?) {
                    // The tapped row is marked status 2 and redrawn before the reload, so it shows
                    // as claimed at once. give_num is read from the same row, and mTaskPosition is
                    // reset to -1 so a repeated event is ignored.
                    if (mTaskPosition != -1 && result != null) {

                        val entity = mTaskListAdapter!!.data.get(mTaskPosition) as TaskListEntity
                        entity.task_staus = 2
                        mTaskListAdapter!!.notifyDataSetChanged()
                        mViewModel.loadTaskList()
                        showGetRewardDialog((mTaskListAdapter!!.data.get(mTaskPosition) as TaskListEntity).give_num)
                        dismissGetRewardDialog()
                        mTaskPosition = -1
                    }
                }

                override fun onChanged(data: Any?) {
                    onTaskReward(data as BaseResponse<*>?)
                }
            })
    }

    /**
     * Index of the tapped row in mTaskListAdapter, or -1 when no reward is waiting; it is set in
     * the item click listener and cleared by the EVENT_SIGN_IN_REWARD handler.
     */
    private var mTaskPosition = -1

    /**
     * A singleton with no reference to the activity; it opens the advertisement route with the
     * current time in milliseconds stored under the "url" key.
     */
    object InviteClickListener : View.OnClickListener {

        override fun onClick(v: View?) {
            var bundle = Bundle()
            bundle.putString("url", System.currentTimeMillis().toString() + "")
            ComponentRouter.startAdvertisement(bundle)
        }

    }


    private fun initTitleBar() {
        val title = findViewById<TextView>(R.id.tv_fqbar_title)
        title.text = ""
        findViewById<View>(R.id.iv_fqbar_left_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        val ibTips = findViewById<ImageButton>(R.id.ib_tips)
        ibTips.setImageResource(R.mipmap.common_icon_help)
        ibTips.setOnClickListener(this@TaskListActivity)
        // totalHeight is 100dp plus the notch height; the title bar fades in over this scroll
        // distance.
        var totalHeight = CommonUtils.dp2px(this@TaskListActivity, 100F) + notchScreenHeight
        findViewById<RecyclerView>(R.id.rv_list_task).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                offSetY += dy
                // Alpha grows with the scroll distance: with totalHeight at 300 px, an offset of
                // 150 px gives an alpha of 0.5.
                var f1: Float = offSetY.toFloat() / totalHeight
                mClTitle?.alpha = f1
                // Back at the very top, the bar is fully opaque but has a transparent background;
                // once scrolled, the background turns white.
                if (offSetY == 0) {
                    mClTitle?.alpha = 1F
                    mClTitle?.setBackgroundResource(R.color.transparent)
                } else {
                    mClTitle?.setBackgroundResource(R.color.white)
                    mClTitle?.setOnClickListener(null)
                }
                // The status bar switches to a dark font after scrolling past half of totalHeight,
                // for example beyond 150 px when totalHeight is 300 px.
                changeStatus(offSetY > (totalHeight / 2))
            }
        })

    }

    /**
     * Balance and tasks are refreshed each time the screen returns, so progress made on screens
     * opened from here shows up; sign-in info is loaded only in initData and after sign-in
     * results.
     */
    override fun onResume() {
        super.onResume()
        mViewModel?.loadBalance()
        mViewModel?.loadTaskList()
    }

    /**
     * The view is dereferenced with !!, so a null view throws. Unknown ids are ignored.
     */
    override fun onClick(v: View?) {
        if (v!!.id == R.id.tv_play_coin) {
            // Builds a GameInfoEntity for the game page and passes it to the game activity as
            // JSON.
            var gameEntity = GameInfoEntity()
            gameEntity.game_type = 1
            gameEntity.show_type = 1
            gameEntity.game_name = ""
            gameEntity.game_url = gameUrl
            gameEntity.isGame = true
            ComponentRouter.openGameActivity(GsonUtils.toJson(gameEntity))
            EventTracker.track("")
        } else if (v.id == R.id.tv_exchange) {
            ComponentRouter.startWebView(exchangeUrl, "")
            EventTracker.track("")
        } else if (v.id == R.id.ib_tips) {
            ExplainDialogs.ExplainDialog(this@TaskListActivity).show()
        }
    }

    override fun initStatusBar() {
        immersionBar = ImmersionBar.with(this@TaskListActivity)
        immersionBar.statusBarColor(R.color.transparent)
        immersionBar.init()
    }

    /**
     * Each request answers through its own LiveBus event, which the observers in dataObserver
     * handle.
     */
    private fun initData() {
        mViewModel.loadSignInInfo(HallEventUtil.EVENT_SIGN_IN_INFO)
        mViewModel.loadBalance()
        mViewModel.loadTaskList()
    }

    private fun initAd() {
        loadTtAd(200, false)
    }

    /**
     * When AppMemContext.isNetworkAvailable is true, only the float is dismissed. Otherwise, a
     * roomId that differs from musicStatus leads to one of three paths. A musicStatus of 0 asks
     * for lock status directly. A scrollPosition of 0 exits room and login and then asks for it.
     * Any other case asks the user through a confirm dialog first.
     */
    private fun judgeFloatView(roomId: String, openMusicPosition: Int) {
        if (AppMemContext.isNetworkAvailable) {
            ComponentRouter.dismissFloat()
        } else {
            if (!TextUtils.equals(roomId, "" + AppMemContext.musicStatus)) {
                if (AppMemContext.musicStatus == 0) {
                    ComponentRouter.updateRoomLockStatus(roomId, HallEventUtil.EVENT_ROOM_LOCK_STATUS)
                    return
                }
                if (AppMemContext.scrollPosition == 0) {
                    ComponentRouter.exitRoom()
                    ComponentRouter.exitLogin()
                    ComponentRouter.updateRoomLockStatus(roomId, HallEventUtil.EVENT_ROOM_LOCK_STATUS)
                    return
                }
                // The listener receives only roomId, so its cancel path can request the lock
                // status without holding the activity.
                var listener = JudgeFloatViewListener(roomId)
                ConfirmDialogs.ConfirmDialog(this@TaskListActivity)
                    .setTitle(null)
                    .setMessage(getMessage())
                    .setCancelText("")
                    .setConfirmText("")
                    .setDismissOnClick(false)
                    .setListener(listener)
                    .show()
            } else {
                if (AppMemContext.isNetworkAvailable) {
                    ComponentRouter.dismissFloat()
                } else {
                    // The lock-status result reaches the EVENT_ROOM_LOCK_STATUS observer, which
                    // either starts the room or asks for its password.
                    ComponentRouter.updateRoomLockStatus(roomId, HallEventUtil.EVENT_ROOM_LOCK_STATUS)
                }
            }
        }
    }

    /**
     * Confirm only closes the dialog and keeps the user where they are. Cancel clears
     * isForeground, exits room and login, and then requests the lock status of roomId, whose
     * answer the activity's observer handles.
     */
    class JudgeFloatViewListener(var roomId: String) : ConfirmDialogs.ConfirmListener {
        override fun onConfirm(dialog: BaseDialog) {
            dialog.dismiss()
        }

        override fun onCancel(dialog: BaseDialog) {
            dialog.dismiss()
            AppMemContext.isForeground = false
            ComponentRouter.exitRoom()
            ComponentRouter.exitLogin()
            ComponentRouter.updateRoomLockStatus(roomId, HallEventUtil.EVENT_ROOM_LOCK_STATUS)
        }

    }

    /**
     * The message depends on AppMemContext.scrollPosition: 0 gives null, 1 and 2 give fixed texts,
     * and any other value gives an empty string.
     */
    private fun getMessage(): String? {
        return when (AppMemContext.scrollPosition) {
            0 -> {
                null
            }
            1 -> {
                "\u9000\u51fa\u540e\u5c06\u65ad\u5f00\u8fde\u9ea6\uff0c\u662f\u5426\u9000\u51fa\u623f\u95f4?"
            }
            2 -> {
                "\u5c06\u65ad\u5f00\u8fde\u9ea6\u5e76\u4e8e3\u5206\u949f\u540e\u5173\u95ed\u76f4\u64ad\u95f4\uff0c\u662f\u5426\u9000\u51fa\uff1f"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * The dismissal runs 2000 ms after the call. Because showGetRewardDialog assigns the dialog
     * 300 ms after its own call, calling the two back to back, as every handler here does, keeps
     * the dialog on screen for about 1700 ms.
     */
    fun dismissGetRewardDialog() {
        Handler(Looper.getMainLooper()).postDelayed({
            if (mGetRewardDialog!!.isShowing) {
                mGetRewardDialog?.dismiss()
            }
        }, 2000)
    }

    /**
     * Waits 2500 ms before signIn, which outlasts the 2000 ms reward dialog started by the same
     * day result.
     */
    private fun postDelayedSingIn() {
        Handler(Looper.getMainLooper()).postDelayed({
            LogUtil.errorWithTag("task", "\u5ef6\u65f6\u8c03\u7528\u7b7e\u5230\u3002\u3002\u3002\u3002\u3002\u3002")
            mViewModel?.signIn()
        }, 2500)
    }

    /**
     * The dialog is built on a 300 ms delay and stored in mGetRewardDialog for
     * dismissGetRewardDialog to close.
     */
    fun showGetRewardDialog(giveNum: Int?) {
        Handler(Looper.getMainLooper()).postDelayed({
            mGetRewardDialog =
                GetRewardDialog.Builder(this@TaskListActivity)
                    .setCoinNum(giveNum)
                    .show()
        }, 300)

    }

    /**
     * taskId must not be null, because of the !!. The key names the LiveBus event that will carry
     * the response, which decides which observer marks the row and shows the reward.
     */
    fun getTaskReward(taskId: String?, key: String) {
        mViewModel.requestTaskReward(taskId!!, key)
    }

    fun loadTtAd(num: Int, showAd: Boolean) {

    }

    /**
     * Stops the animation on the loading image and hides it, then clears isLoad.
     */
    fun showAd() {

        LogUtil.errorWithTag("Task", "Callback --> showAd\u89c2\u770b\u5e7f\u544a")
        findViewById<ImageView>(R.id.iv_load).clearAnimation()
        findViewById<ImageView>(R.id.iv_load).visibility = View.GONE
        isLoad = false
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 16061 is not passed on to the share SDK
        if (requestCode == 16061) {
            return
        }
        // After the base class has seen the result, every other request code is forwarded to
        // ShareHelper.handleActivityResult.
        ShareHelper.handleActivityResult(this, requestCode, resultCode, data)
    }

    private fun dumpLiveRoom(type: Int) {
        if (type == 2) return

        ComponentRouter.startLiveRoomWithBd(AppMemContext.first_rid.toInt(), 1)
    }

}
