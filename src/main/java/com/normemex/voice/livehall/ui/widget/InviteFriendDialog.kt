/*
 * Builds a centered invitation popup from hall_dialog_invite_friend with a close icon and a
 * content image as its only click targets. The constructor inflates the layout and binds both
 * views. Tapping close only dismisses the dialog. Tapping the content image opens
 * TaskListActivity, reports a tracking event and then dismisses.
 */
package com.normemex.voice.livehall.ui.widget

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

import com.normemex.voice.common.base.MyDialogFragment
import com.normemex.voice.common.utils.statistics.EventTracker
import com.normemex.voice.livehall.R
import com.normemex.voice.livehall.ui.activitys.TaskListActivity

class InviteFriendDialog {

    class Builder(activity: FragmentActivity?) : MyDialogFragment.Builder<Builder>(activity), View.OnClickListener {


        private lateinit var ivClose: ImageView

        private lateinit var ivReceive: ImageView

        init {
            setCanceledOnTouchOutside(true)
            setGravity(Gravity.CENTER)
            setContentView(R.layout.hall_dialog_invite_friend)
            initView()
            // The activity is unwrapped with !!, so a null activity throws a NullPointerException.
            dataObserver(activity!!)
        }


        private fun initView() {
            ivClose = findViewById(R.id.iv_close)
            ivReceive = findViewById(R.id.iv_content)
            ivClose.setOnClickListener(this)
            ivReceive.setOnClickListener(this)
        }


        override fun onClick(v: View) {
            when (v.id) {
                R.id.iv_close -> {
                    dialog.dismiss()
                }

                R.id.iv_content -> {
                    // The intent is built from context but started from activity. The dialog is
                    // dismissed only after the navigation and the tracking call.
                    val intent= Intent(context,TaskListActivity::class.java)
                    activity.startActivity(intent)
                    EventTracker.reportEventWithUserInfo("")
                    dialog.dismiss()
                }

            }

        }

        private fun dataObserver(context: Context) {}


    }


}
