package com.netease.easybuddy.ui.my

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.easybuddy.repository.SingleLiveEvent
import com.netease.easybuddy.ui.base.BaseViewModel
import com.netease.easybuddy.widget.image.AudioPlayer

/**
 * The state a profile page's media pager shares with its pages: whether it fills the screen, the
 * requests to enter and leave fullscreen, and the voice intro's playback.
 */
open class NonFullscreenMediaViewModel : BaseViewModel() {

    /** True while the media pager fills the screen. */
    val fullscreenState = MutableLiveData<Boolean>()
    val fullscreen: LiveData<Boolean> get() = fullscreenState

    /** A page asks to fill the screen. */
    val enterFullscreenEvent = SingleLiveEvent<Unit>()

    /** A tap on the media while fullscreen: leaves fullscreen. */
    val fullscreenClick = SingleLiveEvent<Unit>()
    val exitFullscreenEvent: LiveData<Unit> get() = fullscreenClick

    /** Fires when the voice intro stops, at its end or on a second tap. */
    val audioStoppedEvent = SingleLiveEvent<Unit>()

    /** A tap on the voice intro: plays [audioUrl], or stops it while it plays. */
    val stopAudioAction = AudioToggle()

    /** The voice intro to play; none by default. */
    protected open fun audioUrl(): String? = null

    inner class AudioToggle {
        private val player = AudioPlayer.getInstance()
        private var playing = false

        fun trigger() {
            if (playing) {
                stop()
                return
            }
            val url = audioUrl() ?: return
            playing = true
            player.setDelegate(object : AudioPlayer.AudioPlayerDelegate() {
                override fun onPrepared(duration: Int) = player.play()
                override fun onError(exception: Exception) = stop()
                override fun onStop() = stop()
            })
            player.prepare(AudioPlayer.AudioPlayerOption(url, false, 100))
        }

        fun stop() {
            if (!playing) return
            playing = false
            player.release()
            audioStoppedEvent.postValue(Unit)
        }
    }

    override fun onCleared() {
        super.onCleared()
        stopAudioAction.stop()
    }
}
