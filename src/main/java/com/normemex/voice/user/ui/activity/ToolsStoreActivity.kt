/*
 * Builds a dress store with one DressCategoryFragment page for each index of CATEGORY, opening on
 * the tab passed in KEY_PAGE when that value is valid. The banners and purchase notices come from
 * the view model's shop reply. Purchases and car previews arrive as LiveBus events from the pages,
 * are confirmed here and go to StoreViewModel with the current user's uid. A car purchase reply
 * posts a balance refresh, and a 403 code on followForbidden offers the wallet.
 */
package com.normemex.voice.user.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.common.base.AppContext
import com.normemex.voice.common.base.BaseDialog
import com.normemex.voice.common.dialog.ConfirmDialogs
import com.normemex.voice.common.widget.tablayout.SlidingTabLayout
import com.normemex.voice.user.R
import com.normemex.voice.user.data.model.DressBean
import com.normemex.voice.user.data.model.DressNoticeEntity
import com.normemex.voice.user.data.model.DressStoreBanner
import com.normemex.voice.user.data.model.NewDressBean
import com.normemex.voice.user.data.model.StoreTip
import com.normemex.voice.user.event.EventKeys
import com.normemex.voice.user.ui.adapter.StoreBannerAdapter
import com.normemex.voice.user.ui.adapter.StorePagerAdapter
import com.normemex.voice.user.ui.adapter.TipBannerAdapter
import com.normemex.voice.user.ui.mine.dialog.CarPreviewDialogs
import com.normemex.voice.user.ui.mine.fragment.DressCategoryFragment
import com.normemex.voice.user.ui.pay.MyWalletActivity
import com.normemex.voice.user.ui.vm.StoreViewModel
import com.youth.banner.Banner

/**
 * 装扮商城: the banners and purchase notices of the store, and one tab per dress kind (推荐,
 * 勋章, 头像框, 座驾). The item dialogs of the tabs post the purchase and preview events handled
 * here; a purchase is paid from the diamond balance, a refusal for too little balance offers the
 * wallet.
 */
class ToolsStoreActivity : AbsLifecycleActivity<StoreViewModel>() {

