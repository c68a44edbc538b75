/*
 * Drives a home hall screen: a pull-to-refresh list of online rooms under a header view that holds
 * a banner carousel, a horizontal strip of recommended rooms, matching entry buttons and an
 * animated rank badge. initView sets up the refresh layout and the list, inflates the header into
 * the list adapter and starts the first ViewModel loads; lazyLoad and onRefresh also request the
 * recommended index. Results do not come back as return values: they arrive on LiveBus keys
 * observed in dataObserver, which fill the adapters and end the refresh or load-more state. The
 * page and sex fields are shared by the refresh callbacks and those observers, and page 0 decides
 * that a result replaces the list rather than being appended.
 */
package com.normemex.voice.livehall.ui.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.CollectionUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.gyf.immersionbar.ImmersionBar
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.listener.OnBannerListener
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.common.base.AppContext
import com.normemex.voice.common.base.BaseDialog
import com.normemex.voice.common.dialog.ConfirmDialogs
import com.normemex.voice.common.utils.LiveBusKeys
import com.normemex.voice.common.utils.MainTabHelper
import com.normemex.voice.common.utils.NetworkUtils
import com.normemex.voice.liveroom.ui.RoomNavigator
import com.normemex.voice.common.utils.statistics.EventTracker
import com.normemex.voice.common.utils.statistics.LoginNavigator
import com.normemex.voice.common.utils.links.ComponentRouter
import com.normemex.voice.common.widget.TomatoFooter
import com.normemex.voice.common.widget.TomatoHeader
import com.normemex.voice.livehall.R
import com.normemex.voice.livehall.data.model.HallBannerEntity
import com.normemex.voice.livehall.data.model.HallBannerGiftIconEntity
import com.normemex.voice.livehall.data.model.HomeIndexEntity
import com.normemex.voice.livehall.data.model.HomeRoomEntity
import com.normemex.voice.livehall.data.model.RoomOnLineEntity
import com.normemex.voice.livehall.ui.activitys.OnLineMatchingActivity
import com.normemex.voice.livehall.ui.activitys.PlanListWebViewActivity
import com.normemex.voice.livehall.ui.activitys.SearchActivity
import com.normemex.voice.livehall.ui.adapter.FriendListAdapter
import com.normemex.voice.livehall.ui.adapter.HallBannerAdapter
import com.normemex.voice.livehall.ui.adapter.RecommendListAdapter
import com.normemex.voice.livehall.ui.dialog.MatchingDialog
import com.normemex.voice.livehall.ui.dialog.ScreenDialog
import com.normemex.voice.livehall.ui.vm.HallViewModel
import com.normemex.voice.livehall.ui.widget.RoundLinesIndicator
import com.normemex.voice.livehall.ui.widget.BuildRoomWidgets
import java.util.ArrayList
import kotlinx.android.synthetic.main.hall_fragment_friend_online.*
import kotlinx.android.synthetic.main.home_head_view.*

class HallHomeFragment : AbsLifecycleFragment<HallViewModel>(), OnRefreshLoadMoreListener {

    // Backs the main online list; it is lateinit and assigned in initView, so initHeadView and the
    // followKey observer only work once initView has run.
    lateinit var adapter: FriendListAdapter

    // Zero-based page of the online list; the followKey observer replaces the list when it is 0
    // and appends when it is higher.
    var page: Int = 0

    // Sent with every refresh and load more. It starts at 0, so until the SCREEN_SEX event or the
    // screen dialog sets it, a pull to refresh sends 0 rather than the stored preference used by
    // the first load.
    var sex = 0

    // Created in initBanner while the header is bound; the banner observer uses safe calls because
    // it stays null until then.
    private var bannerAdapter: HallBannerAdapter? = null

    // the header's banner: the header is not yet in the fragment's view when it is set up
    private var bannerView: Banner<HallBannerEntity, HallBannerAdapter>? = null

    // Only the most recently opened matching dialog is kept; the party and heartbeat buttons both
    // overwrite it.
    private var matchingDialog: MatchingDialog? = null

