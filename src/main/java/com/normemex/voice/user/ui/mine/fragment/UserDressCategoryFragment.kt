/*
 * Shows the user's owned items of one dress-up category (1 badge, 2 frame, 3 car, chosen by type)
 * in a three-column grid with a header row, and lets the user select which ones are worn.
 * onActivityCreated builds the adapter and empty view, then asks the view model to fetch. Results
 * arrive through a LiveBus channel in dataObserver and replace the adapter data. Taps change item
 * status in place, track selections by adapter position and post change events on LiveBus. Reset
 * events clear the matching selection and fetch again.
 */
package com.normemex.voice.user.ui.mine.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.CollectionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.user.R
import com.normemex.voice.user.event.EventKeys
import com.normemex.voice.user.data.model.MineDressBean
import com.normemex.voice.user.data.model.MineDressCategory
import com.normemex.voice.user.ui.activity.ToolsStoreActivity
import com.normemex.voice.user.ui.mine.adapter.MineDressAdapter
import com.normemex.voice.user.ui.vm.StoreViewModel
import kotlinx.android.synthetic.main.fragment_my_dressup_cateory.*
import java.util.ArrayDeque

//我的装扮(2=头像课，1=勋章,3座驾)
class UserDressCategoryFragment : AbsLifecycleFragment<StoreViewModel>(), BaseQuickAdapter.OnItemClickListener {

