/*
 * A fragment that lists the user's mutual follows page by page, lets exactly one of them be
 * picked, and sends the item held in dressBean to that person through StoreViewModel. The list,
 * the refresh layout and the header buttons are set up in onViewCreated, which then calls initData
 * to show the balances and request page 0. Page results come back through a LiveBus observer: page
 * 0 replaces the list and clears the selection, and later pages are appended. currentSelectPos and
 * mutualFollowBean together hold the single selection that onItemClick keeps and send reads. A
 * second LiveBus key carrying 403 brings up a recharge prompt.
 */
package com.normemex.voice.user.ui.mine.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.common.base.AppContext
import com.normemex.voice.common.base.BaseDialog
import com.normemex.voice.common.dialog.ConfirmDialogs
import com.normemex.voice.common.utils.UiUtils
import com.normemex.voice.common.widget.TomatoFooter
import com.normemex.voice.common.widget.TomatoHeader
import com.normemex.voice.user.R
import com.normemex.voice.user.data.model.DressBean
import com.normemex.voice.user.data.model.MutualFollowBean
import com.normemex.voice.user.data.model.MutualFollowEntity
import com.normemex.voice.user.event.EventKeys
import com.normemex.voice.user.ui.mine.adapter.MutualFollowAdapter
import com.normemex.voice.user.ui.pay.MyWalletActivity
import com.normemex.voice.user.ui.vm.StoreViewModel
import kotlinx.android.synthetic.main.fragment_mutaual_follow.*

//互相关注

class MutualFollowFragment : AbsLifecycleFragment<StoreViewModel>(), BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener {
    companion object {
        const val KEY_DRESS = "key_dress"
        /**
         * Returns a fragment whose arguments are an empty Bundle.
         */
        fun newInstance(): MutualFollowFragment {
            fun getInstance(): MutualFollowFragment {
                val bundle = Bundle()
                val fragment = MutualFollowFragment()
                fragment.arguments = bundle
                return fragment
            }
            return getInstance()
        }

    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_mutaual_follow
    }

    private lateinit var mAdapter: MutualFollowAdapter
    // Zero-based page index, replaced by the page number of each response that arrives.
    private var currentPage = 0

    private var mutualFollowBean: MutualFollowBean? = null
    private var dressBean: DressBean? = null
    // -1 means no row is picked; whenever it is a valid index, mutualFollowBean is the row at that
    // index.
    private var currentSelectPos = -1
    override fun getIntentData(bundle: Bundle?) {
        super.getIntentData(bundle)
        // The nullable cast turns a missing KEY_DRESS entry into null, and send then does nothing.
        dressBean = bundle?.getSerializable(KEY_DRESS) as DressBean?
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter = MutualFollowAdapter(R.layout.item_mutual_follow, null)
        recyclerView.adapter = mAdapter
        smartRefreshLayout.setOnRefreshLoadMoreListener(this)
        smartRefreshLayout.setRefreshFooter(TomatoFooter(context))
        smartRefreshLayout.setRefreshHeader(TomatoHeader(context))
        mAdapter.onItemClickListener = this
        getViewById<View>(R.id.iv_fqbar_left_btn).setOnClickListener { finishActivity() }
        getViewById<View>(R.id.send).setOnClickListener { send() }
        val title = getViewById(R.id.tv_fqbar_title) as TextView
        title.text = "选择赠送"
        initData()
    }

    private fun initData() {
        // If there is no current user or no money value, the text is set to null.
        diamondCount.text = AppContext.getCurrentUser()?.money?.let { UiUtils.formatCount(it.toLong()) }
        goldCount.text = AppContext.getCurrentUser()?.tokencoin?.let { UiUtils.formatCount(it.toLong()) }

        // The result does not come back from this call; it arrives through the observer in
        // dataObserver.
        mViewModel?.getMutualFollowList(currentPage)
    }