    private var recommendListAdapter: RecommendListAdapter? = null

    private var homeIndexEntity: HomeIndexEntity? = null

    // The last list delivered on cancelKey, kept as delivered, null included.
    private var recommendList: List<HomeRoomEntity>? = null

    override
    fun getLayoutResId(): Int = R.layout.hall_fragment_friend_online

    override
    fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        srl.tag = 1
        // This fragment is the listener, so swipes land in onRefresh and onLoadMore below.
        srl.setOnRefreshLoadMoreListener(this)
        srl.setRefreshHeader(TomatoHeader(activity))
        srl.setRefreshFooter(TomatoFooter(activity))
        adapter = FriendListAdapter(activity, ArrayList())
        recycleView.layoutManager = LinearLayoutManager(activity)
        recycleView.adapter = adapter
        // The first page is loaded with the stored sex preference directly, not with the sex
        // field.
        mViewModel?.loadOnlineList(page, MainTabHelper.AppConfigPrefs.getInstance().sexPref)
        mViewModel?.loadCharmRank("day", 0, 3)
        // A user with no phone number on record is sent to login instead of the room-building
        // dialog.
        iv_build_room2.setOnClickListener {
            EventTracker.track("C1")
            val currentUser = AppContext.getCurrentUser()
            if (TextUtils.isEmpty(currentUser?.phone)) {
                LoginNavigator.openLogin(activity)
            } else {
                buildRoomDialog()
            }
        }

        re_search.setOnClickListener {
            val intent = Intent(context, SearchActivity::class.java)
            startActivity(intent)
        }

