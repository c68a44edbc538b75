/*
 * Runs the launch flow: a privacy dialog on first run, then SDK and session setup and config
 * requests, then navigation to main, login or profile completion. Navigation starts either when
 * OaidHelper reports a supported OAID or when a one-second Timer fallback fires, and both paths go
 * through jumpToOther. If privacy is agreed, an ad list is requested and an 800 ms handler message
 * goes to the main tab unless an ad arrived or was clicked. A shown ad runs an RxTimer countdown
 * on the skip label, and clicking it routes by ad_type. The flags isGetAdData, isAdOnClick,
 * isGoLogin and hasJumpToMain stop these racing paths from navigating twice.
 */
package com.normemex.voice.ui.splash

import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ScreenUtils
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jiuyue.paopao.R
import com.normemex.voice.application.ThirdSdkInitHelper
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.common.base.AppContext
import com.normemex.voice.common.data.model.CustomerServiceEntity
import com.normemex.voice.common.image.loader.ImageLoader
import com.normemex.voice.common.utils.LiveBusKeys
import com.normemex.voice.common.utils.LogUtil
import com.normemex.voice.common.utils.OaidHelper
import com.normemex.voice.common.utils.RxTimer
import com.normemex.voice.common.utils.SvgaLoader
import com.normemex.voice.common.utils.links.ComponentRouter
import com.normemex.voice.common.utils.AppConfigPrefs
import com.normemex.voice.common.utils.session.AppSession
import com.normemex.voice.common.utils.statistics.EventTracker
import com.normemex.voice.data.model.AdvertiseEntity
import com.normemex.voice.data.model.RoomStatusEntity
import com.normemex.voice.ui.main.MainTabActivity2
import kotlinx.android.synthetic.main.splash_activity.*
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import kotlin.random.Random

/**
 * 启动页Activity
 */
class SplashActivity : AbsLifecycleActivity<SplashViewModel>(), View.OnClickListener {

    /**
     * Fallback timer and task, created in initData and cancelled by the OAID callback or
     * onDestroy.
     */
    private var mTimer: Timer? = null
    private var mTimerTask: TimerTask? = null
    /**
     * Created during field init, so it is bound to the main-thread looper; messages posted from
     * the Timer thread are handled on the main thread.
     */
    private val mHandler: SplashHandler = SplashHandler(this)
    private var rxAdTimer: RxTimer? = null
    private var mAdvertiseEntity: AdvertiseEntity? = null
    /**
     * Set only when an ad list is accepted within WAIT_AD_TIME, which stops the no-ad handler
     * message from opening the main tab.
     */
    private var isGetAdData: Boolean = false
    /**
     * Once true, delayEnterMain does nothing, so the countdown, skip button and handler cannot
     * leave while the ad target is open; onResume then opens the main tab.
     */
    private var isAdOnClick: Boolean = false
    var startAdTime: Long = 0L
    private var mPrivacyStatementDialog: Dialog? = null
    private val mCodeId = "YOUR_AD_CODE_ID"
    private  var isGoLogin = false
    private var appIdsUpdater: OaidHelper.OaidCallback? = null
    //跳转到主页和跳转到首页判断
    private var hasJumpToMain:Boolean = false

    /**
     * adJumpHandle matches ad_type against the same literal strings "1" to "4" rather than these
     * constants.
     */
    companion object {
        const val AD_JUMP_H5 = "1"
        const val AD_JUMP_ROOM = "2"
        const val AD_JUMP_PAGE = "3"
        const val AD_JUMP_PEOPLE = "4"    //跳转用户页面
        const val AD_THIRD = "6"
        /**
         * Window in milliseconds after startAdTime in which an arriving ad list is still shown.
         */
        private const val WAIT_AD_TIME = 800 // 等待广告返回时间
        /**
         * Message what for the delayed main-tab fallback posted by jumpToOther.
         */
        private const val ENTER_MAIN_TAB_NO_AD = 0x4
        private const val AD_TIME_OUT = 3 * 1000 //超时时间
    }

    override fun getLayoutId(): Int {
        return com.normemex.voice.R.layout.splash_activity
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        iv_splash.setOnClickListener(this)
        tv_skip.setOnClickListener(this)
        this.rxAdTimer = RxTimer()
        // A false AppContext.isMuted shows the privacy dialog, and setup waits for onAgree;
        // otherwise setup starts at once.
        if (!AppContext.isMuted) {

            showPrivacyStatementDialog1()
        } else
            onPassUserAgent()

    }

