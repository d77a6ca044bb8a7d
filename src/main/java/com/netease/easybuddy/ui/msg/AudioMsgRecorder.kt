/*
 * Drives a hold-to-talk recording: touch events and AudioRecorder callbacks move a single state
 * through AudioRecordState values and report each change to onStateChangedListener. eventDown
 * starts recording, and onRecordStart stamps beginTime and starts a once-per-second timer that
 * reports elapsed time. eventUp finishes or cancels through completeRecord, and onRecordSuccess or
 * onRecordCancel turns that pending state into a final one. destroy() cancels an active recording
 * and completes teardown when the cancel callback arrives.
 */
package com.netease.easybuddy.ui.msg

import android.app.Activity
import com.netease.easybuddy.widget.TimeUtils
import com.netease.nimlib.sdk.media.record.AudioRecorder
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback
import com.netease.nimlib.sdk.media.record.RecordType
import java.io.File
import java.util.Timer
import java.util.TimerTask

/**
 * 语音录制器封装
 */
class AudioMsgRecorder(
    private val activity: Activity,
    private val onStateChangedListener: (state: AudioRecordState) -> Unit,
    private val onDurationUpdateListener: (duration: Long) -> Unit,
    private val onSuccessListener: (file: File, duration: Long) -> Unit
) : IAudioRecordCallback {

    /**
     * MAX_DURATION only caps the reported duration; the recorder is given its own limit of 60 in
     * initAudioRecorder.
     */
    companion object {
        // 最大录音时长 60s
        private const val MAX_DURATION = 60 * 1000L
        // 最小录音时长 1s
        private const val MIN_DURATION = 1 * 1000L

        /**
         * Passed to the PollingTask in eventUp as its period and timeout.
         */
        private const val MSG_POLLING_PERIOD_MS = 30L
        private const val MSG_POLLING_TIMEOUT_MS = 5000L
    }

    private var audioRecorder: AudioRecorder? = null
    private var timer: Timer? = null
    /**
     * Wall-clock time of onRecordStart, used by both the timer ticks and the minimum-duration
     * check in eventUp.
     */
    private var beginTime = 0L
    var state: AudioRecordState = AudioRecordState.NOT_STARTED
        private set

    override fun onRecordReady() {
        // no op
    }

    /**
     * Recording enters READY_TO_FINISH directly, so lifting the finger from here on sends the
     * clip.
     */
    override fun onRecordStart(audioFile: File?, recordType: RecordType?) {
        beginTime = System.currentTimeMillis()
        state = AudioRecordState.READY_TO_FINISH
        onStateChangedListener.invoke(state)
        startTimer()
    }

    /**
     * The file is handed over before FINISHED is reported.
     */
    override fun onRecordSuccess(audioFile: File, audioLength: Long, recordType: RecordType?) {
        onSuccessListener.invoke(audioFile, audioLength)
        state = AudioRecordState.FINISHED
        onStateChangedListener.invoke(state)
        stopTimer()
    }

    override fun onRecordFail() {
        state = AudioRecordState.FAILED
        onStateChangedListener.invoke(state)
        stopTimer()
    }

    /**
     * The pending state set before completeRecord(true) picks the outcome. DESTROYING calls
     * destroy() again to finish teardown, and any other state reports nothing.
     */
    override fun onRecordCancel() {
        stopTimer()
        when (state) {
            AudioRecordState.CANCELING_BY_USER -> {
                state = AudioRecordState.CANCELED_BY_USER
                onStateChangedListener.invoke(state)
            }
            AudioRecordState.CANCELLING_BY_MIN_DURATION -> {
                state = AudioRecordState.CANCELED_BY_MIN_DURATION
                onStateChangedListener.invoke(state)
            }
            AudioRecordState.DESTROYING -> {
                destroy()
            }
            else -> {
                // no op
            }
        }
    }

    override fun onRecordReachedMaxTime(maxTime: Int) {
        audioRecorder?.handleEndRecord(true, maxTime)
    }

    /*用户按住说话的时*/
    fun eventDown() {
        // Ignored while a recording is being set up, running or being completed. It is accepted
        // from other states such as NOT_STARTED, FINISHED, FAILED or a canceled state.
        if (state != AudioRecordState.PREPARING && state != AudioRecordState.CANCELING_BY_USER
            && state != AudioRecordState.CANCELLING_BY_MIN_DURATION && state != AudioRecordState.FINISHING
            && state != AudioRecordState.READY_TO_FINISH && state != AudioRecordState.READY_TO_CANCEL
        ) {
            state = AudioRecordState.PREPARING
            // Reuses an existing AudioRecorder, so one is only created on the first press or after
            // destroy.
            initAudioRecorder()
            onStateChangedListener.invoke(state)
            audioRecorder?.startRecord()
        }
    }

    /*用户移出范围的时候*/
    fun eventMoveOut() {
        if (state == AudioRecordState.READY_TO_FINISH) {
            state = AudioRecordState.READY_TO_CANCEL
            onStateChangedListener.invoke(state)
        }
    }

    /*用户从范围外重新移入的时候*/
    fun eventMoveIn() {
        if (state == AudioRecordState.READY_TO_CANCEL) {
            state = AudioRecordState.READY_TO_FINISH
            onStateChangedListener.invoke(state)
        }
    }

    /*用户抬起手指的时候*/
    fun eventUp() {
        when (state) {
            AudioRecordState.READY_TO_CANCEL ->{
                state = AudioRecordState.CANCELING_BY_USER
                audioRecorder?.completeRecord(true)
            }
            AudioRecordState.READY_TO_FINISH ->{
                // Example: with beginTime 10000, lifting at 10600 gives 600 ms, under 1000, so the
                // clip is canceled as too short. Lifting at 11200 gives 1200 ms, and the clip is
                // completed.
                val duration = System.currentTimeMillis() - beginTime
                if (duration < MIN_DURATION) {
                    state = AudioRecordState.CANCELLING_BY_MIN_DURATION
                    audioRecorder?.completeRecord(true)
                } else {
                    state = AudioRecordState.FINISHING
                    audioRecorder?.completeRecord(false)
                }
            }
            // The finger was lifted before onRecordStart. A polling task waits for READY_TO_FINISH
            // and then cancels it as a user cancel, so a recording that starts after the finger is
            // up is discarded.
            AudioRecordState.PREPARING -> {
                object : TimeUtils.PollingTask(MSG_POLLING_PERIOD_MS, MSG_POLLING_TIMEOUT_MS) {
                    override fun checkCondition(): Boolean {
                        return state == AudioRecordState.READY_TO_FINISH
                    }

                    override fun onSuccess() {
                        state = AudioRecordState.CANCELING_BY_USER
                        audioRecorder?.completeRecord(true)
                    }
                }
            }
            else -> {
            }
        }
    }

    /*页面销毁*/
    fun destroy() {
        // While recording, teardown is deferred: DESTROYING makes onRecordCancel call destroy
        // again. If audioRecorder is null, only the timer is stopped.
        audioRecorder?.apply {
            if (isRecording) {
                state = AudioRecordState.DESTROYING
                completeRecord(true)
            } else {
                state = AudioRecordState.NOT_STARTED
                onStateChangedListener.invoke(state)
                destroyAudioRecorder()
                audioRecorder = null
            }
        }
        stopTimer()
    }

    private fun startTimer() {
        // Cancels any earlier timer so only one ticks at a time.
        stopTimer()

        timer = Timer()
        // The first tick fires at once and then every 1000 ms on the Timer's own thread, so
        // onDurationUpdateListener runs off the main thread. Example: 65000 ms elapsed is reported
        // as 60000.
        timer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                val duration = System.currentTimeMillis() - beginTime
                onDurationUpdateListener.invoke(if (duration > MAX_DURATION) MAX_DURATION else duration)
            }
        }, 0L, 1000L)
    }

    /**
     * A cancelled Timer cannot be scheduled again, so it is dropped and startTimer builds a new
     * one.
     */
    private fun stopTimer() {
        timer?.cancel()
        timer = null
    }

    private fun initAudioRecorder() {
        if (audioRecorder == null) {
            audioRecorder = AudioRecorder(activity, RecordType.AAC, 60, this)
        }
    }
}
