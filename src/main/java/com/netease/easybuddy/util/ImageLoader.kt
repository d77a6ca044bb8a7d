package com.netease.easybuddy.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.netease.easybuddy.widget.image.BitmapCall
import com.netease.easybuddy.widget.image.Options
import com.netease.easybuddy.widget.image.getBitmapFromDrawable
import javax.inject.Inject

/**
 * Loads images (url, Uri, file path or drawable id) with Glide. Once bound to an activity or a
 * fragment its requests follow that lifecycle; unbound it uses the application's.
 */
class ImageLoader @Inject constructor() {

    companion object {
        private val instance = ImageLoader()

        @JvmStatic
        fun getInstance(): ImageLoader = instance
    }

    private var requestManager: RequestManager? = null

    fun bind(activity: FragmentActivity) {
        requestManager = Glide.with(activity)
    }

    fun bind(fragment: Fragment) {
        requestManager = Glide.with(fragment)
    }

    private fun requests(context: Context): RequestManager = requestManager ?: Glide.with(context.applicationContext)

    /**
     * Shows url in imageView. cache false skips the caches (a local file that may change),
     * crossFade fades the image in, size > 0 decodes at most size px, animated keeps GIFs moving;
     * onLoaded gets the bitmap once it is shown.
     */
    fun load(
        url: Any?,
        imageView: ImageView,
        cache: Boolean = true,
        crossFade: Boolean = false,
        size: Int = 0,
        animated: Boolean = false,
        onLoaded: ((Bitmap) -> Unit)? = null
    ) {
        val manager = requests(imageView.context)
        if (animated && onLoaded == null) {
            var builder = manager.load(url)
            if (size > 0) builder = builder.override(size)
            if (!cache) builder = builder.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
            builder.into(imageView)
            return
        }
        var builder = manager.asBitmap().load(url)
        if (size > 0) builder = builder.override(size)
        if (!cache) builder = builder.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
        if (crossFade) builder = builder.transition(BitmapTransitionOptions.withCrossFade())
        if (onLoaded != null) {
            builder = builder.listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean) = false

                override fun onResourceReady(resource: Bitmap, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    imageView.post { onLoaded(resource) }
                    return false
                }
            })
        }
        builder.into(imageView)
    }

    /**
     * Decodes url to a bitmap (at most width px wide when width > 0) and hands it to onLoaded on
     * the main thread; a failed load calls nothing. Needs bind() first.
     */
    fun loadBitmap(url: Any?, onLoaded: (Bitmap) -> Unit, width: Int = 0) {
        var builder = requestManager!!.asBitmap().load(url)
        if (width > 0) builder = builder.override(width, Target.SIZE_ORIGINAL)
        builder.into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = onLoaded(resource)

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    /** Decodes the image options describe and reports the bitmap, or the failure, to call. */
    fun loadBitmap(context: Context, options: Options, call: BitmapCall) {
        options.build(requests(context)).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                val bitmap = getBitmapFromDrawable(resource)
                if (bitmap != null) call.onSuccess(bitmap) else call.onFail(IllegalStateException("no bitmap"), resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                call.onFail(IllegalStateException("load failed: $options"), errorDrawable)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    fun clear(imageView: ImageView) {
        requests(imageView.context).clear(imageView)
    }
}
