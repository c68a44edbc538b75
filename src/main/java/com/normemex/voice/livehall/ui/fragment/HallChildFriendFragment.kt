/*
 * Shows one tab of the hall's room list: a header holding an auto-looping banner and a two-column
 * grid of the first four rooms, then a two-column list of the remaining rooms. Requests go through
 * HallViewModel, and their results come back as LiveBus events keyed by roomType, which
 * dataObserver handles. lazyLoad starts the first list load, refreshData and loadMoreData are the
 * public reload entry points, and the parent HallPartyFragment is told when a refresh or load-more
 * ends. A click on the main list runs judgeFloatView and a lock-status request, then opens the
 * room list directly or asks for a password whose check result opens the room. The fields page,
 * mHomeRoomEntity and mPosition carry state between these callbacks, so a click must be stored
 * before its lock and password events arrive.
 */
package com.normemex.voice.livehall.ui.fragment

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.CollectionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.listener.OnBannerListener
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
import com.normemex.voice.common.utils.LiveBusKeys
import com.normemex.voice.common.utils.LogUtil
import com.normemex.voice.common.utils.NetworkUtils
import com.normemex.voice.liveroom.ui.RoomNavigator
import com.normemex.voice.common.utils.links.ComponentRouter
import com.normemex.voice.common.utils.statistics.EventTracker
import com.normemex.voice.common.widget.NoDataRecyclerView
import com.normemex.voice.livehall.R
import com.normemex.voice.livehall.data.model.HallBannerEntity
import com.normemex.voice.livehall.data.model.HomeIndexEntity
import com.normemex.voice.livehall.data.model.HomeRoomEntity
import com.normemex.voice.livehall.home.HomeRoomListBuilder
import com.normemex.voice.livehall.ui.adapter.HallBannerAdapter
import com.normemex.voice.livehall.ui.adapter.RoomListAdapter
import com.normemex.voice.livehall.ui.vm.HallViewModel
import com.normemex.voice.livehall.ui.widget.RoundLinesIndicator
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HallChildFriendFragment : AbsLifecycleFragment<HallViewModel>(), BaseQuickAdapter.OnItemClickListener {
    /**
     * Next page index sent by loadMoreData; refreshData resets it to 0 and updatePageCount moves
     * it forward only after a full page.
     */
    private var page: Int = 0
    /**
     * Room picked from the main list; the lock-status and password-result observers do nothing
     * useful until this is set.
     */
    private var mHomeRoomEntity: HomeRoomEntity? = null
    private var mBaseDialog: BaseDialog? = null
    private var isShow = false
    private var roomListAdapter: RoomListAdapter? = null
    private var roomListAdapter2: RoomListAdapter? = null
    private var newAllTypeDataList: List<HomeRoomEntity>? = null
    private var homeIndexEntity: HomeIndexEntity? = null
    private var roomCategoryTitle: FriendTabTitleEntity? = null
    /**
     * Adapter position of that pick, passed to filterSelectable when an unlocked room opens the
     * room list.
     */
    private var mPosition = 0
    /**
     * Tab index read from the arguments in getIntentData, and 0 until then.
     */
    private var pos: Int = 0
    private var objectAnimator: ObjectAnimator? = null
    private var bannerAdapter: HallBannerAdapter? = null
    /**
     * Page size sent with load-more requests and the threshold that updatePageCount uses to decide
     * that another page may exist.
     */
    private val pageSize = 50
    /**
     * Selects this tab's LiveBus keys and list requests in the view model, so every request and
     * observer below must use the same value.
     */
    private val roomType = 1


    companion object {
        private const val TAG = "RoomListFragment"
        private const val KEY_ROOM_CATEGORY = "key_room_category"
        private const val KEY_INDEX = "key_index"


        /**
         * Stores the tab title and index in the arguments, which getIntentData reads back under
         * the same two keys.
         */
        fun newInstance(title: FriendTabTitleEntity, pos: Int): HallChildFriendFragment {
            val bundle = Bundle()
            bundle.putSerializable(KEY_ROOM_CATEGORY, title)
            bundle.putInt(KEY_INDEX, pos)
            val fragment = HallChildFriendFragment()
            fragment.setArguments(bundle)
            return fragment
        }
    }


    override fun getLayoutResId(): Int {
        return R.layout.hall_fragment_home_friend_child_radio
    }

    override fun initView(state: Bundle?) {
        super.initView(state)
        // Spins the loading image a full turn every 500 ms with no end; setNoNetState starts it
        // and the first room-list result cancels it.
        objectAnimator = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.iv_loads), "rotation", 360f)
        objectAnimator?.repeatCount = ValueAnimator.INFINITE
        objectAnimator?.interpolator = LinearInterpolator()
        objectAnimator?.duration = 500

        setNoNetState()

        // Tags the root layout with the tab index, so code holding only the view can tell which
        // tab it belongs to.
        requireView().findViewById<RelativeLayout>(R.id.cl).tag = pos

        // Must run before addHeadView, because addHeadView adds the header to roomListAdapter and
        // a null adapter would quietly drop it.
        initRecycle()
        // Waits 500 ms before checking for a pending auto-join, so the check runs after view
        // setup.
        lifecycleScope.launch {
            delay(500)
            reEnterRecommendIntoRoom()
        }
        addHeadView()

        // Reading the property starts the banner request, and the result comes back through the
        // rangeKeyTwo observer.
        bannerData
    }

    /**
     * Has no backing value: every read calls loadVoiceBanners again.
     */
    private val bannerData: Unit?
        get() = mViewModel?.loadVoiceBanners()

    private fun addHeadView() {
        // Inflated against the main list so the header gets that list's layout params, but not
        // attached, since the adapter places it.
        var headView = LayoutInflater.from(activity)
            .inflate(R.layout.hall_child_head_view, requireView().findViewById(R.id.rv_recommand), false)
        roomListAdapter?.addHeaderView(headView)
        initHeadView(headView)
    }

    private fun initHeadView(headView: View) {
        addBannerHeader(headView)
        // Separate adapter for the header grid, which gets the first four rooms of each room-list
        // result.
        roomListAdapter2 = RoomListAdapter(R.layout.item_room_list_new, R.layout.item_room_title)
        headView.findViewById<RecyclerView>(R.id.rv_recommend)
            .setLayoutManager(GridLayoutManager(activity, 2))

        headView.findViewById<RecyclerView>(R.id.rv_recommend).setItemAnimator(null)
        headView.findViewById<RecyclerView>(R.id.rv_recommend).setHasFixedSize(true)
        headView.findViewById<RecyclerView>(R.id.rv_recommend).setAdapter(roomListAdapter2)
        // Header grid clicks open the room straight away and skip the lock-status and password
        // steps used by the main list.
        roomListAdapter2?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val entity = adapter.getData()[position] as HomeRoomEntity
                EventTracker.track("N1")
                RoomNavigator.openRoom(activity, entity.rid)
            }
        }
    }

    private fun addBannerHeader(headView: View?) {
        // Starts with no data; setDatas in the banner observer fills it later.
        bannerAdapter = HallBannerAdapter(null, context)
        val banner = headView?.findViewById<Banner<HallBannerEntity, HallBannerAdapter>?>(R.id.banner)
        banner?.setAdapter(bannerAdapter as HallBannerAdapter?)
        // Rounded corners of 25, paused and resumed with this fragment's lifecycle, cycling every
        // 5000 ms with the indicator on the right.
        banner?.setBannerRound2(25f)?.addBannerLifecycleObserver(this)?.setOnBannerListener(object : OnBannerListener<HallBannerEntity> {
            override fun OnBannerClick(data: HallBannerEntity?, position: Int) {
                if (data == null) {
                    return
                }
                var banner = data as HallBannerEntity
                EventTracker.track("N2")
                // Kind "0" opens focus_link_url as an advertisement page when the URL is not
                // empty; kind "1" opens the room focus_rid; any other kind does nothing.
                if (TextUtils.equals(banner.focus_kind, "0")) {
                    var url = banner.focus_link_url
                    if (!TextUtils.isEmpty(url)) {
                        var bundle = Bundle()
                        // Only the app's own (*.example) hosts get the session token, after any query the link has
                        val own = Uri.parse(url).host?.endsWith(".example") == true
                        bundle.putString("url", if (own) "$url${if (url.contains('?')) '&' else '?'}token=${AppContext.getUserToken()}" else url)
                        bundle.putString("title", banner.focus_title)
                        ComponentRouter.startAdvertisement(bundle)
                    }
                } else if (TextUtils.equals(banner.focus_kind, "1")) {
                    RoomNavigator.openRoom(context, banner.focus_rid)
                }
            }
        })?.isAutoLoop(true)?.setLoopTime(5000)?.setIndicator(RoundLinesIndicator(context))
            ?.setIndicatorGravity(IndicatorConfig.Direction.RIGHT)?.setIndicatorWidth(45, 45)

        // Keeps the banner hidden until the banner observer receives a non-empty list.
        view?.findViewById<Banner<HallBannerEntity, HallBannerAdapter>?>(R.id.banner)?.visibility = View.GONE
    }


    override fun onResume() {
        super.onResume()
        // Lets the scroll-to-top event act only once the fragment has resumed; nothing in this
        // class sets it back to false.
        isShow = true
    }

    private fun initRecycle() {
        val gridLayoutManager = GridLayoutManager(context, 2)
        roomListAdapter = RoomListAdapter(R.layout.item_room_list_new, R.layout.item_room_title)
        requireView().findViewById<NoDataRecyclerView>(R.id.rv_recommand).setLayoutManager(gridLayoutManager)

        requireView().findViewById<NoDataRecyclerView>(R.id.rv_recommand).setItemAnimator(null)
        requireView().findViewById<NoDataRecyclerView>(R.id.rv_recommand).setHasFixedSize(true)
        requireView().findViewById<NoDataRecyclerView>(R.id.rv_recommand).setAdapter(roomListAdapter)
        roomListAdapter?.onItemClickListener = this
    }


    /**
     * Each observer below reacts to one view-model request: room list, next page, lock status,
     * password check, scroll-to-top and banners.
     */
    override fun dataObserver() {
        super.dataObserver()
        // The result is not handled here
        LiveBus.getInstance().getEvent(mViewModel?.cancelKey, List::class.java)
            .observe(this, Observer<List<*>?> { })

        LiveBus.getInstance()
            .getEvent(mViewModel?.selectTitle(roomType), HomeIndexEntity::class.java)
            .observe(this, object : Observer<HomeIndexEntity?> {
                override fun onChanged(t: HomeIndexEntity?) {
                    // Any room-list result stops the spinner, whether it has data or not.
                    objectAnimator?.cancel()
                    if (t == null) {
                        setNoDataState()
                    } else if (t.recommendRoom == null || t.recommendRoom.isEmpty()) {
                        setNoDataState()
                    } else {
                        // Remembers the first recommended room app-wide before the list is
                        // rebuilt.
                        AppContext.first_rid = t.recommendRoom[0].rid
                        homeIndexEntity = t
                        newAllTypeDataList = HomeRoomListBuilder.getHomeRoomEntityList(t)
                        // Splits the built list at four: with 10 entries, the header grid gets
                        // indexes 0 to 3 and the main list gets 4 to 9; with 3 entries, the header
                        // gets all three and the main list gets an empty sublist.
                        roomListAdapter?.setNewData(newAllTypeDataList!!.subList(minOf(4, newAllTypeDataList!!.size), newAllTypeDataList!!.size))
                        roomListAdapter2?.setNewData(newAllTypeDataList!!.subList(0, minOf(4, newAllTypeDataList!!.size)))
                        // Counts pages by the size of recommendRoom, not by the size of the built
                        // list, which can include title entries.
                        updatePageCount(t.recommendRoom)
                        setDataSate()
                    }
                    (getParentFragment() as HallPartyFragment?)?.finishRefresh()
                }
            })
        LiveBus.getInstance().getEvent(mViewModel?.selectSubtitle(roomType), List::class.java)
            .observe(this, object : Observer<List<*>?> {
                override fun onChanged(t: List<*>?) {
                    // An empty or null page returns early, so neither updatePageCount nor
                    // finishLoadMore runs for it.
                    if (CollectionUtils.isEmpty(t)) {
                        return
                    }
                    if (t != null) {
                        // Appends the page to the main list only; the header grid keeps its first
                        // four rooms.
                        roomListAdapter?.addData(t as MutableList<HomeRoomEntity>)
                    }
                    updatePageCount(t)
                    (getParentFragment() as HallPartyFragment?)?.finishLoadMore()
                }
            })
        LiveBus.getInstance()
            .getEvent(mViewModel?.selectKey(roomType), LockStatusEntity::class.java)
            .observe(this, object : Observer<LockStatusEntity?> {
                override fun onChanged(t: LockStatusEntity?) {
                    if (t == null) {
                        return
                    }
                    if (mHomeRoomEntity == null) {
                        return
                    }
                    // The loading dialog is dismissed only after both null checks pass, so a null
                    // status or a missing pick leaves it on screen.
                    LoadingDialog.dismiss()
                    if (TextUtils.isEmpty(t.is_lock)) {
                        return
                    }
                    if ("0" == t.is_lock) {
                        // 房间未加密
                        ComponentRouter.startRoomList(
                            JsonUtils.toJson2(roomListAdapter?.filterSelectable(mPosition)),
                            roomListAdapter?.resizePos ?: 0
                        )
                    } else {
                        // A locked room asks for a password; the dialog is kept in mBaseDialog so
                        // the password-result observer can close it.
                        LockInputDialogs.LockInputDialog(activity).setListener(object :
                            LockInputDialogs.LockInputListener {
                            override fun onConfirm(dialog: BaseDialog, content: String) {
                                mBaseDialog = dialog
                                mViewModel?.verifyRoomPassword(roomType, mHomeRoomEntity?.rid, content)
                            }

                            override fun onCancel(dialog: BaseDialog) {
                                dialog.dismiss()
                            }
                        })
                            .show()
                    }
                }
            })
        LiveBus.getInstance()
            .getEvent(mViewModel?.selectHint(roomType), BaseResponse::class.java)
            .observe(this, object : Observer<BaseResponse<*>?> {
                // A password-check result closes the password dialog, shows any server message,
                // and then opens the clicked room as JSON.
                override fun onChanged(task: BaseResponse<*>?) {
                    if (task == null) {
                        return
                    }
                    mBaseDialog?.dismiss()
                    if (!TextUtils.isEmpty(task.message)) {
                        ToastUtils.showShort(task.message)
                    }
                    ComponentRouter.startRoom(JsonUtils.toJson2(mHomeRoomEntity))
                }
            })
        LiveBus.getInstance().getEvent(LiveBusKeys.H, Boolean::class.java).observe(this,
            object : Observer<Boolean?> {
                override fun onChanged(t: Boolean?) {
                    // Scrolls the main list back to the top only after onResume has set isShow.
                    if (isShow) {
                        LogUtil.errorWithTag("setUserVisibleHint", "更新啦")
                        requireView().findViewById<NoDataRecyclerView>(R.id.rv_recommand).scrollToPosition(0)
                    }
                }
            })

        LiveBus.getInstance().getEvent(mViewModel?.rangeKeyTwo, List::class.java)
            .observe(this, object : Observer<List<*>?> {
                override fun onChanged(data: List<*>?) {
                    LogUtil.error("banner 数据  " + data?.size)
                    // An empty or null banner list hides the banner; otherwise it is shown and the
                    // adapter is given the new list.
                    if (CollectionUtils.isEmpty(data)) {
                        view?.findViewById<Banner<HallBannerEntity, HallBannerAdapter>?>(R.id.banner)?.visibility =
                            View.GONE
                    } else {
                        view?.findViewById<Banner<HallBannerEntity, HallBannerAdapter>?>(R.id.banner)?.visibility =
                            View.VISIBLE
                        bannerAdapter?.setDatas(data as MutableList<HallBannerEntity>)
                        bannerAdapter?.notifyDataSetChanged()
                    }
                }
            })
    }


    private fun initIndexData() {
        mViewModel?.loadRoomList(roomType)
    }

    /**
     * The first load of this tab's room list happens on lazy load, not in initView.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        initIndexData()
    }


    override fun getIntentData(bundle: Bundle?) {
        super.getIntentData(bundle)
        if (bundle != null) {
            pos = bundle.getInt(KEY_INDEX, 0)
            // Reads back the title and index that newInstance stored under the same keys.
            roomCategoryTitle = bundle.getSerializable(KEY_ROOM_CATEGORY) as FriendTabTitleEntity
            Log.e(TAG, "pos==$pos")
            Log.e(TAG, "roomCategoryTitle==$roomCategoryTitle")
        }
    }

    /**
     * Resets paging to 0, then reloads the tab's room list and the recommend index.
     */
    fun refreshData() {
        page = 0
        mViewModel?.loadRoomList(roomType)
        mViewModel?.loadRecommendIndex()
    }

    fun loadMoreData() {
        // Uses the current page, which updatePageCount has already moved past the last full page.
        mViewModel?.loadRecommendRooms(roomType, pageSize, page)
    }


    private fun updatePageCount(lastDt: List<*>?) {
        // Example: a page of 50 moves page from 0 to 1, while a page of 30 leaves it unchanged;
        // the parent then judges from the same size whether load-more stays on.
        if (lastDt != null && lastDt.size >= pageSize) {
            page++
        }
        (getParentFragment() as HallPartyFragment?)?.checkLoadMoreState(lastDt, pageSize)
    }

    private fun judgeFloatView(rid: String?) {
        // Compares the room id with musicStatus turned into a string; on a match it starts the
        // float view when the network flag is set, and otherwise requests lock status.
        if (!TextUtils.equals(rid, AppContext.musicStatus.toString() + "")) {
            // With musicStatus 0 the lock status is requested right away; otherwise the float and
            // login are closed first, straight away when scrollPosition is 0, or else only after
            // the user chooses the cancel button of a confirm dialog.
            if (AppContext.musicStatus == 0) {
                mViewModel?.requestLockStatus(1, rid)
            } else {
                if (AppContext.scrollPosition == 0) {
                    ComponentRouter.dismissFloat()
                    ComponentRouter.exitLogin()
                    mViewModel?.requestLockStatus(1, rid)
                } else {
                    ConfirmDialogs.ConfirmDialog(activity).setTitle(null)
                        .setMessage(mViewModel?.getExitPrompt())
                        .setCancelText("退出").setConfirmText("留在直播间").setDismissOnClick(false)
                        .setListener(object :
                            ConfirmDialogs.ConfirmListener {
                            // The confirm button only closes the dialog, so nothing is opened.
                            override fun onConfirm(dialog: BaseDialog) {
                                dialog.dismiss()
                            }

                            override fun onCancel(dialog1: BaseDialog) {
                                dialog1.dismiss()
                                AppContext.isForeground = false
                                ComponentRouter.dismissFloat()
                                ComponentRouter.exitLogin()
                                mViewModel?.requestLockStatus(1, rid)
                            }
                        }).show()
                }
            }
        } else {
            if (AppContext.isNetworkAvailable) {
                ComponentRouter.startFloatView()
            } else {
                mViewModel?.requestLockStatus(1, rid)
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        var data = adapter.getData().get(position) as HomeRoomEntity
        // Header entries in the list are ignored and leave the last pick unchanged.
        if (data.isHeader) return
        mHomeRoomEntity = data
        mPosition = position
        EventTracker.track("N1")
        // The lock-status result from this request arrives in the selectKey observer, which reads
        // the mHomeRoomEntity and mPosition stored here.
        judgeFloatView(mHomeRoomEntity?.rid)
    }

    private fun setNoNetState() {
        // Offline, the spinner and the list are hidden and the hint image stays up; online, the
        // hint and the list are hidden and the spinner runs until the first result.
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
     * Shows only the hint image; used when the room-list result is null or has no recommended
     * rooms.
     */
    private fun setNoDataState() {
        requireView().findViewById<ImageView>(R.id.iv_loads).visibility = View.GONE
        requireView().findViewById<NoDataRecyclerView>(R.id.rv_recommand).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_hint_bgs).visibility = View.VISIBLE
    }

    /**
     * Shows only the list, once a room-list result with recommended rooms has filled both
     * adapters.
     */
    private fun setDataSate() {
        requireView().findViewById<ImageView>(R.id.iv_loads).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_hint_bgs).visibility = View.GONE
        requireView().findViewById<NoDataRecyclerView>(R.id.rv_recommand).visibility = View.VISIBLE
    }


    private fun reEnterRecommendIntoRoom() {
        // pendingUrl is parsed as a HomeRoomEntity JSON, and its room is opened only while
        // auto-join is enabled.
        if (!TextUtils.isEmpty(AppContext.pendingUrl)) {
            if (mViewModel!!.isAutoJoinEnabled()) {
                val roomEntity = JsonUtils.fromJson2(AppContext.pendingUrl, HomeRoomEntity::class.java)
                RoomNavigator.openRoom(context, roomEntity.rid)
                // Turns auto-join off after one entry, so later views of this tab do not reopen
                // the same room.
                mViewModel!!.disableAutoJoin()
            }
        }
    }
}
