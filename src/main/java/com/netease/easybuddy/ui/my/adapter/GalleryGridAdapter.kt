package com.netease.easybuddy.ui.my.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.util.ImageLoader
import com.android.example.github.AppExecutors

class GalleryGridAdapter constructor(
  val appExecutors: AppExecutors,
  val imageLoader: ImageLoader,
  private val addCallback: (() -> Unit)? = null,
  private val deleteCallback: (() -> Unit)? = null,
  private val clickCallback: ((Int) -> Unit)? = null,
  private val showCoverTag: Boolean = true,
  private val addText: String? = null
) : RecyclerView.Adapter<GalleryItemViewHolder>() {

  private var items: ArrayList<GalleryItem> = arrayListOf<GalleryItem>()

  var isEditMode: Boolean = false
    set(value) {
      // Rebinds every cell only on a real change, since each cell draws the edit state.
      if (field != value) {
        field = value
        notifyDataSetChanged()
      }
    }

  var isVideo: Boolean = false

  var maxCount = 8

  fun setData(data: ArrayList<GalleryItem>) {
    // Keeps the caller's list rather than a copy, so later deletes and appends change that same
    // list, and data returns it.
    this.items = data
    notifyDataSetChanged()
  }

  fun appendData(data: ArrayList<GalleryItem>) {
    items.addAll(data)
    notifyDataSetChanged()
  }

  // Only in edit mode; the trailing "add" slot can be neither source nor target while it is shown.
  fun canMove(from: Int, to: Int): Boolean {
    return isEditMode && (imageCount != 0 || from != 0)
        && (imageCount >= maxCount || (from != imageCount && to != imageCount))
  }

  val data: ArrayList<GalleryItem>
    get() = items

  fun getItem(position: Int): GalleryItem {
    return items[position]
  }

  // One extra slot for the "add" cell until the maximum is reached.
  override fun getItemCount(): Int {
    var count = items.size
    // For example, with maxCount 8, five images give six cells, while eight images give eight
    // cells and no add slot.
    if (count < maxCount) count++
    return count
  }

  val imageCount: Int
    get() = items.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryItemViewHolder {
    return GalleryItemViewHolder.create(parent,
        imageLoader,
        { position ->
          if (position >= 0 && position < items.size) {
            // The position can be stale or point at the add slot, whose index equals items.size,
            // so anything out of range is ignored instead of throwing.
            items.removeAt(position)
            notifyDataSetChanged()
            deleteCallback?.invoke()
          }
        }, clickCallback,
        addCallback, showCoverTag, addText)
  }

  override fun onBindViewHolder(holder: GalleryItemViewHolder, position: Int) {
    if (imageCount < maxCount) {
      // Below the maximum, the add slot sits at index imageCount and is bound with no item.
      if (position == imageCount) {
        holder.bind(null, isEditMode, true, isVideo, position)
      } else {
        holder.bind(getItem(position), isEditMode, false, isVideo, position)
      }
    } else {
      holder.bind(getItem(position), isEditMode, false, isVideo, position)
    }
  }
}
