/*
 * Runs a keyword search for rooms or users and shows paged results in one list, rv_search, whose
 * layout manager and adapter change with the selected tab. Results come back through LiveBus
 * observers in dataObserver, not as return values. So the fields page, type and keyWord are shared
 * by the Enter key handler, the tab listener, the refresh callbacks and the result observer. The
 * observer reads page when a result arrives to decide whether to replace the list or append to it.
 * Up to ten past keywords are read from CacheManager under "search", updated after each non-null
 * result, and written back in onStop.
 */
package com.normemex.voice.livehall.ui.activitys

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.common.utils.DensityUtils
import com.normemex.voice.common.utils.MainTabHelper.CacheManager
import com.normemex.voice.liveroom.ui.RoomNavigator
import com.normemex.voice.common.utils.links.ComponentRouter
import com.normemex.voice.common.widget.TomatoFooter
import com.normemex.voice.common.widget.TomatoHeader
import com.normemex.voice.livehall.R
import com.normemex.voice.livehall.data.model.HomeRoomEntity
import com.normemex.voice.livehall.data.remote.RoomRepository
import com.normemex.voice.livehall.ui.adapter.HallRoomListSquareAdapter
import com.normemex.voice.livehall.ui.adapter.SearchHistoryAdapter
import com.normemex.voice.livehall.ui.adapter.SearchPagerAdapter
import com.normemex.voice.livehall.ui.adapter.SearchUserAdapter
import com.normemex.voice.livehall.ui.itemdecoration.SearchItemDecoration
import com.normemex.voice.livehall.ui.vm.SearchViewModel

import kotlinx.android.synthetic.main.hall_activity_search.*

