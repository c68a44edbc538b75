/*
 * Shows three notice lists in a ViewPager whose tabs are named by CATEGORY, and stores a read time
 * per category through ReadStatusManager, which is imported under the alias
 * ReadTimeSpSaveHashMapUtils. When no read times are stored yet, the first category is stamped at
 * launch. After that, the current time is written for each page the user selects, and for the
 * current page when leaving through the back icon or the system back key. Page i must match
 * CATEGORY[i], since that index picks the category key.
 */
package com.normemex.voice.msg.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.ImmersionBar
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity
import com.normemex.voice.common.adapter.CommonFragmentPagerAdapter
import com.normemex.voice.msg.R
import com.normemex.voice.msg.constant.ReadStatusManager as ReadTimeSpSaveHashMapUtils
import kotlinx.android.synthetic.main.im_notice_list_activity.*

/**
 * 通知列表（粉丝、点赞、评论）
 */
class NoticeListActivity : AbsLifecycleActivity<NoticeListViewModel>(), View.OnClickListener {


    private var myPagerAdapter: CommonFragmentPagerAdapter? = null
    // Capacity 3 matches the three pages and the three CATEGORY entries.
    private val fragmentList: MutableList<Fragment> = ArrayList(3)

    override fun getLayoutId(): Int {
        return R.layout.im_notice_list_activity
    }

    override fun onClick(v: View) {
    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        //获取已读时间
        val readTime = ReadTimeSpSaveHashMapUtils.getInstance().loadReadTimes()
        if (readTime == null) {
            // The stamp uses System.currentTimeMillis() as a string, and the same format is used
            // for every later update.
            ReadTimeSpSaveHashMapUtils.getInstance().updateReadTime(CATEGORY[0], System.currentTimeMillis().toString())
        }

        // Page 0 uses NoticeListFragment2 while pages 1 and 2 use NoticeListFragment; the
        // arguments 1, 2 and 3 follow page order.
        fragmentList.add(NoticeListFragment2.newInstance(1))
        fragmentList.add(NoticeListFragment.newInstance(2))
        fragmentList.add(NoticeListFragment.newInstance(3))
        myPagerAdapter = CommonFragmentPagerAdapter(supportFragmentManager, fragmentList)
        viewPager.adapter = myPagerAdapter
        slidingTabLayout.setViewPager(viewPager, CATEGORY)
        // With three pages, a limit of 2 keeps both other pages alive from any position.
        viewPager.offscreenPageLimit = 2

        iv_back.setOnClickListener(object : View.OnClickListener {
          override  fun onClick(v: View): Unit {

              // Records the read time for the tab being viewed before closing, e.g. leaving while
              // on page 2 stamps CATEGORY[2].
              ReadTimeSpSaveHashMapUtils.getInstance().updateReadTime(CATEGORY[viewPager.currentItem], System.currentTimeMillis().toString())
              finish()
          }
        })



        // The listener only fires on page changes, not for the initial page, so page 0 is stamped
        // at launch only in the no-data case above.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(i: Int) {
                ReadTimeSpSaveHashMapUtils.getInstance().updateReadTime(CATEGORY[i], System.currentTimeMillis().toString())
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The stamp is written after super.onBackPressed(), which starts finishing, and
        // viewPager.currentItem is still read here.
        ReadTimeSpSaveHashMapUtils.getInstance().updateReadTime(CATEGORY[viewPager.currentItem], System.currentTimeMillis().toString())

    }

    companion object {
        val CATEGORY = arrayOf("粉丝", "点赞", "评论")
    }
}
