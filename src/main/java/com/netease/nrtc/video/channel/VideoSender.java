/*
 * Encodes and sends the frames of one video profile on a dedicated worker thread. encodeFrame
 * keeps only the newest pending frame and posts a task; on the worker, processFrame throttles the
 * rate, recomputes the crop, and registers the native codec again when size, rotation, codec or
 * QoS change. It then crops, scales, mirrors and rotates the buffer and hands it to VideoNative.
 * The encoder returns output through onEncoded, which copies the bytes, packetizes them and sends
 * them through Transport. Listener callbacks and calls to updateConfig and updateFlag from other
 * threads only set flags, guarded by stateLock, by sizeLock or held in atomics, and the worker
 * uses them on its next frame.
 */
package com.netease.nrtc.video.channel;

import android.content.Context;

import com.netease.nrtc.base.Size;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.thread.ThreadChecker;
import com.netease.nrtc.engine.impl.EngineGlobals;
import com.netease.nrtc.engine.impl.Transport;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.utility.bitrate.BitrateManager;
import com.netease.nrtc.utility.video.VideoUtils;
import com.netease.nrtc.video.EncodedFrame;
import com.netease.nrtc.video.FrameEncodedCallback;
import com.netease.nrtc.video.FreeOrderViewModel;
import com.netease.nrtc.video.VideoNative;
import com.netease.nrtc.video.config.CodecSelector;
import com.netease.nrtc.video.config.VideoCapability;
import com.netease.nrtc.video.config.VideoEngine;
import com.netease.nrtc.video.frame.FrameInfo;
import com.netease.nrtc.video.channel.VideoProfiles.VideoProfile;
import com.netease.nrtc.video.codec.CodecParams;
import com.netease.nrtc.video.codec.CodecUtils;
import com.netease.nrtc.video.coding.PacketCoding.Packetizer;
import com.netease.nrtc.compat.PreferenceKey;
import com.netease.nrtc.compat.PreferenceStore;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements FrameEncodedCallback so the native encoder can deliver output to onEncoded. onEncoded
 * runs the same thread check as the rest of the encode path.
 */
class VideoSender extends SenderBase implements FrameEncodedCallback {
    private Context context;
    /**
     * Every encoder call in this class runs here, either through invoke or post, or from methods
     * guarded by threadChecker.
     */
    private final WorkerThread worker;
    /**
     * Detached at the end of the init task on the worker. Methods that call checkIsOnValidThread
     * are expected to run on that single encode thread.
     */
    private ThreadChecker threadChecker;
    private final VideoProfile videoType;
    private final SenderShared sendControl;
    private final Transport transport;
    private VideoNative encoder;
    /**
     * lastRotation, lastHeight and lastWidth hold the geometry of the last input frame, guarded by
     * sizeLock. Any change forces a new crop.
     */
    private int lastRotation;
    private int lastHeight;
    private int lastWidth;
    /**
     * Frame-rate cap passed with each frame. getTargetFps uses the smaller of this and the rate
     * controller's rate.
     */
    private int qosLevel;
    /**
     * Crop size from the last crop computation. It is reused for frames whose geometry did not
     * change and is only touched on the worker.
     */
    private int encodedHeight;
    private int encodedWidth;
    /**
     * Copy target for encoder output. It only grows, is reused across frames, and outFrame.data
     * points at it.
     */
    private byte[] scratchBuffer;
    /**
     * Packet buffer that only grows. It is sized to the payload plus 24 bytes.
     */
    private byte[] encodeBuffer;
    private Packetizer packetizer;
    /**
     * Sequence stamped on each outgoing frame. It advances only on key frames and wraps from 127
     * back to 0, so it stays in 0..126, and the first key frame carries 1.
     */
    private byte frameCounter = 0;
    private long sentCount = 0;
    /**
     * Guards lastWidth, lastHeight, lastRotation and qosLevel.
     */
    private final Object sizeLock = new Object();
    /**
     * Holds the current requested encode size and QoS scale and the target that the encoder last
     * accepted. Guarded by stateLock.
     */
    private EncodeState encodeState = new EncodeState();
    /**
     * Forces a crop recompute on the next frame processed.
     */
    private boolean needCropUpdate = true;
    /**
     * Starts true, so the first frame that is encoded registers the codec.
     */
    private boolean codecChanged = true;
    /**
     * Codec id last chosen by CodecSelector. isSoftwareCodec treats 5 as software, and
     * registerCodec builds fmtp only for 1.
     */
    private int codecType = 1;
    private int bitrate = 0;
    /**
     * Guards the codec, bitrate and frame-rate flags, bitrate, codecType and encodeState.
     */
    private final Object stateLock = new Object();
    /**
     * bitrateChanged and frameRateChanged are set by updateConfig on any thread and applied on the
     * worker before the next frame. A codec registration clears both because it passes both values
     * itself.
     */
    private boolean bitrateChanged;
    private boolean frameRateChanged;
    /**
     * pendingLock and pendingFrame form a single-slot mailbox between encodeFrame callers and the
     * worker. A newer frame replaces one that was not yet taken.
     */
    private final Object pendingLock = new Object();
    private final PendingFrame pendingFrame = new PendingFrame();
    private VideoEngine callback;
    /**
     * Throttles input frames. Its frame rate is also the upper bound used by getTargetFps.
     */
    private FreeOrderViewModel rateController = new FreeOrderViewModel("VideoSender");
    private boolean firstFrameReported = false;
    // number of initial frames that are not encoded
    private int skipFrames = 2;
    /**
     * Reused for every encoder output. storeEncodedFrame fills it and sendEncodedFrame uses it at
     * once, so its data aliases scratchBuffer.
     */
    private EncodedFrame outFrame = new EncodedFrame();