class SearchActivity : AbsLifecycleActivity<SearchViewModel>(), View.OnClickListener,
    OnRefreshLoadMoreListener {
    companion object {
        /**
         * These values double as ViewPager positions and page tags, and they are compared directly
         * with search_viewpager.currentItem, so the tab order must stay rooms first, then users.
         */
        private const val typeRoom = 0
        private const val typeUser = 1
    }

    private lateinit var historyAdapter: SearchHistoryAdapter

    // Only search() sets this. Tab switches, refresh and load more reuse it, so switching tabs
    // before any search sends an empty keyword.
    private var keyWord: String = ""
    private var type = typeRoom//类型  0  房间  1    用户
    // Zero means a first page. The search observer replaces the list at zero and appends above it.
    private var page = 0

    // This is the same list object passed to historyAdapter, so changes made here appear after
    // notifyDataSetChanged without handing the list over again.
    private var historyList: MutableList<String>? = null

    override fun getLayoutId(): Int = R.layout.hall_activity_search

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_detail).setOnClickListener(this)
        initHistory()
        initViewPager()

        //监听搜索框
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {//文本变化后调用
                // Only an emptied box changes the panels. Typing text leaves them as they are; the
                // search observer hides both panels when results arrive.
                if (TextUtils.isEmpty(s)) {
                    if (historyList != null && historyList!!.size > 0) {
                        rl_tips.visibility = View.GONE
                        rl_history.visibility = View.VISIBLE
                    } else {
                        rl_tips.visibility = View.VISIBLE
                        rl_history.visibility = View.GONE
                    }
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        // Only ACTION_DOWN is handled, so one Enter press runs one search and not a second on key
        // up. Returning true consumes the key. The trim drops spaces and control characters at
        // both ends.
        et_search.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                //点击了回车键 且去掉首尾空白后不为空
                if (!TextUtils.isEmpty(et_search.text.toString().trim { it <= ' ' })) {
                    // The current type is passed, so pressing Enter while the user tab is selected
                    // searches users.
                    search(et_search.text.toString().trim { it <= ' ' }, type)
                } else {
                    ToastUtils.showShort("请输入搜索关键词")
                }
                return@setOnKeyListener true
            }
            false
        }
        //热搜
        mViewModel!!.loadMoreRecommend()
    }

    private fun initHistory() {
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        rlv_history.layoutManager = flexboxLayoutManager
        rlv_history.addItemDecoration(
            SearchItemDecoration(
                DensityUtils.instance.dip2px(
                    this,
                    5F
                )
            )
        )
        //历史记录
        historyList = (CacheManager.getInstance().getObject("search") as ArrayList<String>?) ?: ArrayList()
        // Entries pass this cast unchecked; a non-string entry would only fail when it is read.
        historyAdapter = SearchHistoryAdapter(this, historyList as ArrayList<String>)
        rlv_history.adapter = historyAdapter
        if (historyList != null && !historyList!!.isEmpty()) {
            rl_tips.visibility = View.GONE
            rl_history.visibility = View.VISIBLE
            // Stepping back after each removal keeps the index on the same slot, so the element
            // that shifted into it is also checked. For example, ["a","","","b"] removes at index
            // 1 twice and ends as ["a","b"].
            var index = 0
            while (index < historyList!!.size) {
                if (TextUtils.isEmpty(historyList!![index])) {
                    historyList!!.removeAt(index)
                    index--
                }
                index++
            }
        } else {
            rl_tips.visibility = View.VISIBLE
            rl_history.visibility = View.GONE

        }
        historyAdapter.setOnHistoryClickListener(object : SearchHistoryAdapter.OnHistoryClickListener {
            // Setting the text fires afterTextChanged with non-empty text, which leaves the panels
            // unchanged. The search then runs with the current tab's type.
            override fun onHistoryClick(keyWord: String) {
                et_search.setText(keyWord)
                search(keyWord, type)
            }
        })
    }

    private fun initViewPager() {
        //初始化view集合
        val viewList = ArrayList<View>()
        //第一个view，即第一个fragment
        val view1 = View.inflate(this, R.layout.hall_fragment_search, null)
        // The tag records which search type the page stands for. The results themselves go to
        // rv_search, which this code reaches directly rather than through view1 or view2.
        view1!!.tag = typeRoom
        viewList.add(view1)
        //第二个view，即第二个fragment
        val view2 = View.inflate(this, R.layout.hall_fragment_search, null)
        view2!!.tag = typeUser
        viewList.add(view2)

        //设置适配器
        search_viewpager.adapter = SearchPagerAdapter(viewList)
        //同步tab和Viewpager
        search_sliding.setViewPager(
            search_viewpager,
            arrayOf("房间", "用户")
        )

        srl_search.setOnRefreshLoadMoreListener(this)
        srl_search.setRefreshHeader(TomatoHeader(this))
        srl_search.setRefreshFooter(TomatoFooter(this))
        // Refresh and load more stay off until search() turns them on, so the recommended list
        // shown first cannot be paged.
        srl_search.setEnableRefresh(false)
        srl_search.setEnableLoadMore(false)
        //房间列表adapter
        searchRoomAdapter = HallRoomListSquareAdapter(this)
        searchRoomAdapter.setOnRoomClickListener(object : HallRoomListSquareAdapter.OnRoomClickListener {
            override fun onRoomClick(anccnt: HomeRoomEntity?, index: Int) {
                // The listener may pass null, but this assumes a non-null entity and opens its
                // rid.
                RoomNavigator.enterRoom(this@SearchActivity, anccnt!!.rid)
            }
        })
        //用户列表adapter
        searchUserAdapter = SearchUserAdapter()
        // A shared object with no activity reference. It only routes to a user page.
        searchUserAdapter.onItemClickListener = UserItemClickListener
        rv_search.layoutManager = GridLayoutManager(this, 2)
        // The room adapter starts out showing the recommended rooms.
        rv_search.adapter = searchRoomAdapter

        search_viewpager.addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            // Changing tab swaps layout and adapter (two columns for rooms, one for users) and
            // reruns the current keyword from page zero.
            override fun onPageSelected(position: Int) {
                // The page is reset before the request so the observer replaces the list instead
                // of appending to the other tab's data.
                page = 0
                when (position) {
                    0 -> {
                        type = 0
                        rv_search.layoutManager = GridLayoutManager(this@SearchActivity, 2)
                        rv_search.adapter = searchRoomAdapter
                        mViewModel!!.searchRoom(keyWord, type, page)
                    }
                    1 -> {
                        type = 1
                        rv_search.layoutManager = GridLayoutManager(this@SearchActivity, 1)
                        rv_search.adapter = searchUserAdapter
                        mViewModel!!.searchRoom(keyWord, type, page)
                    }
                }
            }
        })
    }


    override fun onClick(v: View) {
        if (v.id == R.id.tv_cancle) {//取消
            finish()
        } else if (v.id == R.id.tv_detail) {//清空
            // Only the in-memory list is cleared. The cache keeps the old entries until onStop
            // writes this list back.
            if (historyList != null) {
                historyList!!.clear()
                historyAdapter.clearHistory()
                historyAdapter.notifyDataSetChanged()
                rl_tips.visibility = View.VISIBLE
                rl_history.visibility = View.GONE
            }
        }
    }

    private lateinit var searchRoomAdapter: HallRoomListSquareAdapter
    private lateinit var searchUserAdapter: SearchUserAdapter

    private var recommendList: MutableList<HomeRoomEntity>? = ArrayList<HomeRoomEntity>()

    override fun dataObserver() {
        //大家都在搜
        LiveBus.getInstance()
            .getLiveData(RoomRepository.recommendAnchorKey, MutableList::class.java)
            .observe(this, Observer {
                if (it != null) {
                    // This is an unchecked cast; the LiveBus channel is typed only as MutableList.
                    recommendList = it as MutableList<HomeRoomEntity>
                    searchRoomAdapter.setRooms(recommendList)
                }
            })

        //搜索
        LiveBus.getInstance()
            .getLiveData(RoomRepository.searchKey, MutableList::class.java)
            .observe(this, Observer {
                if (it != null) {
                    rl_tips.visibility = View.GONE
                    rl_history.visibility = View.GONE
                    // The refresh and search paths send page zero, which replaces the list. Load
                    // more sends a higher page, which appends.
                    if (page == 0) {//下拉刷新
                        if (search_viewpager.currentItem == typeRoom) {
                            if (!it.isEmpty()) {
                                searchRoomAdapter.setUseAltTitle(true)
                                searchRoomAdapter.setRooms(it as MutableList<HomeRoomEntity>)
                            } else {
                                searchRoomAdapter.setUseAltTitle(true)
                                searchRoomAdapter.setRooms(ArrayList())
                                ToastUtils.showShort("您搜索的房间不存在~")
                            }
                        } else if (search_viewpager.currentItem == typeUser) {
                            if (!it.isEmpty()) {
                                searchUserAdapter.setNewData(it as MutableList<HomeRoomEntity>)
                            } else {
                                searchUserAdapter.setNewData(ArrayList())
                                ToastUtils.showShort("您搜索的用户不存在~")
                            }
                        }
                        // Load more is turned back on here because an earlier empty page may have
                        // turned it off.
                        srl_search.setEnableLoadMore(true)
                        srl_search.finishRefresh()
                    } else {//加载更多
                        if (search_viewpager.currentItem == typeRoom) {
                            if (!it.isEmpty()) {
                                searchRoomAdapter.setUseAltTitle(true)
                                searchRoomAdapter.addRooms(it as MutableList<HomeRoomEntity>)
                            } else {
                                // An empty follow-up page means there is nothing more to load.
                                // Load more stays off until the next page-zero result.
                                srl_search.setEnableLoadMore(false)
                            }
                        } else if (search_viewpager.currentItem == typeUser) {
                            if (!it.isEmpty()) {
                                searchUserAdapter.addData(it as MutableList<HomeRoomEntity>)
                            } else {
                                srl_search.setEnableLoadMore(false)
                            }
                        }
                        srl_search.finishLoadMore()
                    }
                    // Removing the keyword first and then inserting it at the front keeps each
                    // keyword once, newest first. With ten entries not containing the keyword, the
                    // last one is dropped and the list stays at ten. If the keyword was already
                    // present, removing it leaves nine, nothing else is dropped, and the list is
                    // back to ten. This also runs for every load-more page, but the
                    // remove-then-insert keeps it a single entry.
                    if (!TextUtils.isEmpty(keyWord)) {
                        historyList!!.remove(keyWord)
                        if (historyList!!.size >= 10) {//只存储最新的10个搜索记录
                            historyList!!.removeAt(historyList!!.size - 1)
                        }
                        historyList!!.add(0, keyWord)
                        historyAdapter.notifyDataSetChanged()
                    }
                }
            })
    }

    object UserItemClickListener : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
            // This assumes the user adapter holds HomeRoomEntity items, as set in the search
            // observer.
            val item = adapter.data[i] as HomeRoomEntity
            // The user page opens only when both uid and nickname are non-empty. Otherwise the tap
            // does nothing.
            if (!TextUtils.isEmpty(item.uid) && !TextUtils.isEmpty(item.nickname)) {
                ComponentRouter.openUserDynamic(item.uid)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        if (historyList != null) {
            // History is saved on every stop, not after each search, so changes made since the
            // last stop are kept only once the activity stops.
            CacheManager.getInstance().putObject("search", historyList as ArrayList)
        }
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        page = 0
        // Both branches make the same call because type already follows the selected tab; the
        // check only skips any other position.
        if (search_viewpager.currentItem == typeRoom) {
            mViewModel?.searchRoom(keyWord, type, page)
        } else if (search_viewpager.currentItem == typeUser) {
            mViewModel?.searchRoom(keyWord, type, page)
        }
    }

    override fun onLoadMore(refreshlayout: RefreshLayout) {
        // The page is increased before the request, so the observer sees a value above zero and
        // appends.
        page++
        if (search_viewpager.currentItem == typeRoom) {
            mViewModel?.searchRoom(keyWord, type, page)
        } else if (search_viewpager.currentItem == typeUser) {
            mViewModel?.searchRoom(keyWord, type, page)
        }
    }

    // The page is reset to zero and both refresh and load more are turned on, so later pulls page
    // through this keyword.
    fun search(key: String, i: Int) {
        keyWord = key
        page = 0
        srl_search.setEnableRefresh(true)
        srl_search.setEnableLoadMore(true)
        // The room and user tabs show only once a search has run.
        search_sliding.visibility = View.VISIBLE
        KeyboardUtils.hideSoftInput(this)
        mViewModel!!.searchRoom(key, i, page)
    }
}
