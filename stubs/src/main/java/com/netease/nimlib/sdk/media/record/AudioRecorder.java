// Stand-in for the NetEase IM SDK's voice recorder: records AAC from the microphone into the app's cache with MediaRecorder.
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import java.io.File;

public class AudioRecorder {
    private final Context context;
    private final RecordType type;
    private final int maxSeconds;
    private final IAudioRecordCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable maxReached = this::onMaxReached;
    private MediaRecorder recorder;
    private File file;
    private long startedAt;

    public AudioRecorder(Context context, RecordType type, int maxSeconds, IAudioRecordCallback callback) {
        this.context = context;
        this.type = type;
        this.maxSeconds = maxSeconds;
        this.callback = callback;
    }

    public void startRecord() {
        if (recorder != null) return;
        callback.onRecordReady();
        file = new File(context.getCacheDir(), "audio_" + System.currentTimeMillis() + ".aac");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getPath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            release();
            callback.onRecordFail();
            return;
        }
        startedAt = System.currentTimeMillis();
        handler.postDelayed(maxReached, maxSeconds * 1000L);
        callback.onRecordStart(file, type);
    }

    private void onMaxReached() {
        if (recorder != null) callback.onRecordReachedMaxTime(maxSeconds);
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public void completeRecord(boolean cancel) {
        if (recorder == null) return;
        long length = System.currentTimeMillis() - startedAt;
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            stopped = false;
        }
        release();
        if (cancel) {
            file.delete();
            callback.onRecordCancel();
        } else if (stopped) {
            callback.onRecordSuccess(file, length, type);
        } else {
            callback.onRecordFail();
        }
    }

    /** Ends the recording when the time limit is reached: kept when {@code keep}, else dropped. */
    public void handleEndRecord(boolean keep, int maxTime) {
        completeRecord(!keep);
    }

    public void destroyAudioRecorder() {
        if (recorder != null) completeRecord(true);
    }

    private void release() {
        handler.removeCallbacks(maxReached);
        recorder.release();
        recorder = null;
    }
}
