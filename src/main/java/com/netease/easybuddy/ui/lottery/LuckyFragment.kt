/*
 * Hosts the lucky-draw screen: a ViewPager whose pages come from LuckyPagerAdapter, tied to a
 * SlidingTabLayout, plus a back button that pops the back stack. The pager is prepared for the
 * bottom-sheet library before its adapter is set, and the tabs are bound only after the adapter
 * exists.
 */
package com.netease.easybuddy.ui.lottery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.viewpager.widget.ViewPager
import biz.laenger.android.vpbs.BottomSheetUtils
import com.flyco.tablayout.SlidingTabLayout
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.lottery.adapter.LuckyPagerAdapter
import com.netease.easybuddy.util.onClick as delegateClick

class LuckyFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_lucky, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val backBtn = requireView().findViewById<ImageButton>(R.id.actionBack)
        backBtn.delegateClick {
            fragmentManager?.popBackStack()
        }

        // BottomSheetUtils prepares the pager for the library's bottom-sheet behavior. This
        // happens before the adapter is attached.
        BottomSheetUtils.setupViewPager(
                requireView().findViewById<ViewPager>(R.id.viewPager)
        )

        val viewpager = requireView().findViewById<ViewPager>(R.id.viewPager)
        // childFragmentManager makes the pages nested fragments owned by this fragment, tied to
        // its lifecycle.
        viewpager.adapter = LuckyPagerAdapter(
                childFragmentManager)
        // Keeps up to two pages on each side of the current one alive instead of recreating them.
        viewpager.offscreenPageLimit = 2
        val tabs = requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
        // Binding needs the adapter already set, because the tabs are built from the pager's
        // pages.
        tabs.setViewPager(viewpager)
        // Marks the first tab as selected to match the pager's starting page.
        tabs.onPageSelected(0)
    }

}
