/*
 * Binds a RecyclerView list of online users. Each row shows an avatar, nickname, city and online
 * time, an age badge coloured by sex, labels, a signature, up to three photos, an in-room GIF and
 * an optional voice clip. Full binds go through convert into convertItem. Because onBindViewHolder
 * is overridden, every bind passes through bindPayloads, where the PLAY_STATE and UPDATE_TIME
 * payloads change only the play icon and the seconds text. Voice playback is shared by all rows:
 * one RxTimer, currentPlayPos, countDownTime and voiceDuration describe the single clip in
 * progress. Each entity's voicePlaying flag decides which icon a rebind draws.
 */
package com.normemex.voice.livehall.ui.adapter

import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normemex.voice.common.image.loader.ImageLoader
import com.normemex.voice.common.utils.LogUtil
import com.normemex.voice.common.utils.RxTimer
import com.normemex.voice.common.utils.VoiceRecorderPlayer
import com.normemex.voice.common.utils.ViewBackgroundUtils
import com.normemex.voice.livehall.R
import com.normemex.voice.livehall.data.model.RoomOnLineEntity

/**
 * context builds the label and photo views and loads avatars and photos, while mContext from the
 * base adapter supplies drawables, colors and the Glide request.
 */
class FriendListAdapter(private val context: FragmentActivity?, data: MutableList<RoomOnLineEntity>) :
        BaseQuickAdapter<RoomOnLineEntity, BaseViewHolder>(R.layout.hall_recycle_item_friend, data) {
    private val TAG = "DynamicAdapter"

    // 应用于局部刷新的标记
    private val PLAY_STATE = "PLAY_STATE"
    private val UPDATE_TIME = "UPDATE_TIME"
    val UPDATE_LIKE = "UPDATE_LIKE"

    /**
     * Voice times are shown as whole seconds followed by a double-prime mark, so 15 is shown as
     * "15″".
     */
    private val format: String = "%d″"

    // 用来保存当前播放的位置
    private var currentPlayPos = -1

    private var topicId = ""

    // 语音--------------------------
    private var rxTimer: RxTimer? = RxTimer()
    /**
     * There is one countdown for the whole adapter, so only the row that is playing may display
     * it.
     */
    private var countDownTime: Int = 0 // 记录倒计时的时间
    /**
     * Holds the length of the clip started most recently, and the PLAY_STATE payload shows it when
     * a row switches to the stopped icon.
     */
    private var voiceDuration // 保存本条音频时常
            = 0


    override fun convert(helper: BaseViewHolder, item: RoomOnLineEntity) {
        convertItem(helper, item)
    }

    /**
     * Overriding the payload overload routes every bind, full or partial, through bindPayloads.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        bindPayloads(holder, position, payloads)
    }

    fun bindPayloads(helper: BaseViewHolder, position: Int, payloads: List<*>) {
        // An empty payload list comes from a plain notifyItemChanged, so the row is bound in full
        // by the base adapter, which reaches convertItem.
        if (CollectionUtils.isEmpty(payloads)) {
            onBindViewHolder(helper, position)
            return
        }
        // Positions count header rows but data does not; with one header, position 3 reads
        // data[2].
        val adapterPosition = position - headerLayoutCount
        // Only the first payload is read, and it must be a String; any further merged payloads are
        // ignored.
        val payload = payloads[0] as String
        val entity = this.data
        if (payload == PLAY_STATE) {
            val ivPlay = helper.getView<ImageView>(R.id.iv_play)
            val tvVoiceTime = helper.getView<TextView>(R.id.tv_voice_time)
            if (entity[adapterPosition].voicePlaying == true) {
                ivPlay.setImageResource(R.mipmap.icon_online_voice_pause)
            } else {
                ivPlay.setImageResource(R.mipmap.icon_online_voice_play)
                // The stopped text comes from the shared voiceDuration, not from this entity;
                // after a 15-second clip was started it reads "15″".
                val s: String = java.lang.String.format(format, voiceDuration)
                tvVoiceTime.text = s
            }
        } else if (payload == UPDATE_TIME) {
            val tvVoiceTime = helper.getView<TextView>(R.id.tv_voice_time)
            // Writes the shared countdown into whichever holder currently sits at the refreshed
            // position.
            val s: String = java.lang.String.format(format, countDownTime)
            tvVoiceTime.text = s
        }
    }

    protected fun convertItem(helper: BaseViewHolder, item: RoomOnLineEntity) {
        // item布局实现
        ImageLoader.getInstance().loadHeadImage(context, item.getHeadimage(), helper.getView<ImageView>(R.id.head))
        val itemView = helper.itemView
        val nickNameView: TextView = itemView.findViewById(R.id.nickname)
        nickNameView.text = item.getNickname()

        // With a city the intro reads "city · online time", for example "city · 5 min"; without
        // one it is the online time alone.
        val sb = StringBuilder()
        if (!TextUtils.isEmpty(item.getCity())) {
            sb.append(item.getCity())
            sb.append(" · ")
            sb.append("" + item.getOnline_time())
        } else {
            sb.append("" + item.getOnline_time())
        }
        val introView: TextView = helper.itemView.findViewById(R.id.intro)
        val content: String = sb.toString()
        introView.text = content
        // Sex "1" selects the man icon and color_00A7FF. Any other value, null included, selects
        // the woman icon and room_color_fb5752. Both badges get a 7dp rounded background.
        val man = "1" == item.getSex()
        if (man) {
            helper.itemView.findViewById<TextView>(R.id.age).setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(mContext, R.mipmap.icon_match_man),
                    null, null, null)
            ViewBackgroundUtils.setRoundBackground(helper.itemView.findViewById<TextView>(R.id.age),
                    mContext!!.resources.getColor(R.color.color_00A7FF), ConvertUtils.dp2px(7f))
        } else {
            helper.itemView.findViewById<TextView>(R.id.age).setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(mContext, R.mipmap.icon_match_woman),
                    null, null, null)
            ViewBackgroundUtils.setRoundBackground(helper.itemView.findViewById<TextView>(R.id.age),
                    mContext!!.resources.getColor(R.color.room_color_fb5752), ConvertUtils.dp2px(7f))
        }
        helper.setText(R.id.age, item.getAge().toString())

        updateLabels(helper, item)


        val images: List<String>? = item.getPhoto_list()
        // At most three photos are shown, so a list of five is cut to its first three. Lists of
        // three or fewer pass through unchanged, and fillImageContainer hides the container when
        // the list is null or empty.
        if (images != null && !images.isEmpty() && images.size > 3) {
            val container = helper.itemView.findViewById<LinearLayout>(R.id.imageContainer)
            fillImageContainer(container, images.subList(0, 3))
        } else {
            val container = helper.itemView.findViewById<LinearLayout>(R.id.imageContainer)
            fillImageContainer(container, item.getPhoto_list())
        }
        // A new listener bound to this item is set on every bind, so a recycled row does not keep
        // an earlier item's listener.
        helper.itemView.setOnClickListener(ItemClickListener(item))
        //直播间动画
        if (item.getIn_room() == 0) {
            // Only the values 0 and 1 are handled: 0 hides the status view, and 1 shows it and
            // loads the animated GIF through Glide.
            val relativeLayout = helper.itemView.findViewById<RelativeLayout>(R.id.status)
            relativeLayout.visibility = View.GONE
        } else if (item.getIn_room() == 1) {
            val relativeLayout = helper.itemView.findViewById<RelativeLayout>(R.id.status)
            relativeLayout.visibility = View.VISIBLE
            val requestBuilder: RequestBuilder<GifDrawable> = Glide.with(mContext).asGif().load(R.drawable.hall_home_anim_voice_gif)
            requestBuilder.into(helper.itemView.findViewById<ImageView>(R.id.iv_status))
        }

        // 语音部分的布局
        val clPlayLayout = helper.getView<View>(R.id.cl_voice)
        val iv_play = helper.getView<ImageView>(R.id.iv_play)
        val tv_voice_time = helper.getView<TextView>(R.id.tv_voice_time)
        // The voice area is shown only when the row has a sound URL. The click listener below is
        // created on each bind and captures this holder, this item and the holder's views.
        if (!TextUtils.isEmpty(item.getSound_url())) {
            clPlayLayout.visibility = View.VISIBLE

            // Both branches below overwrite this text, so the playing flag alone decides what is
            // shown.
            val s1: String = java.lang.String.format(format, item.truthDuration)
            tv_voice_time.text = s1
            // A playing row shows the shared countDownTime, so if the row rebinds during playback
            // it continues the countdown rather than showing the full length.
            if (item.voicePlaying == true) {
                iv_play.setImageResource(R.mipmap.icon_online_voice_pause)
                val s: String = java.lang.String.format(format, countDownTime)
                tv_voice_time.text = s
            } else {
                iv_play.setImageResource(R.mipmap.icon_online_voice_play)
                val s: String = java.lang.String.format(format, item.truthDuration)
                tv_voice_time.text = s
            }
            clPlayLayout.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // The position is read at click time rather than at bind time and, like
                    // currentPlayPos, it counts header rows.
                    val adapterPosition = helper.adapterPosition
                    // 停止之前的播放
                    // 当前处于播放状态，点击暂停播放
                    if (item.voicePlaying == true) {
                        item.voicePlaying = false

                        // 局部刷新，不影响到其他cell加载图片资源
                        notifyItemChanged(adapterPosition, PLAY_STATE)
                        // 停止播放音频
                        VoiceRecorderPlayer.getInstance().stopPlay()
                        return
                    }

                    // 当前处于非播放状态,如果之前有列表处于了播放，则刷新它，并立即开始播放当前的列表
                    if (currentPlayPos != -1) {
                        // currentPlayPos holds an adapter position, so the header count is
                        // subtracted to find the data index of the row that was playing before.
                        val currentEntity = data[currentPlayPos - headerLayoutCount]
                        // 更新之前列表的播放状态
                        currentEntity.voicePlaying = false
                        // 刷新它
                        notifyItemChanged(currentPlayPos)
                        // The earlier row was refreshed with no payload, so convertItem redraws it
                        // with the play icon and its own truthDuration.
                        VoiceRecorderPlayer.getInstance().stopPlay()
                    }
                    // 更新最新的播放index
                    currentPlayPos = adapterPosition
                    // The flag is set before startPlay is called, so from here on any bind of this
                    // row draws the pause icon.
                    item.voicePlaying = true
                    // Two callbacks are passed: the first clears the timer and the playing state,
                    // and the second starts the countdown.
                    VoiceRecorderPlayer.getInstance().startPlay(item.getSound_url(), object : VoiceRecorderPlayer.RecordCallback {
                        override fun onRecordResult(b: Boolean?) {
                            LogUtil.debugWithTag("FriendListAdapter", "播放完成  $b")
                            // The shared timer is cancelled before currentPlayPos is reset to -1,
                            // so no later tick refreshes the cleared position.
                            rxTimer!!.cancel()
                            // 将本条音频的标记更新
                            item.voicePlaying = false
                            // 刷新它
                            notifyItemChanged(currentPlayPos)
                            // 初始化当前播放位置
                            currentPlayPos = -1
                        }
                    }, object : VoiceRecorderPlayer.PlayCallback {
                        override fun onPlayStateChanged(b: Boolean) {
                            // Refreshes the icon of the row now playing; its voicePlaying flag is
                            // already true, so the pause icon is drawn.
                            notifyItemChanged(currentPlayPos, PLAY_STATE)
                            // Both counters are set to the clip's full length before the timer
                            // starts, for example 15 for a 15-second clip.
                            countDownTime = item.truthDuration
                            voiceDuration = item.truthDuration
                            // 开始倒计时
                            rxTimer!!.startPeriodicDelayedInt(1000, 1000, object : RxTimer.TimerCallback {
                                override fun action(aBoolean: Long) {
                                    // Worked example: starting from 15, the ticks show 14, 13 and
                                    // so on, and the fifteenth tick reaches 0 and ends the
                                    // countdown.
                                    countDownTime--
                                    notifyItemChanged(currentPlayPos, UPDATE_TIME)
                                    // The held TextView is also written directly, in addition to
                                    // the UPDATE_TIME refresh, while this holder still shows the
                                    // playing row.
                                    if (helper.adapterPosition == currentPlayPos) tv_voice_time.text = String.format(format, countDownTime)

                                    // 倒计时时间到，自动暂停播放
                                    if (countDownTime == 0) {
                                        Log.d("FriendListAdapter", "播放完成  " + "倒计时完成")
                                        // Cancelling the timer stops the count at 0. The full
                                        // rebind that follows shows the play icon and the clip's
                                        // whole truthDuration again.
                                        rxTimer!!.cancel()
                                        // 将本条音频的标记更新
                                        item.voicePlaying = false
                                        // 刷新它
                                        notifyItemChanged(currentPlayPos)
                                    }
                                }
                            })
                        }
                    })
                }

            });

        } else {
            // Once the area is hidden, the click listener set by an earlier bind of this holder
            // can no longer be reached.
            clPlayLayout.visibility = View.GONE
        }
    }


    private fun updateLabels(helper: BaseViewHolder, userCenterBean: RoomOnLineEntity) {
        // A null label list is treated as empty, which selects the branch that hides the labels.
        val labelList: List<RoomOnLineEntity.Label> = userCenterBean.label_list ?: mutableListOf()

        if (!labelList.isNullOrEmpty()) {
            helper.itemView.findViewById<LinearLayout>(R.id.label).visibility = View.VISIBLE

            helper.itemView.findViewById<TextView>(R.id.tv_content).visibility = View.VISIBLE
            // Old label views are removed first, because a recycled holder still holds the
            // previous row's labels.
            helper.itemView.findViewById<LinearLayout>(R.id.label).removeAllViews()
            userCenterBean.label_list?.forEach { it ->
                addLabelView(it.label_name, helper.itemView.findViewById<LinearLayout>(R.id.label))
            }
            if (!TextUtils.isEmpty(userCenterBean.getSignature())) helper.itemView.findViewById<TextView>(R.id.tv_content).setText(userCenterBean.getSignature()) else helper.itemView.findViewById<TextView>(R.id.tv_content).setText("")
        } else {
            helper.itemView.findViewById<LinearLayout>(R.id.label).visibility = View.GONE
            helper.itemView.findViewById<LinearLayout>(R.id.label).removeAllViews()
            // The signature view is shown in both branches; when the signature is empty its text
            // is cleared, so a recycled row does not keep an earlier row's text.
            helper.itemView.findViewById<TextView>(R.id.tv_content).visibility = View.VISIBLE
            if (!TextUtils.isEmpty(userCenterBean.getSignature())) helper.itemView.findViewById<TextView>(R.id.tv_content).setText(userCenterBean.getSignature()) else helper.itemView.findViewById<TextView>(R.id.tv_content).setText("")
        }
    }

    /**
     * Builds one label chip: 10sp text in a fixed color on the hall_home_friend_lable background,
     * with 8dp horizontal padding, 2dp vertical padding and a 6dp end margin.
     */
    private fun addLabelView(str: String?, linearLayout: LinearLayout) {
        val textView = TextView(context)
        textView.text = str
        textView.textSize = 10f
        textView.setTextColor(Color.parseColor("#8B4FFF"))
        textView.setBackgroundResource(R.drawable.hall_home_friend_lable)
        val left = SizeUtils.dp2px(8f)
        val top = SizeUtils.dp2px(2f)
        val right = SizeUtils.dp2px(8f)
        val bottom = SizeUtils.dp2px(2f)
        textView.setPadding(left, top, right, bottom)
        val layoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMarginEnd(SizeUtils.dp2px(6f))
        textView.layoutParams = layoutParams
        linearLayout.addView(textView)
    }

    /**
     * Shows each given image as a center-cropped thumbnail with 4dp rounded corners, and hides the
     * container for a null or empty list.
     */
    private fun fillImageContainer(imageContainer: LinearLayout, images: List<String>?) {
        if (images == null || images.isEmpty()) {
            imageContainer.visibility = View.GONE
            return
        }
        imageContainer.visibility = View.VISIBLE

        // 清除之前的图片布局
        imageContainer.removeAllViews()

        // These sizes are raw pixels, not dp. Every image after the first gets a 20 px start
        // margin, so three images take 240 + 260 + 260 = 760 px.
        images.forEachIndexed { index, s ->
            var imageLayoutParams: LinearLayout.LayoutParams
            imageLayoutParams = LinearLayout.LayoutParams(240, 240);
            if (index == 0) {
                imageLayoutParams.marginStart = 0;
            } else {
                imageLayoutParams.marginStart = 20
            }
            // A new ImageView is created for each image on every bind, since the container was
            // emptied above.
            var imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            ImageLoader.getInstance().loadRoundImage(context, s, imageView, ConvertUtils.dp2px(4f))
            imageContainer.addView(imageView, imageLayoutParams)
        }
    }

}
