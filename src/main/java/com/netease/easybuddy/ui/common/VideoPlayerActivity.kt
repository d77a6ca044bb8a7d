/*
 * Plays one video, whose URI comes from the video_uri extra set by VideoPlayerLauncher.start, in a
 * full-screen player view. The player exists only while the activity is visible. On API levels
 * above 23 it is built in onStart and released in onStop, and on 23 and below it is built in
 * onResume and released in onPause. releasePlayer nulls the field, so the next initPlayer call
 * builds a fresh player. Media is read through the injected cachedDataSourceFactory.
 */
package com.netease.easybuddy.ui.common

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.util.Util
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.CachedDataSourceFactory
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.setTranslucentStatusBar
import com.netease.easybuddy.util.onClick as throttleClick
import javax.inject.Inject

class VideoPlayerActivity : BaseActivity() {

    private var videoUri: String? = null
    private var player: SimpleExoPlayer? = null

    @Inject
    lateinit var cachedDataSourceFactory: CachedDataSourceFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setContentView(R.layout.activity_video_player)
        videoUri = intent.getStringExtra("video_uri")
    }

    override fun onStart() {
        super.onStart()
        if (Util.SDK_INT > 23) {
            initPlayer()
        }
    }

    override fun onResume() {
        super.onResume()
        // On API 23 and below this is the only place the player is built; above that, the null
        // check stops a second player from replacing the one built in onStart.
        if (Util.SDK_INT <= 23 || player == null) {
            initPlayer()
        }
    }

    override fun onPause() {
        super.onPause()
        if (Util.SDK_INT <= 23) {
            releasePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > 23) {
            releasePlayer()
        }
    }

    private fun initPlayer() {
        // Without a URI no player is built, and the controls below are left as the layout defines
        // them.
        val uri = videoUri ?: return
        val bandwidthMeter = DefaultBandwidthMeter()
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)
        player = SimpleExoPlayer.Builder(this, DefaultRenderersFactory(this, 1)).setTrackSelector(trackSelector).build()
        findViewById<PlayerView>(R.id.playerView).player = player
        val videoSource =
                ProgressiveMediaSource.Factory(cachedDataSourceFactory).createMediaSource(Uri.parse(uri))

        // This is set before prepare, so playback starts as soon as the source has buffered
        // enough.
        player?.playWhenReady = true
        player?.prepare(videoSource)

        // Controls do not show by themselves. The fullscreen and voice buttons are hidden, and
        // only the close button is shown, which finishes the activity.
        findViewById<PlayerView>(R.id.playerView).setControllerAutoShow(false)
        val bottomMarginLP = findViewById<ImageButton>(R.id.fullscreen).layoutParams as ViewGroup.MarginLayoutParams
        bottomMarginLP.bottomMargin = dp2px(this, 10)
        findViewById<ImageButton>(R.id.fullscreen).layoutParams = bottomMarginLP
        findViewById<ImageButton>(R.id.fullscreen).visibility = View.GONE
        findViewById<ImageButton>(R.id.voice).visibility = View.GONE
        findViewById<ImageButton>(R.id.closeVideo).visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.closeVideo).throttleClick { finish() }
    }

    private fun releasePlayer() {
        // Nulling the field lets the null check in onResume and the next initPlayer call build a
        // new player.
        if (player != null) {
            player?.release()
            player = null
        }
    }

    companion object VideoPlayerLauncher {

        fun start(from: Activity, videoUri: String) {
            val intent = Intent(from, VideoPlayerActivity::class.java)
            intent.putExtra("video_uri", videoUri)
            from.startActivity(intent)
        }
    }
}
