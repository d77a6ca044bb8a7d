/*
 * Backs a banner ViewPager. Each page is a new ImageView for the item at position modulo the real
 * count, and a click on it hands that item back. With two or more items, getCount reports
 * Int.MAX_VALUE / 2 so the pages run on, and realCount gives the true size for indicators.
 */
package com.netease.easybuddy.ui.main.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.netease.easybuddy.model.Banner
import com.netease.easybuddy.model.BannerItem
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.onClick

/**
 * Banner pages. With more than one item the pages repeat without end, so the periodic switch can
 * always move to the next page.
 */
class BannerPagerAdapter(
    banner: Banner,
    private val imageLoader: ImageLoader,
    private val onItemClicked: (BannerItem) -> Unit
) : PagerAdapter() {

    private val items = banner.items

    val realCount: Int get() = items.size

    /**
     * With one item or none, the count is the real size. An empty list gives 0 pages, so
     * instantiateItem never takes a modulo by zero.
     */
    override fun getCount(): Int = if (items.size > 1) Int.MAX_VALUE / 2 else items.size

    /**
     * The key object returned by instantiateItem is the ImageView itself.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // For example, with 3 items, position 10 shows item 1.
        val item = items[position % items.size]
        val image = ImageView(container.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        imageLoader.load(item.imageUrl, image)
        image.onClick { onItemClicked(item) }
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
