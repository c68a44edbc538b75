/*
 * Builds a three-tab screen. It creates three MyPackageFragment pages with arguments 1, 2 and 3,
 * and wraps them in a CommonFragmentPagerAdapter. It attaches that adapter to the ViewPager, then
 * links the SlidingTabLayout to the pager using the category titles. The back button finishes the
 * activity.
 */
package com.normemex.voice.user.ui.activity

import android.os.Bundle
import android.widget.ImageButton
import androidx.viewpager.widget.ViewPager
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity
import com.normemex.voice.common.adapter.CommonFragmentPagerAdapter
import com.normemex.voice.common.widget.tablayout.SlidingTabLayout
import com.normemex.voice.user.R
import com.normemex.voice.user.ui.mine.fragment.MyPackageFragment
import com.normemex.voice.user.ui.vm.StoreViewModel

class MyPackageActivity : AbsLifecycleActivity<StoreViewModel>() {

    /**
     * Tab titles are matched to pages by index, so this array must keep the same order and length
     * as the fragment list built in initViews.
     */
    private val category = arrayOf("优惠券", "钻石券","礼物")
    private lateinit var storePagerAdapter: CommonFragmentPagerAdapter
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        val fragments = listOf(
            MyPackageFragment.newInstance(1),
            MyPackageFragment.newInstance(2),
            MyPackageFragment.newInstance(3), )
        storePagerAdapter =
            CommonFragmentPagerAdapter(supportFragmentManager, fragments)
        findViewById<ViewPager>(R.id.viewPager).adapter = storePagerAdapter
        // With three pages, a limit of 3 keeps every fragment alive while swiping, so no page is
        // destroyed and rebuilt.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 3
        findViewById<SlidingTabLayout>(R.id.slidingTabLayout).setViewPager(
            findViewById<ViewPager>(R.id.viewPager),
            category
        )
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_package
    }
}
