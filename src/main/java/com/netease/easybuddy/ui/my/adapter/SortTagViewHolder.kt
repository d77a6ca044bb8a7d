/*
 * Binds one tag row in a sortable list. It shows the tag name and the category label, and tints
 * the label text and its rounded frame's border with the category colour. A long press hands this
 * holder back to the caller's callback, which can then act on that row.
 */
package com.netease.easybuddy.ui.my.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.SelectTag
import com.netease.easybuddy.util.intToColorInt
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout

class SortTagViewHolder(itemView: View, private val sortLongPressCallback: (viewHolder: SortTagViewHolder) -> Unit) : RecyclerView.ViewHolder(itemView) {

    companion object {
        fun create(itemView: View, sortLongPressCallback: (viewHolder: SortTagViewHolder) -> Unit): SortTagViewHolder {
            return SortTagViewHolder(itemView, sortLongPressCallback)
        }
    }

    private val sort = itemView.findViewById<ImageView>(R.id.sort)
    private val tagName = itemView.findViewById<TextView>(R.id.tagName)
    private val category = itemView.findViewById<TextView>(R.id.category)
    private val categoryLayout = itemView.findViewById<QMUIRoundFrameLayout>(R.id.categoryLayout)

    fun bind(selectTag: SelectTag) {
        tagName.text = selectTag.tag.name
        category.text = selectTag.cateName
        // The text and the width-1 border below use the same converted category colour. The
        // background cast throws unless categoryLayout's background is a QMUIRoundButtonDrawable.
        category.setTextColor(intToColorInt(selectTag.cateColor))
        (categoryLayout.background as QMUIRoundButtonDrawable).setStroke(1, intToColorInt(selectTag.cateColor))
        // Set again on every bind, so a recycled holder keeps one listener. Returning true
        // consumes the long press, so no click follows it.
        itemView.setOnLongClickListener {
            sortLongPressCallback.invoke(this@SortTagViewHolder)
            true
        }
    }

}
