/*
 * Shows sign-in entries in a centered dialog that a tap outside cancels, with a close button and a
 * button that opens TaskListActivity. The init block inflates the layout, wires both buttons to
 * onClick and attaches a four-column grid adapter. setSignInData, called after construction, then
 * gives the adapter its data. Each setter returns the builder so calls can be chained.
 */
package com.normemex.voice.livehall.ui.widget

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.normemex.voice.arch.mvvm.base.AbsViewModel
import com.normemex.voice.common.base.MyDialogFragment
import com.normemex.voice.common.utils.statistics.EventTracker
import com.normemex.voice.livehall.R
import com.normemex.voice.livehall.data.model.SignInDataEntity
import com.normemex.voice.livehall.data.model.SignInDataEntity.InfoListBean.SignInDataInfo
import com.normemex.voice.livehall.ui.activitys.TaskListActivity
import com.normemex.voice.livehall.ui.adapter.SignInDialogAdapter
import com.normemex.voice.livehall.ui.vm.HallViewModel

/**
 * desc: 这是一个签到弹框
 */
class SignInDialog {
    class Builder(activity: FragmentActivity?) :
        MyDialogFragment.Builder<Builder>(activity), View.OnClickListener {
        private val mRvList: RecyclerView;
        private val mSignInOk: ImageView;
        private val closeImageView: ImageView
        private var mAdapter: SignInDialogAdapter? = null
        private var hallViewModel: HallViewModel? = null
        private  val signInfoList:MutableList<SignInDataInfo> = mutableListOf()
        /**
         * The close button only dismisses. The other button starts TaskListActivity, reports the
         * tracking event and then dismisses the dialog.
         */
        override fun onClick(v: View) {
            if (v.id == R.id.iv_close) {
                dialog.dismiss()
            }else  if (v.id == R.id.iv_sign_in_ok) {
                val intent = Intent(context, TaskListActivity::class.java)
                activity.startActivity(intent)
                EventTracker.reportEventWithUserInfo("O2")
                dialog.dismiss()
            }
        }

        /**
         * setContentView has to run before the findViewById calls, because the views come from
         * that inflated layout.
         */
        init {
            setCanceledOnTouchOutside(true)
            setGravity(Gravity.CENTER)
            setContentView(R.layout.hall_dialog_sign_in)
            mRvList = findViewById(R.id.rv_list) as RecyclerView
            closeImageView = findViewById(R.id.iv_close) as ImageView
            mSignInOk = findViewById(R.id.iv_sign_in_ok) as ImageView
            closeImageView.setOnClickListener(this)
            mSignInOk.setOnClickListener(this)
            mAdapter = SignInDialogAdapter()
            // Four columns with six single-span items and one double-span item fill exactly two
            // rows: entries 1 to 4 fill the first row, and 1 + 1 + 2 fills the second.
            val manager = GridLayoutManager(context, 4)
            mRvList.layoutManager = manager
            // the seventh day's item spans two columns
            mAdapter?.setSpanSizeLookup(object : BaseQuickAdapter.SpanSizeLookup() {
                // getSpanSize looks up the item at this position and returns 2 only when its isSun
                // flag is true.
                override fun getSpanSize(gridLayoutManager: GridLayoutManager?, position: Int): Int {
                val info: SignInDataInfo? =
                    mAdapter?.getItem(position) as SignInDataInfo?
                return if (info?.isSun!!) 2 else 1
            } })
            mRvList.adapter = mAdapter
        }

        /**
         * The cast is unchecked against other subclasses, so passing any AbsViewModel that is not
         * a HallViewModel throws ClassCastException. Passing null is fine.
         */
        fun setViewModel(viewModel: AbsViewModel<*>?): Builder {
            hallViewModel = viewModel as HallViewModel?
            return this
        }



        fun getSignInfoList(): Builder {
            return this
        }

        /**
         * If entity, list or info_list is null, the method returns the builder unchanged.
         * Otherwise it appends `_$1` to `_$7` in that order and passes list to the adapter
         * separately.
         */
        fun setSignInData(entity: SignInDataEntity?): Builder {
            if (entity == null||entity.list==null||entity.info_list==null ) {
                return this
            }
            val values = entity.info_list!!
            signInfoList.add(values.`_$1`)
            signInfoList.add(values.`_$2`)
            signInfoList.add(values.`_$3`)
            signInfoList.add(values.`_$4`)
            signInfoList.add(values.`_$5`)
            signInfoList.add(values.`_$6`)
            // The flag is set before the item is handed to the adapter, so the span lookup gives
            // only this seventh entry two columns.
            values.`_$7`.isSun=true
            signInfoList.add(values.`_$7`)
            mAdapter!!.setSignInList(entity.list)
            mAdapter!!.setNewData(signInfoList)
            return this
        }

    }

}