        // The header must be built first: initHeadView creates bannerAdapter and bannerView, which
        // the banner observer fills once getBannerData's request answers.
        initHeadView()
        getBannerData()
    }

    // Called from lazyLoad and onRefresh, not from initView, so the recommended strip fills only
    // once the fragment is lazily loaded or refreshed.
    private fun requestData() {
        mViewModel?.loadRecommendIndex()
    }

    override
    fun lazyLoad() {
        super.lazyLoad()
        requestData()
    }

    private fun initHeadView() {
        // The list is passed as parent only for layout params; with attachToRoot false the adapter
        // attaches the view as its header.
        val headView = LayoutInflater.from(activity).inflate(R.layout.home_head_view, recycleView, false)
        adapter.addHeaderView(headView)
        bindHeadView(headView)
    }

    private fun bindHeadView(heardView: View) {
        initBanner(heardView)
        heardView.findViewById<ImageView>(R.id.online).setOnClickListener {
            val intent = Intent(activity, OnLineMatchingActivity::class.java)
            startActivity(intent)
        }

        recommendListAdapter = RecommendListAdapter(activity)
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL

        heardView.findViewById<RecyclerView>(R.id.rv_recommend).layoutManager = linearLayoutManager
        // With no item animator, replacing the whole list through setNewData redraws without
        // change animations.
        heardView.findViewById<RecyclerView>(R.id.rv_recommend).itemAnimator = null
        heardView.findViewById<RecyclerView>(R.id.rv_recommend).setHasFixedSize(true)
        heardView.findViewById<RecyclerView>(R.id.rv_recommend).adapter = recommendListAdapter
        // The cast holds because this adapter is only filled through setNewData with the
        // recommended HomeRoomEntity list.
        recommendListAdapter?.setOnItemClickListener { adapter, _, position ->
            val entity = adapter.data[position] as HomeRoomEntity
            EventTracker.track("N1")
            RoomNavigator.openRoom(activity, entity.rid)
        }
        heardView.findViewById<TextView>(R.id.tv_recommend).setOnClickListener {
            ComponentRouter.startAdvertisement(Bundle())
        }
        // Both matching buttons check the network first; without it only a toast is shown. Party
        // opens MatchingDialog with 1 under tag HotRoom, heartbeat with 2 under tag HeartBeat.
        heardView.findViewById<ImageView>(R.id.party).setOnClickListener {
            EventTracker.track("P2")
            if (NetworkUtils.isAvailable()) {
                matchingDialog = MatchingDialog.newInstance(1)
                matchingDialog!!.show(childFragmentManager, "HotRoom")
            } else {
                ToastUtils.showShort(R.string.network_is_not_available)
            }
        }
        heardView.findViewById<ImageView>(R.id.heartbeat).setOnClickListener {
            EventTracker.track("P3")
            if (NetworkUtils.isAvailable()) {
                matchingDialog = MatchingDialog.newInstance(2)
                matchingDialog!!.show(childFragmentManager, "HeartBeat")
            } else {
                ToastUtils.showShort(R.string.network_is_not_available)
            }
        }
        heardView.findViewById<ImageView>(R.id.iv_screen).setOnClickListener {
            // The screen dialog is not opened here: true is posted on extraKey, and the extraKey
            // observer in dataObserver builds and shows it.
            LiveBus.getInstance().post2(mViewModel?.extraKey, true)
        }
    }

    /**
     * Enters the given room; if the user is in another room, that room is left first,
     * asking for confirmation when needed.
     */
    private fun judgeFloatView(rid: String?) {
        // rid is compared with musicStatus as text. For example, with musicStatus 7 and rid "7"
        // they match, so the room is restored when AppContext reports a network, or the lock
        // status is requested otherwise; with rid "5" the branches below run.
        if (!TextUtils.equals(rid, "" + AppContext.musicStatus)) {
            if (AppContext.musicStatus == 0) {
                mViewModel?.requestLockStatus(1, rid)
                return
            }
            // When scrollPosition is 0 the current room is left without asking, and then the lock
            // status is requested for rid.
            if (AppContext.scrollPosition == 0) {
                ComponentRouter.exitRoom()
                ComponentRouter.closeFloatWindow()
                mViewModel?.requestLockStatus(1, rid)
                return
            }
            // Confirm only closes the dialog and keeps the user where they are; cancel runs the
            // leave-and-request sequence. The dialog cannot be dismissed any other way.
            ConfirmDialogs.ConfirmDialog(activity)
                    .setTitle(null)
                    .setMessage(mViewModel?.getExitPrompt())
                    .setCancelText("\u9000\u51fa")
                    .setConfirmText("\u7559\u5728\u76f4\u64ad\u95f4")
                    .setCancelable(false)
                    .setListener(object : ConfirmDialogs.ConfirmListener {
                        override fun onConfirm(dialog: BaseDialog) {
                            dialog.dismiss()
                        }

                        override fun onCancel(dialog: BaseDialog) {
                            dialog.dismiss()
                            // isForeground is cleared before the room is exited and the float
                            // window closed, then the lock status is requested for the new rid.
                            AppContext.isForeground = false
                            ComponentRouter.exitRoom()
                            ComponentRouter.closeFloatWindow()
                            mViewModel?.requestLockStatus(1, rid)
                        }
                    }).show()
        } else if (AppContext.isNetworkAvailable) {
            ComponentRouter.restoreRoom()
        } else {
            mViewModel?.requestLockStatus(1, rid)
        }
    }

    private var screenDialog: ScreenDialog? = null

    override
    fun dataObserver() {
        // A null result still ends both the refresh and the load-more animation, so neither
        // spinner is left running.
        LiveBus.getInstance().getLiveData(mViewModel?.followKey, List::class.java).observe(this, { data ->
            if (data != null) {
                // A first page replaces the list and turns load more back on, undoing any earlier
                // empty page that turned it off.
                if (page == 0) {
                    adapter.setNewData(data as MutableList<RoomOnLineEntity>)
                    adapter.notifyDataSetChanged()
                    srl.setEnableLoadMore(true)
                    srl.finishRefresh()
                } else {
                    // An empty later page turns load more off; page has already been incremented
                    // by onLoadMore and is not decremented.
                    if (!data.isEmpty()) {
                        adapter.addData(data as MutableList<RoomOnLineEntity>)
                        adapter.notifyDataSetChanged()
                    } else {
                        srl.setEnableLoadMore(false)
                    }
                    srl.finishLoadMore()
                }
            } else {
                srl.finishRefresh()
                srl.finishLoadMore()
            }
        })
        // A new sex filter resets page to 0 and calls autoRefresh, which leads to onRefresh
        // reloading with the new value; the list then jumps back to the top.
        LiveBus.getInstance().getEvent(LiveBusKeys.SCREEN_SEX, Int::class.java).observe(this, {
            page = 0
            sex = it as Int
            srl.autoRefresh()
            val layoutManager = recycleView.layoutManager
            layoutManager!!.scrollToPosition(0)
        })
        LiveBus.getInstance().getLiveData(LiveBusKeys.RANK_GIFT_ICON, HallBannerGiftIconEntity::class.java).observe(this, {
            if (it != null) {
                // The first rank entry's head image goes into the badge; a null entity or an empty
                // rank list falls back to an empty path.
                if (it.rank != null && !it.rank.isEmpty() && it.rank.size > 0) {
                    initSvga(it.rank[0].headimage)
                } else {
                    initSvga("")
                }
            } else {
                initSvga("")
            }
        })

        LiveBus.getInstance().getLiveData(mViewModel?.rangeKeyOne, List::class.java).observe(this, {
            // A null or empty banner list hides the carousel; otherwise it is shown and its data
            // replaced.
            if (CollectionUtils.isEmpty(it)) {
                bannerView?.visibility = View.GONE
            } else {
                bannerView?.visibility = View.VISIBLE
                bannerAdapter?.setDatas(it as MutableList<HallBannerEntity>)
                bannerAdapter?.notifyDataSetChanged()
            }
        })

        LiveBus.getInstance().getLiveData(mViewModel?.cancelKey, List::class.java).observe(this, {
            // The list is cast unchecked to HomeRoomEntity and given to the strip as is, null
            // included.
            recommendList = it as List<HomeRoomEntity>?
            recommendListAdapter?.setNewData(recommendList)
        })
        LiveBus.getInstance().getLiveData(mViewModel?.extraKey, Boolean::class.java).observe(this, {
            // The sex field is refreshed from preferences each time before the dialog opens, so it
            // overrides any earlier SCREEN_SEX value.
            sex = MainTabHelper.AppConfigPrefs.getInstance().sexPref
            screenDialog = ScreenDialog.newInstance(sex)
            screenDialog!!.show(childFragmentManager, "screen")
        })
    }

    private fun getBannerData() {
        mViewModel?.loadHallBanners()
    }

    private fun initBanner(heardView: View) {
        // The adapter starts with no data; the rangeKeyOne observer supplies it through setDatas.
        bannerAdapter = HallBannerAdapter(null, context)
        bannerView = heardView.findViewById(R.id.banner)
        // The carousel loops every 5000 ms, with the indicator on the right.
        heardView.findViewById<Banner<HallBannerEntity, HallBannerAdapter>>(R.id.banner).setAdapter(bannerAdapter)
                .setBannerRound2(25F).addBannerLifecycleObserver(this).isAutoLoop(true)
                .setLoopTime(5000)
                .setIndicator(RoundLinesIndicator(context)).setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
                .setIndicatorWidth(45, 45)
                .setOnBannerListener(OnBannerListener<Any?> { data, _ ->
                    if (data == null) {
                        // A click with no data item does nothing.
                        return@OnBannerListener
                    }
                    val entity = data as HallBannerEntity
                    EventTracker.track("N2")
                    // focus_kind "0" opens the link in the advertisement page and "1" opens room
                    // focus_rid; any other kind is ignored, as is kind "0" with an empty link.
                    val focus_kind = entity.focus_kind
                    if (TextUtils.equals(focus_kind, "0")) {
                        val focus_link_url = entity.focus_link_url
                        if (!TextUtils.isEmpty(focus_link_url)) {
                            val bundle = Bundle()
                            // Only the app's own (*.example) hosts get the session token, after any query the link has
                            val own = Uri.parse(focus_link_url).host?.endsWith(".example") == true
                            // A link that already has a query gets &token= plus the user token;
                            // one without gets ?token=; links on other hosts are passed unchanged.
                            bundle.putString("url", if (own) focus_link_url.plus(if (focus_link_url.contains('?')) "&token=" else "?token=").plus(AppContext.getUserToken()) else focus_link_url)
                            bundle.putString("title", entity.focus_title)
                            ComponentRouter.startAdvertisement(bundle)
                        }
                    } else if (TextUtils.equals(focus_kind, "1")) {
                        RoomNavigator.openRoom(context, entity.focus_rid)
                    }
                })
        // Hidden until the banner observer receives a non-empty list.
        bannerView?.visibility = View.GONE
    }

    // Parses the rank_black.svga asset on every call, then loads userPath as a circle-cropped
    // bitmap into the head2 image slot before playing it on iv_rank2. If the image fails to load,
    // the animation still plays without it. Parse errors are ignored, so the badge then stays as
    // it was.
    private fun initSvga(userPath: String?) {
        val parser = SVGAParser(activity)
        parser.decodeFromAssets("rank_black.svga", object : SVGAParser.ParseCompletion {

            override fun onError() {}
            override fun onComplete(videoItem: SVGAVideoEntity) {
                val dynamicEntity = SVGADynamicEntity()
                // The parse finishes asynchronously, so the activity is checked again before Glide
                // is started with it.
                if (activity != null) {
                    Glide.with(activity!!).asBitmap().load(userPath).apply(RequestOptions.circleCropTransform())
                            .into(object : SimpleTarget<Bitmap>() {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    dynamicEntity.setDynamicImage(resource, "head2")
                                    val drawable = SVGADrawable(videoItem, dynamicEntity)
                                    iv_rank2.setImageDrawable(drawable)
                                    iv_rank2.startAnimation()
                                }

                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    super.onLoadFailed(errorDrawable)
                                    val drawable = SVGADrawable(videoItem, dynamicEntity)
                                    iv_rank2.setImageDrawable(drawable)
                                    iv_rank2.startAnimation()
                                }
                            }
                            )
                }
            }
        })
        // The listener is set again on every call. The opened page gets 0.7 times
        // notchScreenHeight and the current time in milliseconds, so each open carries a different
        // value.
        iv_rank2.setOnClickListener {
            PlanListWebViewActivity.open(
                    activity,
                    "https://h5.app.example/mobileapp/platList/index#?top=" + notchScreenHeight * 0.7 + "?v=" + System.currentTimeMillis()
            )
        }
    }

    // Pushes the title bar below the notch or status bar by notchScreenHeight, as the status bar
    // is made transparent in initImmersionBar.
    private fun applyTitleTopMargin() {
        val lp = rl_title2.layoutParams as ConstraintLayout.LayoutParams
        lp.topMargin = notchScreenHeight
        rl_title2.layoutParams = lp
    }

    override
    fun initImmersionBar() {
        super.initImmersionBar()
        // The margin is applied before ImmersionBar makes the status bar transparent with dark
        // text.
        applyTitleTopMargin()
        ImmersionBar.with(this, true).statusBarColor(R.color.transparent).statusBarDarkFont(true).init()
    }

    override
    fun onRefresh(refreshLayout: RefreshLayout) {
        // A refresh restarts at page 0 and also reloads the recommended index; load more does
        // neither.
        page = 0
        mViewModel?.loadOnlineList(page, sex)
        requestData()
    }

    override
    fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request, so after two load mores the request asks for
        // page 2.
        page += 1
        mViewModel?.loadOnlineList(page, sex)
    }

    private fun buildRoomDialog() {
        // The dialog receives the ViewModel, and its tags are loaded before it is created and
        // shown.
        val dialog = BuildRoomWidgets.BuildRoomDialog(activity)
                .setViewModel(mViewModel)
                .loadTags()
        dialog.create().show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Arguments are set to an empty Bundle; nothing is read from them in this class.
         */
        fun newInstance(): HallHomeFragment {
            val bundle = Bundle()
            val fragment = HallHomeFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