    /**
     * Set through updateFlag. While dropInterval is -1, the next frame reaching the encode step is
     * skipped and the flag is cleared.
     */
    private AtomicBoolean resetOnNext = new AtomicBoolean(false);
    /**
     * Set through updateFlag. While set and dropInterval is -1, every frame is skipped before
     * encoding until updateFlag clears it.
     */
    private AtomicBoolean flushOnNext = new AtomicBoolean(false);

    // when not -1, only every dropInterval-th input frame is encoded
    private int dropInterval = -1;

    /**
     * Counts frames past the codec check and the initial skip. dropInterval selects by this count:
     * with 3, frames 3, 6 and 9 are encoded.
     */
    private long inputFrames = 0;
    /**
     * Counts frames actually handed to encoder.encode. dispose logs inputFrames minus this as
     * drops.
     */
    private long encodedFrames = 0;

    /**
     * Starts the worker named after the profile's video type and runs native setup on it, so init,
     * callback registration and recorder binding happen on the encode thread. Registering
     * sharedListener lets codec, rotation, sending and publish changes from SenderShared mark
     * state for the next frame.
     */
    private VideoSender(Context context, VideoProfile videoType, SenderShared sendControl,
                        Transport transport, int videoQuality) {
        this.context = context;
        this.videoType = videoType;
        this.sendControl = sendControl;
        this.transport = transport;
        this.callback = sendControl.getEngine();
        worker = new WorkerThread("nrtc_video_tx_" + videoType.videoType(), -8);
        packetizer = new Packetizer();
        rateController.setVideoType(videoType.videoType());
        // videoQuality seeds the rate controller's frame rate, which then caps the encoder frame
        // rate through getTargetFps.
        rateController.setFrameRate(videoQuality);

        worker.start();
        threadChecker = new ThreadChecker();
        encoder = new VideoNative();
        worker.invoke(() -> {
            encoder.init(0L);
            encoder.setEncodedCallback(VideoSender.this);
            encoder.setRecorder(sendControl.getRecordId(videoType));
            threadChecker.detachThread();
        });

        sendControl.addListener(sharedListener);
        rateController.start();
    }

    @Override
    public void resetCodec() {
        synchronized (stateLock) {
            int codecType = CodecSelector.selectCodec(
                    context, sendControl.getCodecInfo().getCodecType(), encodeState.getTarget().getWidth2(), encodeState.getTarget().getHeight2(), videoType, EngineGlobals.debugEnabled);
            if (this.codecType != codecType) {
                codecChanged = true;
                logInfo("reset video codec");
            }
        }
    }

    @Override
    public void start() {
        // Runs encoder.start on the worker. VideoSenderRec.setRecording calls this when the
        // recording profile changes.
        worker.post(() -> encoder.start());
    }

    /**
     * Forces a codec re-registration only when sending becomes enabled and the change is no longer
     * in progress. Disabling, or an in-progress change, only logs.
     */
    private void onSendingChanged(boolean isRecording, boolean isChanging) {
        boolean needReset = (!isChanging && isRecording);
        logInfo(" enable sending -> " + isRecording);
        if (needReset) {
            synchronized (stateLock) {
                codecChanged = true;
            }
        }
    }

