/*
 * Shows one hall tab's rooms in a two-column grid, loading page by page and opening a room when
 * one is tapped. lazyLoad asks HallViewModel for the tab's list, and the result arrives through a
 * LiveBus event keyed by tab_name. That observer fills the adapter, advances page and updates the
 * parent HallPartyFragment's refresh and load-more state. A tap first checks AppContext's
 * current-room state, then asks for the tab's lock status. Two more observers act on that status
 * and on the password reply, reading homeRoomEntity and position saved at tap time.
 */
package com.normemex.voice.livehall.ui.fragment

import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.common.base.AppContext
import com.normemex.voice.common.base.BaseDialog
import com.normemex.voice.common.data.model.BaseResponse
import com.normemex.voice.common.data.model.FriendTabTitleEntity
import com.normemex.voice.common.data.model.LockStatusEntity
import com.normemex.voice.common.dialog.ConfirmDialogs
import com.normemex.voice.common.dialog.LoadingDialog
import com.normemex.voice.common.dialog.LockInputDialogs
import com.normemex.voice.common.utils.JsonUtils
import com.normemex.voice.common.utils.LogUtil
import com.normemex.voice.common.utils.NetworkUtils
import com.normemex.voice.common.utils.links.ComponentRouter
import com.normemex.voice.common.widget.NoDataRecyclerView
import com.normemex.voice.livehall.R
import com.normemex.voice.livehall.data.model.HomeIndexEntity
import com.normemex.voice.livehall.data.model.HomeRoomEntity
import com.normemex.voice.livehall.home.HomeRoomListBuilder
import com.normemex.voice.livehall.ui.adapter.HallRoomListSquareAdapter
import com.normemex.voice.livehall.ui.vm.HallViewModel

/**
 * 大厅二级列表
 *
 */
class RoomListChildFragment : AbsLifecycleFragment<HallViewModel>(), HallRoomListSquareAdapter.OnRoomClickListener {


    /**
     * Read from the arguments; set as the tag of the cl view and passed to judgeFloatView.
     */
    private var index: Int = 0
    /**
     * tab_id selects what is loaded and tab_name keys every LiveBus event and view model call;
     * while null, nothing is requested.
     */
    private var tabTitle: FriendTabTitleEntity? = null

    /**
     * Password dialog held so the password-reply observer can dismiss it after verification
     * returns.
     */
    private var baseDialog: BaseDialog? = null
    private lateinit var adapter: HallRoomListSquareAdapter
    /**
     * Zero-based page sent with each request; 0 makes results replace the list, and it advances
     * only after a full page.
     */
    private var page = 0
    /**
     * Room and adapter position from the last tap, read later by the lock and password observers.
     */
    private var homeRoomEntity: HomeRoomEntity? = null
    private var position: Int = 0
    private var isShow: Boolean = false
    override fun getLayoutResId(): Int {
        return R.layout.hall_fragment_home_room_child_list
    }


    /**
     * Loading spinner on iv_loads, started by setNoNetState and cancelled when any list result
     * arrives.
     */
    private var objectAnimator: ObjectAnimator? = null