    override fun dataObserver() {
        super.dataObserver()

        //关闭广告页
        LiveEventBus
                .get("splash_activity", String::class.java)
                .observe(this, Observer<String> { t ->
                    Log.e("TAG","splash_finish")
                    // Another component can close this screen by posting on the "splash_activity"
                    // key; the isFinishing check avoids a second finish.
                    LogUtil.error("----- splash finish ------")
                    if (!this.isFinishing) finish()
                })


        // An empty or null list is ignored, and a list arriving 800 ms or more after startAdTime
        // is dropped, so the handler fallback opens the main tab.
        LiveBus.getInstance().getEvent(LiveBusKeys.AD_LIST, List::class.java)
                .observe(this, Observer<List<*>> { t ->
                    if (t == null || t.isEmpty()) return@Observer
                    // 回查数据已经回来了
                    if (System.currentTimeMillis() - startAdTime < WAIT_AD_TIME) {
                        // 距离开始请求广告的时间不足800毫秒，正常展示广告
                        isGetAdData = true
                        // Picks one ad at random; for a list of 3, Random.nextInt(3) yields an
                        // index from 0 to 2.
                        mAdvertiseEntity = t[Random.nextInt(t.size)] as AdvertiseEntity
                        // Type "6" goes to loadSplashAd instead of the image path. Other types
                        // need a non-empty pic_url to be shown; without one, the screen moves to
                        // the main tab at once.
                        if (!TextUtils.equals(mAdvertiseEntity!!.ad_type, AD_THIRD)) {
                            iv_splash.visibility = View.VISIBLE
                            // 当有广告数据，要求展示
                            if (mAdvertiseEntity != null && !TextUtils.isEmpty(mAdvertiseEntity!!.pic_url)) {
                                // 加载广告图片
                                ImageLoader.getInstance().loadImage(this, SvgaLoader.buildKey(mAdvertiseEntity!!.pic_url,
                                        0, ScreenUtils.getScreenWidth(), "?imageView2/0/h/"), iv_splash)
                                view_ad.visibility = View.VISIBLE
                                tv_skip.visibility = View.VISIBLE
                                iv_splash_logo.visibility = View.VISIBLE
                                handlerAdData()
                            } else {
                                delayEnterMain()
                            }
                        } else {
                            loadSplashAd()
                        }
                    }
                })

        // Answers the room-type ad click: status 1 opens the live room for the ad's rid, and any
        // other status opens the user page for the returned uid.
        LiveBus.getInstance().getEvent(LiveBusKeys.ROOM_STATUS, RoomStatusEntity::class.java)
                .observe(this, Observer<RoomStatusEntity> { t ->
                    if (t!!.status == 1) {
                        ComponentRouter.startLiveRoomWithBd(mAdvertiseEntity!!.rid.toInt(), 1)
                    } else ComponentRouter.openUserDynamic(t.uid)
                })

        LiveBus.getInstance().getEvent(LiveBusKeys.CUSTOMER_SERVICE, CustomerServiceEntity::class.java)
                .observe(this, Observer<CustomerServiceEntity> { customerServiceEntity ->
                    val serviceQQ = customerServiceEntity!!.serviceQQ
                    // Only the first non-empty serviceQQ entry is stored in AppContext.lastRoute.
                    if (serviceQQ != null && serviceQQ.isNotEmpty() && !TextUtils.isEmpty(serviceQQ[0]))
                        AppContext.lastRoute = serviceQQ[0]
                })

    }

    override fun onDestroy() {
        super.onDestroy()

        LogUtil.errorWithTag("SplashActivity","-----onDestroy-----")
        // 删除所有的消息队列，取消定时器
        mHandler.removeCallbacksAndMessages(null)
        // Clears the fallback timer and OAID listener, so neither can call jumpToOther after this
        // screen is gone.
        mTimer?.purge()
        mTimer?.cancel()
        mTimerTask?.cancel()
        if (appIdsUpdater!= null ){
            appIdsUpdater = null
        }
        OaidHelper.getInstance().release()
        rxAdTimer?.cancel()

        rxAdTimer = null
        mTimer = null
        mTimerTask = null
    }

    /**
     * An image click marks the ad as clicked before routing. A skip click enters the main tab
     * unless the ad was already clicked, then stops the countdown.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.iv_splash) {
            // 针对广告
            isAdOnClick = true
            cancelAdTimer()
            adJumpHandle()
        } else if (v.id == R.id.tv_skip) {
            // 针对广告
            delayEnterMain()
            cancelAdTimer()
        }
    }

    /**
     * 处理开屏广告
     */
    private fun handlerAdData() {
        // Counts from down_time + 1. For a tick value n the label shows n - 1; with down_time 3, a
        // tick of 4 shows "跳过广告 3". A tick of 1 leaves the label as it is and calls
        // delayEnterMain.
        rxAdTimer?.startCountdown((mAdvertiseEntity!!.down_time.toInt() + 1).toLong(),
                object : RxTimer.TimerCallback {
                    override fun action(number: Long) {
                        val strTime = (number - 1).toInt()
                        if (strTime != 0)
                            tv_skip.text = "跳过广告 $strTime"
                        if (number == 1L)
                            delayEnterMain()
                    }
                })

    }