    /**
     * Applies the same rule as onSendingChanged to this profile's recording state.
     */
    private void onPublishChanged(boolean isEnable, boolean isChanging) {
        boolean needReset = (!isChanging && isEnable);
        logInfo("[Subscribe] enable publish -> " + isEnable);
        if (needReset) {
            synchronized (stateLock) {
                codecChanged = true;
            }
        }
    }

    /**
     * Sending encoded output needs both global video sending and this profile being recorded.
     * shouldEncode also accepts isRecordingProfile, so a frame can be encoded without its output
     * being sent.
     */
    private boolean canSend() {
        return sendControl.isVideoSending() && sendControl.isRecording(videoType);
    }

    private int updateEncoderRate() {
        // Pushes the minimum of qosLevel and the controller rate to the encoder and returns its
        // status. Java monitors are reentrant, so callers that already hold stateLock can call
        // this.
        threadChecker.checkIsOnValidThread();
        int fps = getTargetFps();
        synchronized (stateLock) {
            return encoder.setFrameRate((float) fps);
        }
    }

    private void setEncoderBitrate(int nBitrate) {
        threadChecker.checkIsOnValidThread();
        synchronized (stateLock) {
            encoder.setBitrate(nBitrate);
        }
    }

    private void processFrame(FrameSource src, SenderRenderer senderRenderer, FrameInfo info, VideoFrame frame, int qos) {
        // Runs on the worker for the newest pending frame. Steps run in order: throttle, apply
        // pending rate and bitrate, detect geometry and QoS changes, crop, report the first frame,
        // check the codec, skip or drop by the flags, then transform and encode.
        threadChecker.checkIsOnValidThread();
        long timestampMs = frame.getTimestampMs();
        int width = frame.getBuffer().getWidth();
        int height = frame.getBuffer().getHeight();
        int rotation = frame.getRotation();

        // Every input is counted before the throttle decides. Dropped frames return before any
        // state changes, so they never cause a crop or codec update.
        rateController.onFrameInput();
        if (rateController.shouldDrop()) {
            rateController.onFrameDropped();
            return;
        }

        // Applies updateConfig changes before anything else, so the encoder uses the latest values
        // even if no re-registration follows.
        synchronized (stateLock) {
            if (frameRateChanged) {
                updateEncoderRate();
                frameRateChanged = false;
            }
            if (bitrateChanged) {
                setEncoderBitrate(bitrate);
                bitrateChanged = false;
            }
        }

        // Computed here but checked later, so the crop bookkeeping and first-frame report still
        // happen for frames that will not be encoded.
        boolean shouldEncode = shouldEncode();

        boolean crop = false;
        boolean qosChanged = false;
        synchronized (sizeLock) {
            // Any change in input width, height or rotation forces a crop. A change in qos, the
            // caller's frame-rate cap, only causes a frame-rate refresh in checkCodecUpdate.
            if (lastWidth != width || lastHeight != height || lastRotation != rotation) {
                lastWidth = width;
                lastHeight = height;
                lastRotation = rotation;
                crop = true;
            }

            if (this.qosLevel != qos) {
                this.qosLevel = qos;
                qosChanged = true;
            }
        }

        synchronized (stateLock) {
            if (needCropUpdate) {
                needCropUpdate = false;
                crop = true;
            }
        }

        int encodeWidth = encodedWidth;
        int encodeHeight = encodedHeight;

        // Fits the crop ratio requested for this profile inside the input. The result is cached in
        // encodedWidth and encodedHeight for later frames with the same geometry.
        if (crop) {
            VideoCapability ratio = src.getCropRatio(videoType);
            Size newSize = VideoUtils.getCropSize(width, height, ratio.width, ratio.height);
            encodeWidth = newSize.getWidth();
            encodeHeight = newSize.getHeight();
            logInfo(String.format("sender video crop scale input (%d x %d) request (%d x %d) -> final (%d x %d)",
                    width, height, ratio.width, ratio.height, encodeWidth, encodeHeight));
            encodedWidth = encodeWidth;
            encodedHeight = encodeHeight;
        }

        // Reported once per sender, after throttling, whether or not the frame is encoded.
        if (!firstFrameReported) {
            if (callback != null) {
                callback.onFirstFrameAvailable(getSessionId());
            }
            firstFrameReported = true;
            Trace.info("VideoSender",
                    getSessionId(),
                    "onFirstFrameAvailable. " + videoType.name());
        }
        // inRot rotates the buffer before encoding and outRot travels with the encoded frame.
        // encRot keys the size check; for example, 450 becomes 90, and 90 or 270 swaps width and
        // height in getWidth2 and getHeight2.
        int inRot = info.getEncodeRotation();
        int outRot = info.getSendRotation();
        int encRot = inRot % 360;

        if (!shouldEncode) {
            return;
        }

        // The buffer format decides whether registerCodec gives the encoder the shared EGL
        // context.
        boolean isHwBuffer = frame.getBuffer().getFormat() == 16;
        int ret = checkCodecUpdate(encodeWidth, encodeHeight, encRot, qosChanged, isHwBuffer);
        // A negative registration result drops this frame without encoding it.
        if (ret < 0) {
            logError("failed to register codec "
                    + "targetW: " + encodeWidth
                    + " targetH: " + encodeHeight
                    + " resetFrameRate: " + qosChanged
                    + " surfaceHW: " + isHwBuffer);
            return;
        }

        // Frames that pass the codec check are discarded until skipFrames reaches 0. With the
        // default of 2, the third such frame is the first one encoded.
        int target = skipFrames;
        if (target > 0) {
            skipFrames = target - 1;
            return;
        }

        inputFrames++;

        // Example: with dropInterval 4, inputFrames 1 to 3 return here and 4 continues.
        if (dropInterval != -1 && inputFrames % dropInterval != 0) {
            return;
        }

        // resetOnNext and flushOnNext only act while no dropInterval is set.
        if (resetOnNext.get() && dropInterval == -1) {
            resetOnNext.set(false);
            return;
        }

        if (flushOnNext.get() && dropInterval == -1) {
            return;
        }

        {
            // Takes a centred window of the cached crop size and scales it to the registered
            // target's unswapped scaled size. For example, a 1280x720 input with a 960x720 crop
            // starts at x 160, y 0.
            int dstW = encodeState.getTarget().getScaledWidth();
            int dstH = encodeState.getTarget().getScaledHeight();
            VideoFrame.Buffer buffer = VideoFrame.cropAndScale(frame.getBuffer(), (width - encodeWidth) / 2,
                    (height - encodeHeight) / 2, encodeWidth, encodeHeight, dstW, dstH);
            boolean mirror = info.isMirror();
            VideoFrame.Buffer mirrorBuffer = VideoFrame.mirror(buffer, false, mirror);
            // Each stage's buffer goes to senderRenderer under a stage tag, once with rotation 0
            // and once with the capture rotation.
            senderRenderer.deliverRotatedFrame("VideoSender_mirror_" + mirror, info, mirrorBuffer, 0);
            senderRenderer.deliverRotatedFrame("VideoSender_mirror_" + mirror, info, mirrorBuffer, frame.getRotation());

            VideoFrame.Buffer encodeBuffer = VideoFrame.rotate(mirrorBuffer, inRot);
            senderRenderer.deliverRotatedFrame("VideoSender_encodeRotate_" + inRot, info, encodeBuffer, 0);
            senderRenderer.deliverRotatedFrame("VideoSender_encodeRotate_" + inRot, info, encodeBuffer, frame.getRotation());

            // The crop and mirror buffers are released once rotate has returned. The rotated
            // buffer, a local that shadows the field encodeBuffer, is released through
            // encodeFrame.release after encoding.
            buffer.release();
            mirrorBuffer.release();

            VideoFrame encodeFrame = new VideoFrame(encodeBuffer, outRot, timestampMs);
            senderRenderer.deliverRotatedFrame("VideoSender_sendRotation_" + outRot, info, encodeBuffer, outRot);

            encodedFrames++;
            // A -13 from a hardware encoder disables hardware encoding globally in CodecSelector
            // and flags a re-registration, so the next frame selects the codec again with hardware
            // off. Other negative results only skip the fallback.
            int encodeRet = encoder.encode(encodeFrame);
            if (encodeRet < 0) {
                if (isHardwareEncoder() && encodeRet == -13) {
                    logError("encode failed, fallback to sw!");
                    synchronized (stateLock) {
                        CodecSelector.setHardwareEncoderEnabled(false);
                        CodecSelector.setHardwareCodecEnabled(false);
                        codecChanged = true;
                    }
                }
            }
            encodeFrame.release();
        }
    }

