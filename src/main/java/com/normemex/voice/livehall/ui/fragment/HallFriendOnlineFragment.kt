/*
 * Shows a paged list of online users filtered by sex, with pull to refresh and load more. Requests
 * go through mViewModel.loadOnlineList with the page and sex fields. Results come back on LiveBus
 * under the view model's followKey, and the page field decides whether they replace or extend the
 * adapter's data. A sex change on uiEvent57 resets page and sex and starts a refresh, so later
 * load more calls keep the new filter.
 */
package com.normemex.voice.livehall.ui.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.common.utils.LiveBusKeys
import com.normemex.voice.common.utils.prefs.AppPrefs
import com.normemex.voice.common.widget.TomatoFooter
import com.normemex.voice.common.widget.TomatoHeader
import com.normemex.voice.livehall.R
import com.normemex.voice.livehall.ui.adapter.FriendListAdapter
import com.normemex.voice.livehall.ui.vm.HallViewModel
import kotlinx.android.synthetic.main.hall_fragment_friend_online.*

class HallFriendOnlineFragment : AbsLifecycleFragment<HallViewModel>(), OnRefreshLoadMoreListener {
    // The result observer and every load call read both fields, so they must be updated before a
    // request is sent.
    var sex: Int = 0
    var page: Int = 0

    override fun getLayoutResId(): Int = R.layout.hall_fragment_friend_online

    lateinit var adapter: FriendListAdapter
    override fun initView(state: Bundle?) {
        super.initView(state)
        srl.tag = 1
        srl.setOnRefreshLoadMoreListener(this)
        srl.setRefreshHeader(TomatoHeader(activity))
        srl.setRefreshFooter(TomatoFooter(activity))
        adapter = FriendListAdapter(activity, ArrayList())
        recycleView.layoutManager = LinearLayoutManager(activity)
        recycleView.adapter = adapter
        // The first load uses the saved sex from prefs, which also seeds the sex field.
        sex = AppPrefs.getInstance().keyMatchSex
        mViewModel?.loadOnlineList(page, sex)
    }

    // Page 0 results replace the list and turn load more back on, since a fresh first page may
    // have more after it. Later pages are appended, and an empty page turns load more off to mark
    // the end. A null result only stops both spinners. For example, at page 2 an empty list leaves
    // the data unchanged and disables load more.
    override fun dataObserver() {
        LiveBus.getInstance().getLiveData(mViewModel?.followKey, List::class.java).observe(this,
            Observer {
                if (null != it) {
                    if (page == 0) {
                        adapter.setNewData(it as MutableList<Nothing>)
                        adapter.notifyDataSetChanged()
                        srl.setEnableLoadMore(true)
                        srl.finishRefresh()
                    } else {
                        if (!it.isNullOrEmpty()) {
                            adapter.addData(it as MutableList<Nothing>)
                            adapter.notifyDataSetChanged()
                        } else {
                            srl.setEnableLoadMore(false)
                        }
                        srl.finishLoadMore()
                    }
                } else {
                    srl.finishRefresh()
                    srl.finishLoadMore()
                }
            })

        // A new sex filter restarts the list from the first page
        LiveBus.getInstance().getLiveData(LiveBusKeys.uiEvent57, Int::class.java)
            .observe(this, Observer {
                page = 0
                sex = it
                // autoRefresh shows the header and calls onRefresh, which requests page 0 with the
                // new sex.
                srl.autoRefresh()
                recycleView.layoutManager!!.scrollToPosition(0)
            })
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 0
        mViewModel?.loadOnlineList(page, sex)

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is raised before the request, so the first load more asks for page 1 after the
        // initial page 0.
        page++

        mViewModel?.loadOnlineList(page, sex)


    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {

        fun newInstance(): HallFriendOnlineFragment {
            val args = Bundle()
            val fragment = HallFriendOnlineFragment()
            fragment.arguments = args
            return fragment
        }

    }

}
