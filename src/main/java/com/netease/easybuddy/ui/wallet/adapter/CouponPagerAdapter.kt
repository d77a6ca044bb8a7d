package com.netease.easybuddy.ui.wallet.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.netease.easybuddy.ui.wallet.CouponListFragment

/**
 * One coupon list per tab; the tab position is the coupon status (0 unused, 1 used, 2 expired).
 */
class CouponPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val titles = arrayOf("未使用", "已使用", "已过期")

    override fun getItem(position: Int): Fragment = CouponListFragment.newInstance(position)

    override fun getCount(): Int = titles.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
