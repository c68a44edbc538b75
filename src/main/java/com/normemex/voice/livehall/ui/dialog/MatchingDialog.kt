/*
 * Shows a modal matching dialog that starts a room match, waits for its result, briefly shows
 * success or failure, then opens the matched room and closes itself. onViewCreated starts the
 * repository request for the given type and observes HallRepository.matchingEvent on LiveBus for
 * the HotRoomEntity answer. Each answer starts a countdown on the shared RxTimer, whose ticks
 * drive the result display and the navigation.
 */
package com.normemex.voice.livehall.ui.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.NoLeakDialogFragment
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.common.base.AppContext
import com.normemex.voice.liveroom.ui.RoomNavigator
import com.normemex.voice.common.utils.RxTimer
import com.normemex.voice.livehall.R
import com.normemex.voice.livehall.data.model.HotRoomEntity
import com.normemex.voice.livehall.data.remote.HallRepository

class MatchingDialog :NoLeakDialogFragment(){

    /**
     * Assigned in onViewCreated, and used by the match observer, the close button and onDismiss,
     * so it must be set before any of them runs.
     */
    lateinit var timer: RxTimer

    companion object{
        const val HeartBeat = 1
        const val HotRoom = 2
        /**
         * The type goes through the arguments bundle so it survives fragment recreation, and
         * onViewCreated reads it back under the same "type" key.
         */
        fun newInstance(type:Int):MatchingDialog{
            val bundle=Bundle()
            bundle.putInt("type", type)
            val dialog =MatchingDialog()
            dialog.arguments=bundle
            return dialog
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // setCancelable(false) blocks back-press dismissal, so the dialog ends only through the
        // close button or the countdown's last tick.
        if (dialog != null) {
            dialog!!.setCancelable(false)
            dialog!!.setCanceledOnTouchOutside(false)
            val window = dialog!!.window
            if (window != null) {
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_friend_matching, container)
    }

    /**
     * Stays 0 when there are no arguments; then neither branch below fires and no request is sent,
     * though the observer is still registered.
     */
    var mType:Int=0
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        timer=RxTimer()
        // Starts with the animated GIF and in-progress status text, with the tip hidden until a
        // match succeeds.
        Glide.with(context!!).asGif().load(R.mipmap.hall_home_icon_dialog_matching).into(requireView()!!.findViewById<ImageView>(R.id.matching_icon))
        requireView()!!.findViewById<TextView>(R.id.matching_state).text="正在匹配中……"
        requireView()!!.findViewById<TextView>(R.id.matching_tip).visibility=View.GONE
        if(arguments!=null){
            mType= arguments!!["type"] as Int
        }
        when(mType){
            HeartBeat->{
                HallRepository().startHeartBeatMatch(HallRepository.matchingEvent)
            }
            HotRoom->{
                HallRepository().startHotRoomMatch(HallRepository.matchingEvent)
            }
        }
        // Observed with this fragment as lifecycle owner, on the same key that was handed to the
        // repository call above.
        LiveBus.getInstance().getEvent2(HallRepository.matchingEvent,HotRoomEntity::class.java).observe(this, object : Observer<HotRoomEntity> {
            override fun onChanged(t: HotRoomEntity?) {
                onHotRoom(t)
            }

            private fun onHotRoom(b: HotRoomEntity?) {
                // tick 2 shows the match result, tick 1 enters the room and closes the dialog
                timer.startCountdown(4,object:RxTimer.TimerCallback{
                    override fun action(number: Long) {
                        when(number){
                            2L->{
                                // A match counts as successful only when the entity is non-null
                                // and its rid is non-empty; otherwise the failure icon and text
                                // are shown.
                                if(b!=null  && !TextUtils.isEmpty(b.rid) ){
                                    Glide.with(context!!).load(R.mipmap.hall_home_icon_dialog_matching_success).into(requireView()!!.findViewById<ImageView>(R.id.matching_icon))
                                    requireView()!!.findViewById<TextView>(R.id.matching_state).text="匹配成功"
                                    requireView()!!.findViewById<TextView>(R.id.matching_tip).visibility=View.VISIBLE
                                }else{
                                    requireView()!!.findViewById<TextView>(R.id.matching_state).text="匹配失败"
                                    Glide.with(context!!).load(R.mipmap.hall_home_icon_dialog_matching_failed).into(requireView()!!.findViewById<ImageView>(R.id.matching_icon))
                                }
                            }
                            1L->{
                                // On failure nothing is opened and the dialog just closes; for a
                                // hot-room match AppContext.isLoading is set before navigating.
                                if(b!=null  && !TextUtils.isEmpty(b.rid) ){
                                    if(mType==HotRoom){
                                        AppContext.isLoading=true
                                    }
                                    RoomNavigator.navigateToRoom(context,b.rid)
                                }
                                // dismissAllowingStateLoss does not throw if this tick lands after
                                // the host's state was saved, which a plain dismiss would.
                                dismissAllowingStateLoss()
                            }
                        }
                    }
                })
            }
        })

        // Cancelling first keeps a pending tick from opening a room after the user has closed the
        // dialog.
        requireView()!!.findViewById<ImageView>(R.id.matching_close).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                timer.cancel()
                dismiss()
            }

        })

    }
    /**
     * Cancels the timer whenever the dialog reports dismissal, as a backstop to the close button's
     * cancel.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        timer.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
