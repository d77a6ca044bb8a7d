/*
 * Binds one cell of a gallery grid, which is either an "add" tile or a photo or video tile. The
 * create function inflates gallery_grid_item, and bind then chooses which child views are visible
 * and connects taps to the optional callbacks. A holder may be reused for a different kind of
 * cell, so bind sets the visibility of every child view on each call. Delete taps report the
 * holder's current adapter position when tapped, while image taps report the position that was
 * passed to bind.
 */
package com.netease.easybuddy.ui.my.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.onClick as click

/**
 * A text that is null or empty leaves the layout's own label on the add tile.
 */
class GalleryItemViewHolder(
  itemView: View,
  private val imageLoader: ImageLoader,
  private val deleteCallback: ((Int) -> Unit)?,
  private val clickCallback: ((position: Int) -> Unit)?,
  private val addCallback: (() -> Unit)?,
  private val showCoverTag: Boolean,
  private val text: String?
) : RecyclerView.ViewHolder(itemView) {

  private var image: ImageView = itemView.findViewById<View>(R.id.image) as ImageView
  private var coverTag: TextView = itemView.findViewById<View>(R.id.coverTag) as TextView
  private var add: LinearLayout = itemView.findViewById<View>(R.id.add) as LinearLayout
  private var addText: TextView = itemView.findViewById<View>(R.id.add_text) as TextView
  private var delete: ImageView = itemView.findViewById<View>(R.id.delete) as ImageView
  private var videoTag: ImageView = itemView.findViewById<View>(R.id.videoTag) as ImageView

  companion object {
    fun create(
      parent: ViewGroup,
      imageLoader: ImageLoader,
      deleteCallback: ((Int) -> Unit)?,
      clickCallback: ((position: Int) -> Unit)?,
      addCallback: (() -> Unit)?,
      showCoverTag: Boolean,
      addText: String?
    ): GalleryItemViewHolder {
      val inflater = LayoutInflater.from(parent.context)
      val view = inflater.inflate(R.layout.gallery_grid_item, parent, false)
      return GalleryItemViewHolder(
        view,
        imageLoader,
        deleteCallback,
        clickCallback,
        addCallback,
        showCoverTag,
        addText
      )
    }
  }

  /**
   * isAdd decides which branch runs. isEditMode only controls the delete button, and isVideo only
   * controls the video and cover tags.
   */
  fun bind(item: GalleryItem?, isEditMode: Boolean, isAdd: Boolean, isVideo: Boolean, position: Int) {
    if (!TextUtils.isEmpty(text)) {
      addText.text = text
    }
    // The add tile never gets a delete button. The listener reads adapterPosition when tapped, so
    // it follows any moves that happen after bind.
    if (isEditMode && !isAdd) {
      delete.visibility = View.VISIBLE
      delete.click {
        deleteCallback?.invoke(adapterPosition)
      }
    } else {
      delete.visibility = View.GONE
    }

    // The add tile hides the image and the video tag and shows the add panel, whose tap calls
    // addCallback with no position.
    if (isAdd) {
      image.visibility = View.GONE
      videoTag.visibility = View.GONE
      // The cover tag is only shown on the first non-video item
      if (isVideo || !showCoverTag || adapterPosition != 0) {
        coverTag.visibility = View.GONE
      } else {
        coverTag.visibility = View.VISIBLE
      }
      add.visibility = View.VISIBLE
      add.click {
        addCallback?.invoke()
      }
    } else {
      image.visibility = View.VISIBLE
      // With showCoverTag true, a photo at adapter position 0 shows the tag. A video at position
      // 0, or any item at position 1, hides it.
      if (isVideo || !showCoverTag || adapterPosition != 0) {
        coverTag.visibility = View.GONE
      } else {
        coverTag.visibility = View.VISIBLE
      }
      if (isVideo) {
        videoTag.visibility = View.VISIBLE
      } else {
        videoTag.visibility = View.GONE
      }
      add.visibility = View.GONE
      // If the item or its path is null, nothing is loaded and no image click listener is set
      // here.
      item?.path?.let {
        imageLoader.load(it, image, false, false, 270)
        image.click {
          // This passes the bind-time position, not adapterPosition.
          clickCallback?.invoke(position)
        }
      }
    }
  }
}
