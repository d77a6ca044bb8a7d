/*
 * Backs a ViewPager with one page per image URL. Each page inflates a layout, loads its URL into
 * the ImageView and hides the loading view when the loader calls back. On the next pre-draw it
 * picks a scale type, cuts a centered region of the bitmap matching the view's proportions, stores
 * it per position and passes it to the optional success callback. The page objects are the
 * inflated views themselves, so destroyItem and isViewFromObject work on them directly.
 */
package com.netease.easybuddy.ui.discover

import com.netease.easybuddy.util.onPreDraw
import com.netease.easybuddy.util.onClick
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.netease.easybuddy.R
import com.netease.easybuddy.util.ImageLoader

class ImagePagerAdapter(
    val imageLoader: ImageLoader,
    val data: List<String>,
    val callback: ((url: String) -> Unit)? = null,
    private val loadSuccCallback: ((drawable: Drawable, position: Int) -> Unit)? = null
) : PagerAdapter() {
    /**
     * Holds one slot per URL. A slot stays null until that page's cropped drawable is built, and
     * it is cleared again whenever the page is re-instantiated.
     */
    val drawables = arrayOfNulls<Drawable>(data.size)
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layout = LayoutInflater.from(container.context).inflate(
            R.layout.item_dynamic_detail_image,
            container, false
        )
        val imageView = layout.findViewById<ImageView>(R.id.image)
        val loadingView = layout.findViewById<View>(R.id.loadingView)
        drawables[position] = null
        val url = data[position]
        imageLoader.load(url, imageView) {
            loadingView.visibility = View.GONE
            imageView.onPreDraw {
                if (imageView.drawable !is BitmapDrawable) {
                    return@onPreDraw
                }
                val bitmap = (imageView.drawable as BitmapDrawable).bitmap
                val scaleImage = 1f * bitmap.height / bitmap.width
                val scaleView = 1f * imageView.height / imageView.width
                // An image proportionally taller than the view gets CENTER_CROP; otherwise it gets
                // FIT_CENTER. For example, a 1000x2000 bitmap (ratio 2.0) in a 500x500 view (ratio
                // 1.0) is cropped.
                if (scaleImage > scaleView) {
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                } else {
                    imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                }
                // Crop the bitmap to the visible area, comparing its aspect ratio with the container's
                val imageScale = 1f * bitmap.height / bitmap.width - 1f * container.height / container.width
                val x: Int
                val y: Int
                val width: Int
                val height: Int
                // The branch is chosen against the container's ratio, but the crop size uses the
                // imageView's size. For a 1000x2000 bitmap and a 500x500 view, fs = 2, so height =
                // 1000 and y = 500, giving the middle band.
                if (imageScale > 0) {
                    x = 0
                    val fs = 1f * bitmap.width / imageView.width
                    height = (fs * imageView.height).toInt()
                    y = (bitmap.height - height) / 2
                    width = bitmap.width
                } else if (imageScale < 0) {
                    y = 0
                    val fs = 1f * bitmap.height / imageView.height
                    width = (fs * imageView.width).toInt()
                    x = (bitmap.width - width) / 2
                    height = bitmap.height
                } else {
                    y = 0
                    x = 0
                    width = bitmap.width
                    height = bitmap.height
                }
                val res = imageView.resources
                val resBitmap = Bitmap.createBitmap(bitmap, x, y, width, height)
                val resDrawable = BitmapDrawable(res, resBitmap)
                drawables[position] = resDrawable
                this.loadSuccCallback?.invoke(resDrawable, position)
            }
        }
        callback?.let {
            imageView.onClick(0L) {
                it.invoke(data[position])
            }
        }
        container.addView(layout)
        return layout
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // obj is the layout returned by instantiateItem.
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount() = data.size
}
