/*
 * Shows a pageable list of rooms in a pull-to-refresh layout and opens a room when a row is
 * tapped. initView sets up the refresh layout's listener, header and footer, builds the adapter
 * and requests page 0. onRefresh and onLoadMore set the shared page counter and then request again
 * through the view model. Results arrive asynchronously on the LiveBus channel named by the view
 * model's nameKey, and dataObserver reads the current page to decide whether to replace or append
 * rows, so page must be set before each request.
 */
package com.normemex.voice.livehall.ui.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.liveroom.ui.RoomNavigator
import com.normemex.voice.common.widget.TomatoFooter
import com.normemex.voice.common.widget.TomatoHeader
import com.normemex.voice.livehall.R
import com.normemex.voice.livehall.data.model.XwRoomListEntity
import com.normemex.voice.livehall.ui.adapter.HallXWAdapter
import com.normemex.voice.livehall.ui.vm.HallViewModel

//拍档
class HallFriendXWFragment : AbsLifecycleFragment<HallViewModel>(), OnRefreshLoadMoreListener {
    lateinit var adapter: HallXWAdapter
    /**
     * Zero-based page index shared by the request methods and the observer; 0 means the next
     * result replaces the rows.
     */
    var page: Int = 0

    companion object {
        fun newInstance(): HallFriendXWFragment {
            val args = Bundle()
            val fragment = HallFriendXWFragment()
            fragment.arguments = args
            return fragment
        }
    }


    override fun getLayoutResId(): Int {
        return R.layout.hall_fragment_friend_xw
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val srl = requireView().findViewById<SmartRefreshLayout>(R.id.srl)
        srl.tag = 1
        srl.setOnRefreshLoadMoreListener(this)
        srl.setRefreshHeader(TomatoHeader(activity))
        srl.setRefreshFooter(TomatoFooter(activity))
        adapter = HallXWAdapter(activity)
        val recycleView = requireView().findViewById<RecyclerView>(R.id.recycleView)
        recycleView.layoutManager = LinearLayoutManager(activity)
        recycleView.adapter = adapter
        // The first load uses page 0, and rows appear only once dataObserver receives the result.
        mViewModel?.loadUserRoomList(1, page)

        adapter.setOnItemClickListener { adapter, view, position ->
            val entity = adapter.data[position] as XwRoomListEntity
            RoomNavigator.enterRoom(activity, entity.rid)
        }
    }

    override fun dataObserver() {
        // Subscribes with this fragment as lifecycle owner, so updates stop when it is destroyed.
        LiveBus.getInstance().getLiveData(mViewModel?.nameKey, List::class.java)
            .observe(this, Observer { list ->
                val list1 = list
                var srl = requireView().findViewById<SmartRefreshLayout>(R.id.srl)
                if (list1 != null) {
                    // Example: after a refresh page is 0, so a result of 20 rooms replaces the
                    // rows and load-more is re-enabled; after two load-mores page is 2, and the
                    // same result is appended instead.
                    if (page == 0) { //加载成功
                        adapter.setNewData(list1 as MutableList<XwRoomListEntity>)
                        adapter.notifyDataSetChanged()
                        srl.setEnableLoadMore(true)
                        srl.finishRefresh()
                    } else {
                        if (list1!!.isNotEmpty()) {
                            adapter.addData(list1 as MutableList<XwRoomListEntity>)
                            adapter.notifyDataSetChanged()
                        } else {//没有数据
                            // An empty later page marks the end of the list, so load-more stays
                            // off until a page-0 result turns it back on.
                            srl.setEnableLoadMore(false)
                        }
                        srl.finishLoadMore()
                    }
                } else { //加载失败
                    // A null result ends whichever spinner is running and leaves the rows as they
                    // were.
                    srl.finishRefresh()
                    srl.finishLoadMore()
                }

            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 0
        mViewModel?.loadUserRoomList(1, page)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Advanced before the request so the observer treats the reply as an appended page.
        page++
        mViewModel?.loadUserRoomList(1, page)
    }

}
