/*
 * Creates one pager fragment per MediaInfo in the items list inherited from MediaPagerAdapter.
 * Type 2 gives a VideoMediaFragment. Type 1, and any other type, gives a FullscreenImageFragment.
 */
package com.netease.easybuddy.ui.my.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.netease.easybuddy.ui.my.FullscreenImageFragment
import com.netease.easybuddy.ui.my.VideoMediaFragment
import java.util.ArrayList

class FullscreenMediaPagerAdapter(
    fm: FragmentManager,
    items: ArrayList<MediaInfo>
) : MediaPagerAdapter(fm, items) {

    override fun getItem(position: Int): Fragment =
        items[position].let {
            when (it.type) {
                1 ->
                    FullscreenImageFragment.newInstance(it)
                2 ->
                    VideoMediaFragment.newInstance(it)
                else -> FullscreenImageFragment.newInstance(it)
            }
        }

}
