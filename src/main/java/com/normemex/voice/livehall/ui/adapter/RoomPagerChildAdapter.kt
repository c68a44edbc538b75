/*
 * Supplies one fragment per entry in tabList to a state-saving pager. Position 0 becomes a
 * HallChildFriendFragment and every other position a RoomListChildFragment. getItem records each
 * fragment it creates in fragmentMap, so getItemFragment returns the last fragment made for a
 * position, or null if none was made.
 */
package com.normemex.voice.livehall.ui.adapter

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.normemex.voice.arch.mvvm.event.EventKeyUtil
import com.normemex.voice.common.data.model.FriendTabTitleEntity
import com.normemex.voice.livehall.home.HomeRoomListBuilder
import com.normemex.voice.livehall.ui.fragment.HallChildFriendFragment
import com.normemex.voice.livehall.ui.fragment.RoomListChildFragment

class RoomPagerChildAdapter(fragmentManager: FragmentManager, private val tabList: List<FriendTabTitleEntity>) : FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){
    fun getList()  = tabList
    var fragmentMap: MutableMap<Int, Fragment> = LinkedHashMap<Int,Fragment>()



    override fun getItem(position: Int): Fragment {
        val fragment: Fragment
        if (position == 0) {
            fragment = HallChildFriendFragment.newInstance(tabList[position], position)
        } else {
            fragment = RoomListChildFragment.newInstance(tabList[position], position)
            // Each room-list tab registers two event keys with HomeRoomListBuilder under its
            // tab_name. The lock key is derived from the name alone, and the password key from the
            // name plus the position; for example, "Music" at position 2 gives "Music2".
            val id1 = EventKeyUtil.getEventKey(tabList[position].tab_name)
            HomeRoomListBuilder.putTabLockEventKey(tabList[position].tab_name, id1)
            val id2 = EventKeyUtil.getEventKey(tabList[position].tab_name + position)
            HomeRoomListBuilder.putTabPwdEventKey(tabList[position].tab_name, id2)
        }
        // Calling getItem again for the same position overwrites that position's entry.
        fragmentMap[position] = fragment
        return fragment
    }

    fun getItemFragment(i:Int):Fragment?{
       return  fragmentMap[i]
    }

    override fun getCount(): Int {
        return tabList.size
    }

    override fun getItemPosition(item: Any): Int {
        // Each item must be a View whose tag is an Int, otherwise the casts throw
        // ClassCastException.
        return (item as View).tag as Int
    }

}
