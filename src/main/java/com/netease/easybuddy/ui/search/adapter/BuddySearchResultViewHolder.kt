/*
 * Binds one person search result into a reused list row, filling in the name, an ID line and the
 * avatar, and making a click hand the item to confirmCallback. bind picks one of two styles for
 * the ID line, depending on whether ConfigRepository.getCuteAccount returns text for the item's
 * id. Because rows are reused, each branch resets what the other one sets. highLightSearchText
 * colors every case-insensitive occurrence of the search text in the name, and colors the plain ID
 * only on an exact match.
 */
package com.netease.easybuddy.ui.search.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.TypefaceCompat
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.BuddySearched
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.widget.AvatarView

class BuddySearchResultViewHolder(
    itemView: View,
    private val imageLoader: ImageLoader,
    private val confirmCallback: (BuddySearched) -> Unit
) :
    RecyclerView.ViewHolder(itemView) {

    private val avatar = itemView.findViewById<View>(R.id.avatar) as AvatarView
    private val name = itemView.findViewById<View>(R.id.name) as TextView
    private val id = itemView.findViewById<View>(R.id.userId) as TextView
    /**
     * This is read once from the inflated layout, before any bind can set CENTER, so a plain row
     * can restore the layout's own gravity after a badge row used this view.
     */
    private val defaultIdGravity = id.gravity

    fun bind(buddySearched: BuddySearched, searchText: String) {
        // This is set again on every bind so a reused row reports the item it now shows.
        itemView.setOnClickListener {
            confirmCallback(buddySearched)
        }
        name.text = buddySearched.name
        val badge = ConfigRepository.getCuteAccount(buddySearched.id.toString())

        // This branch undoes every style the badge branch applies: shadow, size, typeface,
        // padding, background, gravity, margin and bold. Leaving one out would carry badge styling onto a
        // plain row.
        if (TextUtils.isEmpty(badge)) {
            id.text = "ID:${buddySearched.id}"
            id.setTextColor(Color.parseColor("#9b9b9b"))
            id.setShadowLayer(0f, 0f, 0f, 0)
            id.textSize = 12f
            id.typeface = Typeface.DEFAULT
            id.setPadding(0, 0, 0, 0)
            id.setBackgroundDrawable(null)
            id.gravity = defaultIdGravity

            // The cast requires the parent to supply MarginLayoutParams, and any other type throws
            // here. Assigning the params back makes the view apply the changed margin.
            val params = id.layoutParams as ViewGroup.MarginLayoutParams
            params.leftMargin = 0
            id.layoutParams = params

            id.paint.isFakeBoldText = false

            // Only a whole-string match counts. For id 1024, the search "1024" colors the digits
            // in "ID:1024", while "102" leaves the ID plain.
            if (buddySearched.id.toString() == searchText) {
                id.text = highLightSearchText(id.text.toString(), searchText)
            }
        } else {
            id.setBackgroundResource(R.drawable.cute_account_bg)
            id.text = badge
            id.setTextColor(Color.parseColor("#FFF6E5"))
            id.setShadowLayer(4f, 0f, 2f, Color.parseColor("#5F3C15"))
            id.textSize = 13f
            id.typeface = TypefaceCompat.createFromResourcesFontFile(
                itemView.context,
                itemView.resources,
                R.font.din_condensed,
                "",
                0
            )
            id.gravity = Gravity.CENTER

            val params = id.layoutParams as ViewGroup.MarginLayoutParams
            params.leftMargin = dp2px(itemView.context, -3)
            id.layoutParams = params

            id.paint.isFakeBoldText = true
        }
        // This runs after both branches, so the name is highlighted whether or not the ID shows a
        // badge.
        name.text = highLightSearchText(name.text.toString(), searchText)
        buddySearched.avatar?.let {
            imageLoader.load(it, avatar)
        }
    }

    private fun highLightSearchText(text: String, searchText: String): SpannableString {
        val spannableString = SpannableString(text)
        // This guard is needed because an empty pattern matches at every position with zero
        // length, so index would never advance and the loop would not end.
        if (TextUtils.isEmpty(searchText)) {
            return spannableString
        }
        var index = 0
        // The search runs on lowercased copies, but the spans go on the original text, so the
        // displayed casing is kept. Each search resumes after the previous match, so matches never
        // overlap. For example, "aaa" searched for "aa" gets one span over 0..2, not two.
        while (text.toLowerCase().indexOf(searchText.toLowerCase(), index) != -1) {
            val offset = text.toLowerCase().indexOf(searchText.toLowerCase(), index)
            index = offset + searchText.length
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#7531FF")),
                offset,
                index,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    companion object {
        fun create(
            parent: ViewGroup,
            imageLoader: ImageLoader,
            confirmCallback: (BuddySearched) -> Unit
        ): BuddySearchResultViewHolder {
            val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.buddy_search_result_list_item, parent, false)
            return BuddySearchResultViewHolder(view, imageLoader, confirmCallback)
        }
    }
}
