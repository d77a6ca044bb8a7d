package com.netease.easybuddy.ui.my

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.exoplayer2.ui.PlayerView
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.my.VideoMediaFragment.Companion.withInfo
import com.netease.easybuddy.ui.my.adapter.MediaInfo
import com.netease.easybuddy.util.NetworkManager
import javax.inject.Inject

/**
 * A video page of a profile's media pager. It reports its cover to the pager, plays by itself only
 * on Wi-Fi or where playing on mobile data is allowed (the setting, or a yes in this run), and tells its host
 * ([NonFullscreenMediaContainer]) when its controls show or hide and when a tap asks for
 * fullscreen.
 */
class VideoFragment : VideoMediaFragment() {

    @Inject
    lateinit var networkManager: NetworkManager

    private var coverCallback: ((Drawable) -> Unit)? = null
    private var autoPlayOnMobile = false

    companion object {
        fun newInstance(info: MediaInfo) = VideoFragment().withInfo(info)
    }

    fun setVideoCoverLoadedCallback(callback: (Drawable) -> Unit) {
        coverCallback = callback
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ViewModelProviders.of(this, viewModelFactory).get(VideoViewModel::class.java).getAutoPlayIfNotWifi().observe(this, Observer {
            autoPlayOnMobile = it == true
            if (isResumed && userVisibleHint && canAutoPlay()) play()
        })
        val container = activity as? NonFullscreenMediaContainer
        requireView().findViewById<PlayerView>(R.id.playerView).apply {
            setControllerVisibilityListener { container?.onVideoControllerVisibilityChanged(it) }
            setOnClickListener { container?.onRequestFullScreen() }
        }
        requireView().findViewById<android.view.View>(R.id.videoCover).setOnClickListener { play() }
    }

    override fun onCoverLoaded(cover: Bitmap) {
        coverCallback?.invoke(BitmapDrawable(resources, cover))
    }

    override fun canAutoPlay() = autoPlayOnMobile || NetworkManager.isAllowPlayVideoNoWiFi() || isWifi()

    @Suppress("DEPRECATION")
    private fun isWifi(): Boolean {
        val cm = requireContext().getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        return cm.activeNetworkInfo?.type == android.net.ConnectivityManager.TYPE_WIFI
    }
}
