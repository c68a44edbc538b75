/*
 * Builds the party hall screen: a banner carousel above a tab strip whose ViewPager holds one
 * child page per room category, all inside a refresh layout. Pull-to-refresh and load-more go to
 * whichever child page is showing. The child pages then end the refresh indicators through the
 * public finish and enable methods. The tab list is read from LocalCache before the adapter is
 * built. Banner, sign-in and user-status results come in through LiveBus observers registered in
 * dataObserver. Two delayed requests issued from initView produce the sign-in and status data.
 */
package com.normemex.voice.livehall.ui.fragment

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.CollectionUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.common.base.AppContext
import com.normemex.voice.common.data.model.FriendTabTitleEntity
import com.normemex.voice.common.utils.LiveBusKeys
import com.normemex.voice.liveroom.ui.RoomNavigator
import com.normemex.voice.common.utils.links.ComponentRouter
import com.normemex.voice.common.utils.AppConfigPrefs
import com.normemex.voice.common.utils.LocalCache
import com.normemex.voice.common.utils.statistics.EventTracker
import com.normemex.voice.common.widget.TomatoFooter
import com.normemex.voice.common.widget.TomatoHeader
import com.normemex.voice.common.widget.tablayout.SlidingTabLayoutCopy
import com.normemex.voice.livehall.R
import com.normemex.voice.livehall.data.model.HallBannerEntity
import com.normemex.voice.livehall.data.model.SignInDataEntity
import com.normemex.voice.livehall.data.model.UserActivityStatusEntity
import com.normemex.voice.livehall.home.HallUtil
import com.normemex.voice.livehall.home.TaskHelper
import com.normemex.voice.livehall.ui.adapter.HallBannerAdapter
import com.normemex.voice.livehall.ui.adapter.RoomPagerChildAdapter
import com.normemex.voice.livehall.ui.vm.HallKeys
import com.normemex.voice.livehall.ui.vm.HallViewModel
import com.normemex.voice.livehall.ui.widget.RoundLinesIndicator
import com.normemex.voice.livehall.ui.widget.RegressionUserDialog
import com.normemex.voice.livehall.ui.widget.SignInDialog
import kotlinx.android.synthetic.main.hall_fragment_home_party.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 派对房大厅
 */
class HallPartyFragment : AbsLifecycleFragment<HallViewModel>(), OnRefreshLoadMoreListener {


