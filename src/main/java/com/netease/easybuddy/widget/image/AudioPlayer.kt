/*
 * Wraps one MediaPlayer at a time and forwards its lifecycle to an optional delegate. Call prepare
 * first: it builds a fresh player, registers this object as its listener and prepares it
 * asynchronously. onPrepared then sets the isPrepared flag that play checks, so play before
 * preparation finishes does nothing. pause only acts while playing, and release drops the player
 * and clears the flag.
 */
package com.netease.easybuddy.widget.image

import android.media.MediaPlayer

class AudioPlayer : MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {
    private var delegate: AudioPlayerDelegate? = null
    private var mediaPlayer: MediaPlayer? = null
    private var isPrepared = false

    open class AudioPlayerDelegate {
        open fun onPrepared(duration: Int) {}
        open fun onStart(duration: Int) {}
        open fun onError(exception: Exception) {}
        open fun onStop() {}
    }

    class AudioPlayerOption (
        val source:String,
        val loop:Boolean,
        val volume:Int
    )

    fun setDelegate(delegate: AudioPlayerDelegate) {
        this.delegate = delegate
    }

    fun prepare(option: AudioPlayerOption) {
        isPrepared = false
        if (mediaPlayer != null) {
            release()
        }
        mediaPlayer = MediaPlayer()
        mediaPlayer?.setDataSource(option.source)
        mediaPlayer?.setOnErrorListener(this)
        mediaPlayer?.setOnPreparedListener(this)
        mediaPlayer?.setOnSeekCompleteListener(this)
        mediaPlayer?.setOnCompletionListener(this)
        mediaPlayer?.prepareAsync()
    }

    fun play() {
        if (isPrepared) {
            mediaPlayer?.start()
            // Reports the player's raw duration, unlike onPrepared, which rounds it.
            delegate?.onStart(mediaPlayer?.duration ?: 0)
        }
    }

    fun pause() {
        if (isPlaying) {
            mediaPlayer?.pause()
            delegate?.onStop()
        }
    }

    fun release() {
        mediaPlayer?.reset()
        mediaPlayer?.release()
        mediaPlayer = null
        isPrepared = false
    }

    val isPlaying: Boolean
        get() = mediaPlayer?.isPlaying ?: false

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        delegate?.onError(Exception("MediaPlay error what:$what,extra:$extra"))
        // Returning false marks the error as unhandled, so MediaPlayer then calls onCompletion and
        // the delegate also gets onStop.
        return false
    }

    override fun onPrepared(mp: MediaPlayer?) {
        isPrepared = true
        var duration = mediaPlayer?.duration ?: 0
        // Rounds up to a whole second: 2300 ms becomes 3000, while 3000 stays 3000.
        if (duration % 1000 != 0) { //进位
            duration = (duration / 1000 + 1) * 1000
        }
        delegate?.onPrepared(duration)
    }

    override fun onCompletion(mp: MediaPlayer?) {
        delegate?.onStop()
    }

    override fun onSeekComplete(mp: MediaPlayer?) {}

    companion object {
        /**
         * Makes a new player on each call, so no instance is shared.
         */
        fun getInstance(): AudioPlayer {
            return AudioPlayer()
        }
    }
}