    private lateinit var viewPager: ViewPager
    private lateinit var carPreviewDialog: CarPreviewDialogs.CarPreviewDialog
    /**
     * Tab requested through KEY_PAGE; 0 when the extra is absent.
     */
    private var page = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_tools_store
    }

    override fun initBundleData() {
        super.initBundleData()
        page = intent.getIntExtra(KEY_PAGE, 0)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        val fragments = ArrayList<Fragment>()
        for (type in CATEGORY.indices) {
            fragments.add(DressCategoryFragment.newInstance(type))
        }
        // With this behaviour only the visible page reaches the resumed state, while the other
        // pages stay merely started.
        val adapter = StorePagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        adapter.setFragments(fragments)
        viewPager = findViewById(R.id.viewPager)
        viewPager.adapter = adapter
        // Size minus one keeps the other three tabs alive next to the current one, so all four
        // pages stay in memory.
        viewPager.offscreenPageLimit = CATEGORY.size - 1
        findViewById<SlidingTabLayout>(R.id.slidingTabLayout).setViewPager(viewPager, CATEGORY)
        // A page outside 0..3, such as 4 or -1, leaves the pager on 推荐.
        if (page in CATEGORY.indices) {
            viewPager.currentItem = page
        }
        // A single preview dialog is created up front and reused for every car preview event.
        carPreviewDialog = CarPreviewDialogs.CarPreviewDialog(this)
        mViewModel?.dressUpShopIndex
    }

    override fun dataObserver() {
        super.dataObserver()
        LiveBus.getInstance().getLiveData(mViewModel?.getDressUpShopKey, StoreTip::class.java).observe(this, Observer { tip ->
            if (tip == null) return@Observer
            // Each banner is set only when its list is present, so a reply without banners or
            // notices leaves that banner as it was.
            tip.banner_list?.let {
                findViewById<Banner<DressStoreBanner, StoreBannerAdapter>>(R.id.banner).setAdapter(StoreBannerAdapter(it))
            }
            tip.notice?.let {
                findViewById<Banner<DressNoticeEntity, TipBannerAdapter>>(R.id.tipBanner).setAdapter(TipBannerAdapter(it))
            }
        })
        // The item dialogs post the item itself; "我的装扮" posts its own kind on the same keys.
        LiveBus.getInstance().getEvent(EVENT_PURCHASE_FRAME, Any::class.java).observe(this, Observer { item ->
            if (item is DressBean) confirmPurchase(item, "是否购买“%s”头像框") {
                // Runs only from the confirm button of the dialog and buys the frame for the
                // current user by item id.
                mViewModel?.sendOrBuyFrame(AppContext.getCurrentUser().uid, item.id)
            }
        })
        LiveBus.getInstance().getEvent(EVENT_PURCHASE_CAR, Any::class.java).observe(this, Observer { item ->
            if (item is DressBean) confirmPurchase(item, "是否购买“%s”座驾") {
                mViewModel?.sendOrBuyCar(AppContext.getCurrentUser().uid, item.id)
            }
        })
        LiveBus.getInstance().getEvent(EVENT_PREVIEW_CAR, Any::class.java).observe(this, Observer { item ->
            if (item is DressBean) {
                // The car id is passed to the dialog before it is shown, so the preview plays the
                // chosen car.
                carPreviewDialog.play(item.id)
                carPreviewDialog.show()
            }
        })
        // Any value on the car purchase key, true or false, posts a balance refresh; frame
        // purchases do not post one from here.
        LiveBus.getInstance().getEvent(mViewModel?.sendOrBuyCarKey, java.lang.Boolean::class.java).observe(this, Observer {
            LiveBus.getInstance().post(EventKeys.REFRESH_BALANCE, "update")
        })
        // 403: the diamond balance is too low for the item.
        LiveBus.getInstance().getEvent(EventKeys.followForbidden, Integer::class.java).observe(this, Observer {
            // A null value or any other code does nothing.
            if (it?.toInt() != 403) return@Observer
            ConfirmDialogs.ConfirmDialog(this)
                .setCancelText("取消")
                .setConfirmText("去充值")
                .setMessage("你的钻石余额不足")
                .setListener(object : ConfirmDialogs.ConfirmListener {
                    override fun onConfirm(dialog: BaseDialog) {
                        // Opens the wallet and then closes the dialog; the purchase is not retried
                        // afterwards.
                        MyWalletActivity.open(this@ToolsStoreActivity)
                        dialog.dismiss()
                    }

                    override fun onCancel(dialog: BaseDialog) {
                        dialog.dismiss()
                    }
                }).show()
        })
    }

    /**
     * The format's %s takes the item name, so a frame named 星光 reads 是否购买“星光”头像框; buy runs only on
     * confirm, and cancel adds nothing of its own.
     */
    private fun confirmPurchase(item: DressBean, format: String, buy: () -> Unit) {
        ConfirmDialogs.ConfirmDialog(this)
            .setCancelText("取消")
            .setConfirmText("购买")
            .setMessage(String.format(format, item.name))
            .setListener(object : ConfirmDialogs.ConfirmListener {
                override fun onConfirm(dialog: BaseDialog) {
                    buy()
                }

                override fun onCancel(dialog: BaseDialog) {
                }
            }).show()
    }

    companion object {
        const val KEY_PAGE = "key_page"
        const val KEY_NEW_DRESS_BEAN = "KEY_NEW_DRESS_BEAN"
        val CATEGORY = arrayOf("推荐", "勋章", "头像框", "座驾")
        const val EVENT_PURCHASE_FRAME = "EVENT_PURCHASE_FRAME"
        const val EVENT_PURCHASE_CAR = "EVENT_PURCHASE_CAR"
        const val EVENT_PREVIEW_CAR = "EVENT_PREVIEW_CAR"

        @JvmStatic
        fun open(context: Context, bean: NewDressBean?) {
            context.startActivity(Intent(context, ToolsStoreActivity::class.java).putExtra(KEY_NEW_DRESS_BEAN, bean))
        }

        @JvmStatic
        fun start(context: Context, bean: NewDressBean?) {
            // Launches exactly as open does; neither sets KEY_PAGE, so both land on 推荐.
            open(context, bean)
        }

        /** Opens the store at a tab: 0 推荐, 1 勋章, 2 头像框, 3 座驾. */
        @JvmStatic
        fun openAtPage(context: Context, page: Int) {
            // A page outside 0..3 falls back to 推荐 in initViews.
            context.startActivity(Intent(context, ToolsStoreActivity::class.java).putExtra(KEY_PAGE, page))
        }
    }
}