    companion object {
        fun newInstance(): HallPartyFragment {
            val bundle = Bundle()
            val fragment = HallPartyFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * This is one day in milliseconds, 86,400,000, which fits in an Int. It is compared
         * against elapsed wall-clock time to limit the recall dialog to one showing per day.
         */
        const val ONE_DAY_TIME = 24 * 60 * 60 * 1000
    }

    private var bannerAdapter: HallBannerAdapter? = null
    private var roomPageAdapter: RoomPagerChildAdapter? = null
    // 房间分类数据
    private var roomCategoryTitles: MutableList<FriendTabTitleEntity> = mutableListOf()
    override fun getLayoutResId(): Int {
        return R.layout.hall_fragment_home_party
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        srl.tag=0
        initRecycle()
        getSignInData()
        val slidingTabLayout = getViewById<SlidingTabLayoutCopy>(R.id.tablayout)
        // Each call to getRoomCategoryList re-reads the cache and replaces roomCategoryTitles. The
        // adapter and tab titles built below use that list. With four or five categories the tabs
        // share the width equally; otherwise each tab is 84 wide. For example, the default single
        // "热门" tab has size 1, so it gets the fixed width.
        if (getRoomCategoryList().size == 4 || getRoomCategoryList().size == 5) {
            slidingTabLayout.setTabWidth(0F)
            slidingTabLayout.setTabSpaceEqual(true)
        } else {
            slidingTabLayout.setTabWidth(84F)
            slidingTabLayout.setTabSpaceEqual(false)
        }
        //交友大厅适配器
        roomPageAdapter = RoomPagerChildAdapter(childFragmentManager, roomCategoryTitles)

        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby tabs does not rebuild their fragments.
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = roomPageAdapter
        
        // The tab titles come from the same list that backs the adapter, so tab i always matches
        // page i.
        slidingTabLayout.setViewPager(viewPager, HallUtil.getTitleTab(roomCategoryTitles))
        viewPager.currentItem = 0


    }

    /**
     * An empty cached string falls back to a single "热门" tab with value 0. The non-empty branch
     * assigns a new list object, while the fallback clears and reuses the existing one.
     */
    private fun getRoomCategoryList(): List<FriendTabTitleEntity> {
        val roomCategoryString =
            LocalCache.getInstance(AppContext.SP_FILE_NAME).getString(AppContext.SP_KEY_ROOM_CATEGORY)
        if (!TextUtils.isEmpty(roomCategoryString)) {
            roomCategoryTitles =LocalCache.getListValue(roomCategoryString, FriendTabTitleEntity::class.java)
        }else{
            roomCategoryTitles.clear()
            val friendTabTitleEntity = FriendTabTitleEntity("热门", 0)
            roomCategoryTitles.add(friendTabTitleEntity)
        }
        return roomCategoryTitles
    }

    /**
     * 初始化下拉刷新
     */
    private fun initRecycle() {
        // The fragment is its own listener, so pulls reach onRefresh and onLoadMore below.
        srl.setOnRefreshLoadMoreListener(this)
        srl.setRefreshHeader(TomatoHeader(activity))
        srl.setRefreshFooter(TomatoFooter(activity))
        addBannerHeader()

    }

    /**
     * 初始化 banner
     */
    private fun addBannerHeader() {
        // The adapter starts without data. The banner observer in dataObserver fills it later with
        // setDatas.
        bannerAdapter = HallBannerAdapter(null, context)
        (banner as Banner<HallBannerEntity, HallBannerAdapter>).setAdapter(bannerAdapter)
        // The banner has corner radius 25 and auto-advances every 5000 ms. Its lifecycle observer
        // ties the looping to this fragment.
        banner.setBannerRound2(25f)
            .addBannerLifecycleObserver(this)//添加生命周期观察者
            .isAutoLoop(true)
            .setLoopTime(5000)
            .setIndicator(RoundLinesIndicator(context))
            .setIndicatorWidth(45, 45)
            .setOnBannerListener(object : OnBannerListener<Any> {
                override fun OnBannerClick(data: Any?, position: Int) {
                    // A click with no bound data is ignored.
                    if (data == null) return
                    val bannerEntity = data as HallBannerEntity
                    EventTracker.onEvent("N2")
                    val kind = bannerEntity.focus_kind
                    // focus_kind "0" opens a web page and "1" enters a room. Any other value does
                    // nothing.
                    if (TextUtils.equals(kind, "0")) {
                        //网页跳转
                        val link = bannerEntity.focus_link_url
                        if (!TextUtils.isEmpty(link)) {
                            val bundle = Bundle()
                            // Only the app's own (*.example) hosts get the session token, after any query the link has
                            val own = Uri.parse(link).host?.endsWith(".example") == true
                            bundle.putString("url", if (own) "$link${if (link.contains('?')) '&' else '?'}token=${AppContext.getUserToken()}" else link)
                            bundle.putString("title", bannerEntity.focus_title)
                            ComponentRouter.openWebPage(bundle)
                        }
                    } else if (TextUtils.equals(kind, "1")) {
                        RoomNavigator.enterRoom(context, bannerEntity.focus_rid)
                    }
                }
            })


        //默认隐藏 banner,有数据时再显示
        banner?.visibility = View.GONE
    }

    override fun dataObserver() {
        super.dataObserver()
        // A null or empty list hides the banner. Otherwise the list is cast to
        // MutableList<HallBannerEntity> and pushed into the adapter, which is then refreshed.
        LiveBus.getInstance().getLiveData(mViewModel?.rangeKeyOne, List::class.java)
            .observe(this) {
                if (CollectionUtils.isEmpty(it)) {
                    banner?.visibility = View.GONE
                } else {
                    banner?.visibility = View.VISIBLE
                    bannerAdapter?.setDatas(it as MutableList<HallBannerEntity>)
                    bannerAdapter?.notifyDataSetChanged()
                }
            }

        LiveBus.getInstance().getLiveData(mViewModel?.joinKey, Boolean::class.java)
            .observe(
                this,
                StealthObserver
            )


        // This passes HallKeys.KEY_SIGN_IN, the same key that loadSignInData receives in
        // getSignInData. The dialog appears only when today is not yet signed and AppContext is
        // neither paused nor recording.
        LiveBus.getInstance().getLiveData(HallKeys.KEY_SIGN_IN, SignInDataEntity::class.java)
            .observe(this) {
                if (it == null) return@observe
                val isTodaySign = TaskHelper.isToDaySignIn(it.list)
                if (isTodaySign) return@observe
                if (!AppContext.isPaused && !AppContext.isRecording) {
                    showSignInDialog(it)
                }
            }

        LiveBus.getInstance().getLiveData(mViewModel?.waitKey, UserActivityStatusEntity::class.java)
            .observe(this) {
                // These flags are copied onto the current user only when one exists. The new-user
                // flag is posted before any early return, so listeners always receive it.
                AppContext.getCurrentUser()?.is_charge = it.is_charge
                AppContext.getCurrentUser()?.is_one_bag = it.is_one_bag
                //发送是不是新用户
                LiveBus.getInstance().post2(LiveBusKeys.KEY_IS_NEW_USER, it.user_is_new == 1)

                // A recall status of 1 ends handling here, so no recall dialog is shown.
                if (it.is_user_recall == 1) {
                    return@observe
                }
                //新用户召回
                if (it.user_is_new == 1) {
                    //一天弹一次
                    val currentTimeMillis = System.currentTimeMillis()
                    val lastTimeMillis = AppConfigPrefs.getInstance().getRecallDialogTime()

                    // For example, if the dialog was last shown 20 hours ago, 72,000,000 is not
                    // above 86,400,000 and the dialog is skipped. At 25 hours it is shown.
                    if (currentTimeMillis - lastTimeMillis > ONE_DAY_TIME) {
                        // The time is saved before the dialog is shown, so another emission within
                        // the day will not show it again.
                        AppConfigPrefs.getInstance().setRecallDialogTime(System.currentTimeMillis())

                        val newUserRecallDialog = RegressionUserDialog.Builder(activity)
                        newUserRecallDialog.show()
                    }
                }

            }
    }

    /**
     * 请求 banner 数据
     */
    private fun getBannerData() {
        mViewModel?.loadHallBanners()
    }

    /**
     * 延迟发起签到相关请求
     */
    private fun getSignInData() {
        // The coroutine runs in lifecycleScope, so it is cancelled with the fragment. Sign-in data
        // is requested after 2 s and user status after a further 1 s. Each request is skipped if
        // no cached user exists at that moment.
        lifecycleScope.launch {
            delay(2000)
            if (AppContext.hasCachedUser()) {
                mViewModel?.loadSignInData(HallKeys.KEY_SIGN_IN)
            }
            delay(1000)
            if (AppContext.hasCachedUser()) {
                mViewModel?.loadUserActivityStatus()
            }
        }
    }


    /**
     * Page 0 must be a HallChildFriendFragment and every other page a RoomListChildFragment. A
     * page of a different type fails the cast. With no page at the current index, loading is
     * finished here and the safe calls below do nothing.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        val currentItem = viewPager.currentItem
        //没有页面 结束加载更多
        roomPageAdapter?.getItemFragment(currentItem) ?: srl.finishLoadMore()
        if (currentItem == 0) {
            (roomPageAdapter?.getItemFragment(currentItem) as HallChildFriendFragment?)?.loadMoreData()
        }else{
            (roomPageAdapter?.getItemFragment(currentItem) as RoomListChildFragment?)?.loadMoreData()
        }

    }

    /**
     * Unlike onLoadMore, this returns right after finishing when there is no current page.
     * Otherwise it uses the same page 0 versus later-page split.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        val currentItem = viewPager.currentItem
        //没有页面 关闭刷新
        if (roomPageAdapter?.getItemFragment(currentItem) == null) {
            srl.finishRefresh()
            return
        }
        if (currentItem == 0) {
            (roomPageAdapter?.getItemFragment(currentItem) as HallChildFriendFragment?)?.refreshData()
        }else{
            (roomPageAdapter?.getItemFragment(currentItem) as RoomListChildFragment?)?.refreshData()
        }
    }

    /**
     * 展示签到弹窗
     */
    private fun showSignInDialog(entity: SignInDataEntity) {
        // The dialog receives this fragment's ViewModel along with the sign-in entity. Event "O1"
        // is recorded after show is called.
        SignInDialog.Builder(activity)
            .setViewModel(mViewModel)
            .setSignInData(entity)
            .show()
        EventTracker.onEvent("O1")
    }

    /**
     * 结束刷新
     */
    fun finishRefresh() {
        srl.finishRefresh()
    }

    /**
     * 结束加载更多
     */
    fun finishLoadMore() {
        srl.finishLoadMore()
    }

    /**
     * 设置是否需要有加载更多
     */
    fun setEnableLoadMore(enable: Boolean) {
        srl.setEnableLoadMore(enable)
    }

    /**
     * 检查数据并设置加载更多状态
     */
    fun checkLoadMoreState(dataList: List<*>?, pageSize: Int) {
        // For example, with pageSize 20, a list of 20 items enables load-more, while 19 items or a
        // null list disables it.
        if (dataList != null && dataList.size >= pageSize) {
            srl.setEnableLoadMore(true)
        } else {
            srl.setEnableLoadMore(false)
        }
    }

}
