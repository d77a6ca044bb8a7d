/*
 * Hosts two child pages, recommend and square, in a pager that only its own buttons move, and
 * keeps three shared values in step with the visible page: the buttons' selected state,
 * MainViewModel.inDiscoverSquare and DiscoverViewModel's playing state. Playing needs both this
 * tab to be on, reported through onPageStateChanged, and page 0 to be shown. Both view models come
 * from the activity, so the child pages and other tabs see the same values.
 */
package com.netease.easybuddy.ui.discover

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.main.MainViewModel
import com.netease.easybuddy.util.onClick
import com.netease.easybuddy.widget.TabPagerAdapter
import kotlinx.android.synthetic.main.fragment_discover.*

/**
 * MainActivity's "发现" tab: the recommend feed and the square (moments of followed users), with
 * the entry to the moment notifications. The recommend feed plays only while this tab and its
 * page are shown.
 */
class DiscoverFragment : BaseFragment(), TabPagerAdapter.OnPageSwitchedListener {

    private lateinit var viewModel: DiscoverViewModel
    // Last value from onPageStateChanged, kept so a later page change can combine it with the page
    // index.
    private var tabSelected = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_discover, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = getActivityViewModel(DiscoverViewModel::class.java)
        val mainViewModel = getActivityViewModel(MainViewModel::class.java)
        // Tab order fixes the indices used below: 0 is recommend, 1 is the square.
        val pagerAdapter = TabPagerAdapter(activity!!, childFragmentManager).apply {
            addTab(getString(R.string.discover_recommend), RecommendFragment::class.java, null)
            addTab(getString(R.string.discover_square), FollowFragment::class.java, null)
        }
        discoverPager.adapter = pagerAdapter
        // Swiping is off, so the page changes only through the two buttons and goAroundEvent.
        discoverPager.setEnableScroll(false)
        discoverPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                pagerAdapter.onPageSelected(position)
                discover_recommend.isSelected = position == 0
                discover_follow.isSelected = position == 1
                // Switching to page 1 sets this true and switching back sets it false.
                mainViewModel.inDiscoverSquare.value = position == 1
                viewModel.getPlayingState().value = tabSelected && position == 0
            }
        })
        // The pager does not report its first page through onPageSelected, so page 0's button is
        // selected by hand.
        discover_recommend.isSelected = true
        discover_recommend.onClick { discoverPager.currentItem = 0 }
        discover_follow.onClick { discoverPager.currentItem = 1 }
        discover_notification.onClick { startActivity(Intent(activity, DynamicNotificationActivity::class.java)) }
        // Any event jumps back to the recommend page, which also sets the playing state through
        // onPageSelected.
        viewModel.goAroundEvent.observe(this, Observer { discoverPager.currentItem = 0 })
    }

    override fun onPageStateChanged(isOn: Boolean) {
        tabSelected = isOn
        // This can arrive before onActivityCreated: the flag is still stored, but the view model
        // is touched only once set and the pager only while the view exists; the tab on with page
        // 1 shown gives false.
        if (this::viewModel.isInitialized) viewModel.getPlayingState().value = isOn && discoverPager?.currentItem == 0
    }
}
