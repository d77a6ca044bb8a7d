package com.netease.easybuddy.widget.image

/**
 * Records audio to option.path; the delegate hears when recording starts, finishes (file and
 * duration in ms) or fails.
 */
abstract class AudioRecorder {

    interface AudioRecorderDelegate {
        fun onStart() {}
        fun onFinish(file: String, duration: Long) {}
        fun onError(exception: Exception) {}
    }

    class AudioRecorderOption(
        var path: String = "",
        var channels: Int = 1,
        var sampleRate: Int = 44100,
        var bitRate: Int = 96000
    )

    object AudioRecorderFactory {
        fun createRecorder(): AudioRecorder = AudioRecorderMediaImpl()

        fun createOption() = AudioRecorderOption()
    }

    abstract fun listen(delegate: AudioRecorderDelegate)

    abstract fun start(option: AudioRecorderOption)

    abstract fun stop()
}
