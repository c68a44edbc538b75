/*
 * Hosts the message home screen: a ViewPager of four fragments with a scaling tab strip whose
 * titles are paired with the fragments by index, so both arrays must keep the same length and
 * order. initView may swap the first page depending on AppContext.isVibrateOn, then builds the
 * adapter on childFragmentManager and binds the tabs. initImmersionBar pushes the title bar down
 * by notchScreenHeight and sets dark status-bar text. When the fragment becomes visible while the
 * first page is showing, it posts MESSAGE_PAGE_VISIBLE on LiveBus.
 */
package com.normemex.voice.msg.ui

import android.os.Bundle
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.common.base.AppContext
import com.normemex.voice.common.utils.LiveBusKeys
import com.normemex.voice.common.utils.links.ComponentRouter
import com.normemex.voice.common.widget.tablayout.SlidingScaleTabLayout
import com.normemex.voice.msg.R
import com.normemex.voice.common.adapter.CommonFragmentPagerAdapter as MessagePagerAdapter
import kotlinx.android.synthetic.main.message_frgment_home.*

class MessageHomeFragment : AbsLifecycleFragment<MessageCenterViewModel>() {

    companion object {
        private const val TAG = "MessageHomeFragment"
    }

    /**
     * 声明标题栏数组
     */
    private var messageTitles = arrayOf("消息", "好友", "关注", "粉丝")

    /**
     * 声明fragment数组
     */
    private var messageFragments: ArrayList<Fragment> = arrayListOf(MessageCenterFragment(), ComponentRouter.getFriendFragment(), ComponentRouter.getFollowFragment(), ComponentRouter.getFensFragment())

    override fun getLayoutResId(): Int {
        return R.layout.message_frgment_home
    }

    override fun initView(state: Bundle?) {
        super.initView(state)
        val tablayout = getViewById(R.id.tablayout) as SlidingScaleTabLayout
        // 根据开关替换首个消息页
        if (!AppContext.isVibrateOn) {
            // The swap must happen before the adapter is built below, otherwise the pager would
            // keep the fragment created in the field initializer.
            messageFragments[0] = ConfigMessageCenterFragment()
        }
        // A limit of 4 with four pages keeps every page alive once created, whichever tab is
        // showing.
        viewPager_message.offscreenPageLimit = 4
        viewPager_message.adapter = MessagePagerAdapter(childFragmentManager, messageFragments)

        viewPager_message.currentItem = 0

        tablayout.setViewPager(viewPager_message, messageTitles)
    }

    private fun adjustTitleMargin() {
        val rlTitle = rl_title
        val rlp = rlTitle.layoutParams as LinearLayout.LayoutParams
        // Sets the top margin to notchScreenHeight so the title row sits below the notch or status
        // area that the immersion bar draws over.
        rlp.topMargin = notchScreenHeight
        rlTitle.layoutParams = rlp
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        adjustTitleMargin()
        ImmersionBar.with(this, true)
                .statusBarDarkFont(true)
                .init()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before the view exists, so the synthetic view reference
        // is null-checked.
        if (isVisibleToUser && viewPager_message != null) {
            // Only the first page is the message list, so switching to this fragment while another
            // tab is current posts nothing.
            if (viewPager_message.currentItem == 0) {
                LiveBus.getInstance().post2(LiveBusKeys.MESSAGE_PAGE_VISIBLE, true)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
