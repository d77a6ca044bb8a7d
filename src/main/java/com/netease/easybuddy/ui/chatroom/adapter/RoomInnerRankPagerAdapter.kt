/*
 * Supplies two ranking pages to a ViewPager, each a RoomInnerRankListFragment for the same roomId.
 * Page 0 asks for rank type 1 under the first title and page 1 asks for type 0 under the second
 * title.
 */
package com.netease.easybuddy.ui.chatroom.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.netease.easybuddy.ui.chatroom.RoomInnerRankListFragment

class RoomInnerRankPagerAdapter(
    private val roomId: Long,
    manager: FragmentManager
) : FragmentStatePagerAdapter(manager) {

    /**
     * Any position other than 0 falls to type 0, but getCount limits positions to 0 and 1.
     */
    override fun getItem(position: Int): Fragment =
        if (position == 0) RoomInnerRankListFragment.newInstance(roomId, 1)
        else RoomInnerRankListFragment.newInstance(roomId, 0)

    override fun getPageTitle(position: Int): CharSequence? = if (position == 0) "贡献榜" else "魅力榜"

    override fun getCount() = 2
}