    private void sendEncodedFrame() {
        // Stamps the sequence and key-frame fields on the reused outFrame, packetizes it with the
        // session's protocol version and sends it. frameType 1 sets keyFrame, and the transport
        // then receives 2 instead of 1.
        threadChecker.checkIsOnValidThread();
        int version = sendControl.getProtocolVersion();

        if (outFrame.frameType == 1) {
            ++frameCounter;
            if (frameCounter == 127) {
                frameCounter = 0;
            }
        }

        outFrame.sequence = frameCounter;
        // Reset on every frame because outFrame carries the previous frame's values.
        outFrame.flags = 0;
        outFrame.keyFrame = false;

        if (outFrame.frameType == 1) {
            outFrame.keyFrame = true;
        }

        if (encodeBuffer == null || encodeBuffer.length < outFrame.dataLen + 24) {
            encodeBuffer = new byte[outFrame.dataLen + 24];
        }

        // A result of -1, or a null transport, drops the frame with an error log and leaves
        // sentCount unchanged.
        int sendCount = packetizer.packetize(outFrame, encodeBuffer, version);
        if (transport != null && sendCount != -1) {
            transport.sendVideo(encodeBuffer, sendCount, videoType.videoType(), outFrame.keyFrame ? 2 : 1);
            sentCount++;
        } else {
            logError("send drop, len = " + sendCount);
        }
    }

