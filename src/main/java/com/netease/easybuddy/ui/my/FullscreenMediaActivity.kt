/*
 * Reads the media list and starting index from the intent and pages through them with
 * FullscreenMediaPagerAdapter. The "n/total" label is set once after the starting page is chosen,
 * and again each time the selected page changes.
 */
package com.netease.easybuddy.ui.my

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.my.adapter.FullscreenMediaPagerAdapter
import com.netease.easybuddy.ui.my.adapter.MediaInfo
import com.netease.easybuddy.util.setTranslucentStatusBar

/**
 * Pictures and videos on a black screen, one page each, opened at [start]'s index, with "n/total"
 * below while there is more than one. A tap on a picture closes it.
 */
class FullscreenMediaActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setContentView(R.layout.activity_fullscreen_media)
        // A missing extra gives an empty list, which also hides the label.
        val items = intent.getParcelableArrayListExtra<MediaInfo>(EXTRA_MEDIA_LIST) ?: arrayListOf()
        val pageNumber = findViewById<TextView>(R.id.pageNumber)
        pageNumber.visibility = if (items.size > 1) View.VISIBLE else View.GONE
        findViewById<ViewPager>(R.id.viewPager).apply {
            adapter = FullscreenMediaPagerAdapter(supportFragmentManager, items)
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // Positions start at 0. For example, position 2 of 5 shows "3/5".
                    pageNumber.text = "${position + 1}/${items.size}"
                }
            })
            // ViewPager clamps the index to the pages it has. For example, index 7 with 3 items
            // opens the last page, and the next line reads the clamped value back to show "3/3".
            currentItem = intent.getIntExtra(EXTRA_INDEX, 0)
            // Set here directly, so the label does not depend on a selection callback for the
            // starting page.
            pageNumber.text = "${currentItem + 1}/${items.size}"
        }
    }

    companion object {
        private const val EXTRA_MEDIA_LIST = "media_list"
        private const val EXTRA_INDEX = "index"

        fun start(activity: Activity, items: ArrayList<MediaInfo>, index: Int) {
            activity.startActivity(Intent(activity, FullscreenMediaActivity::class.java)
                .putParcelableArrayListExtra(EXTRA_MEDIA_LIST, items)
                .putExtra(EXTRA_INDEX, index))
        }
    }
}
