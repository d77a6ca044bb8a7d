/*
 * setViewPager builds one dot per real banner item. It keeps the dot for the current page selected
 * through a page-change listener. For a BannerPagerAdapter it counts realCount instead of the
 * endless page count, and maps page positions back to items with a modulo.
 */
package com.netease.easybuddy.ui.main

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.main.adapter.BannerPagerAdapter
import com.netease.easybuddy.util.dp2px

/**
 * One dot per banner item; the dot of the shown item is selected.
 */
class BannerIndicator(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    fun setViewPager(pager: ViewPager) {
        // Uses realCount for a BannerPagerAdapter and the plain count for any other adapter. With
        // no adapter, the count is 0 and no dots are drawn.
        val count = (pager.adapter as? BannerPagerAdapter)?.realCount ?: pager.adapter?.count ?: 0
        removeAllViews()
        val size = dp2px(context, 6)
        for (i in 0 until count) {
            addView(View(context).apply { setBackgroundResource(R.drawable.banner_indicator_dot) },
                LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) })
        }
        // Maps a page to its dot. For example, with 3 items, page 7 selects dot 1. The count > 0
        // check avoids a modulo by zero.
        val select = { position: Int ->
            for (i in 0 until childCount) getChildAt(i).isSelected = count > 0 && i == position % count
        }
        select(pager.currentItem)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = select(position)
        })
    }
}