    companion object {

        /**
         * These arrays are indexed by type - 1, so type must be 1, 2 or 3, in the order badge,
         * frame, car.
         */
        var category = arrayOf("勋章", "头像框", "座驾")
        var myCategory = arrayOf("我的勋章", "我的头像框", "我的座驾")
        var KEY_TYPE = "key_type"

        /**
         * Stores type in the arguments under KEY_TYPE, which getIntentData reads back into the
         * type field.
         */
        fun newInstance(type: Int): UserDressCategoryFragment {
            val bundle = Bundle()
            val fragment = UserDressCategoryFragment()
            bundle.putInt(KEY_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var adapter: MineDressAdapter
    private val emptyFormat = "您还没有%s哦,快到"
    private val tipFormat = "装扮商城-%s"

    /**
     * Holds the adapter positions of the selected badges, oldest at the head so it is evicted
     * first. The 3 here is only an initial capacity; onItemClick enforces the limit of three.
     */
    private val selectBadges = ArrayDeque<Int>(3)
    /**
     * -1 means nothing is tracked; otherwise this is an index into adapter data, which counts the
     * header row at index 0. selectCar follows the same rule.
     */
    private var selectFrame = -1//选中的下标
    private var selectCar = -1
    var type = 1//1勋章，2头像框，3 座驾

    override fun getIntentData(bundle: Bundle?) {
        super.getIntentData(bundle)
        bundle?.let {
            type = it.getInt(KEY_TYPE)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_my_dressup_cateory
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        // The adapter starts with null data and is filled later by the LiveBus observer in
        // dataObserver.
        adapter = MineDressAdapter(R.layout.item_my_dress_list, R.layout.item_mine_dress_header, null, type)
        recyclerView.adapter = adapter
        adapter.onItemClickListener = this
        // initEmptyView calls setEmptyView on the adapter, so it must run after the adapter is
        // created.
        initEmptyView()
        initData()
    }

    private fun initEmptyView() {
        val emptyView = LayoutInflater.from(context).inflate(R.layout.view_my_dress_empty, recyclerView, false)
        val tip = emptyView.findViewById<TextView>(R.id.tip)
        val emptyTv = emptyView.findViewById<TextView>(R.id.emptyTv)
        emptyTv.paint.isUnderlineText = true
        // With type 2, for example, category[1] fills both the tip text and the underlined link
        // text.
        tip.text = emptyFormat.format(category[type - 1])
        emptyTv.text = tipFormat.format(category[type - 1])
        emptyTv.setOnClickListener {
            context?.let { it1 -> ToolsStoreActivity.openAtPage(it1, type) }
        }
        adapter.setEmptyView(emptyView)
    }

    private fun initData() {
        mViewModel?.getMineDress(type)
    }

    override fun dataObserver() {
        LiveBus.getInstance().getLiveData(mViewModel?.getMineDressKey, MineDressCategory::class.java)
            .observe(this, Observer { data ->
                data ?: return@Observer
                // A null or empty list is ignored, so the adapter keeps whatever it showed before,
                // or the empty view if nothing has loaded.
                val list = data.list ?: return@Observer
                if (CollectionUtils.isEmpty(list)) return@Observer
                // The header's t is set to the item count before the header is inserted. After the
                // insert, real items start at position 1, which is the numbering the selection
                // fields use.
                val bean = MineDressBean(true, myCategory[type - 1])
                bean.t = list.size
                list.add(0, bean)
                adapter.setNewData(list)
            })
        // Each reset event clears only its own selection and then fetches again. The fresh list
        // then replaces the adapter data. All three resets are observed whatever this fragment's
        // type is.
        LiveBus.getInstance().getEvent(EventKeys.resetFrame, Boolean::class.java).observe(this, Observer {
            selectFrame = -1
            mViewModel?.getMineDress(type)
        })
        LiveBus.getInstance().getEvent(EventKeys.resetCar, Boolean::class.java).observe(this, Observer {
            selectCar = -1
            mViewModel?.getMineDress(type)
        })
        LiveBus.getInstance().getEvent(EventKeys.resetBadges, Boolean::class.java).observe(this, Observer {
            selectBadges.clear()
            mViewModel?.getMineDress(type)
        })
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.data[position] as MineDressBean
        if (item.isHeader) return
        // Items with state 2 are not toggled. The tapped item is posted to the dialog event
        // instead.
        if (item.state == 2) {
            LiveBus.getInstance().post2("EVENT_SHOW_MINE_DIALOG", item)
            return
        }
        item.isnew = 0
        if (item.stock_type == 3) {
            // Cars are single-select. With nothing tracked, tapping an item that already has
            // status > 0 clears it without tracking it; otherwise the item becomes selected. For
            // example, tapping position 4 sets status 2 and selectCar 4. Tapping 4 again clears it
            // and sets -1. Tapping 6 instead clears 4 and selects 6.
            if (selectCar == -1) {
                if (item.status > 0) {
                    item.status = 0
                } else {
                    item.status = 2
                    selectCar = position
                }
                adapter.notifyItemChanged(position, "update_select")
            } else if (selectCar == position) {
                item.status = 0
                adapter.notifyItemChanged(position, "update_select")
                selectCar = -1
            } else {
                val preSelect = adapter.data[selectCar] as MineDressBean
                preSelect.status = 0
                adapter.notifyItemChanged(selectCar, "update_select")
                item.status = 2
                selectCar = position
                adapter.notifyItemChanged(position, "update_select")
            }
            // Posts the tapped item when a car is now selected, and null when none is.
            if (selectCar != -1) {
                LiveBus.getInstance().post2("EVENT_CHANGE_CAR", item)
            } else {
                LiveBus.getInstance().post2("EVENT_CHANGE_CAR", null)
            }
        } else if (item.stock_type == 2) {
            // Frames use the same single-select rules as cars, tracked in selectFrame.
            if (selectFrame == -1) {
                if (item.status > 0) {
                    item.status = 0
                } else {
                    item.status = 2
                    selectFrame = position
                }
                adapter.notifyItemChanged(position, "update_select")
            } else if (selectFrame == position) {
                item.status = 0
                adapter.notifyItemChanged(position, "update_select")
                selectFrame = -1
            } else {
                val preSelect = adapter.data[selectFrame] as MineDressBean
                preSelect.status = 0
                adapter.notifyItemChanged(selectFrame, "update_select")
                item.status = 2
                selectFrame = position
                adapter.notifyItemChanged(position, "update_select")
            }
            if (selectFrame != -1) {
                LiveBus.getInstance().post2("EVENT_CHANGE_FRAME", item)
            } else {
                LiveBus.getInstance().post2("EVENT_CHANGE_FRAME", null)
            }
        } else if (item.stock_type == 1) {
            // Badges without an id are ignored, and no event is posted for them.
            if (TextUtils.isEmpty(item.id)) return
            if (selectBadges.isEmpty()) {
                // Status 1 and 2 both count as selected. With an empty queue, tapping a selected
                // badge clears it, and tapping an unselected one adds it at the tail.
                when (item.status) {
                    0 -> {
                        item.status = 2
                        selectBadges.addLast(position)
                    }
                    1 -> item.status = 0
                    2 -> item.status = 0
                }
            } else {
                // For a tracked position, a selected badge is cleared and dropped from the queue.
                // Otherwise it is marked 2 again and stays tracked.
                if (selectBadges.contains(position)) {
                    if (item.status > 0) {
                        item.status = 0
                        selectBadges.remove(position)
                    } else {
                        item.status = 2
                    }
                } else {
                    when (item.status) {
                        0 -> {
                            // When three badges are tracked, the oldest is cleared to make room.
                            // For example, with [2, 5, 7] tracked, tapping 9 clears 2 and leaves
                            // [5, 7, 9].
                            if (selectBadges.size >= 3) {
                                val pos = selectBadges.removeFirst() // drop the oldest selected badge
                                val preItem = adapter.data[pos] as MineDressBean
                                preItem.status = 0
                                selectBadges.remove(pos)
                                adapter.notifyItemChanged(pos, "update_select")
                            }
                            item.status = 2
                            selectBadges.addLast(position)
                        }
                        // An untracked badge that is already selected is cleared without touching
                        // the queue.
                        1 -> item.status = 0
                        2 -> item.status = 0
                    }
                }
            }
            adapter.notifyItemChanged(position, "update_select")
            // Unlike cars and frames, this always posts the tapped item, whatever its new status,
            // and never posts null.
            LiveBus.getInstance().post2("EVENT_CHANGE_BADGE", item)
        }
    }
}
