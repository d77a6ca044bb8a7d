/*
 * Abstract contract for a sender that encodes one video profile. Frames enter through encodeFrame,
 * encoder settings change through updateConfig, updateFlag, setForceRefresh and resetCodec, and
 * dispose ends the sender. The static factory always returns the VideoSender implementation built
 * by create2.
 */
package com.netease.nrtc.video.channel;

import android.content.Context;

import com.netease.nrtc.engine.impl.Transport;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.config.VideoCapability;
import com.netease.nrtc.video.frame.FrameInfo;
import com.netease.nrtc.video.channel.VideoProfiles.VideoProfile;

public abstract class SenderBase {
    /**
     * Delegates to VideoSender.create2, so callers get a sender whose worker thread has already
     * been started and whose listener is already registered with sendControl.
     */
    public static SenderBase create(Context context, VideoProfile videoType, SenderShared sendControl, Transport transport, int videoQuality) {
        return VideoSender.create2(context, videoType, sendControl, transport, videoQuality);
    }

    public abstract void dispose();

    public abstract void setForceRefresh(boolean forceKeyFrame);

    public abstract int encodeFrame(FrameSource frameSrc, SenderRenderer renderer, FrameInfo frameInfo, VideoFrame frame, int qosLevel);

    public abstract void updateConfig(int width, int height, float qos);

    public abstract void updateFlag(int id, int keyFrame);

    public abstract void resetCodec();

    public abstract void start();

    public abstract VideoCapability getEncodeSize(FrameSource src);

    public abstract boolean isHardwareEncoder();
}
