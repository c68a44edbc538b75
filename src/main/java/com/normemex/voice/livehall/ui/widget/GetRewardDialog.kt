/*
 * Builds a centered reward popup from the hall_dialog_get_reward layout that shows a coin amount
 * and closes when its root layout is tapped. The constructor inflates the layout and binds the
 * views, so setCoinNum can be chained right after construction. The show override then restyles
 * the window so it draws under a transparent status bar and sits at the bottom of the screen.
 */
package com.normemex.voice.livehall.ui.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.normemex.voice.common.base.BaseDialog
import com.normemex.voice.common.base.MyDialogFragment
import com.normemex.voice.livehall.R

class GetRewardDialog {


    //获得奖励弹窗
    class Builder(activity: FragmentActivity?) : MyDialogFragment.Builder<Builder>(activity), View.OnClickListener {

        private lateinit var tvCoinNum: TextView


        private lateinit var clRoot: ConstraintLayout

        init {
            setCanceledOnTouchOutside(true)
            setGravity(Gravity.CENTER)
            setContentView(R.layout.hall_dialog_get_reward)
            initView()
            initData()
            // The activity is unwrapped with !!, so a null activity throws a NullPointerException
            // here.
            dataObserver(activity!!)
        }

        private fun initData() {

        }

        private fun initView() {
            tvCoinNum = findViewById(R.id.tv_coin_num)
            clRoot = findViewById(R.id.cl_root)
            clRoot.setOnClickListener(this)
        }

        /**
         * Prefixes the amount with a plus sign by string concatenation, so 50 shows "+50" and null
         * shows "+null".
         */
        fun setCoinNum(num: Int?): Builder {
            tvCoinNum.text = "+" + num
            return this
        }

        override fun onClick(v: View) {
            when (v.id) {
                R.id.cl_root -> {
                    dismiss()
                }

            }

        }

        override fun show(): BaseDialog {
            val dialog = super.show()
            val window = dialog.window
            if (window != null) {
                // The window draws the system bar backgrounds itself, and translucent status is
                // cleared, so the transparent statusBarColor below can take effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = Color.TRANSPARENT

                val params = window.attributes
                // This gravity is written to the window attributes after super.show() has run, so
                // bottom is the placement in effect when show returns.
                params.gravity = Gravity.BOTTOM
                params.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                window.attributes = params
            }

            return dialog
        }

        private fun dataObserver(context: Context) {}


    }
}