    override fun dataObserver() {
        LiveBus.getInstance()
            .getLiveData(mViewModel?.getMutualFollowKey, MutualFollowEntity::class.java)
            .observe(this, Observer<MutualFollowEntity?> {
                it?.run {
                    // Adopting the page from the response means the next onLoadMore counts up from
                    // the server's value, not the local one.
                    currentPage = it.page
                    // An empty or null list stops further load-more and leaves the refresh or
                    // load-more indicator running.
                    if (!list.isNullOrEmpty()) {
                        // A page shorter than pageSize is taken as the last one; for example, with
                        // pageSize 20, a page of 12 items disables load-more.
                        if (list.size < it.pageSize) smartRefreshLayout.setEnableLoadMore(false)
                        // A fresh first page replaces every row, so the old selected index would
                        // point at the wrong person and is cleared.
                        if (currentPage == 0) {
                            smartRefreshLayout.finishRefresh()
                            currentSelectPos = -1
                            mutualFollowBean = null
                            mAdapter.setNewData(list)
                        } else {
                            smartRefreshLayout.finishLoadMore()
                            mAdapter.addData(list)
                        }
                    } else smartRefreshLayout.setEnableLoadMore(false)
                }
            })
        LiveBus.getInstance()
            .getLiveData(EventKeys.followForbidden, Int::class.java)
            .observe(this, Observer<Int?> {
                it?.run {
                    // Only the value 403 gets a response; any other value is ignored.
                    if (this == 403) {
                        ConfirmDialogs.ConfirmDialog(activity)
                            .setCancelText("取消")
                            .setConfirmText("去充值")
                            .setMessage("你的钻石余额不足")
                            .setListener(object : ConfirmDialogs.ConfirmListener {
                                override fun onConfirm(dialog: BaseDialog) {
                                    // Confirming opens the wallet screen, and the dialog is
                                    // dismissed afterwards.
                                    MyWalletActivity.open(context)
                                    dialog.dismiss()
                                }

                                override fun onCancel(dialog: BaseDialog) {
                                    dialog.dismiss()
                                }
                            })
                            .show()
                    }
                }
            })

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request; the response's page value then overwrites it.
        currentPage++
        mViewModel?.getMutualFollowList(currentPage)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 0 makes the observer treat the result as a new list instead of appending
        // it.
        currentPage = 0
        mViewModel?.getMutualFollowList(currentPage)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun send() {
        // Nothing is sent until a row has been picked.
        if (mutualFollowBean == null) {
            ToastUtils.showShort("请选择要赠送的人")
            return
        }
        dressBean?.let {
            val uid = mutualFollowBean?.uid
            // stock_type selects the view-model call (1 badge, 2 frame, 3 car); any other value
            // sends nothing.
            when (it.stock_type) {
                1 -> mViewModel?.sendOrBuyBadge(uid, it.id)
                2 -> mViewModel?.sendOrBuyFrame(uid, it.id)
                3 -> mViewModel?.sendOrBuyCar(uid, it.id)
                else -> Unit
            }
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .init()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Single-choice toggle. With nothing picked, tapping row 2 checks it. Tapping row 2 again
        // unchecks it and clears the selection. Tapping row 5 while row 2 is picked unchecks 2 and
        // checks 5, refreshing both rows.
        when (currentSelectPos) {
            -1 -> {
                mutualFollowBean = adapter.data[position] as MutualFollowBean
                mutualFollowBean?.isChecked = true
                currentSelectPos = position
                adapter.notifyItemChanged(currentSelectPos)

            }
            position -> {
                // Here currentSelectPos equals position, so this is the row that was just tapped.
                mutualFollowBean = adapter.data[currentSelectPos] as MutualFollowBean
                mutualFollowBean?.isChecked = false
                adapter.notifyItemChanged(currentSelectPos)
                currentSelectPos = -1
                mutualFollowBean = null
            }
            else -> {
                // The old row is unchecked and redrawn before the selection moves, so two rows
                // never show as checked.
                mutualFollowBean = adapter.data[currentSelectPos] as MutualFollowBean
                mutualFollowBean?.isChecked = false
                adapter.notifyItemChanged(currentSelectPos)
                currentSelectPos = position
                mutualFollowBean = adapter.data[currentSelectPos] as MutualFollowBean
                mutualFollowBean?.isChecked = true
                adapter.notifyItemChanged(currentSelectPos)
            }
        }
    }
}