    @Override
    public boolean isHardwareEncoder() {
        // Reflects the codec chosen by the last selection, not whether the encoder is running.
        synchronized (stateLock) {
            return CodecSelector.isHardwareCodec(codecType);
        }
    }

    private boolean isSoftwareCodec() {
        synchronized (stateLock) {
            return this.codecType == 5;
        }
    }

    private int getTargetFps() {
        // Example: a controller rate of 30 with qosLevel 15 gives 15. qosLevel starts at 0, so the
        // result is 0 until a frame sets it.
        int fps = rateController.getFrameRate();

        synchronized (sizeLock) {
            int target = qosLevel;
            return Math.min(target, fps);
        }
    }

    private int registerCodecSafe(boolean fromQos, boolean isHwTexture) {
        // Makes up to three attempts. After a first failure with a hardware codec, it disables
        // hardware encoding globally and retries. If that still fails and codec 5 is selected, it
        // clears EngineGlobals.debugEnabled, which selectCodec reads, and retries once more.
        // Returns the last attempt's result.
        logInfo("register codec safe fromQos: " + fromQos);

        int ret = registerCodec(fromQos, isHwTexture);
        if (ret != 0) {
            if (isHardwareEncoder()) {
                logError("register codec failed, fallback to sw!");
                CodecSelector.setHardwareEncoderEnabled(false);
                CodecSelector.setHardwareCodecEnabled(false);
                ret = registerCodec(fromQos, isHwTexture);
                if (ret != 0) {
                    logError("register codec failed again!");
                }
            }

            if (ret != 0) {
                if (isSoftwareCodec()) {
                    EngineGlobals.debugEnabled = false;
                    ret = registerCodec(fromQos, isHwTexture);
                    if (ret != 0) {
                        logError("register codec failed again!");
                    }
                }
            }
        }
        return ret;
    }

    private int checkCodecUpdate(int targetW, int targetH, int encRot, boolean resetFrameRate, boolean isHwBuffer) {
        // Chooses one action per frame. A full registration runs when codecChanged is set or the
        // requested size or rotation differs from the registered target. A QoS registration
        // keeping the bitrate runs when only the scale differs. A frame-rate update runs when only
        // the caller's cap changed. The pending rate and bitrate are applied here too, in case
        // this is reached with fresh flags.
        threadChecker.checkIsOnValidThread();
        int ret = 0;
        synchronized (stateLock) {
            if (frameRateChanged) {
                updateEncoderRate();
                frameRateChanged = false;
            }
            if (bitrateChanged) {
                setEncoderBitrate(bitrate);
                bitrateChanged = false;
            }
        }

        boolean codecChange;
        boolean qosChange;
        synchronized (stateLock) {
            // Writes the request into current first, so sizeChanged compares this frame's request
            // with the last applied target.
            encodeState.getCurrent().setSize(targetW, targetH, encRot);
            if (encodeState.sizeChanged()) {
                codecChanged = true;
            }
            codecChange = codecChanged;
            qosChange = encodeState.qosChanged();
        }
        if (codecChange) {
            // codecChanged is cleared after a full registration whatever the result.
            ret = registerCodecSafe(false, isHwBuffer);
            synchronized (stateLock) {
                codecChanged = false;
            }
        } else {
            if (qosChange) {
                ret = registerCodecSafe(true, isHwBuffer);
            } else if (resetFrameRate) {
                ret = updateEncoderRate();
            }
        }

        return ret;
    }

