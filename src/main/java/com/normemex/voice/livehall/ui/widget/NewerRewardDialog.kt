/*
 * Builds a centered popup from dialog_hall_newer_reward, with its content image loaded as a bitmap
 * through ResourceBitmapLoader. Tapping the close view dismisses the dialog. Tapping the receive
 * view opens a web view through ComponentRouter, with the current time appended to url, and then
 * dismisses.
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

class NewerRewardDialog {



    class Builder(activity: FragmentActivity?) :
        MyDialogFragment.Builder<Builder>(activity), View.OnClickListener {

        private val url=""
        private lateinit var iv_receive: View

        private lateinit var iv_close: View
        private lateinit var iv_content: ImageView

        init {
            setCanceledOnTouchOutside(true)
            setGravity(Gravity.CENTER)
            setContentView(R.layout.dialog_hall_newer_reward)
            initView()


        }

        private fun initView() {

            iv_receive = findViewById(R.id.iv_receive)
            iv_close = findViewById(R.id.iv_close)
            iv_content = findViewById(R.id.iv_content)
            // Only the receive and close views get this listener, so taps on the content image do
            // nothing.
            iv_receive.setOnClickListener(this)
            iv_close.setOnClickListener(this)

            iv_content.setImageBitmap(ResourceBitmapLoader.tryLoadBitmap(context,R.mipmap.bg_newer_reward))
        }

        override fun onClick(v: View) {
            when (v.id) {
                R.id.iv_close -> {
                    dialog.dismiss()
                }

                R.id.iv_receive -> {
                    // The millisecond timestamp changes on every tap, so each opening of the web
                    // view uses a different address.
                    ComponentRouter.startWebView(url+""+System.currentTimeMillis(), "")

                    dialog.dismiss()
                }

            }

        }


    }
}
