/*
 * Shows a user's profile page, either the viewer's own or someone else's. The uid comes from the
 * intent, and the view model is asked to load that profile. The header, the follow and message
 * buttons, and a pop-up action menu are then filled in as LiveBus events arrive. A USER_INFO event
 * stores mUserInfo, rebuilds the menu rows from data and redraws every profile field. Follow,
 * unfollow and block events patch mUserInfo and the same views in place: they add or remove the
 * unfollow row at index 0 and relabel the block row, which is tracked through mPosition from the
 * last menu tap. isSelf, set once in judgeId, hides the follow and message bar and decides whether
 * the level icons open their pages.
 */
package com.normemex.voice.user.ui.dynamic

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.zhouwei.library.CustomPopWindow
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.common.adapter.UserJurisdictionAdapter
import com.normemex.voice.common.image.loader.ImageLoader
import com.normemex.voice.common.base.AppContext
import com.normemex.voice.common.base.BaseDialog
import com.normemex.voice.common.data.model.BaseResponse
import com.normemex.voice.common.data.model.BlackStatusEntity
import com.normemex.voice.common.data.model.UserEntity
import com.normemex.voice.common.data.model.UserJurisdictionEntity
import com.normemex.voice.common.dialog.ConfirmDialogs
import com.normemex.voice.common.utils.ClickUtils
import com.normemex.voice.common.utils.LogUtil
import com.normemex.voice.common.utils.LiveBusKeys
import com.normemex.voice.common.utils.NobleUtils
import com.normemex.voice.liveroom.ui.RoomNavigator
import com.normemex.voice.common.utils.SvgaLoader
import com.normemex.voice.common.utils.UiUtils
import com.normemex.voice.common.utils.ViewBackgroundUtils
import com.normemex.voice.common.utils.VoiceRecorderPlayer
import com.normemex.voice.common.utils.links.ComponentRouter
import com.normemex.voice.common.utils.statistics.EventTracker
import com.normemex.voice.user.R
import com.normemex.voice.user.event.EventKeys
import com.normemex.voice.user.profile.noble.NobleConfig
import com.normemex.voice.user.ui.activity.UserActivity
import com.normemex.voice.user.ui.advertise.AdvertiseActivity
import com.normemex.voice.user.ui.dynamic.adapter.PersonPagerAdapter
import com.normemex.voice.user.ui.dynamic.fragmeent.UserInfoFragment
import kotlinx.android.synthetic.main.dynamic_activity_person_dynic_copy.*

/**
 * 个人空间
 */
class PersonDynamicActivity : AbsLifecycleActivity<SquareViewModel>(), View.OnClickListener {

    companion object {

        private const val TAG="PersonDynamicActivity"

        /**
         * Starts this screen for uid. initBundleData finishes the activity when uid is null or
         * empty.
         */
        fun open(context: Context, uid: String?, inRoom: Int?) {
            val intent = Intent(context, PersonDynamicActivity::class.java)
            intent.putExtra(USER_ID, uid)
            intent.putExtra(IN_ROOM, inRoom)
            context.startActivity(intent)
        }

        const val USER_ID = "user_id"

        const val IN_ROOM = "in_room"
    }

    private var uid: String? = null

    private var inRoom = 0

    // Set by judgeId. It stays false when no user is signed in, and in that case judgeId leaves
    // the bars and buttons as the layout declares them.
    private var isSelf = false

    //弹框
    private lateinit var mAdapter: UserJurisdictionAdapter
    // Rows of the pop-up menu. initBlackUi clears and refills this list on each USER_INFO event,
    // and initJurisdictionPopWindow sizes the pop-up from its size.
    val data: MutableList<UserJurisdictionEntity> = ArrayList()
    private var mPopWindow: CustomPopWindow? = null
    // Pop-up height in dp. initJurisdictionPopWindow overwrites it on every opening, so the
    // initial 76 is never used for a shown pop-up.
    private var mPopWindowHeight = 76
    private var marginHeight = 0
    // Row last tapped in the pop-up; updateBlack works on this index, so it must be set before it
    // runs.
    private var mPosition = 0
    // The last block action chosen from the menu: 1 for block, 2 for unblock.
    private var mBlackType = 0
    // The latest profile from USER_INFO. It stays null until the first event arrives, and the
    // handlers below either check it or dereference it with !!.
    private var mUserInfo: UserEntity? = null