    private int registerCodec(boolean fromQos, boolean isHwBuffer) {
        // Selects a codec for the current request, applies alignment, and recomputes the default
        // bitrate unless the call comes from QoS. It builds fmtp only for codec 1 on protocol
        // version 1 or later, then registers. On success the request becomes the target that later
        // frames crop and scale to. The rate and bitrate flags are cleared because registration
        // passes both values directly.
        threadChecker.checkIsOnValidThread();
        int ret = 0;
        logInfo("register codec, from qos: " + fromQos);
        int fps = getTargetFps();

        if (isHwBuffer) {
            encoder.setSharedContext(sendControl.getEglContext());
        } else {
            encoder.setSharedContext(null);
        }

        synchronized (stateLock) {
            SenderShared.CodecInfo codecInfo = sendControl.getCodecInfo();
            int version = sendControl.getProtocolVersion();
            if (!fromQos) {
                // A size or codec change resets the QoS scale to 1, dropping any earlier
                // downscale. For example, a request at qos 0.5 now registers alignSize of the full
                // crop size.
                encodeState.getCurrent().setQos(1);
            }
            codecType = CodecSelector.selectCodec(
                    context, codecInfo.getCodecType(), encodeState.getCurrent().getWidth2(), encodeState.getCurrent().getHeight2(), videoType, EngineGlobals.debugEnabled);

            applyAlignment(isHwBuffer);

            int width = encodeState.getCurrent().getWidth2();
            int height = encodeState.getCurrent().getHeight2();

            // Only full registrations ask BitrateManager for a new bitrate. QoS registrations
            // reuse the last bitrate at the scaled size.
            if (!fromQos) {
                BitrateManager.getInstance().update(width, height, fps, videoType.videoType());
                bitrate = BitrateManager.getInstance().getBitrate(videoType.videoType());
                logInfo("default video config:" + width + "x" + height
                        + "@" + fps + "@" + bitrate / 1000 + "kbps");
            }
            logDebug("register codec, pending: " + encodeState.getCurrent().toString());
            int encOpt = CodecSelector.getEncodeOption();
            String fmtp = "";
            if (version < 1 || codecType != 1) {
                fmtp = "";
            } else {
                CodecParams codecParams = new CodecParams();
                codecParams.profile = 1;
                codecParams.frameRate = fps;
                codecParams.packetizationMode = 1;
                codecParams.highResolution = (codecInfo.supportsHighProfile()
                        && CodecSelector.getResolutionLevel(width, height) >= 4);
                fmtp = codecParams.toFmtp();
            }
            logInfo("register codec:" + CodecUtils.getCodecName(codecType) + "@" + width + "x" + height + "@" + fps + "@" + bitrate / 1000 + "kbps@" + encOpt);
            ret = encoder.registerSendCodec(codecType, width, height, fps, bitrate, 5242880, encOpt, codecInfo.getCodecOptions(), fmtp, videoType.videoType);
            if (ret < 0) {
                logError("registerSendCodec failed " + ret);
            }
            if (ret == 0) {
                encodeState.apply();
                logInfo("apply encode param applied: " + encodeState.getTarget());
            }
            bitrateChanged = false;
            frameRateChanged = false;
        }

        // The engine is told the selected codec even when registration failed.
        if (callback != null) {
            callback.onCodecSelected(codecType);
        }
        return ret;
    }

    private void applyAlignment(boolean isHwBuffer) {
        // A stored alignment preference is used only for hardware codecs fed non-texture buffers.
        // Every other case sets VideoUtils back to 4, which is a static setting.
        if (isHardwareEncoder() && !isHwBuffer && PreferenceStore.contains(PreferenceKey.VIDEO_ALIGNMENT)) {
            int alignment = PreferenceStore.getInt(PreferenceKey.VIDEO_ALIGNMENT, 4);
            VideoUtils.setAlignment(alignment);
            encodeState.getCurrent().update(alignment);
            if (alignment != 4) {
                logInfo("alignment from Compat: " + alignment);
            }
        } else {
            VideoUtils.setAlignment(4);
        }
    }

    public static VideoSender create2(Context context, VideoProfile videoType, SenderShared sendControl, Transport transport, int videoQuality) {
        return new VideoSender(context, videoType, sendControl, transport, videoQuality);
    }

    @Override
    public void dispose() {
        logInfo("dispose");

        worker.invoke(() -> {
            encoder.reset(0L);
            encoder.setRecorder(0L);
            encoder.release();
        });

        synchronized (pendingLock) {
            pendingFrame.clear();
        }

        sendControl.removeListener(sharedListener);
        worker.quit();
        long droppedFrames = inputFrames - encodedFrames;
        logInfo("statistics -> (send:" + sentCount + ", drop by qos:" + droppedFrames + ")");
    }

    private long getSessionId() {
        return sendControl.getSessionId();
    }

