/*
 * Decodes the first usable audio track of a file with MediaExtractor and MediaCodec, handing out
 * at most one decoded buffer per decodeFrame call. prepare selects the track and starts the codec,
 * either on the caller's thread (initBlock) or on a private HandlerThread (initUnblock), moving
 * status from -2 through 1 to 0 or -1; release brings it back to -2. Seek requests are stored in
 * pendingSeekUs and applied at the start of the next decodeFrame, while the decoding and
 * releasePending flags put off teardown until a frame in progress finishes. Each decoded buffer is
 * copied into a reused direct outputBuffer, read through getOutputBuffer after isOutputReady.
 */
package com.netease.nrtc.voice.codec;

import android.media.MediaCodec;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;

import com.netease.nrtc.base.ApiLevel;
import com.netease.nrtc.base.HandlerUtils;
import com.netease.nrtc.base.StringUtils;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.annotation.IntDef;
import com.netease.nrtc.base.thread.ThreadUtils;
import com.netease.nrtc.compat.CompatConfig;
import com.netease.nrtc.compat.CompatKeys;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class AudioFileDecoder {
    /**
     * Handler and its thread exist only after initUnblock; while handler is null, release tears
     * down on the calling thread instead of posting.
     */
    private volatile Handler handler;
    private HandlerThread handlerThread;
    private volatile MediaExtractor extractor;
    private volatile MediaFormat format;
    private MediaCodec codec;
    private ByteBuffer outputBuffer;
    /**
     * True for the span of decodeFrame so that releaseInner skips teardown while a frame is in
     * progress; decodeFrame then calls release itself once done.
     */
    private volatile boolean decoding;
    /**
     * Guarded by this object's monitor through the setter and getter below; it stays true from
     * release until releaseInner finishes, and initUnblock and decodeFrame both check it.
     */
    private boolean releasePending;
    /**
     * Largest sample time queued to the codec since prepare, used to detect the last output buffer
     * once input has ended.
     */
    private long lastSampleTimeUs;
    private boolean inputEnded = false;
    private boolean outputEnded = false;
    private boolean outputReady = false;
    // -2 idle, 1 preparing, 0 ready, -1 error
    @IntDef({-2, 1, 0, -1})
    private volatile int status = -2;
    // pending seek position in microseconds, -1 when none
    private AtomicLong pendingSeekUs = new AtomicLong(-1L);

    /**
     * Runs prepare synchronously on the caller's thread, and only from the idle status -2; returns
     * true only when the codec started and status ended at 0.
     */
    public boolean initBlock(File file) {
        if (status != -2) {
            return false;
        }
        if (!file.exists()) {
            Trace.error("AudioFileDecoder", "init audio decoder error, file is not exists!");
            return false;
        }
        prepare(file.getAbsolutePath());
        return status == 0;
    }

    /**
     * Returns true as soon as prepare is posted, not when it finishes; the outcome shows in
     * getStatus moving from 1 to 0 or -1.
     */
    public boolean initUnblock(String path) {
        if (StringUtils.isEmpty((CharSequence) path)) {
            Trace.error("AudioFileDecoder", "init audio decoder error, path is empty!");
            return false;
        }
        // A pending release still has releaseInner queued on the old handler thread; waiting on
        // that thread, bounded by 1000, lets it reset status to -2 before the check below.
        if (isReleasePending()) {
            ThreadUtils.waitFor(handlerThread, 1000L);
            Trace.warn("AudioFileDecoder", "init audio decoder , but pre is release ing , so wait");
        }
        if (status != -2) {
            return false;
        }
        // The thread is created once and reused until releaseInner quits the handler and nulls it.
        if (handler == null) {
            handlerThread = new HandlerThread("audio_file_decoder_prepare");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        handler.post(() -> prepare(path));
        return true;
    }

    /**
     * Status stays 1 while this runs, then becomes 0 for a started codec or -1 otherwise,
     * including when no audio track passes the filter.
     */
    private boolean prepare(String path) {
        pendingSeekUs.set(-1L);
        status = 1;
        lastSampleTimeUs = 0L;
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(path);
            int trackCount = extractor.getTrackCount();
            // Every track is unselected first so that only the one chosen below feeds
            // readSampleData.
            for (int i = 0; i < trackCount; i++) {
                extractor.unselectTrack(i);
            }
            List excludedMimes;
            if (CompatConfig.has(CompatKeys.EXCLUDED_DECODER_MIMES)) {
                excludedMimes = CompatConfig.getList(CompatKeys.EXCLUDED_DECODER_MIMES);
            } else {
                excludedMimes = null;
            }
            // Picks the first track whose mime contains audio/ and is not in the compat exclusion
            // list; format is overwritten for each track examined, so on success it holds the
            // chosen track's format.
            for (int i = 0; i < trackCount; i++) {
                format = extractor.getTrackFormat(i);
                String mime = format.getString("mime");
                if (mime.contains("audio/") && (excludedMimes == null || !excludedMimes.contains(mime))) {
                    extractor.selectTrack(i);
                    // From Lollipop on, MediaCodecList with kind 0 (regular codecs) is asked for a
                    // decoder matching the full format; createDecoderByType by mime is used when
                    // that finds nothing or on older API levels.
                    if (ApiLevel.atLeastLollipop()) {
                        String codecName = new MediaCodecList(0).findDecoderForFormat(format);
                        if (StringUtils.isNotEmpty(codecName)) {
                            codec = MediaCodec.createByCodecName(codecName);
                            Trace.info("AudioFileDecoder", "create codec by name: " + codecName);
                        }
                    }
                    if (codec == null) {
                        codec = MediaCodec.createDecoderByType(mime);
                        Trace.info("AudioFileDecoder", "create codec by type: " + mime);
                    }
                    if (codec != null) {
                        codec.configure(format, null, null, 0);
                        Trace.info("AudioFileDecoder", "configure codec:" + format.toString());
                        break;
                    }
                }
            }
            if (codec != null) {
                codec.start();
                status = 0;
                return true;
            }
        } catch (Exception e) {
            // Without a handler, releaseInner runs at once and its status -2 is then overwritten
            // by -1 below; with a handler it is posted and runs after this method, so status ends
            // at -2.
            Trace.error("AudioFileDecoder", "init audio decoder exception, " + e.getMessage());
            release();
        }
        status = -1;
        return false;
    }

    /**
     * Marks release pending first so decodeFrame and initUnblock can see it; with a handler,
     * teardown runs on its thread after any prepare already queued there.
     */
    public void release() {
        Trace.info("AudioFileDecoder", "release file decoder");
        setReleasePending(true);
        if (handler == null) {
            releaseInner();
        } else {
            handler.post(() -> releaseInner());
        }
    }

    private void releaseInner() {
        // decodeFrame releases once it has finished the current frame
        if (decoding) {
            Trace.info("AudioFileDecoder", "release inner file decoder , decoding , return ");
            return;
        }
        try {
            if (codec != null) {
                if (ApiLevel.atLeastJellyBeanMr2()) {
                    Trace.info("AudioFileDecoder", "release codec:" + codec.getName());
                } else {
                    Trace.info("AudioFileDecoder", "release codec");
                }
                codec.stop();
                codec.release();
                codec = null;
            }
        } catch (Exception e) {
            Trace.error("AudioFileDecoder", "release MediaCodec exception:" + e.getMessage());
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
        // Quitting here means the next initUnblock creates a fresh thread.
        if (handler != null) {
            HandlerUtils.quit(handler);
            handler = null;
        }
        format = null;
        inputEnded = false;
        outputEnded = false;
        outputReady = false;
        setReleasePending(false);
        status = -2;
    }

    private void setReleasePending(boolean releasePending) {
        synchronized (this) {
            this.releasePending = releasePending;
        }
    }

    /**
     * These getters read the selected track's format, so they give -1 before a track is chosen and
     * after release nulls format.
     */
    public int getChannelCount() {
        return format == null ? -1 : format.getInteger("channel-count");
    }

    public int getSampleRate() {
        return format == null ? -1 : format.getInteger("sample-rate");
    }

    public long getDurationUs() {
        return format == null ? -1L : format.getLong("durationUs");
    }

    /**
     * Timestamp of the next sample the extractor will hand out, not of the last decoded buffer;
     * MediaExtractor reports -1 once no samples remain.
     */
    public long getCurrentUs() {
        return extractor == null ? -1L : extractor.getSampleTime();
    }

    /**
     * The end flags are cleared at once, but the seek itself only happens at the next decodeFrame;
     * when status is not 0, seekTo records nothing yet the flags are still cleared.
     */
    public void rewind() {
        seekTo(0L);
        inputEnded = false;
        outputEnded = false;
        outputReady = false;
    }

    /**
     * Only records the target, clamping zero or negative values to 0, e.g. seekTo(-5) stores 0.
     * decodeFrame consumes it with getAndSet(-1), so several calls between frames collapse to the
     * last one.
     */
    public boolean seekTo(long positionUs) {
        if (!isReady()) {
            return false;
        }
        if (positionUs > 0L) {
            pendingSeekUs.set(positionUs);
        } else {
            pendingSeekUs.set(0L);
        }
        return true;
    }

    private boolean isReleasePending() {
        synchronized (this) {
            return releasePending;
        }
    }

    public int getStatus() {
        return status;
    }

    public boolean isOutputReady() {
        return outputReady;
    }

    public ByteBuffer getOutputBuffer() {
        return outputBuffer;
    }

    public boolean isOutputEnded() {
        return outputEnded;
    }

    private boolean isReady() {
        return status == 0;
    }

    /**
     * One call moves at most one input sample into the codec and at most one decoded buffer into
     * outputBuffer. It returns false once the end of output is seen, when release is pending, or
     * when status is not 0.
     */
    public boolean decodeFrame() {
        decoding = true;
        if (isReleasePending()) {
            decoding = false;
            release();
            return false;
        }
        if (!isReady()) {
            decoding = false;
            return false;
        }
        // getAndSet consumes the request atomically, so a seekTo that races with this frame is
        // applied on the next call rather than lost.
        long seekUs = pendingSeekUs.getAndSet(-1L);
        if (seekUs >= 0L) {
            // Mode 1 is MediaExtractor.SEEK_TO_NEXT_SYNC, so reading resumes at the first sync
            // sample at or after the target; flush discards buffers already inside the codec.
            extractor.seekTo(seekUs, 1);
            codec.flush();
            // the flush drops any end-of-stream input already queued, so input starts again
            inputEnded = false;
        }
        if (!inputEnded) {
            int inputIndex = codec.dequeueInputBuffer(0L);
            if (inputIndex >= 0) {
                ByteBuffer inputBuffer;
                if (ApiLevel.atLeastLollipop()) {
                    inputBuffer = codec.getInputBuffer(inputIndex);
                } else {
                    inputBuffer = codec.getInputBuffers()[inputIndex];
                }
                assert inputBuffer != null;
                // A size of 0 or less means the extractor has no more samples; a zero-length
                // buffer is still queued so the end-of-stream flag reaches the codec.
                int sampleSize = extractor.readSampleData(inputBuffer, 0);
                if (sampleSize <= 0) {
                    inputEnded = true;
                    sampleSize = 0;
                }
                // At end of stream getSampleTime returns -1, which the comparison below ignores,
                // so lastSampleTimeUs keeps the last real timestamp.
                long sampleTime = extractor.getSampleTime();
                if (lastSampleTimeUs < sampleTime) {
                    lastSampleTimeUs = sampleTime;
                }
                int sampleFlags = extractor.getSampleFlags();
                // 4: end of stream
                int flags = inputEnded ? sampleFlags | 4 : sampleFlags;
                codec.queueInputBuffer(inputIndex, 0, sampleSize, sampleTime, flags);
                extractor.advance();
            } else {
                Trace.debug("AudioFileDecoder", "decoder dequeue input buffer error : " + inputIndex);
            }
        }
        if (!outputEnded) {
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int outputIndex = codec.dequeueOutputBuffer(info, 0L);
            // Cleared on every attempt so isOutputReady is true only right after a buffer was
            // copied in this call.
            outputReady = false;
            // The negative indexes -3, -2 and -1 are the buffers-changed, format-changed and
            // try-again codes logged below; none of them carries data.
            if (outputIndex != -3) {
                if (outputIndex != -2) {
                    if (outputIndex != -1) {
                        if (outputIndex >= 0) {
                            if ((info.flags & 4) == 4) {
                                outputEnded = true;
                            } else if (inputEnded && lastSampleTimeUs >= info.presentationTimeUs) {
                                outputEnded = true;
                            }
                            // The Lollipop buffer already has position and limit around the valid
                            // data; the older array form does not, so info.size is passed
                            // explicitly.
                            if (ApiLevel.atLeastLollipop()) {
                                copyOutput(codec.getOutputBuffer(outputIndex));
                            } else {
                                copyOutput(codec.getOutputBuffers()[outputIndex], info.size);
                            }
                            // Released without rendering, so the codec gets the buffer back right
                            // after its bytes were copied out.
                            codec.releaseOutputBuffer(outputIndex, false);
                            outputReady = true;
                        } else {
                            Trace.error("AudioFileDecoder", "decoder dequeue output buffer error : " + outputIndex);
                        }
                    } else {
                        Trace.debug("AudioFileDecoder", "decode:INFO_TRY_AGAIN_LATER");
                    }
                } else {
                    Trace.info("AudioFileDecoder", "decode:INFO_OUTPUT_FORMAT_CHANGED");
                    Trace.info("AudioFileDecoder", "decode output new format:" + codec.getOutputFormat().toString());
                }
            } else {
                Trace.debug("AudioFileDecoder", "decode:INFO_OUTPUT_BUFFERS_CHANGED");
            }
        }
        decoding = false;
        // A release requested during this frame was skipped by releaseInner because decoding was
        // true, so it is issued again here.
        if (isReleasePending()) {
            release();
        }
        return !outputEnded;
    }

    /**
     * outputBuffer is replaced by a larger direct buffer only when its capacity is too small,
     * otherwise reused. For example, capacities 4096 then 2048 keep the 4096 buffer with limit
     * 2048. put leaves its position equal to the limit.
     */
    private void copyOutput(ByteBuffer buffer) {
        if (outputBuffer == null || outputBuffer.capacity() < buffer.limit()) {
            if (outputBuffer != null) {
                ((Buffer) outputBuffer).clear();
                outputBuffer = null;
            }
            outputBuffer = ByteBuffer.allocateDirect(buffer.limit());
        }
        ((Buffer) outputBuffer).position(0);
        ((Buffer) outputBuffer).limit(buffer.limit());
        outputBuffer.put(buffer);
    }

    /**
     * Same as above with the length taken from size; the source limit is cut to size so put copies
     * only size bytes from the source's current position.
     */
    private void copyOutput(ByteBuffer buffer, int size) {
        if (outputBuffer == null || outputBuffer.capacity() < size) {
            if (outputBuffer != null) {
                ((Buffer) outputBuffer).clear();
                outputBuffer = null;
            }
            outputBuffer = ByteBuffer.allocateDirect(size);
        }
        ((Buffer) outputBuffer).position(0);
        ((Buffer) outputBuffer).limit(size);
        ((Buffer) buffer).limit(size);
        outputBuffer.put(buffer);
    }
}
