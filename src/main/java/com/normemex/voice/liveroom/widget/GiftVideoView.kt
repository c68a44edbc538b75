/*
 * Plays gift videos from a local mp4 cache inside an inflated container. initPlayerController must
 * run first; until then playerController is null and every playback and attach call does nothing.
 * startEnterRoomEffect takes the gift id from one of three message types. It then plays the cached
 * file named after that id, or passes the id to ComponentRouter.reloadVideoGift when no file is
 * cached. attachView, detachView and releasePlayerController tie the player to videoContainer, and
 * monitor reports are ignored.
 */
package com.normemex.voice.liveroom.widget

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleOwner
import com.ss.ugc.android.alpha_player.IMonitor
import com.ss.ugc.android.alpha_player.IPlayerAction
import com.ss.ugc.android.alpha_player.controller.IPlayerController
import com.ss.ugc.android.alpha_player.controller.PlayerController
import com.ss.ugc.android.alpha_player.model.AlphaVideoViewType
import com.ss.ugc.android.alpha_player.model.DataSource
import com.ss.ugc.android.alpha_player.model.Configuration
import com.normemex.voice.common.utils.LogUtil
import com.normemex.voice.common.utils.links.ComponentRouter
import com.normemex.voice.liveroom.R
import com.normemex.voice.liveroom.player.AlphaPlayerFactory
import com.normemex.voice.liveroom.data.model.chat.BaseMsgBodyEntity
import com.normemex.voice.liveroom.data.model.chat.GiftMsgBodyEntity
import com.normemex.voice.liveroom.data.model.chat.GiftMsgBoxBodyEntity
import com.normemex.voice.liveroom.data.model.chat.GiftMsgMoreBodyEntity
import java.io.File

class GiftVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context,
    attrs,
    defStyleAttr
) {

    private var playerController: IPlayerController? = null
    private val videoContainer: RelativeLayout
    /**
     * Resolved once per view from the app's external movies directory; for example, gift 12 maps
     * to that directory plus /u_cache/mp4/gift/12.mp4.
     */
    private val videoPath = "${context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)}/u_cache/mp4/gift/"

    private val monitor = MonitorListener()

    init {

        LayoutInflater.from(context).inflate(getResourceLayout(), this)
        videoContainer = findViewById(R.id.video_view)
        Log.e(TAG, "VIDEO=$videoPath")
    }

    private fun getResourceLayout(): Int {
        return R.layout.alpha_video_view
    }

    /**
     * id stays 0 for any other message type, and a gid of 0 is handled the same way: the method
     * returns without playing. When the file is missing, this call only hands the id to the router
     * and plays nothing.
     */
    fun startEnterRoomEffect(baseMsgBodyEntity: BaseMsgBodyEntity) {

        var id = 0

        when (baseMsgBodyEntity) {
            is GiftMsgMoreBodyEntity -> {
                id = baseMsgBodyEntity.gift.gid
            }

            is GiftMsgBodyEntity -> {
                id = baseMsgBodyEntity.gift.gid
            }

            is GiftMsgBoxBodyEntity -> {
                id = baseMsgBodyEntity.gift.gid
            }
        }

        if (id == 0) {
            return
        }

        if (!File(videoPath, "$id.mp4").exists()) {
            ComponentRouter.reloadVideoGift(id, 3)
        } else {
            startVideoGift(videoPath, "$id");
        }
    }

    /**
     * 添加到之前的view上
     */
    fun attachView() {
        playerController?.a(videoContainer)
    }

    /**
     * 和之前添加的view脱离开来
     */
    fun detachView() {
        playerController?.b(videoContainer)
    }

    /**
     * 销毁播放器
     */
    fun releasePlayerController() {
        // The container is detached first, as in detachView, before the final controller call.
        playerController?.apply {
            b(videoContainer)
            e()
        }
    }

    fun stopPlayer() {
        playerController?.c()
    }


    /**
     * The configuration asks for a GL texture view, and the given action listener and the local
     * monitor are both registered on the new controller. Calling this again replaces the stored
     * controller.
     */
    fun initPlayerController(context: Context, owner: LifecycleOwner, playerAction: IPlayerAction) {
        val builder: Configuration = Configuration(context, owner)
        builder.setAlphaVideoViewType(AlphaVideoViewType.GL_TEXTURE_VIEW)
        val create: IPlayerController =
            PlayerController.k.a(builder, AlphaPlayerFactory(context)) as IPlayerController
        playerController = create
        playerController?.let {
            it.a(playerAction)
            (monitor as IMonitor)?.let { it1 ->
                it.a(it1)
            }
        }
    }

    /**
     * fileName is the bare gift id; ".mp4" is appended for both data source calls, together with
     * the value 8 each time.
     */
    private fun startVideoGift(filePath: String, fileName: String) {
        if (TextUtils.isEmpty(filePath)) return
        LogUtil.errorWithTag("---path--", filePath)

        val dataSource: DataSource =
            DataSource().d(filePath)
                .a("$fileName.mp4", 8)
                .b(
                    "$fileName.mp4",
                    8
                )
        startDataSource(dataSource)
    }

    /**
     * A failed check is only logged; the data source is still passed to the controller.
     */
    private fun startDataSource(dataSource: DataSource) {
        if (!dataSource.f()) {
            LogUtil.errorWithTag(
                TAG,
                "startDataSource: dataSource is invalid."
            )
        }
        LogUtil.errorWithTag(TAG, "开始播放")
        playerController?.apply {
            a(dataSource)
        }

    }

    /**
     * Every report is discarded, because the callback body is empty.
     */
    private class MonitorListener : IMonitor {

        override fun monitor(
            state: Boolean,
            playType: String,
            what: Int,
            extra: Int,
            errorInfo: String
        ) {

        }

    }

    companion object {
        const val TAG = "GiftVideoView"
    }


}
