package com.netease.easybuddy.ui.lottery.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.netease.easybuddy.ui.lottery.LotteryPageFragment

/**
 * The two wheels: page 0 the ordinary draw, page 1 the advanced draw (the lottery draw type).
 */
class LotteryPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val titles = arrayOf("普通抽奖", "高级抽奖")

    override fun getItem(position: Int): Fragment = LotteryPageFragment.newInstance(position)

    override fun getCount(): Int = titles.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
