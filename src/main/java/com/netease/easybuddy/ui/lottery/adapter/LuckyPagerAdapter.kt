/*
 * Supplies a two-page ViewPager of ranking lists. Each page is a LuckyListFragment built from its
 * position, and the tab title comes from the same index in titles.
 */
package com.netease.easybuddy.ui.lottery.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.netease.easybuddy.ui.lottery.LuckyListFragment

/**
 * The lucky rankings: page 0 ranks users, page 1 ranks rooms (the rank type).
 */
class LuckyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * The page count comes from this array. Adding a title therefore adds a page, whose index is
     * passed to newInstance.
     */
    private val titles = arrayOf("欧皇榜", "房间榜")

    override fun getItem(position: Int): Fragment = LuckyListFragment.newInstance(position)

    override fun getCount(): Int = titles.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
