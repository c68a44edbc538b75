/*
 * Shows the backpack items of one category in a three-column grid. The category id cid is read
 * from the fragment's arguments in getIntentData. It is handed to the adapter when the view is
 * created and sent with the list request in lazyLoad. The response comes back through LiveBus and
 * either replaces the adapter's data or installs an empty view whose message depends on cid.
 * Refresh and load-more are both switched off, so this fragment requests the list only from
 * lazyLoad.
 */
package com.normemex.voice.user.ui.mine.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.common.widget.TomatoFooter
import com.normemex.voice.user.R
import com.normemex.voice.user.data.model.MyPackageBean
import com.normemex.voice.user.ui.mine.adapter.MyPackageAdapter
import com.normemex.voice.user.ui.vm.StoreViewModel
import kotlinx.android.synthetic.main.fragment_my_package.*

class MyPackageFragment  : AbsLifecycleFragment<StoreViewModel>(),
    OnLoadMoreListener {

    companion object {
        var KEY_TYPE = "key_type"
        /**
         * Builds the fragment with the given type stored as an int in its arguments under
         * KEY_TYPE.
         */
        fun newInstance(type: Int):MyPackageFragment {
            val args = Bundle()
            val fragment = MyPackageFragment()
            args.putInt(KEY_TYPE, type)
            fragment.arguments = args
            return fragment
        }
    }

    // Category id shared by the adapter, the request and the empty-view message; it stays 0 when
    // the bundle holds no int under the key read in getIntentData.
    private var cid = 0

    override fun getIntentData(bundle: Bundle) {
        super.getIntentData(bundle)
        cid = bundle.getInt(DressCategoryFragment.keyType)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_my_package
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // Results of this request are not returned here. They arrive through the LiveBus observer
        // registered in onViewCreated, under backpackKetList.
        mViewModel.getBackpackList(cid,0)
    }


    private lateinit var myPackageAdapter: MyPackageAdapter
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView.layoutManager = GridLayoutManager(context, 3)
        // The adapter receives whatever cid holds at this point.
        myPackageAdapter = MyPackageAdapter(cid)
        recyclerView.adapter = myPackageAdapter
        // The 8dp value is converted to pixels here, and the decoration uses it as the top offset
        // of the first row.
        recyclerView.addItemDecoration(MyPackageItemDecoration(SizeUtils.dp2px(8.0f)))
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setEnableLoadMore(false)
        smartRefreshLayout.setRefreshFooter(TomatoFooter(context))
        smartRefreshLayout.setOnLoadMoreListener(this)

        LiveBus
            .getInstance()
            .getLiveData(mViewModel.backpackKetList, MutableList::class.java)
            .observe(this, Observer<Any?> {
                // The LiveData is typed as MutableList, so the value is cast to a nullable list,
                // and a null list is handled the same way as an empty one.
                val list = it as List<*>?
                if (list.isNullOrEmpty()) {
                    val emptyView = LayoutInflater.from(activity)
                        .inflate(R.layout.activity_my_package_empty, null)
                    // Only cid values 1, 2 and 3 set a message; any other value leaves the text
                    // that the inflated layout already has.
                    when (cid) {
                        1 -> {
                            emptyView.findViewById<TextView>(R.id.msg).text = "暂无优惠券哦~"
                        }
                        2 -> {
                            emptyView.findViewById<TextView>(R.id.msg).text = "暂无钻石券哦~"
                        }
                        3 -> {
                            emptyView.findViewById<TextView>(R.id.msg).text = "暂无礼物哦~"
                        }
                    }
                    myPackageAdapter.setEmptyView(emptyView)
                } else {
                    // Non-empty results replace the adapter's data instead of being appended to
                    // it.
                    myPackageAdapter.setNewData(list as MutableList<MyPackageBean?>)
                }
                myPackageAdapter.notifyDataSetChanged()
            })
    }



    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    /** Adds top spacing to the items of the first grid row. */
    class MyPackageItemDecoration(private var space: Int) :
        RecyclerView.ItemDecoration() {



        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)

            // The default offsets are all zero, and only positions below spanCount get a top
            // offset: with spanCount 3, items 0, 1 and 2 receive space and later rows get none.
            val spanCount = (parent.layoutManager as GridLayoutManager?)!!.spanCount
            if (position < spanCount) {
                outRect.top = space
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
