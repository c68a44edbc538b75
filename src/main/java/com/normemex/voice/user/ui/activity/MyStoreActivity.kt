/*
 * Runs a dress-up screen with three tabs (badges, avatar frames, cars) whose fragments report taps
 * through LiveBus events, which this activity turns into a live preview: the avatar with its
 * frame, a badge line and a car entrance line, built as spannables with image spans over text
 * placeholders. Preview state lives in fields (current frame and car ids, the selected badge id
 * list and a change flag for each tab); it is seeded from the dressed data the view model posts
 * and then edited by each selection event. Pressing confirm sends only the current tab's pending
 * choice to the view model and clears that tab's flag, and the view model's activation events then
 * reset the confirm icon. Purchase, preview and detail events open dialogs, and a 403 result
 * prompts a wallet top-up.
 */
package com.normemex.voice.user.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ConvertUtils
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.common.base.AppContext
import com.normemex.voice.common.base.BaseDialog
import com.normemex.voice.common.image.loader.ImageLoader
import com.normemex.voice.common.dialog.ConfirmDialogs
import com.normemex.voice.common.utils.LogUtil
import com.normemex.voice.common.utils.NobleUtils
import com.normemex.voice.common.utils.SvgaLoader
import com.normemex.voice.common.utils.links.ComponentRouter
import com.normemex.voice.common.utils.statistics.EventTracker
import com.normemex.voice.common.widget.tablayout.SlidingTabLayout
import com.normemex.voice.user.R
import com.normemex.voice.user.data.model.MineDressBean
import com.normemex.voice.user.data.model.MineDressedBean
import com.normemex.voice.user.data.model.NewDressBean
import com.normemex.voice.user.event.EventKeys
import com.normemex.voice.user.ui.adapter.StorePagerAdapter
import com.normemex.voice.user.ui.mine.dialog.CarPreviewDialogs
import com.normemex.voice.user.ui.mine.dialog.MineCarDialogs
import com.normemex.voice.user.ui.mine.dialog.MineDressDialogs
import com.normemex.voice.user.ui.mine.fragment.UserDressCategoryFragment
import com.normemex.voice.user.ui.pay.MyWalletActivity
import com.normemex.voice.user.ui.vm.StoreViewModel
import kotlinx.android.synthetic.main.activity_my_store.*
import java.io.File
import java.util.ArrayList

/**
 * The back arrow and the confirm button both route to onClick; every other interaction arrives as
 * a LiveBus event registered in dataObserver.
 */
class MyStoreActivity : AbsLifecycleActivity<StoreViewModel>(), View.OnClickListener {

    /**
     * Holds the three category fragments in tab order, so each index matches both the ViewPager
     * position and the CATEGORY title.
     */
    private val fragmentList = ArrayList<Fragment>(3)
    /**
     * Detail dialog for avatar frames, created once in initViews and refilled with setData before
     * each show; the followForbidden handler also dismisses its inner dialog.
     */
    private lateinit var builder: MineDressDialogs.DressDialog
    /**
     * Latest dressed data from the view model. The car and badge handlers write car_id, car_img
     * and badge_list into it, so the preview helpers read the pending selection rather than the
     * saved one. While it is null, those writes are skipped.
     */
    private var userDressedBean: MineDressedBean? = null

    /**
     * Detail dialog for cars, shown by the EVENT_SHOW_MINE_DIALOG handler.
     */
    private lateinit var carDialog: MineCarDialogs.CarDialog
    /**
     * Last frame picked through EVENT_CHANGE_FRAME; it is used only for the name sent with the
     * frame_wear tracking event.
     */
    private var selectFrameDress: MineDressBean? = null

    //当前戴的头像框 id
    private var currentFrameId = 0
    //头像框是否改变
    private var isFrameChange = false

    //徽章是否改变
    private var isBadgeChange = false

    /**
     * Tab to open at start, read from the jump_fragment_pos extra; 0 leaves the pager on the badge
     * tab.
     */
    private var jumpFragmentPos = 0

    //当前戴的座驾 id
    private var currentCarId = 0


