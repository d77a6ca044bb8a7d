/*
 * Holds the settings of one image load and turns them into a Glide request. A caller constructs it
 * with a resource id, Uri or URL, adjusts size and animation through setters, and then calls build
 * with a RequestManager, which checks validity, chooses the source, and applies placeholder,
 * error, size, thumbnail, rounded-corner, animation and priority settings through one
 * RequestOptions. RoundCornerTransform clips each loaded bitmap to a rounded rectangle when a
 * positive radius is set.
 */
package com.netease.easybuddy.widget.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.RequestOptions
import java.security.MessageDigest

class Options {

    companion object {

    }
    private var resId: Int= 0
    private var url: String? = null
    private var uri:Uri?=null
    private var placeResId: Int = 0
    private var placeDrawable: Drawable? = null
    private var errorResId: Int = 0
    private var errorDrawable: Drawable? = null
    private var sizeWidth: Int = 0
    private var sizeHeight: Int = 0
    private var thumbnail: Boolean = false
    /**
     * Fraction of full size passed to Glide's thumbnail request; used only while thumbnail is
     * true.
     */
    private var thumbnailSize = 0.1f
    private var roundCorner: Boolean = false
    private var roundCornerPx: Int = 0
    private var dontAnimate: Boolean = false
    private var priority:Priority=Priority.NORMAL

    constructor(resId: Int) {
        this.resId = resId
    }

    constructor(uri: Uri) {
        this.uri = uri
    }

    constructor(url: String?) {
        this.url = url
    }

    fun setSizeWidth(width: Int) {
        sizeWidth = width;
    }

    fun setSizeHeight(height: Int) {
        sizeHeight = height
    }

    fun setDontAnimate(dont: Boolean) {
        dontAnimate = dont
    }

    fun getPlaceDrawable() = placeDrawable

    fun getErrorDrawable() = errorDrawable

    /**
     * True for a resource id other than 0 or -1, a non-empty URL, or any Uri; build throws when
     * this is false.
     */
    internal val isValid: Boolean
        get() {
            return ((resId != 0 && resId != -1) || !TextUtils.isEmpty(url)||uri!=null)
        }

    override fun toString(): String {
        return "resId:$resId,url:$url,uri:$uri,placeResId:$placeResId,errorResId:$errorResId,sizeWidth:$sizeWidth,sizeHeight:$sizeHeight,thumbnail:$thumbnail,thumbnailSize:$thumbnailSize,roundCorner:$roundCorner,roundCornerPx:$roundCornerPx"
    }

    /**
     * The output keeps the input's width and height; outWidth and outHeight are not used.
     */
    private class RoundCornerTransform(private val roundPx: Int) : BitmapTransformation() {

        private var bitmapId = 0

        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            if (roundPx > 0) {
                bitmapId = toTransform.hashCode();
                // Reuses a pooled ARGB_4444 bitmap of the input's size when one exists, else
                // allocates a new one.
                var bitmap: Bitmap? = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_4444)
                if (bitmap == null) {
                    bitmap = Bitmap.createBitmap(toTransform.width, toTransform.height, Bitmap.Config.ARGB_4444)
                }


                val canvas = Canvas(bitmap!!);
                val paint = Paint();
                val rect = Rect(0, 0, toTransform.width, toTransform.height);
                val rectF = RectF(rect);

                paint.isAntiAlias = true;
                // Clears to transparent, then paints an opaque rounded rectangle that acts as the
                // mask.
                canvas.drawARGB(0, 0, 0, 0);
                paint.color = 0xff424242.toInt();
                canvas.drawRoundRect(rectF, roundPx.toFloat(), roundPx.toFloat(), paint);

                // SRC_IN keeps source pixels only where the mask was drawn, so corners outside the
                // radius stay transparent.
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
                canvas.drawBitmap(toTransform, rect, rect, paint);
                return bitmap
            } else {
                return toTransform;
            }
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        }
    }

    internal fun build(requestManager: RequestManager): RequestBuilder<Drawable> {
        //check option params
        if (!isValid)
            throw IllegalArgumentException("ImageMgr option is not valid")
        val builder: RequestBuilder<Drawable>
        // Source priority is resource id, then Uri, then URL; with resId 5 and a URL both set, the
        // resource is loaded.
        if (resId != 0)
            builder = requestManager.load(resId)
        else if (uri != null) {
            builder = requestManager.load(uri!!)
        } else if (!TextUtils.isEmpty(url)) {
            builder = requestManager.load(url)
        } else
            builder = requestManager.load(errorResId)


        val option = RequestOptions()
        option.diskCacheStrategy(DiskCacheStrategy.ALL)

        if (errorResId != 0) {
            option.error(errorResId)
        }
        if (placeResId != 0)
            option.placeholder(placeResId)
        // Drawables are applied after resource ids, so when both are set the drawable is the value
        // set last.
        if (placeDrawable != null)
            option.placeholder(placeDrawable)
        if (errorDrawable != null)
            option.error(errorDrawable)

        // Size is overridden only when both sides are positive; width 200 with height 0 keeps
        // Glide's own sizing.
        if (sizeWidth > 0 && sizeHeight > 0) {
            option.override(sizeWidth, sizeHeight)
        }


        if (thumbnail && thumbnailSize > 0)
            builder.thumbnail(thumbnailSize)

        if (roundCorner && roundCornerPx > 0) {
            option.transform(RoundCornerTransform(roundCornerPx))
        }

        if (dontAnimate) {
            option.dontAnimate()
        }
        option.priority(priority)
        // The options are attached to the builder last, after every flag above has been set on the
        // same RequestOptions instance.
        builder.apply(option)
        return builder
    }

}