    /**
     * 处理开屏广告
     */
    private fun adJumpHandle() {
        // Type "3" goes straight to the main tab, and "4" reloads ads and opens the user page for
        // rid. Any other type opens nothing, so with isAdOnClick already set, the main tab waits
        // for the next onResume.
        mAdvertiseEntity?.let {
            when (it.ad_type) {
                "1" -> ComponentRouter.startWebView(it.link_url, "")
                "2" -> {
                    // Opening the room happens later in the ROOM_STATUS observer once loadRoomStatus
                    // posts a result.
                    mViewModel?.loadRoomStatus(it.rid.toInt())
                }
                "3" -> {
                    goMainTab()
                    cancelAdTimer()
                }
                "4" -> {
                    mViewModel?.loadAdvertises()
                    ComponentRouter.openUserDynamic(it.rid)
                }
                else -> {}
            }
        }

    }

    /**
     * 未点击广告时进入首页
     */
    private fun delayEnterMain() {
        // Gives way to the ad click, whose exit happens in onResume.
        if (!isAdOnClick)
            goMainTab()
    }

    /**
     * 取消广告计时
     */
    private fun cancelAdTimer() {
        // Nulling the field makes later cancel calls no-ops, since rxAdTimer is null-checked.
        rxAdTimer?.cancel()
        rxAdTimer = null
    }

    /**
     * 初始化启动数据
     */
    private fun initData() {
        //SDK初始化
        ThirdSdkInitHelper.initSdks(application)
        // Session init comes before the OAID fetch, whose callback writes into AppSession.
        AppSession.getInstance().init()
        this.mViewModel?.initAppData()

        // Any earlier task is cancelled before a new one is scheduled, so a repeat of initData
        // leaves only one pending fallback.
        mTimer = Timer()
        mTimerTask?.cancel()
        //1.异步获取oaid值
        getOaId()

        //2.如果oaid长时间获取不到则设置oaid为空，防止启动页面白屏
        mTimerTask = MyTimerTask()
        // Runs MyTimerTask on the Timer's own thread after 1000 ms if the OAID callback has not
        // cancelled it first.
        mTimer?.schedule(mTimerTask, 1000)    // 一秒后兜底执行跳转

        // 请求配置
        this.mViewModel?.loadFriendTabs()
        this.mViewModel?.loadAppConfig()
        this.mViewModel?.loadRecommendRoom()
        this.mViewModel?.loadCustomerService()

        // Marks the start of the ad window that the AD_LIST observer checks.
        startAdTime = System.currentTimeMillis()

        EventTracker.trackEvent("901")
        EventTracker.trackPage("A6")
    }