    @Override
    public VideoCapability getEncodeSize(FrameSource src) {
        int width;
        int height;
        synchronized (stateLock) {
            width = encodeState.getTarget().getWidth2();
            height = encodeState.getTarget().getHeight2();
            if (width * height <= 0) {
                width = 0;
                height = 0;
            }
        }
        return src.getCapability(width, height);
    }

    private void storeEncodedFrame(ByteBuffer data,
                                   int size,
                                   int width,
                                   int height,
                                   byte frameType,
                                   byte codecType,
                                   long captureTimestampMs,
                                   int rotation) {
        // Copies exactly size bytes from the start of the encoder's buffer into the reused scratch
        // array, then fills outFrame.
        threadChecker.checkIsOnValidThread();

        if (scratchBuffer == null || scratchBuffer.length < size) {
            scratchBuffer = new byte[size];
        }
        ((Buffer) data).rewind();
        ((Buffer) data).limit(size);
        data.get(scratchBuffer, 0, size);

        outFrame.width = width;
        outFrame.height = height;
        outFrame.dataLen = size;
        outFrame.data = scratchBuffer;
        outFrame.frameType = frameType;
        outFrame.codecType = codecType;
        outFrame.timestamp = captureTimestampMs;
        outFrame.rotation = rotation;

        // Output is dropped after encoding when this profile is not recorded or sending is off.
        if (canSend()) {
            sendEncodedFrame();
        }
    }

    @Override
    public int onEncoded(ByteBuffer data, int size, int width, int height, byte frameType, byte codecType, long captureTimestampMs, int rotation) {
        threadChecker.checkIsOnValidThread();

        storeEncodedFrame(data, size, width, height, frameType, codecType, captureTimestampMs, rotation);
        return 0;
    }

    @Override
    public void updateFlag(int id, int keyFrame) {
        if (keyFrame == 0) {
            resetOnNext.set(id == 1);
        } else if (keyFrame == 1) {
            flushOnNext.set(id == 1);
        } else {
            if (id == 1) {
                dropInterval = keyFrame;
            } else if (id == 0) {
                dropInterval = -1;
            }
        }
    }

    @Override
    public void updateConfig(int width, int height, float qos) {
        synchronized (stateLock) {
            if (width > 0 && width != bitrate) {
                bitrate = width;
                bitrateChanged = true;
            }
            if (height > 0 && height != getTargetFps()) {
                rateController.setFrameRate(height);
                frameRateChanged = true;
            }

            encodeState.getCurrent().setQos(qos);
        }
    }

    @Override
    public int encodeFrame(FrameSource frameSrc, SenderRenderer renderer, FrameInfo frameInfo, VideoFrame frame, int qosLevel) {
        synchronized (pendingLock) {
            if (pendingFrame.pending) {
                rateController.onFrameReplaced();
                pendingFrame.clear();
            }
            pendingFrame.store(frame, frameInfo);
        }
        worker.post(() -> {
            boolean ready;
            VideoFrame pendingFrameRef = null;
            FrameInfo pendingInfo = null;

            synchronized (pendingLock) {
                if (pendingFrame.pending) {
                    ready = true;
                    pendingFrameRef = pendingFrame.frame;
                    pendingInfo = pendingFrame.info;
                    pendingFrame.pending = false;
                } else {
                    ready = false;
                }
            }

            if (ready) {
                processFrame(frameSrc, renderer, pendingInfo, pendingFrameRef, qosLevel);
                pendingFrameRef.release();
                pendingInfo.release();
            }
        });
        return 0;
    }

    @Override
    public void setForceRefresh(boolean forceKeyFrame) {
        synchronized (stateLock) {
            needCropUpdate = forceKeyFrame;
        }
        rateController.reset();
    }

    private boolean shouldEncode() {
        // Encoding needs video sending plus either recording or isRecordingProfile for this
        // profile.
        return sendControl.isVideoSending()
                && (sendControl.isRecording(videoType) || sendControl.isRecordingProfile(videoType));
    }

    private void logInfo(String msg) {
        Trace.info("VideoSender", videoType.videoType, msg);
    }

    private void logDebug(String msg) {
        Trace.debug("VideoSender", videoType.videoType, msg);
    }

    private void logError(String msg) {
        Trace.error("VideoSender", videoType.videoType, msg);
    }

