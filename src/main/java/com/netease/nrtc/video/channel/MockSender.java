/*
 * A placeholder video sender that encodes nothing and only logs its calls, each tagged with the
 * video type of the profile it was built with. It reports a software encoder and returns an encode
 * size that depends on that video type.
 */
package com.netease.nrtc.video.channel;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.utility.CapabilityUtils;
import com.netease.nrtc.utility.DebugUtils;
import com.netease.nrtc.video.channel.VideoSender.VideoProfile;
import com.netease.nrtc.video.config.VideoCapability;
import com.netease.nrtc.video.frame.FrameInfo;

/**
 * Mock sender. Do nothing but log.
 */
public class MockSender extends SenderBase {

  /**
   * Read on every logged call and in getEncodeSize to pick the returned capability, so it must not
   * be null.
   */
  private final VideoProfile profileSource;

  public MockSender(VideoProfile profileSource) {
    this.profileSource = profileSource;
  }

  /**
   * Debug builds log at error level so the calls stand out; other builds log at debug level.
   */
  private void logCall(String info) {
    if (DebugUtils.isDebug()) {
      Trace.error("MockSender", profileSource.videoType(), info);
    } else {
      Trace.debug("MockSender", profileSource.videoType(), info);
    }
  }

  @Override
  public void start() {
    logCall("forceKeyFrame");
  }

  @Override
  public void resetCodec() {
    logCall("refreshVideoCodec");
  }

  @Override
  public boolean isHardwareEncoder() {
    logCall("isCurrentHardwareCodec");
    return false;
  }

  @Override
  public VideoCapability getEncodeSize(FrameSource frameSource) {
    // Video type 0 returns the source capability as is and logs nothing, 2 returns it passed
    // through CapabilityUtils.adjust, and any other type gets a zero-sized capability.
    if (this.profileSource.videoType() == 0) {
      return frameSource.getCapability();
    }

    logCall("realCapability");
    if (profileSource.videoType() == 2) {
      return CapabilityUtils.adjust(frameSource.getCapability());
    } else {
      return new VideoCapability(0, 0, 0);
    }
  }

  @Override
  public void updateFlag(int videoFlag, int duration) {
    logCall("onVideoDropFrame");
  }

  @Override
  public void setForceRefresh(boolean isNormalMode) {
    logCall("resetVideoProfile");
  }

  @Override
  public void updateConfig(int configId, int startV, float endV) {}

  @Override
  public void dispose() {

  }

  /**
   * Reports 0 without touching the frame or the renderer.
   */
  @Override
  public int encodeFrame(FrameSource frameSource, SenderRenderer senderRenderer, FrameInfo frameInfo, VideoFrame videoFrame, int needWidth) {
    return 0;
  }
}
