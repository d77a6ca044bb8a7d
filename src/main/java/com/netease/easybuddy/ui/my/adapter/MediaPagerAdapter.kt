/*
 * Supplies a pager with one fragment per media item, picking an image or a video fragment from the
 * item's type. Each fragment reports a drawable once it has loaded, and the adapter stores it in
 * drawables at that item's position and then passes it to the optional callback. The cache and the
 * callback therefore only see a position after its fragment has been created and has finished
 * loading.
 */
package com.netease.easybuddy.ui.my.adapter

import android.graphics.drawable.Drawable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.netease.easybuddy.ui.my.ImageFragment
import com.netease.easybuddy.ui.my.VideoFragment

open class MediaPagerAdapter(
        fm: FragmentManager,
        val items: ArrayList<MediaInfo>,
        val callback: ((drawable: Drawable, position: Int) -> Unit)? = null
) : FragmentStatePagerAdapter(fm) {

    /**
     * Sized once from items at construction, with one slot per item present then. Each slot stays
     * null until that position's fragment reports its drawable.
     */
    val drawables = arrayOfNulls<Drawable>(items.size)

    fun getMediaInfo(position: Int): MediaInfo {
        return items[position]
    }

    // Type 1 is an image, type 2 a video; anything else is shown as an image.
    override fun getItem(position: Int): Fragment =
            when (items[position].type) {
                1 -> ImageFragment
                        .newInstance(items[position])
                        .apply {
                            // Caches the loaded image before notifying the caller, so the callback
                            // can already read drawables[position].
                            setImageLoadedCallback {
                                drawables[position] = it
                                callback?.invoke(it, position)
                            }
                        }
                2 -> VideoFragment
                        .newInstance(items[position])
                        .apply {
                            // For videos, the cached and forwarded drawable is the cover reported
                            // by VideoFragment.
                            setVideoCoverLoadedCallback {
                                drawables[position] = it
                                callback?.invoke(it, position)
                            }
                        }
                else -> ImageFragment
                        .newInstance(items[position])
                        .apply {
                            setImageLoadedCallback {
                                drawables[position] = it
                                callback?.invoke(it, position)
                            }
                        }
            }

    /**
     * Follows the current size of items, while drawables keeps its construction-time length.
     */
    override fun getCount(): Int {
        return items.size
    }
}