    /**
     * Plays a car's mp4 from carResourcePath when the EVENT_PREVIEW_MY_CAR handler finds the file
     * on disk.
     */
    private lateinit var carPreviewDialog: CarPreviewDialogs.CarPreviewDialog

    /**
     * Cache directory path, ending in a slash, from which badge and car icons are read as
     * <id>.png; a missing file triggers a resource reload instead of an image span.
     */
    private var badgeFilePath: String? = null

    /**
     * External movies directory path, ending in a slash, holding car preview videos named
     * <id>.mp4.
     */
    private var carResourcePath: String? = null

    /**
     * Badge-line template with three badge slots; removeTag trims the slots down to the badge
     * count once the nickname has been filled in.
     */
    private val tagFormat = "[level] [badge] [badge] [badge] %s 进入了直播间"

    /**
     * Badge template with the nickname filled in by fillDressedContainer; until the first dressed
     * event it still holds the raw %s.
     */
    private var tag = tagFormat

    /**
     * Car entrance template; setCarEffectTag looks up the [car] slot in carEnterContent to place
     * the car icon.
     */
    private val carEnterFormat = "[level] %s 乘座着 [car] 进入直播间"

    private var carEnterContent = carEnterFormat

    private val noCarEnterFormat = "[level] %s 进入直播间"

    /**
     * Entrance line used when no car is worn, or when the selected car has been toggled off.
     */
    private var noCarEnterContent = noCarEnterFormat

    /**
     * True while a car selection has not been confirmed; it decides the confirm icon on the car
     * tab.
     */
    private var isCarChange: Boolean = false

    //当前选中的 座驾实体类
    private var selectCarDress: MineDressBean? = null

    /**
     * Message for the frame purchase confirmation; %s takes the item's name.
     */
    private val format = "是否购买“%s”头像框"

    private val levelTag = "[level]"

    private val badgeTag = "[badge]"

    private val carTag = "[car]"

    /**
     * Selected badge ids in display order, at most three. They are seeded from the dressed data,
     * edited by EVENT_CHANGE_BADGE and sent as up to three slots on confirm.
     */
    private val userBadges = ArrayList<String>()


    override fun getLayoutId(): Int {
        return R.layout.activity_my_store
    }

    override fun initBundleData() {
        super.initBundleData()
        // A missing intent or a missing extra both leave jumpFragmentPos at 0.
        intent?.let {
            jumpFragmentPos = it.getIntExtra("jump_fragment_pos", 0)
        }
    }

    override fun initViews(savedInstanceState: android.os.Bundle?) {
        super.initViews(savedInstanceState)

        EventTracker.track("I8")

        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible category fragment resumed;
        // the other fragments stay started.
        val adapter = StorePagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)

        // Category arguments 1, 2 and 3 line up with tabs 0, 1 and 2 (badge, frame, car) in
        // CATEGORY.
        fragmentList.add(UserDressCategoryFragment.newInstance(1))
        fragmentList.add(UserDressCategoryFragment.newInstance(2))
        fragmentList.add(UserDressCategoryFragment.newInstance(3))

        adapter.setFragments(fragmentList)

        viewPager.adapter = adapter

