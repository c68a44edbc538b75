/*
 * Shows one dress-store type in a three-column grid. newInstance stores the type in the arguments,
 * getIntentData reads it back, and lazyLoad asks StoreViewModel for that type's list. The LiveBus
 * observer keyed by getListKey(type) turns the reply into header and item rows for DressAdapter.
 * Header rows span the whole grid width through the span lookup and are ignored on tap; item taps
 * pick a dialog by the bean's type flags.
 */
package com.normemex.voice.user.ui.mine.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.user.R
import com.normemex.voice.user.data.model.DressBean
import com.normemex.voice.user.data.model.DressCategory
import com.normemex.voice.user.ui.mine.adapter.DressAdapter
import com.normemex.voice.user.ui.mine.dialog.BadgeDialogs
import com.normemex.voice.user.ui.mine.dialog.CarDialogs
import com.normemex.voice.user.ui.mine.dialog.ToolsDialogs
import com.normemex.voice.user.ui.vm.StoreViewModel

/**
 * One tab of the dress store (type 0 推荐, 1 勋章, 2 头像框, 3 座驾): the newest items, then all
 * items, three to a row; a tap opens the item's dialog (badge, frame or car).
 */
class DressCategoryFragment : AbsLifecycleFragment<StoreViewModel>(), BaseQuickAdapter.OnItemClickListener {

    companion object {
        const val keyType = "key_type"

        fun newInstance(type: Int): DressCategoryFragment {
            val fragment = DressCategoryFragment()
            fragment.arguments = Bundle().apply { putInt(keyType, type) }
            return fragment
        }
    }

    private var type = 0
    private lateinit var adapter: DressAdapter

    override fun getIntentData(bundle: Bundle?) {
        super.getIntentData(bundle)
        // A missing bundle or key gives type 0.
        type = bundle?.getInt(keyType) ?: 0
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_dress_category
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val recyclerView = getViewById<RecyclerView>(R.id.recyclerView)
        val layoutManager = GridLayoutManager(context, 3)
        adapter = DressAdapter(R.layout.item_store_dress, R.layout.item_store_dress_header, null, type)
        // Headers take all 3 spans, so each one starts its own full-width row; every other row,
        // including a null item, takes one column.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val item = adapter.getItem(position)
                return if (item != null && item.isHeader) 3 else 1
            }
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        adapter.onItemClickListener = this
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // The reply comes back through LiveBus under getListKey(type), which dataObserver watches.
        mViewModel?.getDressList(type, 0, 1)
    }

    override fun dataObserver() {
        super.dataObserver()
        LiveBus.getInstance().getLiveData(mViewModel?.getListKey(type), DressCategory::class.java).observe(this, Observer { data ->
            data ?: return@Observer
            // The "最新上架" header and the new items appear only when new_list has entries, while the
            // "全部" header is always added and carries data.count in t. With an empty new_list and
            // a list of 5, the rows are the "全部" header followed by 5 items.
            val rows = ArrayList<DressBean>()
            if (!data.new_list.isNullOrEmpty()) {
                rows.add(DressBean(true, false, "最新上架"))
                rows.addAll(data.new_list)
            }
            val all = DressBean(true, true, "全部")
            all.t = data.count
            rows.add(all)
            data.list?.let { rows.addAll(it) }
            // setNewData replaces all rows, so each reply redraws the tab instead of appending to
            // it.
            adapter.setNewData(rows)
        })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Null items and header rows are ignored, and nothing opens once the fragment has no
        // activity.
        val dress = adapter.getItem(position) as DressBean? ?: return
        if (dress.isHeader) return
        val activity = activity ?: return
        // The first matching flag wins; a bean with none of the three flags opens no dialog.
        when {
            dress.isBadgeType -> BadgeDialogs.BadgeDialog(activity).apply { bind(dress) }.show()
            dress.isFrameType -> ToolsDialogs.ToolsDialog(activity).apply { bind(dress) }.show()
            dress.isCarType -> CarDialogs.CarDialog(activity).apply { bind(dress) }.show()
        }
    }
}
