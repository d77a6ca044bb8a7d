package com.netease.easybuddy.ui.order

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The order list tabs; a tab's position is the list mode it shows (0 ongoing, 1 ended, 2 all).
 */
class OrderPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val titles = arrayOf("进行中", "已结束", "全部")

    override fun getCount() = titles.size

    override fun getItem(position: Int): Fragment = OrderListFragment.newInstance().apply {
        arguments = Bundle().apply { putInt(OrderListFragment.KEY_POSITION, position) }
    }

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
