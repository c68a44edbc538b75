/*
 * Shows a bottom-anchored dialog where the user picks a gift, an amount and one or more on-mic
 * recipients in a live room, then sends it through an injected sender. The host sets giftLoader,
 * giftSender, singleOnMicEntity, showSingle and the mic list on the instance. Loader results come
 * back through the public update methods, which fill three outer tab pages of 8-gift grids; the
 * third tab (index 2) holds stock items. giftClick records the selection in currentGifEntry,
 * isStock and the previous page indexes, and the send path reads that state together with the two
 * switches. Coupon state lives in couponGid: it is set through LiveBus events after
 * RoomViewModel.useCoupon calls and released on dismiss or view destruction.
 */
package com.normemex.voice.liveroom.ui.gift

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.NoLeakDialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.common.base.AppContext
import com.normemex.voice.common.base.BaseDialog
import com.normemex.voice.common.data.model.BaseResponse
import com.normemex.voice.common.data.model.FollowStateEntity
import com.normemex.voice.common.image.loader.ImageLoader
import com.normemex.voice.common.utils.DensityUtils
import com.normemex.voice.common.utils.LogUtil
import com.normemex.voice.common.utils.links.ComponentRouter
import com.normemex.voice.common.utils.statistics.EventTracker
import com.normemex.voice.common.dialog.ConfirmDialogs.ConfirmDialog
import com.normemex.voice.liveroom.R
import com.normemex.voice.liveroom.data.model.GiftEntity
import com.normemex.voice.liveroom.data.model.OnlineMicEntity
import com.normemex.voice.liveroom.data.model.RoomInfoEntity
import com.normemex.voice.liveroom.data.model.SendGiftBackEntity
import com.normemex.voice.liveroom.data.model.TruthRedPackArg
import com.normemex.voice.liveroom.data.model.UseCouponEntity
import com.normemex.voice.liveroom.data.model.chat.DiscountBodyEntity
import com.normemex.voice.liveroom.data.model.chat.StockGiftMsgEntity
import com.normemex.voice.liveroom.event.EventKeys
import com.normemex.voice.liveroom.event.RoomUtils
import com.normemex.voice.liveroom.ui.FirstChargeActivity
import com.normemex.voice.liveroom.ui.MicStatusManager
import com.normemex.voice.liveroom.ui.OneChargeActivity
import com.normemex.voice.liveroom.ui.RoomChatFragment
import com.normemex.voice.liveroom.ui.RoomViewModel
import com.normemex.voice.liveroom.ui.adapter.GiftMicUserAdapter
import com.normemex.voice.liveroom.ui.adapter.GiftNewAdapter
import com.normemex.voice.liveroom.ui.adapter.GiftPagerAdapter
import com.normemex.voice.liveroom.ui.game.LiveRoomH5ContainerActivity
import com.normemex.voice.liveroom.ui.redpack.RedPackTipDialogs
import com.normemex.voice.liveroom.ui.gift.GiftAmountDialogs.CustomAmountDialog
import com.normemex.voice.liveroom.widget.CircleGressBarDoubleHit
import com.normemex.voice.liveroom.widget.CustomViewPager2
import com.normemex.voice.liveroom.widget.MarqueeTextView
import com.normemex.voice.liveroom.widget.indicator.CirclePageIndicator
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Serves as the click listener for its own buttons and as the gift-click listener of every
 * GiftNewAdapter grid page it builds, so all selection and send actions go through this one
 * instance.
 */
class GiftDialogNew : NoLeakDialogFragment(), View.OnClickListener, GiftNewAdapter.GiftClickListener {


    /**
     * Built lazily on the first amount-picker open and reused on later opens.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Created on the first pick of the last, custom-amount entry and kept for reuse.
     */
    private var amountBuilder: CustomAmountDialog? = null
    /**
     * The selected gift. It is set in giftClick and cleared in onDestroyView, and in
     * updateStockGiftCount when a stock item runs out. While it is null, sending stops with a
     * toast and the description button does nothing.
     */
    private var currentGifEntry: GiftEntity? = null
    /**
     * Assigned by the host. Every call goes through a safe call, so while this is unset no
     * categories, gifts or follow states are requested.
     */
    var giftLoader: GiftLoader? = null
    /**
     * Assigned by the host. While it is null, the send methods still run their checks but no
     * request is made.
     */
    var giftSender: GiftSender? = null
    private lateinit var giftPagerAdapter: GiftPagerAdapter
    /**
     * The three outer tab pages. A page's index is also the giftCategory stamped on its gifts, and
     * index 2 is the stock page.
     */
    private var giftPagerViews: MutableList<View> = ArrayList()
    /**
     * When true, sends take the red-pack branches and are refused while
     * RoomChatFragment.isChatVisible is true. giftClick and onDestroyView reset it.
     */
    private var isSendRedPack = false
    /**
     * Selects the truth red-pack branch in singleSendGift and blocks stealth recipients in the mic
     * list.
     */
    private var sendTruthRedPack = false
    /**
     * Selects the sendRedPack call with type "4" in both the single and the multi send paths.
     */
    private var sendWelfareRedPack = false
    /**
     * When true, the description button opens OneChargeActivity before any tab routing. giftClick
     * clears it.
     */
    private var enableOneBagClick = false
    /**
     * When true, and enableOneBagClick is false, the description button opens FirstChargeActivity.
     */
    private var enableFirstChargeClick = false
    private var roomInfoEntity: RoomInfoEntity? = null
    /**
     * Set the first time the stock tab is selected, so that selection triggers one extra loadGifts
     * per fragment instance.
     */
    private var hasLoadStockGift = false
    private lateinit var userListAdapter: GiftMicUserAdapter
    /**
     * Single recipient chosen by the host. When it is set and the all-mic switch is off, sends go
     * to this user only.
     */
    var singleOnMicEntity: OnlineMicEntity? = null
    /**
     * Read once in initMicUser to decide between the single-recipient panel and the horizontal mic
     * list.
     */
    var showSingle = false
    /**
     * Scoped to this fragment through ViewModelProvider(this). It handles the useCoupon apply and
     * release calls.
     */
    private lateinit var mViewModel: RoomViewModel

    /**
     * The same list instance is handed to the adapter in initMicUser, so setMicListData clears and
     * refills it instead of replacing it.
     */
    private var onlineMicUserList: MutableList<OnlineMicEntity> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.errorWithTag(TAG, "onCreate")
        // The safe cast yields null when the argument is missing, for example when newInstance was
        // not used.
        roomInfoEntity = arguments?.getSerializable(KEY_ROOM_INFO) as? RoomInfoEntity
        mViewModel = ViewModelProvider(this)[RoomViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.room_live_gift_new_2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no current user the balance falls back to "0", so the toLong in updateAccount gets
        // a valid number.
        val user = AppContext.getCurrentUser()
        val account = user?.money ?: "0"
        updateAccount(account)
        // initGiftPager must run before initDataIfNeed, because loader results are written into
        // giftPagerViews by index.
        initGiftPager()
        initOtherView()
        initListener()
        initMicUser()
        initDataIfNeed()
        initObserver()
    }

