/*
 * Runs the friend hall screen, with buttons that open online matching or a MatchingDialog and a
 * ViewPager of child list fragments. The filter button never opens its dialog directly: onClick
 * posts true on LiveBus under the view model's extraKey, and the observer set up in dataObserver
 * answers by reading the saved match sex and showing a ScreenDialog. The party and heartbeat
 * buttons share one matchingDialog field, so it holds whichever dialog was shown last.
 */
package com.normemex.voice.livehall.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ToastUtils
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.common.base.AppContext
import com.normemex.voice.common.utils.prefs.AppPrefs
import com.normemex.voice.common.utils.NetworkUtils
import com.normemex.voice.common.utils.statistics.EventTracker
import com.normemex.voice.livehall.R
import com.normemex.voice.livehall.ui.activitys.OnLineMatchingActivity
import com.normemex.voice.livehall.ui.adapter.RoomFriendChildAdapter
import com.normemex.voice.livehall.ui.dialog.MatchingDialog
import com.normemex.voice.livehall.ui.dialog.ScreenDialog
import com.normemex.voice.livehall.ui.vm.HallViewModel
import kotlinx.android.synthetic.main.hall_fragment_home_friend.*

class HallFriendFragment : AbsLifecycleFragment<HallViewModel>(), View.OnClickListener {
    // A new dialog is created for each filter event, so this field only holds the latest one.
    private var screenDialog: ScreenDialog? = null
    private var matchingDialog: MatchingDialog? = null

    override fun getLayoutResId(): Int = R.layout.hall_fragment_home_friend

    override fun initView(state: Bundle?) {
        super.initView(state)
        getRootView().tag = 1
        online.setOnClickListener {
            val intent = Intent(activity, OnLineMatchingActivity::class.java)
            startActivity(intent)
        }
        iv_screen.setOnClickListener(this)
        party.setOnClickListener {
            // The event is reported before the network check, so it is sent even when the toast is
            // shown instead of the dialog.
            EventTracker.reportEventWithUserInfo("P2")
            if (NetworkUtils.isNetworkAvailable()) {
                // Party passes 1 and shows under the tag HotRoom, while the heartbeat button below
                // passes 2 with the tag HeartBeat.
                matchingDialog = MatchingDialog.newInstance(1)
                matchingDialog!!.show(childFragmentManager, "HotRoom")
            } else ToastUtils.showShort(R.string.network_is_not_available)
        }
        heartbeat.setOnClickListener {
            EventTracker.reportEventWithUserInfo("P3")
            if (NetworkUtils.isNetworkAvailable()) {
                matchingDialog = MatchingDialog.newInstance(2)
                matchingDialog!!.show(childFragmentManager, "HeartBeat")
            } else
                ToastUtils.showShort(R.string.network_is_not_available)
        }
        initViewPager()
    }

    // The page list and the tab titles are built from the same flag, so the number of titles
    // always matches the number of pages. With online enabled there are two pages, the online list
    // and then the XW list; without it there is only the XW list.
    private fun initViewPager() {
        val fragmentList = mutableListOf<Fragment>()
        if(AppContext.isOnlineEnabled){
            fragmentList.add(HallFriendOnlineFragment.newInstance())
        }
        fragmentList.add(HallFriendXWFragment.newInstance())
        val pagerAdapter = RoomFriendChildAdapter(childFragmentManager, fragmentList);
        viewPager.adapter = pagerAdapter
        if(AppContext.isOnlineEnabled){
            slidingTabLayout.setViewPager(viewPager, arrayOf("扩列","小窝"))
            // With online enabled, index 1 is the XW page, so the screen opens on that tab and not
            // on the online list.
            viewPager.currentItem = 1
        }else{
            slidingTabLayout.setViewPager(viewPager, arrayOf("小窝"))
            viewPager.currentItem = 0
        }
        // The listener is added after the starting page is set, so that first selection does not
        // pass through it. The filter button keeps its layout visibility until the user changes
        // pages.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageSelected(position: Int) {
                // The filter button is hidden on the first page
                iv_screen.let {
                    it.visibility = if (position == 0) View.GONE else View.VISIBLE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

        })
    }

    override fun dataObserver() {
        // This fires each time onClick posts to extraKey. The sex is read again from prefs on
        // every event, so the dialog opens with the last saved choice.
        LiveBus.getInstance().getLiveData(mViewModel?.extraKey, Boolean::class.java)
            .observe(this, Observer {
                sex = AppPrefs.getInstance().keyMatchSex
                screenDialog = ScreenDialog.newInstance(sex)
                screenDialog!!.show(childFragmentManager, "screen")
            })
    }

    var page = 0
    var sex = 0

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_screen -> {
                LiveBus.getInstance().post3(mViewModel?.extraKey, true)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * An empty argument bundle is attached, so nothing is passed in.
         */
        fun newInstance(): HallFriendFragment {
            val args = Bundle()
            val fragment = HallFriendFragment()
            fragment.arguments = args
            return fragment
        }

    }

}
