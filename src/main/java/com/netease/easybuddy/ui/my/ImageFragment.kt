/*
 * Shows one media image inside a non-fullscreen container, scaled to the view's width and centred
 * vertically. The loaded bitmap goes through an optional callback as a drawable. The host activity
 * decides which view model is fetched: UserInfoActivity or MyInfoActivity, each sharing its
 * activity-scoped model. The click handler repeats the same activity checks, so it only touches
 * the lateinit model that was set. A tap asks a NonFullscreenMediaContainer host to go fullscreen
 * while the model's fullscreen flag is false or unset. Otherwise it writes to the model's
 * fullscreenClick.
 */
package com.netease.easybuddy.ui.my

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.buddy.UserInfoActivity
import com.netease.easybuddy.ui.buddy.UserInfoViewModel
import com.netease.easybuddy.ui.my.adapter.MediaInfo
import kotlinx.android.synthetic.main.fragment_image.*

class ImageFragment : BaseFragment() {

    lateinit var userInfoViewModel: UserInfoViewModel
    lateinit var editMyInfoViewModel: EditMyInfoViewModel

    // Set through setImageLoadedCallback. It only fires if it is set before the image load
    // finishes; setting it later gets no call.
    private var mCallback: ((Drawable) -> Unit)? = null

    companion object {
        const val ARG_MEDIA_INFO = "media_info"

        fun newInstance(info:MediaInfo): ImageFragment {
            val f = ImageFragment()
            val bundle = Bundle()
            bundle.putParcelable(ARG_MEDIA_INFO, info)
            f.arguments = bundle
            return f
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_image, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val info:MediaInfo? = arguments?.getParcelable(ARG_MEDIA_INFO)
        // With any other host activity, neither lateinit model is assigned, and the click handler
        // falls through to its else branch.
        if (activity is UserInfoActivity) {
            userInfoViewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(UserInfoViewModel::class.java)
        } else if (activity is MyInfoActivity) {
            editMyInfoViewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(EditMyInfoViewModel::class.java)
        }
        info?.let {
            imageLoader.load(info.url, image){
                // The load can finish after the view is destroyed, when the synthetic image
                // reference is null.
                if (image == null) return@load
                loadingView.visibility = View.GONE
                updateImageMatrix(it)
                image.setImageBitmap(it)

                // Reading the var into a local allows the smart cast for the null check and
                // invocation.
                val callback = mCallback
                if (callback != null) {
                    val drawable = BitmapDrawable(image.resources, it)
                    callback.invoke(drawable)
                }
            }
        }

        // The parameters b and ob are the new and old bottom edges. The matrix depends on the
        // view's size, so it is recomputed when the bottom moves.
        image.addOnLayoutChangeListener { _, _, _, _, b, _, _, _, ob ->
            if (image == null) return@addOnLayoutChangeListener
            if (b != ob) {
                (image.drawable as? BitmapDrawable)?.let {
                    updateImageMatrix(it.bitmap)
                }
            }
        }

        image.setOnClickListener {
            val fullscreen:Boolean = when (activity) {
                is UserInfoActivity -> userInfoViewModel.fullscreen.value ?: false
                is MyInfoActivity -> editMyInfoViewModel.fullscreen.value ?: false
                else -> false
            }
            if (!fullscreen) {
                (activity as? NonFullscreenMediaContainer)?.onRequestFullScreen()
            } else {
                if (activity is UserInfoActivity) {
                    // Assigning null makes a value change that serves only as the tap signal.
                    userInfoViewModel.fullscreenClick.value = null
                } else if (activity is MyInfoActivity) {
                    editMyInfoViewModel.fullscreenClick.value = null
                }
            }
        }
    }

    fun setImageLoadedCallback(callback:(Drawable) -> Unit) {
        this.mCallback = callback
    }

    // Scales the bitmap to the view's width and centers it vertically.
    private fun updateImageMatrix(bitmap:Bitmap) {
        val matrix = Matrix()
        // Example: a 1080-wide view and a 540×400 bitmap give scale 2 and a scaled height of 800.
        // With a view height of 1200, the offset is (1200 − 800) / 2 = 200. If the scaled image is
        // taller than the view, the offset is negative and it is cropped evenly at the top and
        // bottom.
        val scale = image.width * 1.0f / bitmap.width
        matrix.setScale(scale,scale)
        matrix.postTranslate(0f,(image.height - scale * bitmap.height) / 2)
        image.imageMatrix = matrix
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
