/*
 * Abstract facade for one video channel. Raw frames enter through sendFrame. The setters toggle
 * sending and publishing, rotation, frame rate, cropping and QoS level, and the query methods
 * report started, sending and encoder state. The static create method is the only factory here. It
 * always builds a VideoChannelImpl from the Android context, an EGL context, a listener for
 * EncodedFrame events, the engine callback, and the session and publish ids.
 */
package com.netease.nrtc.video.channel;

import android.content.Context;

import com.netease.nrtc.base.event.Listener;
import com.netease.nrtc.video.EncodedFrame;
import com.netease.nrtc.video.config.EncodeInfo;
import com.netease.nrtc.video.config.VideoEngine;
import com.netease.nrtc.video.gl.EglBase;
import com.netease.nrtc.video.render.IVideoRender;

public abstract class VideoChannel {
    public abstract void dispose();

    public abstract void sendFrame(int width, byte[] data, int len, boolean beauty);

    public abstract boolean setRenderer(IVideoRender render, boolean mirrorFlip, int extra);

    public abstract void setFrameRate(int fps);

    public abstract void setCropDirty(boolean dirty);

    public abstract void setPublishEnabled(boolean enabled);

    public abstract boolean isStarted();

    public abstract void setQosLevel(int level);

    public abstract void setRotation(int rotation);

    public abstract void resetCodec();

    public static VideoChannel create(
            Context context, EglBase.Context eglContext, Listener<EncodedFrame> publishObserver,
            VideoEngine callback, long sessionId, int publishId) {
        return new VideoChannelImpl(
                context, eglContext, publishObserver, callback, sessionId, publishId);
    }

    public abstract void setSendEnabled(boolean enabled);

    public abstract boolean startRecording(long avRecording);

    public abstract void setDeviceRotation(int deviceRotation);

    public abstract boolean isHardwareEncoder();

    public abstract boolean isSending();

    public abstract EncodeInfo getEncodeInfo();
}
