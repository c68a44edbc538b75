/*
 * Holds only a Builder for a centered explanation dialog. The dialog closes on a touch outside it
 * or a tap on tv_know.
 */
package com.normemex.voice.liveroom.widget

import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.normemex.voice.common.base.MyDialogFragment
import com.normemex.voice.liveroom.R

/**
 * 主播与新用户聊天的玩法说明
 */
class AnchorChatExplainDialog {

    class Builder(activity: FragmentActivity?) : MyDialogFragment.Builder<Builder>(activity), View.OnClickListener {

        init {
            setCanceledOnTouchOutside(true)
            setGravity(Gravity.CENTER)
            setContentView(R.layout.dialog_anchor_chat_explain)
            // The builder itself is the click listener, so onClick checks the view id before
            // dismissing.
            findViewById<View>(R.id.tv_know).setOnClickListener(this)
        }

        override fun onClick(v: View) {
            if (v.id == R.id.tv_know) {
                dismiss()
            }
        }
    }
}
