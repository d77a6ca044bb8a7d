package com.netease.easybuddy.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.netease.easybuddy.widget.image.AudioPlayer
import kotlin.math.ceil

/**
 * A tap-to-play audio clip showing a label or its length. Without a listener a tap plays or stops
 * the clip itself; with one the tap goes to the listener and stop() is called when playback ends.
 * It is selected while playing.
 */
open class AudioPlaySmallWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    var mIsCanPlay = true
    private var path: String? = null
    private var listener: (() -> Unit)? = null
    private var player: AudioPlayer? = null

    init {
        setOnClickListener {
            if (!mIsCanPlay) return@setOnClickListener
            val l = listener
            when {
                l != null -> { isSelected = !isSelected; l() }
                isSelected -> stop()
                else -> play()
            }
        }
    }

    fun set(path: String?, text: String) {
        stop()
        this.path = path
        this.text = text
    }

    /** duration in ms, shown in whole seconds rounded up: 1500 shows 2". */
    fun setAudio(url: String?, duration: Long) = set(url, "${ceil(duration / 1000.0).toInt()}\"")

    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }

    private fun play() {
        val source = path ?: return
        val p = AudioPlayer.getInstance()
        player = p
        p.setDelegate(object : AudioPlayer.AudioPlayerDelegate() {
            override fun onPrepared(duration: Int) = p.play()
            override fun onStop() = stop()
        })
        p.prepare(AudioPlayer.AudioPlayerOption(source, false, 100))
        isSelected = true
    }

    fun stop() {
        player?.release()
        player = null
        isSelected = false
    }

    fun release() = stop()
}
