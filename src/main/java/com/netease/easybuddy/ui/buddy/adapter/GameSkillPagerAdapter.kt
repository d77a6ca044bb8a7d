/*
 * Supplies ViewPager pages, one for each GoodAtGame in a list fixed at construction, and
 * `getCount` follows that list's size. `instantiateItem` builds a page's view, adds it to the
 * container and returns that same view as the page key. `destroyItem` removes the page by that
 * key, and `isViewFromObject` matches a view to its key by equality. `showEdit` and the optional
 * listener control an edit action on each page.
 */
package com.netease.easybuddy.ui.buddy.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.netease.easybuddy.R
import com.netease.easybuddy.model.GoodAtGame
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.formatAsMoney
import com.netease.easybuddy.util.onClick as setDebouncedClick

class GameSkillPagerAdapter(
    val imageLoader: ImageLoader,
    val games: List<GoodAtGame>,
    val showEdit: Boolean = false,
    val onEditClickedListener: ((GoodAtGame) -> Unit)? = null
) :
    PagerAdapter() {
    override fun instantiateItem(
        container: ViewGroup,
        position: Int
    ): Any {
        val inflater = LayoutInflater.from(container.context)
        val rootView = inflater.inflate(R.layout.game_skill_pager_item, container, false)
        val gameIcon = rootView.findViewById<ImageView>(R.id.gameIcon)
        val price = rootView.findViewById<TextView>(R.id.price)
        val edit = rootView.findViewById<TextView>(R.id.edit)

        val data = games[position]

        imageLoader.load(data.icon, gameIcon, size = 270)

        // The unit price is formatted as money and followed by a coins-per-hour suffix.
        price.text = data.unitPriceChoosen.unitPrice.toFloat().formatAsMoney() + "币/小时"

        val skillNames = listOf(
            rootView.findViewById<TextView>(R.id.skillName1),
            rootView.findViewById<TextView>(R.id.skillName2),
            rootView.findViewById<TextView>(R.id.skillName3),
            rootView.findViewById<TextView>(R.id.skillName4)
        )

        val skillValues = listOf(
            rootView.findViewById<TextView>(R.id.skillValue1),
            rootView.findViewById<TextView>(R.id.skillValue2),
            rootView.findViewById<TextView>(R.id.skillValue3),
            rootView.findViewById<TextView>(R.id.skillValue4)
        )

        // The edit button is visible only when showEdit is true. A click passes the page's game to
        // the listener and does nothing when the listener is null.
        if (showEdit == true) {
            edit.visibility = View.VISIBLE
        } else {
            edit.visibility = View.GONE
        }

        edit.setDebouncedClick {
            onEditClickedListener?.invoke(games[position])
        }

        // Only four name/value slots exist. A fifth or later skill leaves the slots unchanged,
        // because the return skips that iteration. With fewer skills, the unused slots keep their
        // layout text. A null skill list fills nothing.
        var index = 0

        data.gameSkills?.forEach {

            if (index >= 4) return@forEach

            skillNames[index].text = it.name
            // A skill's values are joined with two spaces, so ["A","B"] shows as "A  B".
            skillValues[index].text = it.values.joinToString("  ")
            index++
        }

        container.addView(rootView)
        return rootView
    }

    override fun destroyItem(
        container: ViewGroup,
        position: Int,
        `object`: Any
    ) {
        // The key passed in is the root view that `instantiateItem` returned.
        container.removeView(`object` as View?)
    }

    override fun isViewFromObject(
        view: View,
        `object`: Any
    ) =
        view == `object`

    override fun getCount() = games.size

    /**
     * Each tab title is the game's name.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return games[position].name
    }
}
