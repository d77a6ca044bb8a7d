package com.netease.easybuddy.ui.discover

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * The global chat-room rankings: page i shows rankType i (0 charm, 1 contribution), each opening
 * on the given duration tab.
 */
class RankPagerAdapter(
    manager: FragmentManager,
    private val rankType: Int,
    private val durationType: Int
) : FragmentStatePagerAdapter(manager) {

    /** The page the screen was opened on starts at durationType; the other at day. */
    override fun getItem(position: Int): Fragment =
        RoomRankListFragment.newInstance(position, if (position == rankType) durationType else 0)

    override fun getPageTitle(position: Int): CharSequence? = if (position == 0) "魅力榜" else "贡献榜"

    override fun getCount() = 2
}
