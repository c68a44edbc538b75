/*
 * Serves a fixed list of page fragments by position. Only the displayed page is resumed.
 */
package com.normemex.voice.user.ui.dynamic.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 个人主页的分页：每页一个 Fragment
 */
class PersonPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * The same fragment instances are returned each time, so the pages keep their state.
     */
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
