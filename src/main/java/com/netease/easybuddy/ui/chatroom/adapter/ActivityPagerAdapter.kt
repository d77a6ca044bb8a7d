/*
 * Shows one full-size banner image per page of a ViewPager and reports taps back through
 * onBannerClicked. Each page view is built and added to the container in instantiateItem and
 * removed in destroyItem, and that view is also the key object the pager uses to match pages.
 */
package com.netease.easybuddy.ui.chatroom.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.netease.easybuddy.model.BannerItem
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.onClick as setDebouncedClickListener

class ActivityPagerAdapter(
    private val bannerList: List<BannerItem>,
    private val imageLoader: ImageLoader,
    private val onBannerClicked: (BannerItem) -> Unit
) : PagerAdapter() {
    /**
     * Returns the ImageView itself as the page key, which is why isViewFromObject can compare by
     * identity.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return ImageView(container.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            scaleType = ImageView.ScaleType.FIT_CENTER
            imageLoader.load(bannerList[position].imageUrl, this)
            // The click lambda captures position, so a tap reports the banner at that index in
            // bannerList.
            setDebouncedClickListener {
                onBannerClicked(bannerList[position])
            }
        }.also(container::addView)
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj
    /**
     * Page count follows bannerList, so an empty list yields no pages.
     */
    override fun getCount(): Int = bannerList.size
}
