/*
 * Java wrapper around a native recording handle. create allocates and initialises the handle and
 * returns false if allocation yields 0. getRec, setRecording and registerAVRecording return 0 or
 * false while the handle is 0. setRecording tracks the active profile, informs the native side
 * once per change and starts the given sender's encoder.
 */
package com.netease.nrtc.video.channel;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.video.channel.VideoProfiles.VideoProfile;

public class VideoSenderRec {
    private long nativeHandle;
    private VideoProfile recording;

    private static native void nativeInit(long rec);

    private static native long nativeCreate();

    private static native void nativeDispose(long rec);

    private static native long nativeGetRec(long rec, int type);

    private static native void nativeSetRecording(long rec, int videoType);

    private static native void nativeRegisterAVRecording(long rec, long avRec);

    public boolean create() {
        Trace.info("VideoSenderRec", "Sender Rec create");
        nativeHandle = nativeCreate();

        if (nativeHandle == 0) return false;

        nativeInit(nativeHandle);

        return true;
    }

    /**
     * Zeroes the handle, so the guarded methods become no-ops afterwards.
     */
    public void dispose() {
        nativeDispose(nativeHandle);
        nativeHandle = 0;
        Trace.info("VideoSenderRec", "Sender Rec dispose");
    }

    long getRec(VideoProfile profile) {
        if (nativeHandle == 0) {
            return 0;
        }
        return nativeGetRec(nativeHandle, profile.videoType());
    }

    /**
     * Repeating the current profile returns true without any native call or sender start.
     * Switching to a new profile calls nativeSetRecording once, then sender.start, which posts
     * encoder start on that sender's worker.
     */
    boolean setRecording(VideoProfile profile, SenderBase sender) {
        if (nativeHandle == 0) {
            return false;
        }
        if (recording == profile) {
            return true;
        }

        recording = profile;
        nativeSetRecording(nativeHandle, profile.videoType());
        if (sender != null) {
            sender.start();
        }
        return true;
    }

    public boolean registerAVRecording(long avRec) {
        if (nativeHandle == 0)
            return false;

        nativeRegisterAVRecording(nativeHandle, avRec);

        return true;
    }
}
