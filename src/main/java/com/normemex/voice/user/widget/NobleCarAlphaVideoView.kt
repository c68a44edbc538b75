/*
 * Plays an alpha-channel video file from the app's video cache directory inside a container
 * inflated into this FrameLayout, using a controller from the alpha_player library. The host calls
 * initPlayerController first, since every other method goes through the nullable controller and
 * does nothing while it is null; attachView, startVideoGift, detachView, stopPlayer, resetPlayer
 * and releasePlayerController then act on that one controller. The view and its two listener
 * objects share fileName and isPlayStatus: the end callback replays the same file while playback
 * is allowed, and the monitor callback updates that flag and asks the router to reload the car
 * when the resource is not playable.
 */
package com.normemex.voice.user.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ToastUtils
import com.ss.ugc.android.alpha_player.IMonitor
import com.ss.ugc.android.alpha_player.controller.PlayerController
import com.ss.ugc.android.alpha_player.model.AlphaVideoViewType
import com.ss.ugc.android.alpha_player.model.ScaleType
import com.normemex.voice.common.utils.CopyVideoToSDUtils
import com.normemex.voice.common.utils.LogUtil
import com.normemex.voice.common.utils.links.ComponentRouter
import com.normemex.voice.liveroom.player.AlphaPlayerFactory
import com.normemex.voice.user.R
import java.io.File

class NobleCarAlphaVideoView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val mVideoContainer: RelativeLayout
    private var mPlayerController: com.ss.ugc.android.alpha_player.controller.IPlayerController? = null
    // Built once in init and always ends with a separator, so a bare file name can sit directly
    // under this directory.
    private val mResPath: String
    // Starts true and is overwritten by every monitor callback; endAction replays only while it is
    // true.
    private var isPlayStatus = true//播放状态
    // Name of the file last started; resetPlayer and releasePlayerController set it to empty,
    // which is what stops the replay in endAction.
    var fileName = ""

    init {
        mResPath = CopyVideoToSDUtils.getVideoCacheDirFile(context).absolutePath + File.separator
        // Passing this as the root adds the inflated layout as a child of this view.
        val view = LayoutInflater.from(context).inflate(getResourceLayout(), this)
        mVideoContainer = view.findViewById(R.id.video_view)
    }

    private fun getResourceLayout(): Int {
        return R.layout.alpha_video_view
    }

    /**
     * 1.初始化player controller
     */
    fun initPlayerController(context: Context, owner: LifecycleOwner) {
        //创建配置
        val config = com.ss.ugc.android.alpha_player.model.Configuration(context, owner)
        config.setAlphaVideoViewType(AlphaVideoViewType.GL_TEXTURE_VIEW)
        // Until this runs mPlayerController is null, so every ?. call elsewhere is skipped.
        mPlayerController = PlayerController.k.a(config, AlphaPlayerFactory(context)) as com.ss.ugc.android.alpha_player.controller.IPlayerController
        mPlayerController?.apply {
            //设置事件监听
            a(monitor)
            a(playerAction)
        }
    }

    fun startVideoGift(fileName: String) {
        if (TextUtils.isEmpty(mResPath)) {
            return
        }
        // Stored before playback so that both callbacks can read it later: one replays it, the
        // other parses an id from it.
        this@NobleCarAlphaVideoView.fileName = fileName
        LogUtil.errorWithTag(TAG, "------------resPath-----------$mResPath")
        LogUtil.errorWithTag(TAG, "------------fileName-----------$fileName")
        // The same cache path and file name feed both builder calls, each with the value 8.
        startDataSource(
            com.ss.ugc.android.alpha_player.model.DataSource()
                .d(mResPath)
                .a(fileName, 8)
                .b(fileName, 8)
        )
    }

    private fun startDataSource(dataSource: com.ss.ugc.android.alpha_player.model.DataSource) {
        if (!dataSource.f()) {
            LogUtil.errorWithTag(TAG, "startDataSource: dataSource is invalid.")
        }
        LogUtil.errorWithTag(TAG, "开始播放")
        mPlayerController?.a(dataSource)
    }

    fun attachView() {
        mPlayerController?.a(mVideoContainer)
    }

    fun detachView() {
        mPlayerController?.b(mVideoContainer)
    }

    // fileName is cleared first, so an end callback arriving afterwards finds it empty and does
    // not start the video again.
    fun resetPlayer() {
        fileName = ""
        mPlayerController?.c()
        mPlayerController?.b(mVideoContainer)
        mPlayerController?.e()
    }

    fun stopPlayer() {
        mPlayerController?.c()
    }

    fun releasePlayerController() {
        fileName = ""
        mPlayerController?.d()
    }


    private val monitor = object : com.ss.ugc.android.alpha_player.IPlayerAction {
        override fun startAction() {
            LogUtil.errorWithTag(TAG, "call startAction()")
        }

        override fun endAction() {
            LogUtil.errorWithTag(TAG, "call endAction")
            // Replays the same file each time it ends, giving a loop that runs until fileName is
            // cleared or the monitor reports the resource as not playable.
            if (isPlayStatus) {
                if (fileName.isNotEmpty()) {
                    startVideoGift(fileName)
                }
            }
        }

        override fun onVideoSizeChanged(code: Int, extra: Int, scaleType: ScaleType) {
        }
    }
    private val playerAction = object : IMonitor {
        // A false isPlayable both blocks the next replay and triggers a reload; for "230.bgra.mp4"
        // the text before the first dot is "230", so reloadCar(230, false) is called.
        override fun monitor(isPlayable: Boolean, playType: String, what: Int, extra: Int, errorInfo: String) {
            isPlayStatus = isPlayable
            if (!isPlayStatus) {
                ToastUtils.showShort("资源准备中，请稍后再试哦")
                //ID,车型----例如：230.bgra.mp4
                val dotIndex = fileName.indexOf(".")
                val s = fileName.substring(0, dotIndex)
                ComponentRouter.reloadCar(s.toInt(), false)
            }
        }
    }

    companion object {
        const val TAG = "AlphaVideoView"
    }
}
