/*
 * Builds a five-page pager of user-list fragments, one per tab, and gives each page a title.
 * getItem and getPageTitle use the same position order, so each tab title matches its fragment,
 * and getCount fixes the number of pages at five.
 */
package com.netease.easybuddy.ui.buddycoupon.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.netease.easybuddy.ui.buddycoupon.FreePlaySubUserListFragment
import com.netease.easybuddy.ui.buddycoupon.FollowerListFragment
import com.netease.easybuddy.ui.buddycoupon.OrderUserListFragment
import com.netease.easybuddy.ui.buddycoupon.ContactListFragment
import com.netease.easybuddy.ui.buddycoupon.VisitorListFragment

class ChooseUserPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    /**
     * Positions 0 to 3 each map to their own fragment; position 4, like any other value, falls to
     * the contact list.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 ->  VisitorListFragment.newInstance()
            1 -> OrderUserListFragment.newInstance()
            2 -> FreePlaySubUserListFragment.newInstance()
            3 -> FollowerListFragment.newInstance()
            else -> ContactListFragment.newInstance()
        }
    }

    /**
     * Uses the same order as getItem, so the else branch is the title of the contact-list page.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return when(position) {
            0 -> "最新访问"
            1 -> "历史下单"
            2 -> "已抢预约"
            3 -> "关注我的"
            else -> "最近聊天"
        }
    }

    override fun getCount(): Int {
        return 5
    }

}
