/*
 * A single shared player that plays one audio URI at a time through a MediaPlayer and tells
 * per-URI subject objects when playback starts, stops or fails. play() rebuilds the player and
 * prepares it asynchronously, and onPrepared then starts it. The completion and error callbacks
 * notify the subject of currentAudioUri. release() drops the player and every registered subject.
 */
package com.netease.easybuddy.ui.msg

import android.media.MediaPlayer

object AudioPlayer : MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
    MediaPlayer.OnPreparedListener {

    /**
     * Keyed by URI, with one subject per URI created lazily on first registration, so several
     * observers of the same URI share it.
     */
    private val audioPlaySubjects = HashMap<String, AudioPlaySubject>()
    private var player: MediaPlayer? = null
    /**
     * Set by play and never cleared by stop, completion, error or release, so after the first play
     * it holds the last URI played.
     */
    var currentAudioUri: String? = null
        private set

    /**
     * Registering again on an existing URI reuses its subject rather than replacing it.
     */
    fun registerObserver(uri: String, observer: AudioPlayObserver) {
        if (audioPlaySubjects[uri] == null) {
            audioPlaySubjects[uri] = AudioPlaySubject(uri)
        }
        audioPlaySubjects[uri]?.registerObserver(observer)
    }

    private fun clearAllObservers() {
        audioPlaySubjects.clear()
    }

    /* search for the AudioPlayObserver list for [currentAudioUri],
       notify these [AudioPlayObserver]s about the action happened. */
    fun play(uri: String) {
        // The previous player is reset and released before a new one is built, so at most one
        // MediaPlayer is held at a time.
        player?.reset()
        player?.release()
        player = null
        player = MediaPlayer().apply {
            setDataSource(uri)
            setOnErrorListener(this@AudioPlayer)
            setOnPreparedListener(this@AudioPlayer)
            setOnCompletionListener(this@AudioPlayer)
            prepareAsync()
        }
        // Observers are notified immediately, before preparation finishes, and the sound only
        // begins later in onPrepared. Playing the same URI twice sends its subject a stop followed
        // by a start.
        if (currentAudioUri == null) {  // new task to play
            currentAudioUri = uri
            audioPlaySubjects[uri]?.notifyStart()
        } else {  // it's the running task that has to be stopped
            audioPlaySubjects[currentAudioUri]?.notifyStop() // notify current audioUri to stop
            audioPlaySubjects[uri]?.notifyStart()   // notify new audioUri to start
            currentAudioUri = uri
        }
    }

    fun stop() {
        player?.apply {
            if (isPlaying) {
                stop()
            }
        }
        // Only observers are notified here; the player is kept and currentAudioUri stays set.
        if (currentAudioUri != null) {
            audioPlaySubjects[currentAudioUri]?.notifyStop()
        }
    }

    fun isPlaying() = player?.isPlaying == true

    /**
     * After release, observers must register again before they receive any notification.
     */
    fun release() {
        player?.reset()
        player?.release()
        player = null
        clearAllObservers()
    }

    override fun onPrepared(mp: MediaPlayer?) {
        player?.start()
    }

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        currentAudioUri?.let {
            audioPlaySubjects[it]?.notifyStop()
            audioPlaySubjects[it]?.notifyError()
        }
        // Returning false makes MediaPlayer also call onCompletion, so observers get a second stop
        // notification after the error.
        return false    // if had not handled the error, return false
    }

    override fun onCompletion(mp: MediaPlayer?) {
        currentAudioUri?.let { audioPlaySubjects[it]?.notifyStop() }
    }

}
