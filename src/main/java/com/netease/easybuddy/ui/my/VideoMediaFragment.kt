/*
 * Inflates fragment_video, loads the cover into videoCover once the activity exists, and in play
 * builds an ExoPlayer that takes the cover's place until release puts the cover back. The player
 * field is the state they share: it is null unless a video has been set up, and both play and
 * release keep it so. play needs the view created and cachedDataSourceFactory injected, so it can
 * only run from onActivityCreated onwards. Subclasses change behaviour only through onCoverLoaded
 * and canAutoPlay.
 */
package com.netease.easybuddy.ui.my

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.my.adapter.MediaInfo
import com.netease.easybuddy.util.CachedDataSourceFactory
import javax.inject.Inject

/**
 * A video page of the fullscreen media pager: its first frame as a cover, then the video, played
 * (looping) while the page is the one shown and stopped when it leaves.
 */
open class VideoMediaFragment : BaseFragment() {

    /**
     * Feeds the ProgressiveMediaSource built in play, so video bytes are read through this
     * factory.
     */
    @Inject
    lateinit var cachedDataSourceFactory: CachedDataSourceFactory

    protected var player: SimpleExoPlayer? = null
    /**
     * Read from the arguments on every access; when the fragment was built without withInfo it is
     * null, and then neither the cover nor the video loads.
     */
    protected val info: MediaInfo? get() = arguments?.getParcelable(ARG_MEDIA_INFO)

    companion object {
        const val ARG_MEDIA_INFO = "media_info"

        fun newInstance(info: MediaInfo) = VideoMediaFragment().withInfo(info)

        // Generic so a subclass gets its own type back, as VideoFragment.newInstance does; it
        // replaces any arguments already set and returns the same fragment.
        fun <T : VideoMediaFragment> T.withInfo(info: MediaInfo): T =
            apply { arguments = Bundle().apply { putParcelable(ARG_MEDIA_INFO, info) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_video, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cover is loaded from the video's own url, and the bitmap goes to onCoverLoaded.
        info?.let { imageLoader.load(it.url, requireView().findViewById<ImageView>(R.id.videoCover), onLoaded = ::onCoverLoaded) }
    }

    protected open fun onCoverLoaded(cover: android.graphics.Bitmap) {}

    /** Whether the video may start by itself when the page shows. */
    protected open fun canAutoPlay() = true

    override fun onResume() {
        super.onResume()
        // FragmentStatePagerAdapter resumes only the page shown
        if (userVisibleHint && canAutoPlay()) play()
    }

    override fun onPause() {
        super.onPause()
        // Each pause frees the player, so the next resume builds a new one and the video starts
        // again from its beginning.
        release()
    }

    protected fun play() {
        val url = info?.url ?: return
        // A second call while a player exists does nothing, for example a tap on the cover after
        // the page already started by itself.
        if (player != null) return
        val p = SimpleExoPlayer.Builder(requireContext()).build()
        player = p
        requireView().findViewById<PlayerView>(R.id.playerView).player = p
        // REPEAT_MODE_ONE restarts the same video at its end, so it loops until release.
        p.repeatMode = Player.REPEAT_MODE_ONE
        p.setMediaSource(ProgressiveMediaSource.Factory(cachedDataSourceFactory).createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(Uri.parse(url))))
        p.playWhenReady = true
        p.prepare()
        // The cover is hidden as soon as playback is set up, without waiting for the first frame.
        requireView().findViewById<View>(R.id.videoCover).visibility = View.GONE
    }

    protected fun release() {
        player?.release()
        player = null
        // The safe call keeps release from throwing when the fragment has no view.
        view?.findViewById<View>(R.id.videoCover)?.visibility = View.VISIBLE
    }
}