    override fun getLayoutId(): Int {
        return R.layout.dynamic_activity_person_dynic_copy
    }

    override fun initBundleData() {
        super.initBundleData()
        uid = intent.getStringExtra(USER_ID)
        inRoom = intent.getIntExtra(IN_ROOM, 0)
        // A screen without a uid has nothing to load, so the activity closes itself.
        if (uid.isNullOrEmpty()) {
            finish()
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // Order matters here. initView wires the views, judgeId sets isSelf before any title or
        // button depends on it, and initData starts the loads. mAdapter is created last, and every
        // observer and menu method that touches mAdapter relies on it existing.
        initView()
        judgeId()
        ComponentRouter.closeVoice()
        initData()
        mAdapter = UserJurisdictionAdapter(this)
    }

    fun initData() {
        uid?.let {
            mViewModel?.loadUserInfo(it)
            mViewModel?.accessUser(it)
        }
    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
    }

    // The page counts as the viewer's own only when the signed-in user's uid equals the uid from
    // the intent. Own page: the follow and message bar and the more button are hidden and the edit
    // button is shown. Other user's page: the reverse.
    private fun judgeId() {
        val entity = AppContext.getCurrentUser()
        if (entity != null) {
            if (TextUtils.equals(uid, entity.uid)) {
                isSelf = true
                bottomContainer.visibility = View.GONE
                iv_more.visibility = View.GONE
                editImage.visibility = View.VISIBLE
            } else {
                isSelf = false
                bottomContainer.visibility = View.VISIBLE
                iv_more.visibility = View.VISIBLE
                editImage.visibility = View.GONE
            }
        }

        dynamicTitle.text = if (isSelf) "我的资料" else "Ta资料"

    }

    private fun initView() {
        iv_more.setOnClickListener(this)
        iv_left_btn.setOnClickListener(this)
        followContainer.setOnClickListener(this)
        rl_msg.setOnClickListener(this)
        rl_msg2.setOnClickListener(this)
        editImage.setOnClickListener(this)

        // Sizes the spacer view to the notch or status-bar height so the top bar sits below the
        // system bar.
        val layoutParam = statusBarView.layoutParams as ConstraintLayout.LayoutParams
        layoutParam.height = notchScreenHeight
        statusBarView.layoutParams = layoutParam

        val fragments = mutableListOf<UserInfoFragment>()
        fragments.add(UserInfoFragment.newInstance(uid))
        viewPager.adapter = PersonPagerAdapter(supportFragmentManager, fragments)
        slidingTabLayout.setViewPager(viewPager, arrayOf("资料卡"))
        viewPager.currentItem = 0

        // Only one fragment is added above, so only position 0 is ever selected. The title then
        // follows isSelf as in judgeId.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    dynamicTitle.text = if (isSelf) "我的资料" else "Ta资料"
                } else {
                    dynamicTitle.text = if (isSelf) "我的动态" else "Ta动态"
                }
            }
        })

        userAvatar.setOnClickListener(this)
        charmLevel.setOnClickListener(this)
        wealthLevel.setOnClickListener(this)

        // Fades the top bar in as the header collapses. The ratio is the scrolled distance over
        // the total scroll range. Example: offset -150 with a range of 300 gives 0.5, so the bar
        // is half opaque, on a white background with a visible title and black icons.
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout?, verticalOffset: Int) {
                val abs = Math.abs((verticalOffset * 1.0f))
                val ratio = abs / appBarLayout.totalScrollRange
                topContainer.alpha = ratio

                // Fully expanded, the bar stays fully opaque but its background turns transparent,
                // so only the white-tinted icons show over the header image.
                if (ratio == 0f) {
                    topContainer.alpha = 1f
                    dynamicTitle.visibility = View.GONE
                    topContainer.setBackgroundResource(R.color.transparent)
                } else {
                    dynamicTitle.visibility = View.VISIBLE
                    topContainer.setBackgroundResource(R.color.white)
                }
                // Icon tint flips between black and white, depending on whether the header has
                // started to collapse.
                val blackColor = this@PersonDynamicActivity.resources.getColor(R.color.black)
                val whiteColor = this@PersonDynamicActivity.resources.getColor(R.color.white)
                if (ratio > 0) {
                    iv_left_btn.imageTintList =
                        ColorStateList.valueOf(blackColor)
                    iv_more.imageTintList =
                        ColorStateList.valueOf(blackColor)
                    editImage.imageTintList =
                        ColorStateList.valueOf(blackColor)
                } else {
                    iv_left_btn.imageTintList =
                        ColorStateList.valueOf(whiteColor)
                    iv_more.imageTintList =
                        ColorStateList.valueOf(whiteColor)
                    editImage.imageTintList =
                        ColorStateList.valueOf(whiteColor)
                }

            }

        })
        // The header image takes the full screen width and a height of 0.8 times that width.
        // Example: on a 1080 px wide screen it becomes 1080 by 864.
        val layoutParams = userHeadImageBg.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = ScreenUtils.getScreenWidth()
        layoutParams.height = (ScreenUtils.getScreenWidth() * 0.8F).toInt()

        // Tapping the in-room badge stores the profile's uid in AppContext.pendingAvatar, then
        // enters the room by the profile's user_track_id. It does nothing until a profile has
        // loaded.
        userInRoomState.setOnClickListener {
            mUserInfo?.let {
                AppContext.pendingAvatar = it.uid
                RoomNavigator.enterRoom(
                    this,
                    it.user_track_id.toString()
                )
            }
        }

        copyIdImage.setOnClickListener {
            mUserInfo?.let {
                it.uid?.let { it1 -> copyId(it1) }
            }
        }
    }

    // Puts the id on the clipboard as plain text under the label "Label" and confirms with a
    // toast. An empty id is ignored.
    private fun copyId(str: String) {
        if (TextUtils.isEmpty(str)) return
        val cmb =
            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.setPrimaryClip(ClipData.newPlainText("Label", str))
        ToastUtils.showShort("复制成功")
    }


    override fun dataObserver() {
        super.dataObserver()

        // Any LIST_REFRESH event, whatever list it carries, reloads this uid's profile.
        LiveBus.getInstance().getEvent(LiveBusKeys.LIST_REFRESH, List::class.java)
            .observe(this as LifecycleOwner, Observer<List<*>> {
                mViewModel?.loadUserInfo(uid)
            })

        // Main entry point for profile data. A non-null user replaces mUserInfo and redraws the
        // page; a null user closes the screen.
        LiveBus.getInstance().getEvent(EventKeys.USER_INFO, UserEntity::class.java)
            .observe(this, Observer<UserEntity> { data ->
                if (data != null) {
                    mUserInfo = data
                    // A banned user gets the overlay and nothing more; the menu and profile fields
                    // are never filled in. The stub is gone after its first inflate, so a later
                    // banned event leaves the overlay as it is.
                    if (data.isBanned()) {
                        val view = (findViewById<View>(R.id.userBannedViewStub) as? ViewStub)?.inflate()
                        view?.visibility = View.VISIBLE
                        view?.setOnClickListener(null)
                        return@Observer
                    }
                    // Each USER_INFO event rebuilds the menu rows in data.
                    initBlackUi()
                    updateUi()
                } else {
                    finish()
                }
            })


        // On a successful follow, the button text and background switch to followed and is_follow
        // is set to 1. updateButtonUI(true) then swaps in the second message button and puts the
        // unfollow row first in the menu, and the new state is rebroadcast on two LiveBus keys.
        LiveBus.getInstance().getEvent(EventKeys.FOLLOW_SUCCESS, Int::class.java)
            .observe(this, Observer<Int> {
                if (it != null) {
                    ToastUtils.showShort("关注成功")
                    followDesc.text = "已关注"
                    followContainer.setBackgroundResource(R.drawable.dynamic_follow_shape_bg_nor_25)
                    val userEntity = mUserInfo
                    if (userEntity != null) {
                        mUserInfo!!.is_follow = 1
                    }
                    updateButtonUI(true)
                    LiveBus.getInstance().post2(LiveBusKeys.FOLLOW_STATE_CHANGED, true)
                    LiveBus.getInstance().post2(LiveBusKeys.FOLLOW_STATE_NOTIFY, true)
                }
            })

        // Mirror of the follow handler: is_follow becomes 0 and the follow button comes back. The
        // unfollow row is removed through updateButtonUI(false), and false is rebroadcast on the
        // same two keys.
        LiveBus.getInstance().getEvent(EventKeys.UNFOLLOW_SUCCESS, BaseResponse::class.java)
            .observe(this, Observer<BaseResponse<*>> {
                if (it != null) {
                    val userEntity = mUserInfo
                    if (userEntity != null) {
                        mUserInfo!!.is_follow = 0
                    }
                    followDesc.text = "关注TA"
                    followContainer.setBackgroundResource(R.drawable.dynamic_person_follow_bg)

                    updateButtonUI(false)
                    LiveBus.getInstance().post2(LiveBusKeys.FOLLOW_STATE_CHANGED, false)
                    LiveBus.getInstance().post2(LiveBusKeys.FOLLOW_STATE_NOTIFY, false)
                }
            })

        // Result of a block or unblock request started from the menu.
        LiveBus.getInstance().getEvent(LiveBusKeys.BLACK_STATUS_RESULT, BlackStatusEntity::class.java)
            .observe(this, Observer<BlackStatusEntity> {
                // This runs before the unfollow row is removed below, so mPosition still points at
                // the block row that was tapped.
                updateBlack(UiUtils.isVoiceType(it.type))
                LogUtil.errorWithTag(TAG,"getEmptyView: 2020/5/15 update11==${it.type}")
                if (mUserInfo != null) {
                    mUserInfo!!.is_black = it.type
                }
                // The new is_black value is rebroadcast on two keys.
                LiveBus.getInstance().post2(LiveBusKeys.BLACK_TYPE_CHANGED, it.type)
                LiveBus.getInstance().post2(LiveBusKeys.BLACK_TYPE_NOTIFY, it.type)
                // Blocking a followed user ends the follow. The unfollow row, which sits first
                // whenever it is present, is dropped, is_follow is cleared, and cancelFollowUI
                // restores the follow button and redraws the menu.
                if (UiUtils.isVoiceType(it.type)) {
                    if (mUserInfo != null && mUserInfo!!.is_follow == 1) {
                        mAdapter.data.removeAt(0)
                        if (mUserInfo != null) {
                            mUserInfo!!.is_follow = 0
                        }
                        cancelFollowUI()
                    }
                }
            })

        // Block state changed outside the menu. No row was tapped here, so every block row is
        // relabelled instead of just the row at mPosition.
        LiveBus.getInstance().getEvent(LiveBusKeys.BLACK_TYPE_SYNC, Int::class.java).observe(this, Observer<Int> {
            synBlackStatus(UiUtils.isVoiceType(it))
            // The user's dynamic list is reloaded from offset 0.
            mViewModel?.loadDynamicListByUser(uid, 0)
            if (mUserInfo != null) {
                mUserInfo!!.is_black = it
            }
            if (UiUtils.isVoiceType(it)) {
                // Skipped if no user has loaded yet.
                if (mUserInfo != null && mUserInfo!!.is_follow == 1) {
                    mAdapter.data.removeAt(0)
                    if (mUserInfo != null) {
                        mUserInfo!!.is_follow = 0
                    }
                    cancelFollowUI()
                }
            }
        })

        // Follow state changed outside this screen. For true, only the label, the background and
        // is_follow change. For false, updateButtonUI(false) also restores the buttons and drops
        // the unfollow row.
        LiveBus.getInstance().getEvent(LiveBusKeys.FOLLOW_STATE_SYNC, Boolean::class.java)
            .observe(this, Observer<Boolean> {
                if (it) {
                    followDesc.text = "已关注"
                    followContainer.setBackgroundResource(R.drawable.dynamic_follow_shape_bg_nor_25)
                    if (mUserInfo != null) {
                        mUserInfo!!.is_follow = 1
                    }
                } else {
                    followDesc.text = "关注TA"
                    if (mUserInfo != null) {
                        mUserInfo!!.is_follow = 0
                    }
                    followContainer.setBackgroundResource(R.drawable.dynamic_person_follow_bg)
                    updateButtonUI(false)
                }
            })
    }

    // true means now following: the follow button is hidden, the second message button is shown,
    // and the unfollow row is put first; false removes the unfollow row.
    private fun updateButtonUI(isCancel: Boolean) {
        // Inserting at index 0 keeps the unfollow row first, which the block handlers rely on when
        // they call removeAt(0).
        if (isCancel) {
            followContainer.visibility = View.GONE
            rl_msg.visibility = View.GONE
            rl_msg2.visibility = View.VISIBLE
            mAdapter.data.add(
                0,
                UserJurisdictionEntity(
                    "取消关注",
                    R.mipmap.icon_user_cancel_follow,
                    false,
                    true
                )
            )
        } else {
            followContainer.visibility = View.VISIBLE
            rl_msg.visibility = View.VISIBLE
            rl_msg2.visibility = View.GONE
            // Removes the unfollow row wherever it sits, if the menu has one.
            val index = mAdapter.data.indexOfFirst { it.name == "取消关注" }
            if (index >= 0) mAdapter.data.removeAt(index)
        }
        mAdapter.notifyDataSetChanged()
    }


    // This method does not change the menu list. Callers remove the unfollow row before calling
    // it, and the notify here redraws that change.
    private fun cancelFollowUI() {
        followContainer.visibility = View.VISIBLE
        rl_msg.visibility = View.VISIBLE
        rl_msg2.visibility = View.GONE
        mAdapter.notifyDataSetChanged()
        followDesc.text = "关注TA"
        followContainer.setBackgroundResource(R.drawable.dynamic_person_follow_bg)
    }

    // Relabels only the row at mPosition, and only if its name contains 拉黑. Examples: block
    // confirmed gives "取消拉黑"; unblock gives "拉黑". The row is redrawn either way.
    private fun updateBlack(isBlack: Boolean) {
        val entity = mAdapter.getItem(mPosition)
        val name = entity!!.name
        if (name.contains("拉黑")) {
            if (isBlack) {
                entity.name = "取消拉黑"
            } else {
                entity.name = "拉黑"
            }
            entity.setBlack(isBlack)
        }
        mAdapter.notifyItemChanged(mPosition)
    }

    // Same relabelling as updateBlack, applied to every row whose name contains 拉黑, followed by a
    // full redraw.
    private fun synBlackStatus(isBlack: Boolean) {
        for (item in mAdapter.data) {
            val name = item.name
            if (name.contains("拉黑")) {
                if (isBlack) {
                    item.name = "取消拉黑"
                } else {
                    item.name = "拉黑"
                }
                item.setBlack(isBlack)
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    // Builds the menu rows for the current mUserInfo. Example: is_follow 1 with is_black 0 gives
    // 取消关注, 举报, 拉黑. is_follow 0 with a blocked value gives 举报, 取消拉黑. Nothing happens until a
    // profile has loaded.
    private fun initBlackUi() {
        if (mUserInfo == null) {
            return
        }
        // The same test, followed and not blocked with value 1, gates both the button swap here
        // and the unfollow row added below.
        if (mUserInfo!!.is_follow == 1 && mUserInfo!!.is_black != 1) {
            updateButtonUI(true)
        }
        // The list is cleared first, so repeated USER_INFO events never stack duplicate rows in
        // data.
        data.clear()
        if (mUserInfo!!.is_follow == 1 && mUserInfo!!.is_black != 1) {
            data.add(
                UserJurisdictionEntity(
                    "取消关注",
                    R.mipmap.icon_user_add_follow,
                    false,
                    true
                )
            )
        }
        data.add(
            UserJurisdictionEntity(
                "举报",
                R.mipmap.dialog_icon_user_report,
                false,
                false
            )
        )
        // The block row's label and its black flag both come from UiUtils.isVoiceType applied to
        // is_black.
        data.add(
            UserJurisdictionEntity(
                if (UiUtils.isVoiceType(mUserInfo!!.is_black)) "取消拉黑" else "拉黑",
                R.mipmap.dialog_icon_user_report,
                UiUtils.isVoiceType(mUserInfo!!.is_black),
                false
            )
        )
        mAdapter.setNewData(data)
        // Menu taps are dispatched by the row's label. The click handler is reassigned on each
        // rebuild, so it always reads the current mUserInfo.
        mAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view1, position ->
                if (ClickUtils.isFastClick(view1)) {
                    return@OnItemClickListener
                }
                if (mPopWindow != null) {
                    mPopWindow!!.dissmiss()
                }
                // The tapped index is recorded so that the later BLACK_STATUS_RESULT handler can
                // relabel this row through updateBlack.
                mPosition = position
                val item = adapter.data[position] as UserJurisdictionEntity
                val name = item.name
                when (name) {
                    "取消关注" -> {
                        showFollowDialog()
                    }
                    "举报" -> {
                        ComponentRouter.reportUser(mUserInfo!!.uid)
                    }
                    "拉黑" -> {
                        mBlackType = 1
                        showBlackDialog(mBlackType)
                    }
                    "取消拉黑" -> {
                        // Unblocking skips the confirm dialog and sends the request at once. Its
                        // result comes back under BLACK_STATUS_RESULT.
                        ComponentRouter.setBlack(mUserInfo!!.uid, 2, LiveBusKeys.BLACK_STATUS_RESULT)
                        mBlackType = 2
                    }
                }
            }
    }

    // Fills every profile field from mUserInfo and returns early when no profile is present.
    private fun updateUi() {
        val userEntity = mUserInfo ?: return
        // Without a love_top1 image, both the small avatar and its frame are hidden.
        if (userEntity.love_top1.isNullOrEmpty()) {
            userFrame.visibility = View.GONE
            userAvatar.visibility = View.GONE
        } else {
            userAvatar?.visibility = View.VISIBLE
            userFrame?.visibility = View.VISIBLE
            ImageLoader.getInstance().loadImage(this, userEntity.love_top1, userAvatar)
        }
        // The 500-size head image is used when present; otherwise the plain head image fills the
        // header.
        if (userEntity.headimage500.isNullOrEmpty()) {
            ImageLoader.getInstance().loadImage(this, userEntity.headimage, userHeadImageBg)

        } else {
            ImageLoader.getInstance().loadImage(this, userEntity.headimage500, userHeadImageBg)

        }

        userName.text = userEntity.nickname
        val identity: String? = userEntity.identity
        // Identity "3" or "4" gets the official badge; identity "2" passes the test but leaves the
        // badge untouched.
        if (!TextUtils.isEmpty(identity) && TextUtils.equals(identity, "3") || TextUtils.equals(
                identity,
                "4"
            ) || TextUtils.equals(identity, "2")
        ) {
            if (TextUtils.equals(identity, "2")) {

            } else {
                identityImg.setImageResource(R.mipmap.icon_guanfang)
            }
        }
        userSign.text =
            if (userEntity.signature.isNullOrEmpty()) "对方过于个性，暂无签名～" else userEntity.signature
        fansCount.text = "粉丝数量:" + userEntity.fanscount
        // Only is_follow values 0 and 1 change the follow button. Any other value leaves it as it
        // was.
        if (userEntity.is_follow == 1) {
            followContainer.setBackgroundResource(R.drawable.dynamic_follow_shape_bg_nor_25)
            followDesc.text = "已关注"
        }
        if (userEntity.is_follow == 0) {
            followContainer.setBackgroundResource(R.drawable.dynamic_person_follow_bg)
            followDesc.text = "关注TA"
        }
        userAge.text = userEntity.age.toString()
        var identityDrawable: Drawable? = null
        //drawableLeft
        if (userEntity.sex == "1") {
            identityDrawable =
                resources.getDrawable(R.mipmap.icon_match_man)
        } else {
            identityDrawable =
                resources.getDrawable(R.mipmap.icon_match_woman)
        }
        userAge.setCompoundDrawablesWithIntrinsicBounds(identityDrawable, null, null, null)
        //背景色
        if (userEntity.sex == "1") {
            ViewBackgroundUtils.setCornerBackground(
                findViewById(R.id.userAge),
                this.resources.getColor(R.color.color_00A7FF),
                ConvertUtils.dp2px(7f)
            )
        } else {
            ViewBackgroundUtils.setCornerBackground(
                findViewById(R.id.userAge),
                this.resources.getColor(R.color.room_color_fb5752),
                ConvertUtils.dp2px(7f)
            )

        }

        // The charm level icon is shown only for identity "2". Both level icons come from
        // NobleUtils.getLevelIconId, which takes 1 for charm and 0 for wealth.
        if (TextUtils.equals(userEntity.identity, "2")) {
            charmLevel.visibility = View.VISIBLE
            charmLevel.setImageResource(
                NobleUtils.getLevelIconId(
                    this,
                    userEntity.credit_level,
                    1
                )
            )
        } else {
            charmLevel.visibility = View.GONE
        }
        wealthLevel.setImageResource(
            NobleUtils.getLevelIconId(
                this,
                userEntity.wealth_level,
                0
            )
        )

        // Stealthed users and noble_id 0 get no noble badge. Ids of 5 or more play an SVGA pendant
        // from PENDANT_FILES[noble_id - 5], so 6 plays index 1. Ids 1 to 4 show a static icon from
        // PENDANT_ICONS[noble_id - 1], so 3 shows index 2.
        if (userEntity.stealth.equals(1) || userEntity.noble_id == 0) {
            nobleImage.visibility = View.GONE
        } else {
            nobleImage.visibility = View.VISIBLE
            if (userEntity.noble_id >= 5) {
                SvgaLoader.playSvga(
                    NobleConfig.PENDANT_FILES[userEntity.noble_id - 5],
                    nobleImage
                )
            } else {
                nobleImage.setImageResource(NobleConfig.PENDANT_ICONS[userEntity.noble_id - 1])
            }
        }

        // The in-room badge never appears on the viewer's own page.
        if (userEntity.isInRoom && !isSelf) {
            userInRoomState.visibility = View.VISIBLE
            ImageLoader.getInstance().loadSizedImage(
                this,
                userEntity.headimage,
                smallAvatar,
                50
            )
        } else {
            userInRoomState.visibility = View.GONE
        }
        userID.text = userEntity.uid
        // The special-number animation is started only when handsome_num is present.
        if (!userEntity.handsome_num.isNullOrEmpty()) showSvgaId(userEntity.handsome_num)
    }

    // Decodes lianghao.svga from the assets and draws text on the animation layer keyed "bitmap".
    // Decoding is asynchronous and completes in the callback. On error, only a log line is written
    // and beautyID is left unchanged.
    private fun showSvgaId(text: String) {
        SVGAParser.shareParser()
            .decodeFromAssets("lianghao.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                    val textDrawable = SVGADynamicEntity()
                    val textPaint = TextPaint()
                    // -0x1 is 0xFFFFFFFF, which is opaque white; the text size is 22 px.
                    textPaint.color = -0x1
                    textPaint.textSize = 22F
                    textDrawable.setDynamicText(text, textPaint, "bitmap")
                    val clHistoryAlarm = SVGADrawable(svgaVideoEntity, textDrawable)
                    beautyID.setImageDrawable(clHistoryAlarm)
                    beautyID.startAnimation()
                }

                override fun onError() {
                    LogUtil.error("onError")
                }
            })
    }

    // Click handling for the views wired in initView.
    override fun onClick(v: View) {
        when {
            v.id === R.id.iv_left_btn -> finish()
            // Before a profile loads, the tap is ignored. is_follow 0 sends a follow request, and
            // the result arrives as FOLLOW_SUCCESS. is_follow 1 asks for confirmation before
            // unfollowing.
            v.id === R.id.followContainer -> {
                if (mUserInfo == null) return
                EventTracker.onEvent("H46")
                if (mUserInfo != null && mUserInfo!!.is_follow == 0) {
                    mViewModel?.updateFollowState(uid)
                }
                if (mUserInfo != null && mUserInfo!!.is_follow == 1) {
                    showFollowDialog()
                }
            }
            // Both message buttons open the chat only if the signed-in user has a phone number;
            // otherwise the bind-phone dialog is shown. The current user is dereferenced with !!.
            v.id === R.id.rl_msg || v.id === R.id.rl_msg2 -> {
                EventTracker.onEvent("H47")
                val user = AppContext.getCurrentUser()
                if (!TextUtils.isEmpty(user!!.phone)) {
                    ComponentRouter.startImChat(mUserInfo)
                } else {
                    showBindPhoneDialog()
                }
            }
            v.id === R.id.iv_more -> {
                initJurisdictionPopWindow()
            }
            v.id === R.id.editImage -> {
                UserActivity.open(this, uid)
            }
            v.id === R.id.userAvatar -> {
                ComponentRouter.startCharmRank(uid)
            }
            // On the viewer's own page, the level icons open the level page in AdvertiseActivity
            // with the current token as a query parameter. On other pages they do nothing.
            v.id === R.id.charmLevel -> {
                if (isSelf) {
                    AdvertiseActivity.open(
                        this,
                        "https://h5.voiceapp.example/mobileapp/userLevel/anchorlevel?token=${AppContext.getCurrentUser()?.token}",
                        "魅力等级"
                    )
                }
            }
            v.id === R.id.wealthLevel -> {
                if (isSelf) {
                    AdvertiseActivity.open(
                        this,
                        "https://h5.voiceapp.example/mobileapp/userLevel/userlevel?token=${AppContext.getCurrentUser()?.token}",
                        "财富等级"
                    )
                }
            }
        }
    }


    // Sizes the pop-up from the row count. One row gives 62 dp, two rows give 123 dp, and any
    // other count, including zero, gives 175 dp. Example: the three-row menu of a followed user
    // opens at 175 dp.
    private fun initJurisdictionPopWindow() {
        when (data.size) {
            1 -> {
                mPopWindowHeight = 62
                marginHeight = 100
            }
            2 -> {
                mPopWindowHeight = 123
                marginHeight = 155
            }
            else -> {
                mPopWindowHeight = 175
                marginHeight = 210
            }
        }
        val view =
            LayoutInflater.from(this).inflate(R.layout.pop_user_jurisdiction, null)
        handleOnClick(view)
        // A new pop-up 108 dp wide is built on every tap. It drops down from the more button,
        // shifted 72 dp left and 5 dp up, and tapping outside it closes it.
        mPopWindow = CustomPopWindow.PopupWindowBuilder(this)
            .setView(view)
            .size(ConvertUtils.dp2px(108f), ConvertUtils.dp2px(mPopWindowHeight.toFloat())) //显示大小
            .setFocusable(true) //popWindow是否获取焦点
            .setOutsideTouchable(true) //外部是否可以触摸
            .setOnDissmissListener(EmptyDismissListener.getInstance())
            .create()
            .showAsDropDown(iv_more, -ConvertUtils.dp2px(72f), -ConvertUtils.dp2px(5f))
    }

    // The pop-up list reuses the single mAdapter, so rows changed by follow and block events
    // appear the next time it opens.
    private fun handleOnClick(view: View) {
        val rv_list = view.findViewById<View>(R.id.rv_list) as RecyclerView
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this)
                .color(resources.getColor(R.color.room_color_F8F8F8))
                .build()
        )
        rv_list.adapter = mAdapter
    }

    /**
     * 启动部署
     */
    private fun startDeployFragment() {
        startActivity(Intent(this, DeployActivity::class.java))
    }

    // This dialog changes no views itself. The follow button and the menu are updated by the
    // UNFOLLOW_SUCCESS observer.
    private fun showFollowDialog() {
        ConfirmDialogs.ConfirmDialog(this)
            .setMessage("确认不在关注@" + mUserInfo!!.nickname + "了吗？")
            .setListener(object : ConfirmDialogs.ConfirmListener {

                override fun onConfirm(dialog: BaseDialog) {
                    mViewModel?.cancelFollow(uid)
                    dialog.dismiss()
                }

                override fun onCancel(dialog: BaseDialog) {
                    dialog.dismiss()
                }
            })
            .show()
    }

    // The voice started or closed elsewhere is closed again, and the shared recorder player stops
    // playback when the screen goes away.
    override fun onDestroy() {
        super.onDestroy()
        ComponentRouter.closeVoice()
        VoiceRecorderPlayer.getInstance().stopPlay()
    }

    /**
     * 弹出绑定手机弹框
     *
     */
    private fun showBindPhoneDialog() {
        // Confirming is handled by FollowDialogListener, which opens the bind route.
        ConfirmDialogs.ConfirmDialog(this)
            .setTitle(null)
            .setMessage(getString(R.string.bind_phone_msg))
            .setCancelText("取消")
            .setDismissOnClick(true)
            .setConfirmText("去验证")
            .setListener(FollowDialogListener())
            .show()
    }


    // Type 1 shows the block prompt; other types show the keep-blocked wording. Only type 1 sends
    // a request on confirm, and its result arrives under BLACK_STATUS_RESULT.
    private fun showBlackDialog(type: Int) {
        val msg =
            if (type == 1) "拉黑后将不会收到对方发来的消息，可在”设置->黑名单”中解除，是否拉黑?" else "您已拉黑该用户，不可发送，是否取消拉黑"
        ConfirmDialogs.ConfirmDialog(this)
            .setTitle(null)
            .setMessage(msg)
            .setCancelText(if (type == 1) "取消" else "保持拉黑")
            .setDismissOnClick(true)
            .setConfirmText(if (type == 1) "拉黑" else "取消拉黑")
            .setListener(object : ConfirmDialogs.ConfirmListener {
                override fun onConfirm(dialog: BaseDialog) {
                    if (type == 1) {
                        mBlackType = 1
                        ComponentRouter.setBlack(mUserInfo!!.uid, 1, LiveBusKeys.BLACK_STATUS_RESULT)
                    }
                }

                override fun onCancel(dialog: BaseDialog) {
                    dialog.dismiss()
                }
            })
            .show()

    }

}