    private fun initObserver() {
        // The boolean swaps the amount row and the coupon button. The button label then follows
        // the selected gift: type "1" shows cancel when its coupon is in use and use otherwise,
        // types "2" and "3" show use, and other types keep the current text.
        LiveBus.getInstance().getEvent(EventKeys.uiEventKey23, Boolean::class.java).observe(viewLifecycleOwner) { useBag ->
            if (useBag) {
                requireView().findViewById<LinearLayout>(R.id.ll_send_amount).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_send_coupon).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_send_amount).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_send_coupon).visibility = View.GONE
            }
            if (currentGifEntry?.type == "1" && currentGifEntry?.isUsedCoupon == true) {
                requireView().findViewById<TextView>(R.id.tv_send_coupon).text = "取消"
            } else if (currentGifEntry?.type == "1" && currentGifEntry?.isUsedCoupon == false) {
                requireView().findViewById<TextView>(R.id.tv_send_coupon).text = "使用"
            } else if (currentGifEntry?.type == "2") {
                requireView().findViewById<TextView>(R.id.tv_send_coupon).text = "使用"
            } else if (currentGifEntry?.type == "3") {
                requireView().findViewById<TextView>(R.id.tv_send_coupon).text = "使用"
            }
        }
        // Coupon state result: state 1 marks the coupon applied and sets couponGid through
        // updateGiftCoupon, state 0 clears both, and other states change nothing. Events that
        // arrive while the fragment is detached are only logged.
        LiveBus.getInstance().getEvent(EventKeys.uiEventKey196, UseCouponEntity::class.java).observe(viewLifecycleOwner) { event ->
            if (event == null) return@observe
            if (!isAdded) {
                LogUtil.errorWithTag(TAG, "EVENT_USE_COUPON")
                return@observe
            }
            LogUtil.errorWithTag(TAG, "EVENT_USE_COUPON====>${event.state}")
            when (event.state) {
                1 -> {
                    //使用
                    updateGiftCoupon(currentGifEntry, true)
                    requireView().findViewById<TextView>(R.id.tv_send_coupon).text = "取消"
                }

                0 -> {
                    updateGiftCoupon(currentGifEntry, false)
                    requireView().findViewById<TextView>(R.id.tv_send_coupon).text = "使用"
                }
            }
        }

        // The boolean swaps the all-mic switch row and the prop row. Gifts of type "4" or "5" hide
        // both rows whatever the value.
        LiveBus.getInstance().getEvent(EventKeys.uiEventKey24, Boolean::class.java).observe(viewLifecycleOwner) { useBag ->
            Log.e("zhong22", "11111")

            if (useBag) {
                requireView().findViewById<LinearLayout>(R.id.ll_switch).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_prop).visibility = View.VISIBLE

            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_switch).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_prop).visibility = View.GONE
            }
            if (currentGifEntry?.type == "4" || currentGifEntry?.type == "5") {
                requireView().findViewById<LinearLayout>(R.id.ll_switch).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_prop).visibility = View.GONE
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * Releases an applied coupon with useCoupon(0, couponGid) and zeroes the id, so onDestroyView
     * does not send the release a second time.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (couponGid != 0) {
            mViewModel.useCoupon(0, couponGid)
            couponGid = 0
        }
    }

    override fun onStart() {
        super.onStart()
        // Full-width, content-height window with no dim and a transparent background, sliding in
        // from the bottom.
        dialog?.window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            attributes = attributes?.apply {
                dimAmount = 0f //背景的透明度,是否变黑
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            setBackgroundDrawable(ColorDrawable(0))//背景透明
            setWindowAnimations(BaseDialog.AnimStyle.BOTTOM)
            setGravity(Gravity.BOTTOM)
        }
    }

    /**
     * Creates three empty outer pages. Their inner ViewPagers get adapters only later, from
     * buildGiftContentView or updateStockGift.
     */
    private fun initGiftPager() {
        giftPagerViews.clear()
        // The count of three matches the three tab buttons and the fixed indexes 0 to 2 used in
        // onClick, changeGiftTabBg and the update methods.
        for (i in 0 until 3) {
            val view = View.inflate(activity, R.layout.room_live_gift_pager_new, null)
            giftPagerViews.add(view)
        }
        giftPagerAdapter = GiftPagerAdapter(giftPagerViews)
        requireView().findViewById<CustomViewPager2>(R.id.viewPager).adapter = giftPagerAdapter

        // The first selection of page 2 requests gifts again, on top of the initial loadGifts from
        // initDataIfNeed. Later visits do not reload.
        requireView().findViewById<CustomViewPager2>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                changeGiftTabBg(position)
                if (position == 2) {
                    if (!hasLoadStockGift) {
                        giftLoader?.loadGifts(AppContext.getUserToken())
                        hasLoadStockGift = true
                    }
                }
            }
        })
    }

    private fun initOtherView() {
        // Shows the default amount of 1 until the picker or a flower selection changes giftNum.
        requireView().findViewById<TextView>(R.id.tv_amount).text = giftNum.toString()
        // Shows the selected gift's image, name, ticket description and expiry in a small dialog.
        // It can be opened with no selection, in which case the fields come from a null gift.
        requireView().findViewById<ImageView>(R.id.btn_prop_detail).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val inflate = layoutInflater.inflate(R.layout.dialog_gice_deatil,null)
                Glide.with(inflate.findViewById<ImageView>(R.id.img).context)
                    .load(currentGifEntry?.img_url)
                    .fitCenter()
                    .placeholder(R.mipmap.default_fanqie)
                    .into(inflate.findViewById<ImageView>(R.id.img))
                inflate.findViewById<TextView>(R.id.name).setText(currentGifEntry?.name)
                inflate.findViewById<TextView>(R.id.desc).setText(currentGifEntry?.ticket_desc)
                inflate.findViewById<TextView>(R.id.expire_time).setText(currentGifEntry?.expire_time)
                val dialog = AlertDialog.Builder(requireActivity()).setView(inflate).create()
                inflate.findViewById<ImageView>(R.id.close).setOnClickListener(DialogCloseListener(dialog))
                dialog.show()
                dialog.window?.setBackgroundDrawable(ColorDrawable())

                // The width is set after show() and then written back to the window, because
                // changing the attributes object alone does not apply it to a shown window.
                dialog.window!!.attributes.width = SizeUtils.dp2px(270f)
                dialog.window!!.attributes=dialog.window!!.attributes
            }
        })

    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        requireView().findViewById<TextView>(R.id.tv_hot).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_exclusive).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_special).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.giftDescImg).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.rl_charge).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_send).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_send_coupon).setOnClickListener(this)
        // Only shows a toast for the flower gift or gid 3 and returns false, so the touch still
        // reaches the switch. The switch is made unclickable for flowers in giftClick.
        requireView().findViewById<Switch>(R.id.allMicSwitch).setOnTouchListener { v, event ->
            currentGifEntry?.apply {
                if (this.gid == FLOWER_FREE) {
                    //花花礼物不能全麦赠送
                    ToastUtils.showShort("鲜花礼物不能全麦赠送")
                } else if (this.gid == 3) {
                    ToastUtils.showShort("真爱红包不能全麦赠送")
                }
            }
            false
        }
        // Checking selects every mic user; unchecking clears them all and returns to the single
        // panel only when a single recipient exists. The coupon price is recomputed because the
        // recipient count changed.
        requireView().findViewById<Switch>(R.id.allMicSwitch).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                userListAdapter.selectAll()
                requireView().findViewById<RecyclerView>(R.id.micUserList).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.ll_single).visibility = View.GONE
            } else {
                userListAdapter.unSelectAll()
                if (null != singleOnMicEntity) {
                    requireView().findViewById<RecyclerView>(R.id.micUserList).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.ll_single).visibility = View.VISIBLE
                }
            }
            showCouponPrice(currentGifEntry)
        }
        // When the combo countdown ring finishes, combo mode ends and the amount row comes back.
        requireView().findViewById<CircleGressBarDoubleHit>(R.id.pb_double_hit_less_progress)
            .setProgressCallBack(object : CircleGressBarDoubleHit.ProgressEndListener {
                override fun onFinished() {
                    doubleHitSwitch(false)
                }
            })
        requireView().findViewById<TextView>(R.id.btn_follow).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btn_data).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.countSelect).setOnClickListener(this)
        requireView().findViewById<View>(R.id.placeHolderView).setOnClickListener(this)
        requireView().findViewById<FrameLayout>(R.id.fl_send_double_hit).setOnClickListener(this)
    }

    private fun initDataIfNeed() {
        // Requests category 1 and the stock gifts as soon as the view exists.
        giftLoader?.loadCategory(1)
        giftLoader?.loadGifts(AppContext.getUserToken())
    }

    private fun initMicUser() {
        userListAdapter = GiftMicUserAdapter(activity)
        requireView().findViewById<RecyclerView>(R.id.micUserList).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.micUserList).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.micUserList).adapter = userListAdapter
        userListAdapter.setNewData(onlineMicUserList)
        // Taps toggle a user only while the all-mic switch is off. A stealth user cannot be picked
        // while the truth red-pack flag is set. The price is recomputed on every tap, including
        // blocked ones.
        userListAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val entity = adapter.data[position] as OnlineMicEntity
            if (!requireView().findViewById<Switch>(R.id.allMicSwitch).isChecked) {
                if (entity.stealth == 1 && sendTruthRedPack) {
                    ToastUtils.showShort("不能给神秘人发送真爱红包")
                } else {
                    entity.isSelect = !entity.isSelect
                    userListAdapter.notifyDataSetChanged()
                }
            }
            showCouponPrice(currentGifEntry)
        }
        // showSingle must be set before the view is created, because it is read only here.
        if (showSingle) {
            showSingleMic(singleOnMicEntity)
        } else {
            requireView().findViewById<RecyclerView>(R.id.micUserList).visibility = View.VISIBLE
        }
    }

    /**
     * Runs after onViewCreated and forces both switches off, so a restored view never reopens in
     * all-mic mode or with the runway switch on.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        requireView().findViewById<Switch>(R.id.allMicSwitch).isChecked = false
        requireView().findViewById<Switch>(R.id.runwaySwitch).isChecked = false
    }

    /**
     * A null entity leaves the current panel as it is. A stealth user gets a fixed name and a
     * placeholder avatar.
     */
    private fun showSingleMic(onlineMicEntity: OnlineMicEntity?) {
        if (null == onlineMicEntity) return
        requireView().findViewById<RelativeLayout>(R.id.ll_single).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.micUserList).visibility = View.GONE
        ImageLoader.getInstance().loadUrl(activity, onlineMicEntity.headimage, requireView().findViewById<CircleImageView>(R.id.iv_anchor))
        if (onlineMicEntity.stealth == 1) {
            // 神秘人
            requireView().findViewById<TextView>(R.id.tv_anchor).text = "神秘人"
            ImageLoader.getInstance().loadResource(activity, R.mipmap.icon_head_image_shenmiren, requireView().findViewById<CircleImageView>(R.id.iv_anchor))
        } else {
            requireView().findViewById<TextView>(R.id.tv_anchor).text = onlineMicEntity.nickname
            ImageLoader.getInstance().loadUrl(activity, onlineMicEntity.headimage, requireView().findViewById<CircleImageView>(R.id.iv_anchor))
        }

        val myUser = AppContext.getCurrentUser()
        // The follow button is hidden for the current user; for anyone else the follow state is
        // requested.
        if (myUser?.uid == onlineMicEntity.uid) {
            requireView().findViewById<TextView>(R.id.btn_follow).visibility = View.GONE
        } else {
            giftLoader?.queryFollowState(onlineMicEntity.uid)
        }
    }

    /**
     * Drops entries without a uid and sorts the rest with OnlineMicComparator. For example, 5
     * entries with one null uid leave 4 sorted users in the list.
     */
    fun setMicListData(micList: List<OnlineMicEntity>) {
        LogUtil.errorWithTag(TAG, "原始数据：" + micList.size)
        val list = micList.filter { user ->
            user.uid != null
        }
        val sortedWith = list.sortedWith(OnlineMicComparator())
        LogUtil.errorWithTag(TAG, "filter :" + sortedWith.size)
        this.onlineMicUserList.clear()
        this.onlineMicUserList.addAll(sortedWith)
    }

    /**
     * List index i fills outer page i. Lists past the third are ignored, and an empty input or a
     * detached fragment changes nothing.
     */
    fun buildGiftContentView(list: List<List<GiftEntity>>) {
        if (!isAdded) return
        if (list.isEmpty()) return
        for ((index, gifts) in list.withIndex()) {
            if (giftPagerViews.size <= index) break
            val pagerView = giftPagerViews[index]
            // 8 gifts per page
            val pageCount = if (gifts.size % 8 == 0) gifts.size / 8 else gifts.size / 8 + 1
            val firstData = ArrayList<RecyclerView>()
            for (i in 0 until pageCount) {
                val pageData = ArrayList<GiftEntity>()
                // Walks all 8 slots of page i, but only indexes below gifts.size are added, so
                // only the last page can be short.
                for (j in i * 8 until (i + 1) * 8) {
                    if (j < gifts.size) {
                        // giftCategory and giftPageIndex tell giftClick which grid page held the
                        // previous selection, so it can reset that page later.
                        gifts[j].giftCategory = index
                        gifts[j].giftPageIndex = i
                        pageData.add(gifts[j])
                    }
                }
                val secondSinglePage = View.inflate(activity, R.layout.room_live_gift_recycler, null)
                // Four columns with 8 items per page gives two rows per grid page.
                val gridLayoutManager = GridLayoutManager(activity, 4)
                secondSinglePage.findViewById<RecyclerView>(R.id.secondPageRecycle).layoutManager = gridLayoutManager
                val giftPagerAdapter = GiftNewAdapter(pageData)
                secondSinglePage.findViewById<RecyclerView>(R.id.secondPageRecycle).adapter = giftPagerAdapter
                firstData.add(secondSinglePage.findViewById(R.id.secondPageRecycle))
                giftPagerAdapter.setGiftClickListener(this)
            }
            // The inner ViewPager pages through the grid RecyclerViews, and the indicator is bound
            // to that pager.
            val pagerAdapter = LiveGiftPagerAdapter(firstData)
            pagerView.findViewById<ViewPager>(R.id.innerViewPager).adapter = pagerAdapter
            pagerView.findViewById<CirclePageIndicator>(R.id.indicator).setViewPager(pagerView.findViewById<ViewPager>(R.id.innerViewPager))
        }
    }

    /**
     * Same paging as buildGiftContentView, but always writes to page 2 and stamps category 2. It
     * needs initGiftPager to have filled the three pages.
     */
    fun updateStockGift(listGift: List<GiftEntity>) {
        if (!isAdded) return
        val pagerView = giftPagerViews[2]
        val pageCount = if (listGift.size % 8 == 0) listGift.size / 8 else listGift.size / 8 + 1
        val data = arrayListOf<RecyclerView>()
        for (i in 0 until pageCount) {
            val buff = arrayListOf<GiftEntity>()
            for (j in i * 8 until (i + 1) * 8) {
                if (j < listGift.size) {
                    listGift[j].giftCategory = 2
                    listGift[j].giftPageIndex = i
                    buff.add(listGift[j])
                }
            }
            val secondSinglePage = View.inflate(activity, R.layout.room_live_gift_recycler, null)
            val gridLayoutManager = GridLayoutManager(activity, 4)
            secondSinglePage.findViewById<RecyclerView>(R.id.secondPageRecycle).layoutManager = gridLayoutManager
            val giftPagerAdapter = GiftNewAdapter(buff)
            secondSinglePage.findViewById<RecyclerView>(R.id.secondPageRecycle).adapter = giftPagerAdapter
            data.add(secondSinglePage.findViewById(R.id.secondPageRecycle))
            giftPagerAdapter.setGiftClickListener(this)
        }
        val pagerAdapter = LiveGiftPagerAdapter(data)
        pagerView.findViewById<ViewPager>(R.id.innerViewPager).adapter = pagerAdapter
        pagerView.findViewById<CirclePageIndicator>(R.id.indicator).setViewPager(pagerView.findViewById<ViewPager>(R.id.innerViewPager))
    }


    /**
     * The follow button shows only when a state is known and isFollow is not 1. A null state hides
     * it.
     */
    fun updateFollowState(followStateEntity: FollowStateEntity?) {
        if (followStateEntity == null) {
            view?.findViewById<TextView>(R.id.btn_follow)?.visibility = View.GONE
        } else {
            if (followStateEntity.isFollow == 1) {
                view?.findViewById<TextView>(R.id.btn_follow)?.visibility = View.GONE
            } else {
                view?.findViewById<TextView>(R.id.btn_follow)?.visibility = View.VISIBLE
            }
        }

    }

    /**
     * On success the button is hidden and uiEventKey119 is posted, plus uiEventKey107 when the
     * single recipient's uid as a string equals the host id. A false or null result only hides the
     * button.
     */
    fun updateFollowResult(boolean: Boolean?) {
        if (boolean == true) {
            ToastUtils.showShort("关注成功!")
            view?.findViewById<TextView>(R.id.btn_follow)?.visibility = View.GONE
            val hostStatus = MicStatusManager.getInstance().hostStatus
            if (hostStatus.hostId == singleOnMicEntity?.uid.toString()) {
                LiveBus.getInstance().post2(EventKeys.uiEventKey107, true)
            }
            LiveBus.getInstance().post2(EventKeys.uiEventKey119, true)
        } else {
            view?.findViewById<TextView>(R.id.btn_follow)?.visibility = View.GONE
        }
    }

    /**
     * Releases an applied coupon like onDismiss does. It then clears the recipient selection, the
     * chosen gift, the red-pack flags and showSingle, so a recreated view starts with no stale
     * choices.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        if (couponGid != 0) {
            mViewModel.useCoupon(0, couponGid)
            couponGid = 0
        }
        userListAdapter.unSelectAll()
        currentGifEntry = null
        requireView().findViewById<CircleGressBarDoubleHit>(R.id.pb_double_hit_less_progress).setProgressCallBack(null)
        singleOnMicEntity = null
        isSendRedPack = false
        sendTruthRedPack = false
        sendWelfareRedPack = false
        showSingle = false
        LogUtil.errorWithTag(TAG, "onDestroyView")
    }

    /**
     * Codes 4202 and 4602 open a recharge prompt. Any other non-200 code shows the server message,
     * and 200 shows nothing.
     */
    fun updateSendResult(baseResponse: BaseResponse<SendGiftBackEntity>) {
        if (baseResponse.code == 4202 || baseResponse.code == 4602) { // 钻石不够
            EventTracker.trackEvent("E14")
            ConfirmDialog(activity).setTitle(null).setMessage(requireActivity().getString(R.string.room_live_diamond_empty_go_charge)).setCancelText("转钻")
                .setDismissOnClick(true).setConfirmText(requireActivity().getString(R.string.room_live_charge))
                .setListener(GoChargeListener()).show()
        } else if (baseResponse.code != 200) {
            ToastUtils.showShort(baseResponse.message)
        }
    }


    /**
     * Applies a stock count change to the first matching stock item and then returns. A count of 0
     * removes the item, clears the grid selection and reloads the stock gifts; any other count
     * updates the item. If the item is the applied coupon, its flag, couponGid and the coupon
     * strip are cleared.
     */
    fun updateStockGiftCount(stockGiftMsgEntity: StockGiftMsgEntity) {
        val recyclerViews = giftPagerViews[2].findViewById<ViewPager>(R.id.innerViewPager)
        val pagerAdapter = recyclerViews.adapter as LiveGiftPagerAdapter
        for (recyclerView in pagerAdapter.pages) {
            val stockGiftAdapter = recyclerView.adapter as GiftNewAdapter
            for (i in 0 until stockGiftAdapter.data.size) {
                // Because && binds tighter than ||, this reads as (type empty and gid matches) or
                // (type given and type matches).
                if (stockGiftMsgEntity.type.isNullOrEmpty() && (stockGiftAdapter.data[i].gid == stockGiftMsgEntity.gid) || !stockGiftMsgEntity.type.isNullOrEmpty() && (stockGiftAdapter.data[i].type == stockGiftMsgEntity.type)) {
                    val item = stockGiftAdapter.data[i]
                    val isAppliedCoupon = couponGid != 0 && item.type == "1" && item.tid == couponGid
                    if (stockGiftMsgEntity.nums == 0) {// 如果全使用完了
                        // Removing inside the index loop is fine here because the method returns
                        // right after this match.
                        stockGiftAdapter.data.removeAt(i)
                        // The selection is dropped only for a stock selection that is not the
                        // applied coupon; the coupon case is cleared further down instead.
                        if (!isAppliedCoupon && isStock == 1) {
                            currentGifEntry = null
                        }
                        stockGiftAdapter.clearSelection()
                        //重新加载数据
                        giftLoader?.loadGifts(AppContext.getUserToken())
                    } else {
                        stockGiftAdapter.data.get(i).num = stockGiftMsgEntity.nums
                    }
                    if (isAppliedCoupon) {
                        item.isUsedCoupon = false
                        couponGid = 0
                        requireView().findViewById<RelativeLayout>(R.id.rl_coupon).visibility = View.GONE
                    }
                    stockGiftAdapter.notifyDataSetChanged()
                    return
                }
            }
        }
    }

    /**
     * Searches only the page-0 grids for the gid. The first gid match ends the search, and
     * discount_num is updated only when the gift already has a discount object.
     */
    fun updateGiftDiscount(discountBodyEntity: DiscountBodyEntity) {
        val pagerView = giftPagerViews[0].findViewById<ViewPager>(R.id.innerViewPager)
        val pagerAdapter = pagerView.adapter as LiveGiftPagerAdapter
        for (recyclerView in pagerAdapter.pages) {
            val stockGiftAdapter = recyclerView.adapter as GiftNewAdapter
            for (i in 0 until stockGiftAdapter.data.size) {
                if (stockGiftAdapter.data[i].gid == discountBodyEntity.gid) {
                    if (stockGiftAdapter.data[i].discount != null) {
                        stockGiftAdapter.data[i].discount!!.discount_num = discountBodyEntity.odd_num
                        stockGiftAdapter.notifyDataSetChanged()
                    }
                    return
                }
            }
        }
    }

    /**
     * money must be an integer string, since toLong throws for anything else. Before the view
     * exists the call does nothing.
     */
    fun updateAccount(money: String) {
        view?.findViewById<TextView>(R.id.tv_diamand)?.text = RoomUtils.formatCountWithUnit(money.toLong())
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_hot -> {
                // Returning when the tab is already current avoids re-running onPageSelected and
                // its tab background update.
                if (requireView().findViewById<CustomViewPager2>(R.id.viewPager).currentItem == 0) return
                requireView().findViewById<CustomViewPager2>(R.id.viewPager).currentItem = 0
            }
            R.id.tv_exclusive -> {
                if (requireView().findViewById<CustomViewPager2>(R.id.viewPager).currentItem == 1) return
                requireView().findViewById<CustomViewPager2>(R.id.viewPager).currentItem = 1
            }
            R.id.tv_special -> {
                if (requireView().findViewById<CustomViewPager2>(R.id.viewPager).currentItem == 2) return
                requireView().findViewById<CustomViewPager2>(R.id.viewPager).currentItem = 2
            }
            R.id.giftDescImg -> {
                // Needs a selected gift. The one-bag and first-charge flags take precedence;
                // otherwise the gift's tab value picks the target: "4" a web page with the token,
                // "9", "10" and "11" the noble store at 0, 3 or 7, "13" the red-pack tip, and "15"
                // an H5 page.
                val entity = currentGifEntry ?: return
                if (enableOneBagClick) {
                    OneChargeActivity.open(activity)
                    return
                }
                if (enableFirstChargeClick) {
                    FirstChargeActivity.open(activity)
                    return
                }
                when (entity.tab) {
                    "4" -> {
                        val bundle = Bundle()
                        bundle.putString("url", "https://h5.app.example/activity/activity_weekxing/index?token=${AppContext.getUserToken()}")
                        ComponentRouter.startAdvertisement(bundle)
                    }
                    "9" -> {
                        ComponentRouter.openNobleStoreFragment(0)
                    }
                    "10" -> {
                        ComponentRouter.openNobleStoreFragment(3)
                    }
                    "11" -> {
                        ComponentRouter.openNobleStoreFragment(7)
                    }
                    "13" -> {
                        val tipDialog = RedPackTipDialogs.TipDialog(activity, sendTruthRedPack)
                        // Shows the TipDialog's inner dialog when it exists, and otherwise lets
                        // the TipDialog show itself.
                        if (tipDialog.dialog != null) {
                            tipDialog.dialog.show()
                        } else {
                            tipDialog.show()
                        }
                    }
                    "15" -> {
                        // H5 gift page: "1" opens the in-room container, "2" goes through the router
                        if (currentGifEntry!!.diy_display_type == "1" && currentGifEntry!!.diy_url.isNotEmpty()) {
                            val intent = Intent(activity, LiveRoomH5ContainerActivity::class.java).apply {
                                putExtra("show_type", 1)
                                putExtra("url", "${currentGifEntry!!.diy_url}?token=${AppContext.getUserToken()}")
                                putExtra("roomId", roomInfoEntity?.rid)
                            }
                            activity?.startActivity(intent)
                            // Applies the bottom-in animation for the container activity started
                            // above.
                            activity?.overridePendingTransition(R.anim.activity_games_bottom_in, R.anim.activity_games_bottom_out)
                            return
                        }
                        if (currentGifEntry!!.diy_display_type == "2" && currentGifEntry!!.diy_url.isNotEmpty()) {
                            val bundle = Bundle()
                            bundle.putString("url", "${currentGifEntry!!.diy_url}?token=${AppContext.getUserToken()}")
                            ComponentRouter.startAdvertisement(bundle)
                        }
                    }
                }
            }
            R.id.rl_charge -> {
                ComponentRouter.startRecharge(0L)
            }
            R.id.tv_send -> {
                doSendGiftAction()
            }
            R.id.tv_send_coupon -> {
                // Type "1" applies or releases the coupon by tid; couponGid changes only when the
                // result event arrives. "2" switches to page 0, "3" opens recharge, "4" dismisses
                // and posts 2, and any other type dismisses and posts 3 on uiEventKey28.
                currentGifEntry?.apply {
                    if (type == "1") {//券
                        if (!isUsedCoupon) {//使用
                            mViewModel.useCoupon(1, tid)
                        } else {//取消
                            mViewModel.useCoupon(0, tid)
                        }

                    } else if (type == "2") {
                        requireView().findViewById<CustomViewPager2>(R.id.viewPager).currentItem = 0
                    } else if (type == "3") {
                        ComponentRouter.startRecharge(0L)
                    } else if (type == "4") {
                        dismiss()
                        LiveBus.getInstance().post3(EventKeys.uiEventKey28, 2)
                    } else {
                        dismiss()
                        LiveBus.getInstance().post3(EventKeys.uiEventKey28, 3)
                    }
                }
            }
            R.id.btn_follow -> {
                singleOnMicEntity?.apply {
                    giftLoader?.followUser(this.uid)
                }
            }
            R.id.btn_data -> {
                // A stealth recipient posts uiEventKey54 instead of exposing a uid; others post
                // uiEventKey53 with the uid. The dialog closes in both cases.
                if (singleOnMicEntity?.stealth == 1) {
                    LiveBus.getInstance().post3(EventKeys.uiEventKey54, true)
                } else {
                    LiveBus.getInstance().post3(EventKeys.uiEventKey53, singleOnMicEntity?.uid)
                }
                dismissInternal()
            }
            R.id.countSelect -> {
                val entity = currentGifEntry
                // The flower amount is fixed at 1, so the picker does not open for it.
                if (entity != null && entity.gid == FLOWER_FREE) {//鲜花礼物
                    return
                }
                showSelectAmountView()
            }
            R.id.placeHolderView -> {
                dismissInternal()
            }
            R.id.fl_send_double_hit -> {
                // Each combo tap sends again and restarts the countdown ring from 100.
                doSendGiftAction()
                requireView().findViewById<CircleGressBarDoubleHit>(R.id.pb_double_hit_less_progress).startAnimation(100f)
            }
        }
    }

    /**
     * Non-zero while a coupon is applied. onDismiss and onDestroyView send useCoupon(0,
     * couponGid) to release it and then reset it to 0, so the release is sent at most once per
     * applied coupon.
     */
    private var couponGid = 0

    /**
     * Marks the first type-"1" stock item whose tid matches the given gift, and sets couponGid to
     * that tid or 0. With a null gift nothing matches and nothing changes.
     */
    private fun updateGiftCoupon(giftEntry: GiftEntity?, used: Boolean) {
        val recyclerViews = giftPagerViews[2].findViewById<ViewPager>(R.id.innerViewPager)
        val pagerAdapter = recyclerViews.adapter as LiveGiftPagerAdapter
        for (recyclerView in pagerAdapter.pages) {
            val stockGiftAdapter = recyclerView.adapter as GiftNewAdapter
            for (i in 0 until stockGiftAdapter.data.size) {
                if (giftEntry?.tid == stockGiftAdapter.data[i].tid && stockGiftAdapter.data[i].type == "1") {
                    if (used) {
                        couponGid = stockGiftAdapter.data[i].tid
                    } else {
                        couponGid = 0
                    }
                    stockGiftAdapter.data[i].isUsedCoupon = used
                    stockGiftAdapter.notifyItemChanged(i)
                    return
                }
            }
        }
    }

    /**
     * Unlike updateGiftCoupon, this clears every matching item, not only the first. It returns
     * quietly when the stock page has no adapter yet.
     */
    private fun clearCouponFlag(tid: Int) {
        val pagerAdapter = giftPagerViews[2].findViewById<ViewPager>(R.id.innerViewPager).adapter as? LiveGiftPagerAdapter ?: return
        for (recyclerView in pagerAdapter.pages) {
            val stockGiftAdapter = recyclerView.adapter as GiftNewAdapter
            for (i in 0 until stockGiftAdapter.data.size) {
                if (stockGiftAdapter.data[i].type == "1" && stockGiftAdapter.data[i].tid == tid) {
                    stockGiftAdapter.data[i].isUsedCoupon = false
                    stockGiftAdapter.notifyItemChanged(i)
                }
            }
        }
    }

    // 1 when the selected gift comes from the stock page, 2 otherwise
    private var isStock = 2

    /**
     * Runs only for a gift with a price whose type is not "4" or "5". The total is price × giftNum
     * × recipients, with at least 1 recipient. For example, 10000 × 50 × 2 = 1,000,000 with a
     * coupon applied on a non-stock gift shows the -50K strip; 999,999 hides it.
     */
    private fun showCouponPrice(gifEntry: GiftEntity?) {
        if (gifEntry != null && !gifEntry.price.isNullOrEmpty() && gifEntry.type != "4" && gifEntry.type != "5") {
            if (!gifEntry.isUsedCoupon && couponGid == 0) {
                requireView().findViewById<TextView>(R.id.tv_send_coupon).text = "使用"
            } else {
                requireView().findViewById<TextView>(R.id.tv_send_coupon).text = "取消"
            }
            // No selected users counts as one recipient, which covers the single-recipient panel.
            var num = if (userListAdapter.selectUserList().isEmpty()) 1 else userListAdapter.selectUserList().size
            if (couponGid != 0 && gifEntry.price.toLong() * giftNum * num >= 1000000 && isStock != 1) {
                requireView().findViewById<LinearLayout>(R.id.ll_send_amount).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.rl_coupon).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_coupon).text = "-50K"
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_send_amount).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.rl_coupon).visibility = View.GONE
            }
        }
    }

    /**
     * Checks in order: a gift is chosen, a recipient exists, red packs are not sent while the chat
     * lock is visible, and flowers and gid 3 go to at most one selected user. Dispatch then goes
     * to all-mic, the single recipient, or multiSendPreHandle. A gift with streamer_num "1" then
     * enters combo mode.
     */
    private fun doSendGiftAction() {
        if (null == currentGifEntry) {
            ToastUtils.showShort("请选择礼物")
            return
        }
        if (userListAdapter.selectUserList().isEmpty() && null == singleOnMicEntity) {
            ToastUtils.showShort("请选择要送礼的人")
            return
        }
        if (isSendRedPack && RoomChatFragment.isChatVisible) {
            ToastUtils.showShort("房间上锁状态不能发红包哦~")
            return
        }
        if (null != currentGifEntry && currentGifEntry?.gid == FLOWER_FREE) {//鲜花
            if (userListAdapter.selectUserList().size > 1) {
                ToastUtils.showShort("鲜花只能送给主持人哦")
                return
            }
        }
        if (null != currentGifEntry && currentGifEntry?.gid == 3) {//真爱红包
            if (userListAdapter.selectUserList().size > 1) {
                ToastUtils.showShort("每个真爱红包只能送给一个人噢")
                return
            }
        }
        val allMicAbleSwitch = requireView().findViewById<Switch>(R.id.allMicSwitch)
        if (allMicAbleSwitch.isChecked) {//多选
            sendMoreMicGift()
        } else {
            if (null != singleOnMicEntity) {
                singleSendGift(singleOnMicEntity)
            } else {
                multiSendPreHandle()
            }
        }
        // Runs after dispatch, even when a sub-method returned early, for example without a room
        // id.
        if (currentGifEntry!!.streamer_num == "1") {
            doubleHitSwitch(true)
        }
    }

    /**
     * Joins the selected uids with commas and removes the trailing one, so uids 11, 12 and 13
     * become "11,12,13". Nothing is sent without a room id.
     */
    private fun sendMoreMicGift() {
        LogUtil.errorWithTag(TAG, "送礼：多人送礼")
        val selectUserList = userListAdapter.selectUserList()
        val dstUids = StringBuilder()
        for (onlineMicEntity in selectUserList) {
            dstUids.append(onlineMicEntity.uid).append(",")
        }
        if (dstUids.isNotEmpty()) {
            dstUids.delete(dstUids.length - 1, dstUids.length)
        }
        val rid = roomInfoEntity?.rid ?: return

        if (sendWelfareRedPack) {
            LogUtil.errorWithTag(TAG, "送礼：多人送礼 福利红包")
            giftSender?.sendRedPack(dstUids.toString(), rid, "4", giftNum, 1, currentGifEntry!!.price.toInt(), if (requireView().findViewById<Switch>(R.id.allMicSwitch).isChecked)1 else 0)
        } else {
            LogUtil.errorWithTag(TAG, "送礼：多人送礼 其他礼物")
            // The runway flag is inverted: it passes 1 when the runway switch is off. The all-mic
            // flag passes 1 when that switch is on.
            giftSender?.sendMultiGift(rid, dstUids.toString(), currentGifEntry!!.gid, giftNum, isStock, 1, if (!requireView().findViewById<Switch>(R.id.runwaySwitch).isChecked) 1 else 0, if (requireView().findViewById<Switch>(R.id.allMicSwitch).isChecked)1 else 0)
        }
    }

    /**
     * With the all-mic switch off and no single recipient, one selected user is sent a single gift
     * and two or more get a multi send.
     */
    private fun multiSendPreHandle() {
        LogUtil.errorWithTag(TAG, "送礼：multiSendPreHandle")
        if (userListAdapter.selectUserList().isEmpty()) {
            ToastUtils.showShort("请选择要送礼的人")
            return
        }
        if (userListAdapter.selectUserList().size == 1) {
            singleSendGift(userListAdapter.selectUserList()[0])
        } else {
            sendMoreMicGift()
        }
    }

    /**
     * A truth red pack is posted on uiEventKey165 as a TruthRedPackArg instead of going through
     * the sender. A welfare red pack uses sendRedPack. With isSendRedPack true but neither
     * sub-flag set, nothing is sent. The room info from arguments is required here.
     */
    private fun singleSendGift(singleMicUser: OnlineMicEntity?) {
        LogUtil.errorWithTag(TAG, "送礼：单人送礼")
        if (null == singleMicUser) return
        if (isSendRedPack) {
            if (sendTruthRedPack) {
                LogUtil.errorWithTag(TAG, "送礼：真爱红包")
                val arg = TruthRedPackArg().apply {
                    this.dstuid = singleMicUser.uid
                    rid = roomInfoEntity!!.rid
                }
                LiveBus.getInstance().post2(EventKeys.uiEventKey165, arg)
            } else if (sendWelfareRedPack) {
                LogUtil.errorWithTag(TAG, "送礼：福利红包")
                giftSender?.sendRedPack(singleMicUser.uid, roomInfoEntity!!.rid, "4", giftNum, 1, currentGifEntry!!.price.toInt(), if (requireView().findViewById<Switch>(R.id.allMicSwitch).isChecked) 1 else 0)
            }
        } else {
            val runwaySwitch = requireView().findViewById<Switch>(R.id.runwaySwitch)
            LogUtil.errorWithTag(TAG, "送礼：其他礼物:${runwaySwitch.isChecked}")
            giftSender?.sendGift(roomInfoEntity!!.rid, singleMicUser.uid, currentGifEntry!!.gid, giftNum, isStock, 1, if (!requireView().findViewById<Switch>(R.id.runwaySwitch).isChecked) 1 else 0
                ,if (requireView().findViewById<Switch>(R.id.allMicSwitch).isChecked) 1 else 0)
        }
    }

    /**
     * On, it shows the combo button, starts the ring at 100 and hides the amount row; off reverses
     * each step. The ring's finish callback calls this with false.
     */
    private fun doubleHitSwitch(isDoubleHit: Boolean) {
        if (isDoubleHit) {
            requireView().findViewById<FrameLayout>(R.id.fl_send_double_hit).visibility = View.VISIBLE
            requireView().findViewById<CircleGressBarDoubleHit>(R.id.pb_double_hit_less_progress).startAnimation(100F)
            requireView().findViewById<LinearLayout>(R.id.ll_send_amount).visibility = View.GONE

        } else {
            requireView().findViewById<CircleGressBarDoubleHit>(R.id.pb_double_hit_less_progress).cancelAnimation()
            requireView().findViewById<FrameLayout>(R.id.fl_send_double_hit).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_send_amount).visibility = View.VISIBLE
        }
    }

    private fun changeGiftTabBg(currentTab: Int) {
        var tabBg = 0
        when (currentTab) {
            PAGE_GIFT -> {
                tabBg = R.mipmap.gift_dialog_title_hot_sel_bg
            }
            // Index 1 is the middle tab, which has no named constant.
            1 -> {
                tabBg = R.mipmap.gift_dialog_title_exclusive_sel_bg
            }
            PAGE_STOCK -> {
                tabBg = R.mipmap.gift_dialog_title_badage_sel_bg
            }
            else -> {
                tabBg = R.mipmap.gift_dialog_title_hot_sel_bg
            }
        }
        requireView().findViewById<LinearLayout>(R.id.giftTitleContainer).setBackgroundResource(tabBg)
    }

    /**
     * Amount per recipient. It is set by the picker, forced to 1 for flowers, and sent with every
     * gift and red-pack call.
     */
    private var giftNum = 1

    /**
     * Category and page index of the previous selection, used by giftClick to reset a different
     * grid page.
     */
    private var preCategory = 0
    private var prePageInCategory = 0

    override fun giftClick(adapter: GiftNewAdapter, position: Int, giftEntry: GiftEntity) {
        // isStock becomes 1 while the stock tab is showing and 2 otherwise; it is sent with each
        // gift and limits the coupon strip.
        isStock = if (requireView().findViewById<CustomViewPager2>(R.id.viewPager).currentItem == 2) {
            1
        } else {
            2
        }
        showCouponPrice(giftEntry)
        // showCouponPrice skips types "4" and "5", so an applied coupon is released and its flags
        // are cleared here instead.
        if ((giftEntry.type == "4" || giftEntry.type == "5") && (giftEntry.isUsedCoupon || couponGid != 0)) {
            mViewModel.useCoupon(0, couponGid)
            clearCouponFlag(couponGid)
            couponGid = 0
            requireView().findViewById<RelativeLayout>(R.id.rl_coupon).visibility = View.GONE
        }
        // Picking a new gift always leaves combo mode.
        doubleHitSwitch(false)

        // When category and page match the previous selection, no reset is made here.
        if (giftEntry.giftCategory == preCategory) {
            if (giftEntry.giftPageIndex != prePageInCategory) { //判断是否是本页已经选择过了
                resetDifferentPageSelect(preCategory, prePageInCategory)
            }
        } else {
            resetDifferentPageSelect(preCategory, prePageInCategory)
        }

        preCategory = giftEntry.giftCategory
        prePageInCategory = giftEntry.giftPageIndex
        currentGifEntry = giftEntry
        // The flower locks the amount at 1, turns off all-mic and makes that switch unclickable
        // until another gift is picked.
        if (giftEntry.gid == FLOWER_FREE) {//鲜花gid为2
            giftNum = 1
            requireView().findViewById<TextView>(R.id.tv_amount).text = "1"
            if (requireView().findViewById<Switch>(R.id.allMicSwitch).isChecked) {
                requireView().findViewById<Switch>(R.id.allMicSwitch).isChecked = false
            }
            requireView().findViewById<Switch>(R.id.allMicSwitch).isClickable = false
        } else {
            requireView().findViewById<Switch>(R.id.allMicSwitch).isClickable = true
        }
        // Each new pick resets the red-pack and charge flags and hides the naming and description
        // views.
        isSendRedPack = false
        sendTruthRedPack = false
        sendWelfareRedPack = false
        enableOneBagClick = false
        enableFirstChargeClick = false
        requireView().findViewById<Switch>(R.id.runwaySwitch).isClickable = true
        requireView().findViewById<ConstraintLayout>(R.id.cl_naming).visibility= View.GONE
        requireView().findViewById<ImageView>(R.id.giftDescImg).visibility = View.GONE
        requireView().findViewById<MarqueeTextView>(R.id.giftDesc).visibility = View.GONE

        if (TextUtils.isEmpty(giftEntry.tab)) {// 非跳转礼物
        }
    }

    /**
     * Drops the outer page views and the room info when the fragment itself is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        giftPagerViews.clear()
        roomInfoEntity = null
    }

    /**
     * Clears the selection in one grid page. An out-of-range category or page, or a missing
     * adapter, makes it a no-op. For example, category 0, page 1 with 3 pages resets page 1.
     */
    private fun resetDifferentPageSelect(category: Int, pageInCategory: Int) {
        if (giftPagerViews.size > category) {
            val pagerView = giftPagerViews[category].findViewById<ViewPager>(R.id.innerViewPager)
            val pagerAdapter = pagerView.adapter as? LiveGiftPagerAdapter
            val pages = pagerAdapter?.pages
            // The elvis operator binds tighter than >, so a missing page list counts as size 0 and
            // fails the check.
            if (pages?.size ?: 0 > pageInCategory) {
                (pages?.get(pageInCategory)?.adapter as? GiftNewAdapter)?.resetSelected()
            }
        }
    }

    private fun showSelectAmountView() {
        val layoutID = R.layout.room_live_gift_select_amount
        // Preset amounts followed by one custom entry. Every entry but the last is numeric, so the
        // toInt below cannot fail on them.
        val array: MutableList<String> = arrayOf("1", "50", "99", "188", "520", "1314", "3344", "其他数量").toMutableList()
        if (popupWindow == null) {
            val contentView = LayoutInflater.from(activity).inflate(layoutID, null, false)
            contentView.findViewById<RecyclerView>(R.id.rv_amount).run {
                this.layoutManager = LinearLayoutManager(activity)
                setHasFixedSize(true)
                val countAdapter = AmountAdapter()
                this.adapter = countAdapter
                countAdapter.addData(array)
                countAdapter.setOnItemChildClickListener { adapter, view, position ->
                    if (position == array.size - 1) {
                        if (amountBuilder == null) {
                            amountBuilder = CustomAmountDialog(activity, null)
                            amountBuilder?.setListener(object : CustomAmountDialog.CustomAmountListener {
                                // A confirmed custom amount replaces giftNum, updates the price
                                // and label, and closes both the dialog and the popup.
                                override fun onAmountConfirmed(amount: Int) {
                                    giftNum = amount
                                    showCouponPrice(currentGifEntry)
                                    requireView().findViewById<TextView>(R.id.tv_amount).text = amount.toString()
                                    amountBuilder?.dialog?.dismiss()
                                    popupWindow?.dismiss()
                                }
                            })
                        }
                        if (amountBuilder?.dialog == null) {
                            amountBuilder?.show()
                        } else {
                            amountBuilder?.dialog?.show()
                        }
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_amount).text = array[position]
                        // For example, picking "99" sets giftNum to 99 and recomputes the coupon
                        // strip.
                        giftNum = array[position].toInt()
                        showCouponPrice(currentGifEntry)
                        popupWindow?.dismiss()
                    }
                }

                //添加recyclerview divider
                addItemDecoration(
                    HorizontalDividerItemDecoration.Builder(activity).color(resources.getColor(R.color.room_color_222222)).build()
                )
            }
            // A background drawable plus outside-touchable and focusable lets a tap outside close
            // the popup.
            popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            popupWindow!!.isClippingEnabled = true
            popupWindow!!.setBackgroundDrawable(ColorDrawable())
            popupWindow!!.isOutsideTouchable = true
            popupWindow!!.isFocusable = true
        }
        if (popupWindow != null) {
            // Shown at the bottom-end corner, offset 34dp and 57dp, on the window that holds the
            // amount row.
            popupWindow!!.showAtLocation(requireView().findViewById<LinearLayout>(R.id.ll_send_amount), Gravity.END or Gravity.BOTTOM, DensityUtils.dp2px(activity, 34f), DensityUtils.dp2px(activity, 57f))
        }
    }

    companion object {
        const val TAG = "GiftDialogNew"
        const val KEY_ROOM_INFO = "key_room_info"
        /**
         * PAGE_GIFT and PAGE_STOCK match outer page indexes 0 and 2; FLOWER_FREE is compared
         * against gid.
         */
        const val PAGE_GIFT = 0
        const val PAGE_STOCK = 2
        const val FLOWER_FREE = 2

        /**
         * Only the room info goes through arguments; the loader, the sender and the
         * single-recipient fields are set directly on the returned instance.
         */
        fun newInstance(roomInfoEntity: RoomInfoEntity): GiftDialogNew {
            val args = Bundle()
            args.putSerializable(KEY_ROOM_INFO, roomInfoEntity)
            val fragment = GiftDialogNew()
            fragment.arguments = args
            return fragment
        }
    }
}