    /**
     * Reads the values written by newInstance; with a null bundle both fields keep their defaults.
     */
    override fun getIntentData(bundle: Bundle?) {
        super.getIntentData(bundle)
        if (bundle != null) {
            index = bundle.getInt(KEY_INDEX)
            tabTitle = bundle.getSerializable(KEY_ROOM_CATEGORY) as FriendTabTitleEntity
        }
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        requireView().findViewById<ConstraintLayout>(R.id.cl).tag = index

        // One full turn every 500 ms, repeated forever at constant speed.
        objectAnimator = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.iv_loads), "rotation", 360.0f).apply {
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
            duration = 500
        }

        // Must follow the animator's creation, because it starts the spinner.
        setNoNetState()
        initRecycle()

    }

    /**
     * The first request is deferred to lazyLoad instead of running in initView.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        initIndexData()

    }

    /**
     * 初始化RecyclerView
     */
    private fun initRecycle() {
        // Two columns per row.
        val gridLayoutManager = GridLayoutManager(context, 2)
        adapter = HallRoomListSquareAdapter(context)
        requireView().findViewById<NoDataRecyclerView>(R.id.rv_recommand).run {
            layoutManager = gridLayoutManager
            // Turns off change animations when setRooms or addRooms alter the items.
            itemAnimator = null
        }
        adapter.setOnRoomClickListener(this)

        requireView().findViewById<NoDataRecyclerView>(R.id.rv_recommand).setHasFixedSize(true)
        requireView().findViewById<NoDataRecyclerView>(R.id.rv_recommand).adapter = adapter
    }

    /**
     * 加载二级数据
     */
    private fun initIndexData() {
        // Requests the current page, which refreshData resets to 0 before calling.
        if (tabTitle != null) {
            tabTitle?.tab_id?.let {
                if (mViewModel != null) {
                    mViewModel.loadRoomTabList(it, page, tabTitle?.tab_name)
                }
            }
        }
    }


    override fun dataObserver() {
        super.dataObserver()
        // Keyed by tab_name so each child gets only its own tab's results.
        LiveBus.getInstance().getEvent(tabTitle?.tab_name, HomeIndexEntity::class.java)
            .observe(this, object : Observer<HomeIndexEntity?> {
                override fun onChanged(list: HomeIndexEntity?) {
                    // Stops the spinner for every result, null included.
                    objectAnimator?.cancel()
                    if (list == null) {
                        setNoDataState()
                    } else if (list.list == null || list.list.isEmpty()) {
                        // An empty page after the first keeps the rooms already shown and only
                        // turns off load-more.
                        if (page == 0) {
                            setNoDataState()
                        }
                        (parentFragment as HallPartyFragment?)?.setEnableLoadMore(false)
                    } else {
                        // 第一页直接设置数据
                        if (page > 0) {
                            adapter.addRooms(list.list)
                        } else {
                            adapter.setRooms(list.list)
                        }
                        // Hides the spinner and hint, then shows the list.
                        setDataSate()
                        updatePageCount(list.list)
                    }
                    (parentFragment as HallPartyFragment?)?.finishRefresh()
                    (parentFragment as HallPartyFragment?)?.finishLoadMore()
                }
            })

        // Reply to requestTabLockStatus for the tapped room.
        LiveBus.getInstance().getEvent(HomeRoomListBuilder.getTabLockEventKey(tabTitle?.tab_name), LockStatusEntity::class.java)
            .observe(this, object : Observer<LockStatusEntity?> {
                override fun onChanged(entity: LockStatusEntity?) {
                    run {
                        // Does nothing until a room has been tapped.
                        if (entity == null) return@run
                        if (homeRoomEntity == null) return@run
                        LoadingDialog.dismiss()
                        // An empty is_lock logs and stops, so no screen opens.
                        if (TextUtils.isEmpty(entity.is_lock)) {
                            LogUtil.errorWithTag("HallFriendFragment", "onChanged: 2020/1/16状态null了。。。。。")
                            return@run
                        }
                        // "0" means unlocked: the adapter's visible rooms for the tapped position
                        // go out as JSON together with its selected position.
                        if ("0" == entity.is_lock) {
                            ComponentRouter.startRoomList(JsonUtils.toJson2(adapter.getVisibleRooms(position)), adapter.getSelectedPosition())
                        } else {
                            // Any other value asks for a password; confirm keeps the dialog open
                            // and sends the tapped room's rid with the text entered.
                            LockInputDialogs.LockInputDialog(activity)
                                .setListener(object : LockInputDialogs.LockInputListener {
                                    override fun onConfirm(dialog: BaseDialog, content: String) {
                                        baseDialog = dialog
                                        mViewModel.verifyTabRoomPassword(homeRoomEntity?.rid, tabTitle?.tab_name, content)
                                    }

                                    override fun onCancel(dialog: BaseDialog) {
                                        dialog.dismiss()
                                    }
                                }).show()
                        }
                    }

                }
            })

        // Password reply: closes the stored dialog, shows any message and opens the tapped room as
        // JSON.
        LiveBus.getInstance().getEvent(HomeRoomListBuilder.getTabPwdEventKey(tabTitle?.tab_name), BaseResponse::class.java)
            .observe(this, object : Observer<BaseResponse<*>?> {
                override fun onChanged(response: BaseResponse<*>?) {

                    if (response == null) return
                    baseDialog?.dismiss()
                    if (!TextUtils.isEmpty(response.message)) ToastUtils.showShort(response.message)
                    ComponentRouter.startRoom(JsonUtils.toJson2(homeRoomEntity))
                }
            })


    }

    /**
     * Offline hides the spinner and list and leaves the hint image; online hides the hint and list
     * and spins until data arrives.
     */
    private fun setNoNetState() {
        if (!NetworkUtils.isNetworkAvailable()) {
            requireView().findViewById<ImageView>(R.id.iv_loads).visibility = View.GONE
            requireView().findViewById<NoDataRecyclerView>(R.id.rv_recommand).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_hint_bgs).visibility = View.GONE
            requireView().findViewById<NoDataRecyclerView>(R.id.rv_recommand).visibility = View.GONE
            objectAnimator?.start()
        }
    }


    /**
     * Empty or null result: only the hint image stays visible.
     */
    private fun setNoDataState() {
        requireView().findViewById<ImageView>(R.id.iv_loads).visibility = View.GONE
        requireView().findViewById<NoDataRecyclerView>(R.id.rv_recommand).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_hint_bgs).visibility = View.VISIBLE
    }

    /**
     * Shows the list and hides both the spinner and the hint.
     */
    private fun setDataSate() {
        requireView().findViewById<ImageView>(R.id.iv_loads).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_hint_bgs).visibility = View.GONE
        requireView().findViewById<NoDataRecyclerView>(R.id.rv_recommand).visibility = View.VISIBLE
    }

    /**
     * With PAGE_SIZE 20, a 20-room reply moves page from 0 to 1 so the next loadMoreData asks for
     * page 1; a 15-room reply leaves page unchanged.
     */
    private fun updatePageCount(list: List<*>?) {
        if (null != list && list.size >= PAGE_SIZE) page++

        (parentFragment as HallPartyFragment?)?.checkLoadMoreState(list, PAGE_SIZE)
    }

    /**
     * 刷新数据
     */
    fun refreshData() {
        // Reset first so the reply replaces the list instead of appending to it.
        page = 0
        initIndexData()
        (parentFragment as HallPartyFragment?)?.setEnableLoadMore(true)
    }

    /**
     * Saved before the asynchronous lock check, because its observers read these fields.
     */
    override fun onRoomClick(roomEntity: HomeRoomEntity, position: Int) {
        homeRoomEntity = roomEntity
        this.position = position
        val rid = roomEntity.rid


        judgeFloatView(rid, index)

    }

    /**
     * 判断当前房间id是否一致，非一致情况执行调转操作
     */
    private fun judgeFloatView(rid: String?, type: Int) {
        // Compares the rid with musicStatus as text: musicStatus 0 with rid "12" differs, so the
        // lock status is requested straight away.
        if (!TextUtils.equals(rid, "" + AppContext.musicStatus)) { //房间Id不一致
            if (AppContext.musicStatus == 0) {
                mViewModel.requestTabLockStatus(rid, tabTitle?.tab_name)
            } else {
                // With scrollPosition 0 the float is closed and exitLogin runs without asking.
                if (AppContext.scrollPosition == 0) {
                    ComponentRouter.dismissFloat()
                    ComponentRouter.exitLogin()
                    mViewModel.requestTabLockStatus(rid, tabTitle?.tab_name)
                } else {
                    // Otherwise the user chooses: confirm ("留在直播间") only closes the dialog, cancel
                    // ("退出") leaves before requesting the new room.
                    ConfirmDialogs.ConfirmDialog(activity)
                        .setTitle(null)
                        .setMessage(mViewModel.getExitPrompt())
                        .setCancelText("退出")
                        .setConfirmText("留在直播间")
                        .setDismissOnClick(false)
                        .setListener(object : ConfirmDialogs.ConfirmListener {
                            override fun onConfirm(dialog: BaseDialog) {
                                dialog.dismiss()
                            }

                            override fun onCancel(dialog: BaseDialog) {
                                dialog.dismiss()
                                // Cleared before the float is closed and the lock request is sent.
                                AppContext.isForeground = false
                                ComponentRouter.dismissFloat()
                                ComponentRouter.exitLogin()
                                mViewModel.requestTabLockStatus(rid, tabTitle?.tab_name)
                            }
                        }).show()
                }
            }
        } else {
            // Same room: with the network flag set the float view is restored; otherwise the lock
            // check runs again.
            if (AppContext.isNetworkAvailable) {
                ComponentRouter.startFloatView()
            } else {
                mViewModel.requestTabLockStatus(rid, tabTitle?.tab_name)
            }
        }
    }

    /**
     * 加载更多数据
     */
    fun loadMoreData() {
        // Same request as initIndexData; page was already advanced by updatePageCount after a full
        // page.
        if (tabTitle != null) {
            tabTitle?.tab_id?.let {
                if (mViewModel != null) {
                    mViewModel.loadRoomTabList(it, page, tabTitle?.tab_name)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        private const val KEY_ROOM_CATEGORY = "key_room_category"
        private const val KEY_INDEX = "key_index"

        /**
         * Only decides whether page advances and is passed to checkLoadMoreState; the request
         * itself sends just the page index.
         */
        private const val PAGE_SIZE = 20 // 默认一页请求数量


        /**
         * Builds the arguments that getIntentData reads back, the tab as a Serializable and the
         * index as an int.
         */
        fun newInstance(title: FriendTabTitleEntity, index: Int): RoomListChildFragment {
            val args = Bundle()
            args.putSerializable(KEY_ROOM_CATEGORY, title)
            args.putInt(KEY_INDEX, index)
            val fragment = RoomListChildFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
