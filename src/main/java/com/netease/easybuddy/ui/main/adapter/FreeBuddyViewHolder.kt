/*
 * Binds one buddy entry in a RecyclerView list: cover image, availability badge, struck-through
 * hourly price, nickname and a click handler. The companion create inflates the item layout and
 * builds the holder, and the adapter then calls bind for each position, possibly on a recycled
 * holder. The cover loads asynchronously through ImageLoader, and a userId tag on the image view
 * ties each load to the item that started it.
 */
package com.netease.easybuddy.ui.main.adapter

import android.graphics.Matrix
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.BuddyInfo
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.onClick as onSingleClick

class FreeBuddyViewHolder(val view: View, private val imageLoader: ImageLoader, private val onClicked: (BuddyInfo) -> Unit)
    : RecyclerView.ViewHolder(view) {

    private val coverImage = itemView.findViewById<View>(R.id.coverImage) as ImageView
    private val statusText = itemView.findViewById<View>(R.id.statusText) as TextView
    private val price = itemView.findViewById<View>(R.id.price) as TextView
    private val name = itemView.findViewById<View>(R.id.name) as TextView

    /**
     * A null item leaves the views as they were, so a recycled holder keeps showing the previous
     * item's data.
     */
    fun bind(buddyInfo: BuddyInfo?) {
        if (buddyInfo == null) {
            return
        }

        // The strike-through flag is added on every bind and never cleared, so the price is always
        // drawn struck through.
        price.paintFlags = price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        // The tag is set before the load starts so that the callback can compare it against the
        // item that last bound this view.
        coverImage.setTag(R.id.tag_inner_entity, buddyInfo.userId)
        imageLoader.load(buddyInfo.image, coverImage) {
            // The view may have been recycled for another item while the image was loading
            val id = coverImage.getTag(R.id.tag_inner_entity) as Int
            if (id != buddyInfo.userId) {
                return@load
            }
            if (it.height > it.width) {
                // Portrait image: scale to the view's width and shift up by a quarter of the overflow
                val matrix = Matrix()
                val scale = 1f * coverImage.width / it.width
                matrix.setScale(scale, scale)
                // Example: a 400x800 bitmap in a 200-wide view gives scale 0.5 and a scaled height
                // of 400. Delta is -(400 - 200) / 4 = -50, so the image shifts up 50 pixels. The
                // overflow is measured against the view's width.
                val height = it.height * coverImage.width * 1f / it.width
                val delta = -((height - coverImage.width) / 4)
                matrix.postTranslate(0f, delta)

                coverImage.setImageMatrix(matrix)
                coverImage.scaleType = ImageView.ScaleType.MATRIX
                coverImage.setImageBitmap(it)
            } else {
                coverImage.scaleType = ImageView.ScaleType.CENTER_CROP
                coverImage.setImageBitmap(it)
            }
        }

        // Status 0 gets the idle background, and every other value gets the busy one.
        when (buddyInfo.status) {
            0 -> {
                statusText.text = "可约"
                statusText.setBackgroundResource(R.drawable.free_buddy_status_idle_bg)
            }
            else -> {
                statusText.text = "忙碌"
                statusText.setBackgroundResource(R.drawable.free_buddy_status_busy_bg)
            }
        }

        // Whole prices drop the fraction, so 30.0 shows as 30, while 12.5 keeps its decimal.
        if (buddyInfo.unitPrice.toInt().toDouble() == buddyInfo.unitPrice.toDouble()) {
            price.text = buddyInfo.unitPrice.toInt().toString() + "币/小时"
        } else {
            price.text = buddyInfo.unitPrice.toString() + "币/小时"
        }
        name.text = buddyInfo.nickname

        // The listener is replaced on every bind, so a click reports the item bound most recently.
        itemView.onSingleClick {
            onClicked(buddyInfo)
        }
    }

    companion object {
        fun create(parent: ViewGroup, imageLoader: ImageLoader, onClicked: (BuddyInfo) -> Unit): FreeBuddyViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.free_buddy_list_item, parent, false)
            return FreeBuddyViewHolder(view, imageLoader, onClicked)
        }
    }
}
