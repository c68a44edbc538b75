/*
 * Shows one ranking page for a room. The Type passed in the arguments picks three things: the
 * adapter the list uses, the view-model call that asks for the first page, and the LiveBus key
 * whose payload fills that adapter. getInstance puts the room and type into a Bundle and
 * getIntentData reads them back. initView then attaches the adapter and calls load, and
 * dataObserver subscribes with the view lifecycle so each payload replaces the adapter's data.
 * type must be read from the arguments before initView and dataObserver run, since both branch on
 * it.
 */
package com.normemex.voice.liveroom.ui.headview

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.liveroom.R
import com.normemex.voice.liveroom.data.model.BeckoningListEntity
import com.normemex.voice.liveroom.data.model.CharmListEntity
import com.normemex.voice.liveroom.data.model.FensListEntity
import com.normemex.voice.liveroom.data.model.RoomInfoEntity
import com.normemex.voice.liveroom.event.EventKeys
import com.normemex.voice.liveroom.ui.RoomViewModel
import com.normemex.voice.liveroom.ui.headview.adapter.BeckoningRankListAdapter
import com.normemex.voice.liveroom.ui.headview.adapter.CharmAdapter
import com.normemex.voice.liveroom.ui.headview.adapter.FensAdapter

/**
 * 房间财富榜/魅力榜的一页（日、周、月，游戏中多一个心动/团战榜），FortuneListDialog的ViewPager里用
 */
class FortuneListFragment : AbsLifecycleFragment<RoomViewModel>() {

    /**
     * Rank uses the beckoning adapter, the three Charm values use the charm adapter, and the three
     * Fens values use the fans adapter.
     */
    enum class Type { Rank, DayFens, WeekFens, MonFens, DayCharm, WeekCharm, MonCharm }

    companion object {
        private const val ARG_ROOM = "room_info"
        private const val ARG_TYPE = "type"
        private const val PAGE_SIZE = 20

        /**
         * roomInfo may be null, and then load sends no request. Both values go in through
         * putSerializable, so RoomInfoEntity and Type have to be Serializable.
         */
        fun getInstance(roomInfo: RoomInfoEntity?, type: Type): FortuneListFragment {
            val fragment = FortuneListFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(ARG_ROOM, roomInfo)
                putSerializable(ARG_TYPE, type)
            }
            return fragment
        }
    }

    private var roomInfo: RoomInfoEntity? = null
    /**
     * Used when the arguments carry no type.
     */
    private var type = Type.DayFens
    private var rvList: RecyclerView? = null
    /**
     * All three adapters are built up front even though initView attaches only one, and the
     * observers write into that same attached instance.
     */
    private val fensAdapter = FensAdapter()
    private val charmAdapter = CharmAdapter()
    private val rankAdapter = BeckoningRankListAdapter()

    override fun getLayoutResId() = R.layout.fragment_fortune_list

    override fun getIntentData(bundle: Bundle?) {
        roomInfo = bundle?.getSerializable(ARG_ROOM) as RoomInfoEntity?
        type = bundle?.getSerializable(ARG_TYPE) as Type? ?: Type.DayFens
    }

    override fun initView(savedInstanceState: Bundle?) {
        rvList = getViewById(R.id.rv_list)
        rvList?.layoutManager = LinearLayoutManager(context)
        // For example, WeekCharm lands in the charm branch, while WeekFens falls to else and gets
        // fensAdapter.
        rvList?.adapter = when (type) {
            Type.Rank -> rankAdapter
            Type.DayCharm, Type.WeekCharm, Type.MonCharm -> charmAdapter
            else -> fensAdapter
        }
        load()
    }

    private fun load() {
        // Without a room id nothing is requested and the list stays empty.
        val rid = roomInfo?.rid ?: return
        when (type) {
            // Every type asks for page 1 with PAGE_SIZE 20 items, and nothing here requests a
            // later page.
            Type.Rank -> mViewModel.loadBeckoningList(rid, 1, PAGE_SIZE)
            Type.DayFens -> mViewModel.loadFensList(rid, 1, PAGE_SIZE)
            Type.WeekFens -> mViewModel.loadWeekFens(rid, 1, PAGE_SIZE)
            Type.MonFens -> mViewModel.loadMonthFens(rid, 1, PAGE_SIZE)
            Type.DayCharm -> mViewModel.loadDayCharm(rid, 1, PAGE_SIZE)
            Type.WeekCharm -> mViewModel.loadWeekCharm(rid, 1, PAGE_SIZE)
            Type.MonCharm -> mViewModel.loadCharmRank(rid, 1, PAGE_SIZE)
        }
    }

    override fun dataObserver() {
        when (type) {
            // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed. A
            // null payload passes a null list to setNewData.
            Type.Rank -> LiveBus.getInstance().getEvent(EventKeys.EVENT_UI_SHOW_BECKONING_LIST, BeckoningListEntity::class.java)
                .observe(viewLifecycleOwner, Observer { rankAdapter.setNewData(it?.list) })
            Type.DayFens -> observeFens(EventKeys.EVENT_UI_SHOW_FENS_LIST)
            Type.WeekFens -> observeFens(EventKeys.EVENT_UI_SHOW_FOLLOW_LIST)
            Type.MonFens -> observeFens(EventKeys.EVENT_UI_SHOW_FANS_LIST)
            Type.DayCharm -> observeCharm(EventKeys.EVENT_UI_SHOW_CHARM_DAY_RANK)
            Type.WeekCharm -> observeCharm(EventKeys.EVENT_UI_SHOW_CHARM_WEEK_RANK)
            Type.MonCharm -> observeCharm(EventKeys.EVENT_UI_SHOW_CHARM_RANK)
        }
    }

    /**
     * All three Fens types share this helper, so the key alone decides which broadcast this page
     * reacts to.
     */
    private fun observeFens(key: String) {
        LiveBus.getInstance().getEvent(key, FensListEntity::class.java)
            .observe(viewLifecycleOwner, Observer { fensAdapter.setNewData(it?.list) })
    }

    private fun observeCharm(key: String) {
        LiveBus.getInstance().getEvent(key, CharmListEntity::class.java)
            .observe(viewLifecycleOwner, Observer { charmAdapter.setNewData(it?.list) })
    }
}
