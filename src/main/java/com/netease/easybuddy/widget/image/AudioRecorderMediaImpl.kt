/*
 * Records microphone audio to an AAC file at the path in the option and reports start, finish or
 * error to the delegate passed to listen. start and stop are synchronized on the instance and
 * guarded by the recording flag, so a repeated start or stop is a no-op. startMillis stays zero
 * until the recorder has really started. stop uses that value to choose between just releasing the
 * recorder and stopping it with a duration check.
 */
package com.netease.easybuddy.widget.image

import android.media.MediaRecorder
import android.text.TextUtils

/**
 * Android MediaRecorder接口实现录音
 */
internal class AudioRecorderMediaImpl : AudioRecorder() {
    private var mediaRecorder: MediaRecorder? = null
    private var delegate: AudioRecorderDelegate? = null
    private var option: AudioRecorderOption? = null
    private var startMillis: Long = 0
    private var recording = false

    override fun listen(delegate: AudioRecorderDelegate) {
        this.delegate = delegate
    }

    @Synchronized
    override fun start(option: AudioRecorderOption) {
        if (recording) {
            return
        }
        recording = true
        // Zero marks that recording has not started yet; it is set only after start succeeds.
        startMillis = 0L
        if (TextUtils.isEmpty(option.path)) {
            throw IllegalArgumentException("option missing path")
        }
        this.option = option
        mediaRecorder = MediaRecorder()
        mediaRecorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
        mediaRecorder!!.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
        mediaRecorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        mediaRecorder!!.setOutputFile(option.path)
        mediaRecorder!!.setAudioChannels(option.channels)
        mediaRecorder!!.setAudioSamplingRate(option.sampleRate)
        mediaRecorder!!.setAudioEncodingBitRate(option.bitRate)
        try {
            mediaRecorder!!.prepare()
            mediaRecorder!!.start()
            delegate?.onStart()
            startMillis = System.currentTimeMillis()
        } catch (e: Exception) {
            // startMillis is still zero here, so stop only releases the recorder before the error
            // is reported.
            stop()
            delegate?.onError(e)
        }
    }

    @Synchronized
    override fun stop() {
        if (!recording) {
            return
        }
        // A recorder that never started is released without calling stop on it.
        if (startMillis == 0L) {
            recording = false
            mediaRecorder?.release()
            mediaRecorder = null
            return
        }
        recording = false
        try {
            val endMillis = System.currentTimeMillis()
            val duration = endMillis - startMillis
            // 录音时长不超过600毫秒时，回调时置空文件路径，即放弃发送。
            if (duration > 600) {
                mediaRecorder?.stop()
                mediaRecorder?.release()
                delegate?.onFinish(option?.path ?: "", duration)
            } else {
                mediaRecorder?.reset()
                mediaRecorder?.release()
                delegate?.onFinish("", 0)
            }
            mediaRecorder = null
        } catch (e: Exception) {
            // Failures here are logged, the recorder is released, and the delegate gets onError.
            e.printStackTrace()
            mediaRecorder?.release()
            mediaRecorder = null
            delegate?.onError(e)
        }
    }
}
