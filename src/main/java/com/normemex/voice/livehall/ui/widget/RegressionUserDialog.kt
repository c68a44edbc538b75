/*
 * Builds a centered popup from dialog_hall_regression_user that can be cancelled by touching
 * outside it, with a background bitmap loaded into the content image. Close and receive are the
 * only click targets. Close dismisses the dialog, and receive opens REGRESSION_USER_URL in a web
 * view through ComponentRouter before dismissing.
 */
package com.normemex.voice.livehall.ui.widget

import android.view.Gravity
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

import com.normemex.voice.common.base.MyDialogFragment
import com.normemex.voice.common.utils.ResourceBitmapLoader
import com.normemex.voice.common.utils.links.ComponentRouter
import com.normemex.voice.livehall.R

class RegressionUserDialog {

    //回归用户弹窗
    class Builder(activity: FragmentActivity?) :
        MyDialogFragment.Builder<Builder>(activity), View.OnClickListener {

        private val REGRESSION_USER_URL = ""

        private lateinit var ivClose: ImageView

        private lateinit var ivReceive: ImageView
        private lateinit var iv_content: ImageView

        init {
            setCanceledOnTouchOutside(true)
            setGravity(Gravity.CENTER)
            setContentView(R.layout.dialog_hall_regression_user)
            initView()

        }

        private fun initView() {
            iv_content = findViewById(R.id.iv_content)
            ivClose = findViewById(R.id.iv_close)
            ivReceive = findViewById(R.id.iv_receive)
            ivClose.setOnClickListener(this)
            ivReceive.setOnClickListener(this)
            // The bitmap is loaded once during construction, so the image is in place before show
            // is called.
            val bitmap=ResourceBitmapLoader.tryLoadBitmap(context, R.mipmap.bg_hall_regression_user)
            iv_content.setImageBitmap(bitmap)
        }

        override fun onClick(v: View) {
            when (v.id) {
                R.id.iv_close -> {
                    dialog.dismiss()
                }

                R.id.iv_receive -> {
                    // Unlike NewerRewardDialog, the address is passed as it is, with no timestamp
                    // appended, so repeated taps open the same address.
                    ComponentRouter.startWebView(REGRESSION_USER_URL,"")
                    dialog.dismiss()
                }

            }
        }


    }
}
