/*
 * Binds one BuddyInfo to a list card: the cover image, status labels, hourly price, name,
 * distance, a coloured tag, and an animated badge when officalTag is 1. create inflates the item
 * layout, and bind runs again each time the holder is reused, so it sets each view's visibility
 * afresh. The cover arrives asynchronously through ImageLoader. The userId, stored as a view tag,
 * lets the callback drop a bitmap that lands after the holder was rebound. A click on the whole
 * item passes the bound BuddyInfo to onClicked.
 */
package com.netease.easybuddy.ui.main.adapter

import android.graphics.Matrix
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.BuddyInfo
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.onClick
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable

class BuddyViewHolder(itemView: View,
                      private val imageLoader: ImageLoader,
                      private val onClicked: (BuddyInfo) -> Unit) : RecyclerView.ViewHolder(itemView) {

    companion object {
        fun create(parent: ViewGroup, imageLoader: ImageLoader, onClicked: (BuddyInfo) -> Unit): BuddyViewHolder {
            return BuddyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.buddy_list_item_normal, parent, false), imageLoader, onClicked)
        }
    }

    private val coverImage = itemView.findViewById<View>(R.id.coverImage) as ImageView
    private val statusText = itemView.findViewById<View>(R.id.statusText) as TextView
    private val statusText2 = itemView.findViewById<View>(R.id.statusText2) as TextView
    private val price = itemView.findViewById<View>(R.id.price) as TextView
    private val name = itemView.findViewById<View>(R.id.name) as TextView
    private val tag = itemView.findViewById<View>(R.id.tag) as QMUIRoundButton
    private val distance = itemView.findViewById<View>(R.id.distance) as TextView
    private val gold = itemView.findViewById<LottieAnimationView>(R.id.animation_view)
    private val goldBg = itemView.findViewById<ImageView>(R.id.goldBg)

    fun bind(buddyInfo: BuddyInfo?) {
        // A null item returns at once, leaving whatever the previous bind displayed.
        if (buddyInfo == null) {
            return
        }
      if (buddyInfo.officalTag == 1){
            goldBg.visibility = View.VISIBLE
            gold.visibility = View.VISIBLE
        } else {
            gold.visibility = View.GONE
            goldBg.visibility = View.GONE
        }
        // The tag is written before load starts, so the callback can compare it against the id
        // captured for this bind.
        coverImage.setTag(R.id.tag_inner_entity, buddyInfo.userId)
        imageLoader.load(buddyInfo.image, coverImage) {
            // 图片加载完成时该 ViewHolder 可能已被复用，忽略过期结果
            if (coverImage.getTag(R.id.tag_inner_entity) as Int != buddyInfo.userId) {
                return@load
            }
            if (it.height > it.width) {
                // 竖图按宽度缩放，并上移超出高度的 1/4
                val matrix = Matrix()
                // For example, with a cover 300 px wide and a 600x1200 bitmap, the scale is 0.5
                // and the scaled height is 600. That gives an overflow of 300, so the image shifts
                // up by 75.
                matrix.setScale(coverImage.width * 1.0f / it.width, coverImage.width * 1.0f / it.width)
                matrix.postTranslate(0F, -((it.height * coverImage.width * 1.0f / it.width - coverImage.width) / 4))
                coverImage.imageMatrix = matrix
                coverImage.scaleType = ImageView.ScaleType.MATRIX
                coverImage.setImageBitmap(it)
            } else {
                // The scale type is reset here because a reused holder may still hold MATRIX from
                // a portrait image.
                coverImage.scaleType = ImageView.ScaleType.CENTER_CROP
                coverImage.setImageBitmap(it)
            }
        }
        // Statuses 1, 2 and 3 use statusText2 and status 0 uses statusText. Any other value leaves
        // both visibilities as the previous bind set them, though their text is stale.
        when (buddyInfo.status) {
            1, 2 -> {
                statusText.visibility = View.GONE
                statusText2.visibility = View.VISIBLE
                statusText2.text = buddyInfo.statusDesc
            }
            0 -> {
                statusText.visibility = View.VISIBLE
                statusText2.visibility = View.GONE
                statusText.text = buddyInfo.statusDesc
            }
            3 -> {
                statusText.visibility = View.GONE
                statusText2.visibility = View.VISIBLE
                statusText2.text = buddyInfo.statusDesc
            }
        }

        // Only statusText2 is hidden for an empty description, so status 0 still shows an empty
        // statusText.
        if (buddyInfo.statusDesc.isEmpty()) {
            statusText2.visibility = View.GONE
        }
        // Whole-number prices drop the fraction, so 30.0 prints as 30 while 30.5 keeps its
        // decimal, followed by the per-hour suffix.
        if (buddyInfo.unitPrice.toInt().toDouble() == buddyInfo.unitPrice) {
            price.text = "${buddyInfo.unitPrice.toInt()}币/小时"
        } else {
            price.text = "${buddyInfo.unitPrice}币/小时"
        }
        name.text = buddyInfo.nickname
        if (TextUtils.isEmpty(buddyInfo.locationDistance)) {
            distance.visibility = View.GONE
        } else {
            distance.text = buddyInfo.locationDistance
            distance.visibility = View.VISIBLE
        }
        val tagInfo = buddyInfo.buddyTag
        if (tagInfo != null) {
            tag.visibility = View.VISIBLE
            // The background colour is then ORed with 0xb2000000. A colour with no alpha bits,
            // such as 0x00FF0000, becomes 0xB2FF0000, and a null colour gives translucent black.
            tag.text = tagInfo.name
            (tag.background as? QMUIRoundButtonDrawable)?.setColor(0xb2000000.toInt() or (tagInfo.color ?: 0))
        } else {
            tag.visibility = View.GONE
        }
        // The listener is replaced on every bind, so a click reports the item currently shown and
        // not an earlier one.
        itemView.onClick { onClicked.invoke(buddyInfo) }
    }
}
