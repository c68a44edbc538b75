/*
 * Plays entrance effect videos for users joining a live room, one at a time, from cached mp4 files
 * named after each user's car_id. An incoming message plays at once when idle, or waits in a
 * bounded queue. The player's end callback clears the playing flag and pulls the next queued
 * message, so effects chain until the queue is empty. initPlayerController must run before any
 * message arrives, and attachView, detachView and releasePlayerController pass the inflated
 * container to that controller. When a car's video is not cached, a reload is requested and the
 * next queued message is tried instead.
 */
package com.normemex.voice.liveroom.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleOwner
import com.ss.ugc.android.alpha_player.IMonitor
import com.ss.ugc.android.alpha_player.IPlayerAction
import com.ss.ugc.android.alpha_player.controller.IPlayerController
import com.ss.ugc.android.alpha_player.controller.PlayerController
import com.ss.ugc.android.alpha_player.model.AlphaVideoViewType
import com.ss.ugc.android.alpha_player.model.Configuration
import com.ss.ugc.android.alpha_player.model.DataSource
import com.ss.ugc.android.alpha_player.model.ScaleType
import com.normemex.voice.common.utils.CopyVideoToSDUtils
import com.normemex.voice.common.utils.LogUtil
import com.normemex.voice.common.utils.links.ComponentRouter
import com.normemex.voice.liveroom.R
import com.normemex.voice.liveroom.player.AlphaPlayerFactory
import com.normemex.voice.liveroom.data.model.chat.EnterMsgBodyEntity
import java.io.File
import java.util.ArrayDeque

class AlphaVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Null until initPlayerController runs; every later use goes through ?., so calls made before
     * init do nothing.
     */
    private var mPlayerController: IPlayerController? = null
    /**
     * Changed only by the PlayerActionListener callbacks; show reads it to choose between playing
     * now and queuing.
     */
    private var isPlaying: Boolean = false
    private val mVideoContainer: RelativeLayout
    /**
     * Created lazily by handleEnterMsg, and show dereferences it with !!, so messages must enter
     * through handleEnterMsg.
     */
    private var msgQue: ArrayDeque<EnterMsgBodyEntity>? = null
    private val playerAction = PlayerActionListener()
    private val monitor = MonitorListener()

    companion object {
        const val TAG = "AlphaVideoView"
    }

    init {

        LayoutInflater.from(context).inflate(resourceLayout, this)
        // The inflated layout must hold a RelativeLayout with id video_view, or this cast throws
        // during construction.
        mVideoContainer = findViewById(R.id.video_view) as RelativeLayout

    }


    private val resourceLayout: Int
        get() = R.layout.alpha_video_view

    fun handleEnterMsg(enterMsgBodyEntity: EnterMsgBodyEntity) {
        if (msgQue == null) msgQue = ArrayDeque()
        show(enterMsgBodyEntity)
    }


    /**
     * Plays the effect right away when idle, otherwise queues the message (keeping at most about 30).
     */
    private fun show(msg: EnterMsgBodyEntity) {
        if (!isPlaying) {
            startEnterRoomEffect(msg)
        } else {
            msgQue!!.apply {
                // Example: with 31 messages queued, the oldest is dropped and then one is added,
                // so the queue never grows past 31.
                if (size > 30) removeFirst()
                addLast(msg)
            }
        }
    }

    private fun startEnterRoomEffect(enterMsgBodyEntity: EnterMsgBodyEntity) {
        var user = enterMsgBodyEntity.userinfo.user
        var car_id = user.car_id
        // A car_id of 0 drops the message here without advancing the queue.
        if (car_id == 0) return
        if (car_id.toString().isNullOrEmpty()) return

        val cacheDir = CopyVideoToSDUtils.getVideoCacheDirFile(context)
        val path = cacheDir.absolutePath + File.separator
        // Cached videos are named after the car_id, so car_id 12 looks for 12.mp4 in the video
        // cache directory; startVideoGift builds the same name.
        var file = File(path, car_id.toString() + ".mp4")
        if (!file.exists()) {
            // The missing video is requested, and the next queued message is tried instead. This
            // recurses through displayFromMsgQue until a cached video starts or the queue is
            // empty, which stops the player.
            ComponentRouter.reloadCar(car_id, false)
            displayFromMsgQue()
            return
        }
        val cacheDir2 = CopyVideoToSDUtils.getVideoCacheDirFile(context)
        val path2 = cacheDir2.absolutePath + File.separator
        startVideoGift(path2, car_id.toString())
    }

    private fun displayFromMsgQue() {
        if (!msgQue.isNullOrEmpty()) {
            // Takes the oldest message, so effects play in arrival order.
            val remove = msgQue?.removeFirst()
            startEnterRoomEffect(remove!!)
        } else stopPlayer()

    }


    /**
     * Call this with the owning lifecycle before any message arrives; the view type is fixed to a
     * GL texture view.
     */
    fun initPlayerController(context: Context, owner: LifecycleOwner) {
        val alphaPlayerConfig = Configuration(context, owner)
        alphaPlayerConfig.setAlphaVideoViewType(AlphaVideoViewType.GL_TEXTURE_VIEW)
        val alphaPlayerFactory = AlphaPlayerFactory(context)
        mPlayerController = PlayerController.get(alphaPlayerConfig, alphaPlayerFactory)
        if (mPlayerController != null) {
            mPlayerController!!.setPlayerAction(playerAction)
            mPlayerController!!.setMonitor(monitor)
        }
    }

    /**
     * 开启礼物动画
     */
    private fun startVideoGift(filePath: String, fileName: String) {
        if (TextUtils.isEmpty(filePath)) {
            return
        }
        LogUtil.e("---path--", filePath)
        // 8 is the scale type code handed to the player
        val dataSource = DataSource()
                .d(filePath)
                .a(fileName + ".mp4", 8)
                .b(fileName + ".mp4", 8)
        startDataSource(dataSource)
    }

    private fun startDataSource(dataSource: DataSource) {
        if (!dataSource.f()) {
            LogUtil.e(TAG, "startDataSource: dataSource is invalid.")
        }
        LogUtil.e(TAG, "开始播放")
        mPlayerController?.start(dataSource)
    }

    fun attachView() {
        mPlayerController?.a(mVideoContainer)
    }

    fun detachView() {
        mPlayerController?.b(mVideoContainer)
    }


    /**
     * Makes the same container call as detachView before the controller's final call, so it can be
     * used alone at teardown.
     */
    fun releasePlayerController() {
        mPlayerController?.apply {
            b(mVideoContainer)
            e()
        }
    }

    /**
     * 停止播放
     */
    private fun stopPlayer() {
        // Reached whenever displayFromMsgQue finds the queue empty, whether after endAction or
        // after a missing cached file.
        mPlayerController?.c()
    }

    private inner class MonitorListener : IMonitor {
        /**
         * Monitor reports are ignored; the empty body only satisfies IMonitor.
         */
        override fun monitor(state: Boolean, playType: String, what: Int, extra: Int, errorInfo: String) {
        }
    }


    private inner class PlayerActionListener : IPlayerAction {

        override fun startAction() {
            LogUtil.e(TAG, "call startAction()")
            // From here until endAction, new messages are queued instead of played.
            isPlaying = true
        }

        override fun endAction() {
            LogUtil.e(TAG, "call endAction")
            isPlaying = false
            // Starts the next queued effect, so the queue drains one video per end callback.
            displayFromMsgQue()
        }

        override fun onVideoSizeChanged(width: Int, height: Int, scaleType: ScaleType) {
        }
    }
}