    private fun getOaId() {

        // Below API 26 no fetch is made, so only the one-second fallback moves the screen on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appIdsUpdater = object : OaidHelper.OaidCallback {
                override fun onOaidResult(isSupported: Boolean, oaid: String?) {
                    // An unsupported result does nothing here and leaves the fallback timer to
                    // proceed; a supported but empty OAID still cancels the timer and navigates.
                    if (isSupported) {
                        if (!oaid.isNullOrEmpty()) {
                            AppSession.getInstance().info.oaid = oaid
                            AppSession.getInstance().oaid = oaid
                        }
                        mTimer?.cancel()
                        mTimer=null
                        mTimerTask?.cancel()
                        mTimerTask=null
                        mViewModel?.activateDevice()

                        LogUtil.errorWithTag("SplashActivity","-----getOaId-----")
                        jumpToOther()
                    }
                }

            }
            OaidHelper.getInstance().setListener(appIdsUpdater)
            OaidHelper.getInstance().fetchOaid(application)
        }
    }

    /**
     * Fallback path: clears the OAID, still activates the device, and navigates, all off the main
     * thread.
     */
    private inner class MyTimerTask:TimerTask(){
        override fun run() {
            LogUtil.errorWithTag("SplashActivity","-----mTimerTask-----")
            AppSession.getInstance().oaid = ""
            mViewModel?.activateDevice()
            jumpToOther()
        }
    }

    /**
     * 跳转相应页面
     */
    private fun jumpToOther() {
        // A logged-in user with is_perfect 0 goes to profile completion, and this screen stays
        // open.
        val isPefect = AppContext.getCurrentUser()
        if (isPefect != null && isPefect.is_perfect == 0) {
            goEditUserActivity()
            return
        }
        if (this.mViewModel?.isPrivacyAgreed() == true) {
            this.mViewModel?.loadAdvertises()
            // After 800 ms the handler opens the main tab if no ad was accepted or clicked.
            mHandler.sendEmptyMessageDelayed(ENTER_MAIN_TAB_NO_AD, 800)
        } else {
            LogUtil.errorWithTag("SplashHandler","handleMessage: 2020/5/29====111111")
            // Keeps the OAID callback and the fallback task from opening the login screen twice.
            if (isGoLogin)
                return
            LogUtil.errorWithTag("SplashHandler","handleMessage: 2020/5/29====2222222")
            isGoLogin = true
            goLoginActivity()
        }
    }

    /**
     * Holds the activity weakly, so a queued message does not keep a destroyed activity alive.
     */
    class SplashHandler(activity: SplashActivity) : android.os.Handler() {
         var weakReference: WeakReference<SplashActivity> = WeakReference(activity)


        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            val splashActivity = weakReference.get()
            if (msg.what == ENTER_MAIN_TAB_NO_AD) {
                if (splashActivity == null)
                    return
                // Skipped when an ad is showing, since its countdown or skip button handles the
                // exit.
                if (!splashActivity.isGetAdData && !splashActivity.isAdOnClick) { // 没有广告数据返回情况
                    splashActivity.goMainTab()
                }
            }
        }

    }

    private fun goMainTab() {

        // Guards against the several paths that can reach here (handler, countdown, skip,
        // onResume, ad type "3").
        if (hasJumpToMain){
            return
        }
        hasJumpToMain = true
        val intent: Intent? = Intent(this, MainTabActivity2::class.java)
        val startIntent = this.intent
        // Forwards push data: offlineType 1 copies the extras as they are; otherwise any IM
        // offline data from ComponentRouter is sent as offlineType 2.
        startIntent?.let { sIntent ->
            val offlineType = sIntent.getIntExtra("offlineType", -1)
            LogUtil.debugWithTag("离线消息", "offlineType:$offlineType")
            if (offlineType == 1) {
                intent?.putExtra("offlineType", offlineType)
                val jsonData = sIntent.getStringExtra("notify_json")
                intent?.putExtra("notify_json", jsonData)
                LogUtil.debugWithTag("离线消息", "splashActivity jsonData:$jsonData")
            } else {
                val msgImInfo = ComponentRouter.getImOfflineData(sIntent)
                LogUtil.debugWithTag("离线消息", "msgImInfo:=$msgImInfo")
                if (!TextUtils.isEmpty(msgImInfo)) {
                    intent?.putExtra("offlineType", 2)
                    intent?.putExtra("notify_json", msgImInfo)
                }
            }
        }
        // Fades into the main tab and finishes, so Back does not return to this screen.
        startActivity(intent)
        overridePendingTransition(com.normemex.voice.R.anim.alpha_out, com.normemex.voice.R.anim.alpha_in)
        finish()
    }

    /**
     * Unlike goMainTab, neither this nor goLoginActivity finishes this screen.
     */
    private fun goEditUserActivity() {
        ComponentRouter.startFqUserData()
        overridePendingTransition(com.normemex.voice.R.anim.alpha_out, com.normemex.voice.R.anim.alpha_in)
    }

    private fun goLoginActivity() {
        ComponentRouter.startFqWithLogin()
        overridePendingTransition(com.normemex.voice.R.anim.alpha_out, com.normemex.voice.R.anim.alpha_in)
    }

    override fun initStatusBar() {
        ImmersionBar.with(this).statusBarDarkFont(false).keyboardEnable(false).init()
    }

    /**
     * 显示隐私协议的Dialog
     */
    private fun showPrivacyStatementDialog1() {
        // Deny closes the app's launch screen without any setup.
        mPrivacyStatementDialog = PrivacyDialogs.PrivacyStatementDialog(this, object : PrivacyDialogs.PrivacyDialogListener {
            override fun onDeny(position: Int) {
                mPrivacyStatementDialog?.dismiss()
                finish()
            }

            override fun onAgree() {
                mPrivacyStatementDialog?.dismiss()
                val prefs = AppConfigPrefs.getInstance()
                prefs.setAgreed(true)

                // Sets the flag that initViews checks, so an agreed user skips the dialog on the
                // next launch.
                AppContext.isMuted = true
                if (AppContext.isMuted)
                    onPassUserAgent()
            }
        }).create()
        mPrivacyStatementDialog?.show()
    }

    override fun onResume() {
        super.onResume()
        if (isAdOnClick) { // 点击广告了，直接进入首页
            goMainTab()
        }
    }

    /**
     * Pre-initialises the third-party SDKs before initData performs the full SDK setup and
     * requests.
     */
    private fun onPassUserAgent() {


        LogUtil.errorWithTag("SplashActivity","-----onPassUserAgent-----")
        // 三方预初始化
        ThirdSdkInitHelper.preInitNoPermission(AppContext.application)
        initData()
    }

    private fun loadSplashAd() {
    }

}