    /**
     * Turns SenderShared events into flags read by the worker. onRecordingChanged ignores other
     * profiles, and onRotationChanged only requests a crop recompute, logging the ratio.
     */
    private SenderShared.SenderSharedListener sharedListener = new SenderShared.SenderSharedListener() {
        @Override
        public void onVideoSendingChanged(boolean enable, boolean changing) {
            onSendingChanged(enable, changing);
        }

        @Override
        public void onRecordingChanged(VideoProfile type, boolean enable, boolean changing) {
            if (videoType != type)
                return;
            onPublishChanged(enable, changing);
        }

        @Override
        public void onCodecChanged(SenderShared.CodecInfo info) {
            synchronized (stateLock) {
                codecChanged = true;
                logInfo("onSharedCodecInfoChanged : " + info);
            }
        }

        @Override
        public void onRotationChanged(int ratio, int rotation) {
            synchronized (stateLock) {
                needCropUpdate = true;
                logInfo("set fixed crop ratio : " + ratio);
            }
        }
    };

    /**
     * Holds one retained frame and info pair. clear releases only while pending is true, so once
     * the worker takes a frame, by setting pending to false while keeping the references, clear
     * does not release it again.
     */
    private static class PendingFrame {
        private boolean pending;
        private VideoFrame frame;
        private FrameInfo info;

        public void clear() {
            if (!pending)
                return;

            if (frame != null) {
                frame.release();
                frame = null;
            }
            if (info != null) {
                info.release();
                info = null;
            }
            pending = false;
        }

        /**
         * Retains both so they outlive the caller's own release. The worker or clear gives the
         * references back.
         */
        public void store(VideoFrame frame, FrameInfo info) {
            pending = true;
            this.frame = frame;
            this.info = info;
            frame.retain();
            info.retain();
        }
    }

    /**
     * One encode resolution: crop size, rotation and QoS scale, with scaled sizes recomputed
     * through alignSize on every change. getWidth2 and getHeight2 swap for 90 or 270. For example,
     * a 1280x720 crop at rotation 90 and qos 1 reports alignSize(720) by alignSize(1280).
     */
    private static class EncodeRes {
        private int width;
        private int height;
        private int scaledWidth;
        private int scaledHeight;
        private int rotate;
        private float qos = 1.0f;

        boolean isDifferent(EncodeRes other) {
            // QoS is not compared, so a scale-only change goes through isQosChanged instead.
            return other.width != width ||
                    other.height != height ||
                    other.rotate != rotate;
        }

        boolean isQosChanged(EncodeRes other) {
            return other.qos != qos;
        }

        void copyFrom(EncodeRes other) {
            // Sets qos before size; both steps recompute the scaled sizes, so the final values
            // match the copied pair.
            this.setQos(other.qos);
            this.setSize(other.width, other.height, other.rotate);
        }

        private void setQos(float qos) {
            this.qos = qos;
            updateScaledSize();
        }

        private void setSize(int width, int heigth, int rotation) {
            this.width = width;
            this.height = heigth;
            rotate = rotation;
            updateScaledSize();
        }

        private void updateScaledSize() {
            scaledWidth = VideoUtils.alignSize(width * qos);
            scaledHeight = VideoUtils.alignSize(height * qos);
        }

        private static boolean isRotated90(int rotation) {
            int mod = rotation % 360;
            return mod == 90 || mod == 270;
        }

        int getWidth2() {
            return isRotated90(rotate) ? getScaledHeight() : getScaledWidth();
        }

        int getHeight2() {
            return isRotated90(rotate) ? getScaledWidth() : getScaledHeight();
        }

        int getScaledWidth() {
            return scaledWidth;
        }

        int getScaledHeight() {
            return scaledHeight;
        }

        @Override
        public String toString() {
            return "EncodeRes" + "{" +
                    "encodedWidth=" + width +
                    ", encodedHeight=" + height +
                    ", qos=" + qos +
                    ", encodedWidthScaled=" + scaledWidth +
                    ", encodedHeightScaled=" + scaledHeight +
                    ", rotate=" + rotate +
                    '}';
        }

        /**
         * Recomputes the scaled sizes from the stored width, height and qos.
         */
        private void update(int alignment) {
            updateScaledSize();
        }
    }

    /**
     * current is the request built on the worker, with size from each frame and qos from
     * updateConfig. target is what the encoder last accepted. apply copies the request into target
     * after a successful registration.
     */
    private static class EncodeState {
        private EncodeRes current = new EncodeRes();
        private EncodeRes target = new EncodeRes();

        public EncodeRes getCurrent() {
            return current;
        }

        public EncodeRes getTarget() {
            return target;
        }

        boolean sizeChanged() {
            return current.isDifferent(target);
        }

        boolean qosChanged() {
            return current.isQosChanged(target);
        }

        void apply() {
            target.copyFrom(current);
        }
    }
}