        slidingTabLayout.setViewPager(viewPager, CATEGORY)
        // With three pages, a limit of 2 keeps every page attached, so a selection made on one tab
        // survives a switch to another tab.
        viewPager.offscreenPageLimit = 2
        // Keeps the flipper's preview panel and the confirm icon in step with the tab. The icon
        // shows the selected image only when that tab has an unconfirmed change. Position 0 is
        // badges, 1 is frames and any other position is cars.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                viewFlipper.displayedChild = position
                when (position) {
                    0 -> {
                        if (!isBadgeChange) {
                            confirm.setImageResource(R.mipmap.icon_my_dress_confirm_normal)
                        } else {
                            confirm.setImageResource(R.mipmap.icon_my_dress_confirm_select)
                        }
                    }
                    1 -> {
                        EventTracker.track("I9")
                        if (!isFrameChange) {
                            confirm.setImageResource(R.mipmap.icon_my_dress_confirm_normal)
                        } else {
                            confirm.setImageResource(R.mipmap.icon_my_dress_confirm_select)
                        }
                    }
                    else -> {
                        if (!isCarChange) {
                            confirm.setImageResource(R.mipmap.icon_my_dress_confirm_normal)
                        } else {
                            confirm.setImageResource(R.mipmap.icon_my_dress_confirm_select)
                        }

                    }
                }
                // Opening a tab clears any new-item dot that setNewTipState showed on it.
                slidingTabLayout.hideDot(position)
            }
        })

        builder = MineDressDialogs.DressDialog(this)

        carDialog = MineCarDialogs.CarDialog(this)

        iv_back.setOnClickListener(this)
        confirm.setOnClickListener(this)

        // Requests the new-item flags; the result comes back on getNewDressKey and lights the tab
        // dots.
        mViewModel?.getNewDress(AppContext.getUserToken())
        mViewModel?.mineDressed


        val cacheDir = cacheDir
        badgeFilePath = cacheDir.absolutePath + "/badgeResource/"


        carResourcePath = getExternalFilesDir(Environment.DIRECTORY_MOVIES).toString() + "/u_cache/mp4/car/"
        carPreviewDialog = CarPreviewDialogs.CarPreviewDialog(this)

        // Set after the page listener is attached, so a jump also switches the flipper panel and
        // the confirm icon. Position 0 is skipped because the pager already starts there.
        if (jumpFragmentPos != 0) {
            viewPager.currentItem = jumpFragmentPos
        }

        // The avatar comes from the current user; updateFrame later only toggles the frame overlay
        // shown over it.
        ImageLoader.getInstance().loadAvatar(this, AppContext.getCurrentUser()?.headimage, avatar)
        tv_store.setOnClickListener {
            ToolsStoreActivity.open(this@MyStoreActivity, null)
        }

    }


    override fun dataObserver() {
        super.dataObserver()
        // Plays the car only when <id>.mp4 already exists in carResourcePath. Otherwise it asks
        // ComponentRouter to reload that car with false and shows nothing for this event.
        LiveBus.getInstance().getEvent(EVENT_PREVIEW_MY_CAR, MineDressBean::class.java).observe(this, Observer {
            val carMp4File = File(carResourcePath, it.id + ".mp4")
            if (!carMp4File.exists()) {
                ComponentRouter.reloadCar(it.id.toInt(), false)
            } else {
                carPreviewDialog.play(it.id)
                // Shows the inner dialog when it already exists and otherwise falls back to the
                // wrapper's show; both dress dialogs below use the same pattern.
                if (null != carPreviewDialog.dialog) {
                    carPreviewDialog.dialog.show()
                } else {
                    carPreviewDialog.show()
                }
            }
        })
        LiveBus.getInstance().getEvent(EVENT_SHOW_MINE_DIALOG, MineDressBean::class.java).observe(this, Observer {
            if (null == it) return@Observer

            // Only frame and car items open a detail dialog; items of any other type are ignored.
            if (it.isFrameType) {
                builder.setData(it)
                if (null != builder.dialog) {
                    builder.dialog.show()

                } else {
                    builder.show()
                }
            } else if (it.isCarType) {
                carDialog.setData(it)
                if (null != carDialog.dialog) {
                    carDialog.dialog.show()
                } else {
                    carDialog.show()
                }

            }

        })

        LiveBus.getInstance().getEvent(mViewModel?.getNewDressKey, NewDressBean::class.java).observe(this, Observer {
            // setNewTipState treats a null bean as nothing new.
            setNewTipState(it)
        })

        // Tapping the worn frame again toggles it off: with currentFrameId 5, choosing id 5 sets
        // it to 0 and hides the frame, while choosing 7 sets it to 7 and loads that frame with its
        // own frame_ratio. A null item clears the frame. Every path marks the frame tab as
        // changed.
        LiveBus.getInstance().getEvent(EVENT_CHANGE_FRAME, MineDressBean::class.java).observe(this, Observer {
            isFrameChange = true
            confirm.setImageResource(R.mipmap.icon_my_dress_confirm_select)
            if (null == it) {
                updateFrame("", 1f)
                currentFrameId = 0
                return@Observer
            }
            this.selectFrameDress = it

            val currentId = it.id.toInt()
            if (currentFrameId == currentId) {
                currentFrameId = 0
                updateFrame("", 1f)
            } else {
                currentFrameId = currentId
                updateFrame(it.img_url, it.frame_ratio)
            }
        })

        //选座驾
        LiveBus.getInstance().getEvent(EVENT_CHANGE_CAR, MineDressBean::class.java).observe(this, Observer {
            // Follows the same toggle rule as frames, but the pending car is also written into
            // userDressedBean (car_id, car_img) because setCarEffectTag reads the car from there;
            // a car_id of 0 makes it show the no-car line.
            isCarChange = true
            confirm.setImageResource(R.mipmap.icon_my_dress_confirm_select)
            if (null == it) {
                userDressedBean?.car_id = 0
                val noCarSpan = SpannableStringBuilder(noCarEnterContent)
                setCarEffectTag(noCarEnterContent, userDressedBean, noCarSpan)
                currentCarId = 0
                return@Observer
            }
            this.selectCarDress = it

            //选中的座驾 id
            val currentCarDressId = it.id.toInt()


            // Picking the worn car again removes it: with currentCarId 12, picking 12 leaves 0 and
            // the no-car line.
            if (currentCarId == currentCarDressId) {
                userDressedBean?.car_id = 0
                val noCarSpan = SpannableStringBuilder(noCarEnterContent)
                setCarEffectTag(noCarEnterContent, userDressedBean, noCarSpan)
                currentCarId = 0
            } else {
                currentCarId = currentCarDressId
                userDressedBean?.car_id = currentCarId
                userDressedBean?.car_img = it.img_url
                val carSpan = SpannableStringBuilder(carEnterContent)
                setCarEffectTag(carEnterContent, userDressedBean, carSpan)
            }
        })

        //选徽章
        LiveBus.getInstance().getEvent(EVENT_CHANGE_BADGE, MineDressBean::class.java).observe(this, Observer {

            // Status 0 removes the id if it is selected, and returns early if it was not; any
            // other status appends the id unless it is already present. The list is capped at
            // three by dropping the oldest: [a, b, c] plus d gives [b, c, d]. The confirm icon
            // turns selected even on the early return.
            isBadgeChange = true
            confirm.setImageResource(R.mipmap.icon_my_dress_confirm_select)
            val badgeId = it.id

            if (it.status == 0) {
                if (!userBadges.contains(badgeId)) {
                    return@Observer
                }
                userBadges.remove(badgeId)

            } else {
                if (!userBadges.contains(badgeId)) {
                    if (userBadges.size >= 3) {
                        userBadges.removeAt(0)
                    }
                    userBadges.add(userBadges.size, badgeId)
                }
            }
            // The template is trimmed to the new badge count before spans are placed. badge_list
            // is set to the edited list because setSrcNameTag reads the badges from the bean.
            val s = removeTag(userBadges)

            userDressedBean?.badge_list = userBadges

            var ssb = SpannableStringBuilder(s)
            setSrcNameTag(s, userDressedBean, ssb)

        })

        // Each dressed result replaces the local badge selection with the server's list and
        // redraws the frame, the badge line and the car line, so unconfirmed local badge edits are
        // discarded.
        LiveBus.getInstance().getEvent(mViewModel?.getMineDressedKey, MineDressedBean::class.java).observe(this, Observer {

            userDressedBean = it

            userBadges.clear()

            userDressedBean?.badge_list?.let { it2 ->
                userBadges.addAll(it2)
            }

            fillDressedContainer(it)

        })

        // Any posted value returns the confirm icon to its normal image; onClick has already
        // cleared the matching change flag.
        LiveBus.getInstance().getEvent(mViewModel?.activeBadgeKey, java.lang.Boolean.TYPE).observe(this, Observer {
            confirm.setImageResource(R.mipmap.icon_my_dress_confirm_normal)
        })
        LiveBus.getInstance().getEvent(mViewModel?.activeFrameKey, java.lang.Boolean.TYPE).observe(this, Observer {
            confirm.setImageResource(R.mipmap.icon_my_dress_confirm_normal)
        })
        LiveBus.getInstance().getEvent(mViewModel?.activeCarKey, java.lang.Boolean.TYPE).observe(this, Observer {
            confirm.setImageResource(R.mipmap.icon_my_dress_confirm_normal)
        })

        // Confirming calls sendOrBuyFrame with the current user's uid and the item id; cancelling
        // does nothing.
        LiveBus.getInstance().getEvent(EVENT_PURCHASE_FRAME, Any::class.java).observe(this, Observer { item ->
            // the store posts its own items (DressBean) on the same key
            if (item !is MineDressBean) return@Observer
            //点击购买头像框
            val confirmDialog = ConfirmDialogs.ConfirmDialog(this)
            confirmDialog.setCancelText("取消").setConfirmText("购买")
            confirmDialog.setMessage(String.format(format, item.getName())).setListener(object : ConfirmDialogs.ConfirmListener {
                override fun onConfirm(dialog: BaseDialog) {
                    mViewModel?.sendOrBuyFrame(AppContext.currentUser.uid, item.id)
                }

                override fun onCancel(dialog: BaseDialog) {

                }
            }).show()
        })

        // Follows the same flow as the frame purchase, but calls sendOrBuyCar.
        LiveBus.getInstance().getEvent(EVENT_PURCHASE_CAR, Any::class.java).observe(this, Observer { item ->
            // the store posts its own items (DressBean) on the same key
            if (item !is MineDressBean) return@Observer

            //点击购买座驾
            val confirmDialog = ConfirmDialogs.ConfirmDialog(this)
            confirmDialog.setCancelText("取消").setConfirmText("购买")
            confirmDialog.setMessage(String.format("是否购买“%s”座驾", item.getName())).setListener(object : ConfirmDialogs.ConfirmListener {
                override fun onConfirm(dialog: BaseDialog) {
                    mViewModel?.sendOrBuyCar(AppContext.currentUser.uid, item.id)
                }

                override fun onCancel(dialog: BaseDialog) {

                }
            }).show()
        })

        // After a car purchase result, the dressed data is read again from the view model.
        LiveBus.getInstance().getEvent(mViewModel?.sendOrBuyCarKey, java.lang.Boolean.TYPE).observe(this, Observer {
            mViewModel?.mineDressed
        })

        //返回 403 时提示余额不足
        LiveBus.getInstance().getEvent(EventKeys.followForbidden, Integer.TYPE).observe(this, Observer {
            // Any code closes the frame detail dialog first; only 403 goes on to the wallet
            // prompt.
            builder.dialog?.dismiss()
            if (it == 403) {
                val confirmDialog = ConfirmDialogs.ConfirmDialog(this)
                confirmDialog.setCancelText("取消").setConfirmText("去充值").setMessage("你的钻石余额不足")
                        .setListener(object : ConfirmDialogs.ConfirmListener {
                            override fun onConfirm(dialog: BaseDialog) {
                                MyWalletActivity.open(this@MyStoreActivity)
                                dialog.dismiss()
                            }

                            override fun onCancel(dialog: BaseDialog) {
                                dialog.dismiss()
                            }
                        }).show()
            }
        })
    }


    /**
     * Rebuilds the whole preview from saved dressed data. It syncs currentFrameId and currentCarId
     * with what is worn, draws the frame at ratio 1, fills the nickname into all three templates
     * and redraws the badge and car lines. Each template is filled before the helper that reads
     * the stored string runs.
     */
    private fun fillDressedContainer(item: MineDressedBean) {

        currentFrameId = item.getFrameId()

        //加载头像框
        updateFrame(item.getImg_url(), 1f)

        // The nickname is formatted into the fixed template each time, so the latest dressed data
        // supplies it.
        var tag = String.format(tagFormat, item.nickname)
        this.tag = tag

        // The slot count follows the bean's list here; the observer has just copied that same list
        // into userBadges.
        var badgesDrawables0Parse = removeTag(item.badge_list)

        setSrcNameTag(badgesDrawables0Parse,item,SpannableStringBuilder(badgesDrawables0Parse))

        currentCarId = item.getCar_id()

        // Like tag, carEnterContent and noCarEnterContent are formatted from their fixed templates.
        this.carEnterContent = String.format(carEnterFormat, item.nickname)

        noCarEnterContent = String.format(noCarEnterFormat, item.nickname)

        // A car id without an image falls back to the no-car line, for example car_id 12 with an
        // empty car_img.
        if (item.car_id != 0 && !TextUtils.isEmpty(item.car_img)) {
            val carSpan = SpannableStringBuilder(carEnterContent)
            setCarEffectTag(carEnterContent, item, carSpan)
        } else {
            val noCarSpan = SpannableStringBuilder(noCarEnterContent)
            setCarEffectTag(noCarEnterContent, item, noCarSpan)
        }
    }


    /**
     * An empty url shows the plain avatar and hides the frame. Otherwise the frame view is shown
     * and SvgaLoader loads the url into it at 84dp with the given ratio; the avatar's visibility
     * is left as it is in that branch.
     */
    private fun updateFrame(url: String, ratio: Float) {

        if (TextUtils.isEmpty(url)) {
            //select 为 null ，或者 返回的头像框 为 null
            avatar.visibility = View.VISIBLE
            frameImg.visibility = View.GONE
        } else {
            //加载头像框
            LogUtil.errorWithTag("svga_resize", "updateframe" + ConvertUtils.dp2px(60f))
            frameImg.visibility = View.VISIBLE
            SvgaLoader.loadMedia(this, url, frameImg, ConvertUtils.dp2px(84f), ratio)
        }
    }

    /**
     * 按徽章数量去掉多余的 [badge] 占位符
     * @param list 徽章 id 列表
     */
    private fun removeTag(list: List<String?>): String {
        var tag = ""

        // CollectionUtils.isEmpty is treated here as the empty or null case and gives the same result as size 0. With
        // three or more badges the full template is kept, which caps the preview at three badge
        // slots.
        if (CollectionUtils.isEmpty(list)) {
            tag = this.tag.replace("[badge] [badge] [badge] ", "", false)
        } else {
            // The patterns are matched literally on the stored tag. With "[level] [badge] [badge]
            // [badge] <nick> 进入了直播间", one badge gives "[level] [badge] <nick> ..." and two badges
            // give "[level] [badge] [badge] <nick> ...".
            when (list.size) {
                0 -> {
                    tag = this.tag.replace("[badge] [badge] [badge] ", "", false)
                }
                1 -> {
                    tag = this.tag.replace("[badge] [badge] ", "", false)
                }
                2 -> {
                    tag = this.tag.replace("[badge] [badge] [badge] ", "[badge] [badge] ", false)
                }
                else -> {
                    tag = this.tag
                }
            }

        }

        return tag

    }


    /**
     * Overlays image spans on the placeholders of s inside ssb, which must carry the same text,
     * and shows the result in badgeTv. The level icon comes from setLevelDrawable. Each badge id
     * maps to <id>.png in badgeFilePath and is placed, in list order, on the successive [badge]
     * slots.
     */
    private fun setSrcNameTag(s: String, data: MineDressedBean?, ssb: SpannableStringBuilder) {

        if (s.contains(levelTag, false)) {
            val start = s.indexOf(levelTag, 0, false)
            val end = start + levelTag.length
            setLevelDrawable(ssb, if (data!!.isHost) 1 else 0, data.getLevel(), start, end, data.isNewUser)
        }

        if (s.contains(badgeTag, false)) {

            val badgeList = data!!.getBadge_list()

            if (badgeList.isNotEmpty()) {

                for (index in 0 until badgeList.size) {
                    val badge = badgeList[index]

                    // The search starts past the level tag and the earlier badge slots. With
                    // "[level] [badge] [badge] ...", index 0 searches from 7 and finds 8, and
                    // index 1 searches from 14 and finds 16.
                    val start = s.indexOf(badgeTag, levelTag.length + badgeTag.length * index, false)
                    val end = start + badgeTag.length

                    val drawable = BitmapFactory.decodeFile("$badgeFilePath$badge.png")

                    // When one icon is missing, the reload is requested and the method returns at
                    // once, so badgeTv keeps its previous text for this update.
                    if (drawable == null) {
                        //去拉资源文件
                        ComponentRouter.reloadBadge(badge)
                        return
                    }

                    ssb.setSpan(ImageSpan(this@MyStoreActivity, drawable), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        }

        this.badgeTv.text = ssb

    }

    /**
     * Draws the entrance line into carEffect. The level span is set and shown first, so the line
     * appears even when the car image is absent or still has to be fetched. The car icon is added
     * only when data has a non-empty car_img and a non-zero car_id, and it is read from
     * badgeFilePath as <car_id>.png.
     */
    private fun setCarEffectTag(s: String, data: MineDressedBean?, ssb: SpannableStringBuilder) {

        if (s.contains(levelTag, false)) {
            val start = s.indexOf(levelTag, 0, false)
            val end = start + levelTag.length
            setLevelDrawable(ssb, if (data!!.isHost) 1 else 0, data.getLevel(), start, end, data.isNewUser)
        }

        carEffect.setText(ssb)

        if (TextUtils.isEmpty(data?.car_img) || data?.car_id == 0) {
            return
        }


        // The [car] position is taken from carEnterContent; in every caller here, that is the
        // string passed as s whenever this point is reached.
        val startCar = carEnterContent.indexOf(carTag, 0, false)
        val endCar = startCar + carTag.length

        val drawable = BitmapFactory.decodeFile("$badgeFilePath${data?.car_id}.png")
        // A missing icon requests a reload of the car with true and leaves the line without the
        // car image.
        if (drawable == null) {
            if (data != null) {
                //去拉资源文件
                ComponentRouter.reloadCar(data.car_id, true)
            }
            return
        }

        ssb.setSpan(ImageSpan(this@MyStoreActivity, drawable), startCar, endCar, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        carEffect.setText(ssb)


    }

    /**
     * Picks the level icon. A positive level uses NobleUtils' icon for that level and host flag (1
     * for host, 0 otherwise). At level 0 or below, a new user gets ic_live_room_new_user and
     * anyone else gets the NobleUtils icon for that level. The bitmap is spanned from start to end
     * in ssb.
     */
    private fun setLevelDrawable(ssb: SpannableStringBuilder, host: Int, level: Int, start: Int, end: Int, isNewUser: Boolean) {

        val drawable: Bitmap

        if (level > 0) {
            drawable = BitmapFactory.decodeResource(resources, NobleUtils.getLevelIconId(this@MyStoreActivity, level, host))
        } else {
            drawable = if (isNewUser) {
                BitmapFactory.decodeResource(resources, R.mipmap.ic_live_room_new_user)
            } else {
                BitmapFactory.decodeResource(resources, NobleUtils.getLevelIconId(this@MyStoreActivity, level, host))
            }
        }
        ssb.setSpan(ImageSpan(this@MyStoreActivity, drawable), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    /**
     * Lights a dot on each tab that has new items: index 0 for badges, 1 for frames, 2 for cars.
     * Dots are only added here and are cleared by onPageSelected; null input does nothing.
     */
    private fun setNewTipState(it: NewDressBean?) {

        val data = it ?: return

        if (data.hasNewBadge()) {
            //有新数据 badge
            slidingTabLayout.showDot(0)
        }
        if (data.hasNewFrame()) {
            //frame
            slidingTabLayout.showDot(1)
        }
        if (data.hasNewCar()) {
            //car
            slidingTabLayout.showDot(2)
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.confirm -> {
                // Only the visible tab's pending change is submitted. Its flag is cleared around
                // the view model call, so a second tap does nothing until another selection is
                // made.
                val currentTab = slidingTabLayout.currentTab
                if (currentTab == 0) {
                    //徽章
                    if (!isBadgeChange) {
                        return
                    }
                    isBadgeChange = false

                    // Badge slots are filled in order and unused slots are sent as empty strings,
                    // for example [a, b] becomes activeBadge(a, b, ""); an empty list clears all
                    // three. Each worn id is tracked separately.
                    when {
                        CollectionUtils.isEmpty(userBadges) -> {
                            mViewModel?.activeBadge("", "", "")
                        }
                        userBadges.size == 1 -> {
                            mViewModel?.activeBadge(userBadges[0], "", "")
                            EventTracker.trackWithValue("I9", "badge_wear", "" + userBadges[0])
                        }
                        userBadges.size == 2 -> {
                            mViewModel?.activeBadge(userBadges[0], userBadges[1], "")
                            EventTracker.trackWithValue("I9", "badge_wear", "" + userBadges[0])
                            EventTracker.trackWithValue("I9", "badge_wear", "" + userBadges[1])
                        }
                        userBadges.size == 3 -> {
                            mViewModel?.activeBadge(userBadges[0], userBadges[1], userBadges[2])
                            EventTracker.trackWithValue("I9", "badge_wear", "" + userBadges[0])
                            EventTracker.trackWithValue("I9", "badge_wear", "" + userBadges[1])
                            EventTracker.trackWithValue("I9", "badge_wear", "" + userBadges[2])
                        }
                    }


                } else if (currentTab == 1) {
                    //头像框
                    if (!isFrameChange) {
                        return
                    }
                    // currentFrameId is 0 when the frame was toggled off or cleared, so the same
                    // call also removes a frame. Tracking runs only if a frame was picked on this
                    // screen.
                    mViewModel?.activeFrame(currentFrameId)
                    isFrameChange = false
                    selectFrameDress?.let { EventTracker.trackWithValue("I9", "frame_wear", it.name) }

                } else if (currentTab == 2) {
                    //座驾
                    if (!isCarChange) {
                        return
                    }
                    // Likewise, a currentCarId of 0 takes the car off; the car name is tracked
                    // under its own event code.
                    mViewModel?.activeCar(currentCarId)
                    isCarChange = false
                    selectCarDress?.let { EventTracker.trackWithValue("I19", "car_wear", it.name) }
                }
            }
        }

    }

    companion object {

        const val KEY_NEW_DRESS_BEAN = "KEY_NEW_DRESS_BEAN"
        /**
         * Tab titles for the pager, in the same order as the fragments and as the position checks
         * in onPageSelected, onClick and setNewTipState.
         */
        var CATEGORY = arrayOf("勋章", "头像框", "座驾")
        // 预览车辆
        const val EVENT_PREVIEW_MY_CAR = "EVENT_PREVIEW_MY_CAR"
        // 选择座驾
        const val EVENT_CHANGE_CAR = "EVENT_CHANGE_CAR"
        // 选择徽章
        const val EVENT_CHANGE_BADGE = "EVENT_CHANGE_BADGE"
        // 选择头像框
        const val EVENT_CHANGE_FRAME = "EVENT_CHANGE_FRAME"
        // 展示装扮 Dialog
        const val EVENT_SHOW_MINE_DIALOG = "EVENT_SHOW_MINE_DIALOG"
        /** 购买座驾**/
        const val EVENT_PURCHASE_CAR = "EVENT_PURCHASE_CAR"
        /** 购买头像框 **/
        const val EVENT_PURCHASE_FRAME = "EVENT_PURCHASE_FRAME"


        /**
         * Starts the screen with the bean stored under KEY_NEW_DRESS_BEAN. No jump_fragment_pos
         * extra is added, so the pager opens on tab 0.
         */
        fun open(context: Context, bean: NewDressBean?) {
            val intent = Intent(context, MyStoreActivity::class.java)
            intent.putExtra(KEY_NEW_DRESS_BEAN, bean)
            context.startActivity(intent)
        }
    }
}
