/*
 * Shows a centered, outside-tap-cancelable dialog with a coin amount, which closes when its root
 * layout is tapped. The constructor sets the layout and looks up the views, so setCoinNum can be
 * chained straight after it. show() lets the base class create the window, then moves it to the
 * bottom, makes the status bar transparent and lays the content out fullscreen.
 */
package com.normemex.voice.liveroom.widget

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.normemex.voice.common.base.BaseDialog
import com.normemex.voice.common.base.MyDialogFragment
import com.normemex.voice.liveroom.R

class AnchorGetChatRewardDialog {

    class Builder(activity: FragmentActivity?) :
        MyDialogFragment.Builder<Builder>(activity), View.OnClickListener {

        private lateinit var tvCoinNum: TextView
        private lateinit var clRoot: ConstraintLayout

        /**
         * initViews must follow setContentView, because it looks up its views in that layout.
         */
        init {
            setCanceledOnTouchOutside(true)
            setGravity(Gravity.CENTER)
            setContentView(R.layout.dialog_anchor_chat_get_reward)
            initViews()
            initData()

        }

        private fun initViews() {
            tvCoinNum = findViewById(R.id.tv_coin_num) as TextView
            clRoot = findViewById(R.id.cl_root) as ConstraintLayout
            clRoot.setOnClickListener(this)
        }

        /**
         * The amount gets a plus sign, so 50 shows "+50"; a null argument shows "+null", since
         * Kotlin string templates print null as "null".
         */
        fun setCoinNum(num: Int?): Builder {
            tvCoinNum.text = "+$num"
            return this
        }

        private fun initData() {

        }

        /**
         * Only the root layout has this listener, so a tap anywhere on the dialog body dismisses
         * it.
         */
        override fun onClick(v: View) {
            when (v.id) {
                R.id.cl_root -> {
                    dismiss()
                }
            }
        }

        /**
         * The window only exists after super.show(), so these changes come afterwards; with no
         * window, the dialog is returned unchanged. The edited attributes are assigned back to the
         * window so the gravity and layout flags take effect.
         */
        override fun show(): BaseDialog {
            val baseDialog = super.show()
            val window: Window = baseDialog.window ?: return baseDialog
            window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window?.setStatusBarColor(Color.TRANSPARENT)
            val attr = window.attributes
            attr?.gravity = Gravity.BOTTOM
            attr?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window?.attributes = attr
            return baseDialog
        }

    }
}
