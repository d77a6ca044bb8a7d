/*
 * Holds the state that the sender's parts read and write in common: session id, EGL context,
 * device and capture orientation, per-profile recording and frame rates, codec info, rotation,
 * frame filter settings and the local record choice. Most groups of fields have their own lock
 * object or are atomics. Changes to video sending, recording, codec and rotation are pushed to
 * registered listeners. The push happens after the state lock is released, through notifyListeners
 * under the read side of a read-write lock, while adding and removing listeners take the write
 * side.
 */
package com.netease.nrtc.video.channel;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.video.channel.VideoSender.VideoProfile;
import com.netease.nrtc.video.common.VideoEngine;
import com.netease.nrtc.video.gl.EglBase;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Shared data among subsystems in sender
 */
public class SenderShared {
  private final VideoEngine engine;
  private final VideoSenderRec sender;
  private long sessionId;
  private final Object sessionLock = new Object();

  private EglBase.Context eglContext = null;
  private final Object eglLock = new Object();

  private SurfaceTextureHelper surfaceHelper;

  private boolean running = true;
  private boolean highProfile;

  private int deviceOrientation = 0;
  private final Object orientationLock = new Object();
  private int captureOrientation = 0;
  private final Object captureLock = new Object();

  /**
   * Missing entries count as not recording.
   */
  private Map<VideoProfile, Boolean> recordingMap = new HashMap<>();
  /**
   * Read by getMaxFps, which falls back to 15 while it holds no values.
   */
  private Map<VideoProfile, Integer> fpsMap = new HashMap<>();
  private int protocolVersion = 2;
  private CodecInfo codecInfo = new CodecInfo();
  private int rotation = 0;
  private AtomicBoolean frameFilterEnabled = new AtomicBoolean(false);
  /**
   * Starts at format 1; setFrameFilterFormat only accepts 1 or 13.
   */
  private AtomicInteger frameFilterFormat = new AtomicInteger(1);

  private VideoProfile localRecordProfile = VideoProfile.Unknown;
  private boolean localRecordEnabled = false;

  private boolean videoSending = false;
  private final Object stateLock = new Object();
  private final List<SenderSharedListener> listeners = new LinkedList<>();
  private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();

  /**
   * The read lock lets several notifications run at once but keeps the listener list from changing
   * while it is walked.
   */
  private void notifyListeners(Runnable notify) {
    rwLock.readLock().lock();
    notify.run();
    rwLock.readLock().unlock();
  }

  public interface SenderSharedListener {
    void onVideoSendingChanged(boolean to, boolean from);

    void onRecordingChanged(VideoProfile profile, boolean to, boolean from);

    void onCodecChanged(CodecInfo info);

    void onRotationChanged(int to, int from);
  }

  void addListener(SenderSharedListener listener) {
    rwLock.writeLock().lock();
    listeners.add(listener);
    rwLock.writeLock().unlock();
  }

  void removeListener(SenderSharedListener listener) {
    rwLock.writeLock().lock();
    listeners.remove(listener);
    rwLock.writeLock().unlock();
  }

  SenderShared(VideoEngine engine, VideoSenderRec sender) {
    this.engine = engine;
    this.sender = sender;
  }

  public VideoEngine getEngine() {
    return this.engine;
  }

  public long getSessionId() {
    synchronized (sessionLock) {
      return this.sessionId;
    }
  }

  public void setSessionId(long sessionId) {
    synchronized (sessionLock) {
      long prev = this.sessionId;
      this.sessionId = sessionId;
    }
  }

  public EglBase.Context getEglContext() {
    synchronized (eglLock) {
      return eglContext;
    }
  }

  public void setEglContext(EglBase.Context eglContext) {
    synchronized (eglLock) {
      this.eglContext = eglContext;
    }
  }

  public boolean isRunning() {
    return running;
  }

  void setRunning(boolean running) {
    this.running = running;
  }

  public boolean isHighProfile() {
    return highProfile;
  }

  void setHighProfile(boolean highProfile) {
    this.highProfile = highProfile;
  }

  void setDeviceOrientation(int deviceOrientation) {
    synchronized (orientationLock) {
      this.deviceOrientation = deviceOrientation;
      Trace.info("SenderShared", "device orientation->" + deviceOrientation);
    }
  }

  int getDeviceOrientation() {
    synchronized (orientationLock) {
      return deviceOrientation;
    }
  }

  void setCaptureOrientation(int captureOrientation) {
    synchronized (captureLock) {
      this.captureOrientation = captureOrientation;
      Trace.info("SenderShared", "set capture orientation->" + captureOrientation);
    }
  }

  int getCaptureOrientation() {
    synchronized (captureLock) {
      return this.captureOrientation;
    }
  }

  boolean isVideoSending() {
    synchronized (stateLock) {
      return videoSending;
    }
  }

  /**
   * Listeners receive new and previous values even when they are equal, so each call notifies.
   */
  public void setVideoSending(boolean videoSending) {
    boolean prev;
    synchronized (stateLock) {
      prev = this.videoSending;
      this.videoSending = videoSending;
    }

    notifyListeners(() -> {
      for (SenderSharedListener listener : listeners) {
        listener.onVideoSendingChanged(videoSending, prev);
      }
    });
  }

  /**
   * True only when local recording is enabled and the profile matches the chosen one.
   */
  boolean isRecordingProfile(VideoProfile profile) {
    synchronized (stateLock) {
      return localRecordEnabled && profile == localRecordProfile;
    }
  }

  boolean isLocalRecordEnabled() {
    synchronized (stateLock) {
      return localRecordEnabled;
    }
  }

  VideoProfile getLocalRecordProfile() {
    synchronized (stateLock) {
      return localRecordProfile;
    }
  }

  void setLocalRecordProfile(VideoProfile profile) {
    synchronized (stateLock) {
      Trace.info("SenderShared", "set local recording profile -> " + profile);
      localRecordProfile = profile;
    }
  }

  void setLocalRecordEnabled(boolean enabled) {
    synchronized (stateLock) {
      Trace.info("SenderShared", "enable local record -> " + enabled);
      localRecordEnabled = enabled;
    }
  }

  boolean isRecording(VideoProfile profile) {
    synchronized (stateLock) {
      Boolean isRec = recordingMap.get(profile);
      return isRec != null && isRec;
    }
  }

  /**
   * A profile with no previous entry reports false as its old value, e.g. the first
   * setRecording(p, true) notifies (true, false).
   */
  void setRecording(VideoProfile profile, boolean isRec) {
    Boolean prev;
    synchronized (stateLock) {
      prev = recordingMap.get(profile);
      recordingMap.put(profile, isRec);
    }

    notifyListeners(() -> {
      for (SenderSharedListener listener : listeners) {
        listener.onRecordingChanged(profile, isRec, prev != null && prev);
      }
    });
  }

  /**
   * The key set is copied under stateLock, so profiles added meanwhile do not disturb this
   * loop; every known profile is reported as stopping.
   */
  void stopAllRecording() {
    List<VideoProfile> profiles;
    synchronized (stateLock) {
      profiles = new LinkedList<>(recordingMap.keySet());
    }
    for (VideoProfile profile : profiles) {
      setRecording(profile, false);
    }
  }

  /**
   * Held as a whole and swapped by setCodec, so a reader holding an older instance keeps seeing
   * consistent values.
   */
  static class CodecInfo {
    private int codecType = -1;
    private boolean highProfileSupported = false;

    private boolean frameSkip = false;

    int getCodecType() {
      return codecType;
    }

    boolean isHighProfileSupported() {
      return highProfileSupported;
    }

    boolean isFrameSkip() {
      return frameSkip;
    }

    @Override
    public String toString() {
      return "CodecInfo{" +
          "mVideoCodecType=" + codecType +
          ", mVideoHighProfileSupported=" + highProfileSupported +
          ", mCodecFrameSkip=" + frameSkip +
          '}';
    }
  }

  CodecInfo getCodecInfo() {
    return this.codecInfo;
  }

  /**
   * Only a change of codec type builds new info and notifies; the same type with other highProfile
   * or frameSkip values keeps the old info, though the call is still logged.
   */
  void setCodec(int type, boolean highProfile, boolean frameSkip) {
    if (codecInfo.getCodecType() != type) {
      CodecInfo info = new CodecInfo();
      info.codecType = type;
      info.highProfileSupported = highProfile;
      info.frameSkip = frameSkip;
      codecInfo = info;

      notifyListeners(() -> {
        for (SenderSharedListener listener : listeners) {
          listener.onCodecChanged(info);
        }
      });

    }
    Trace.info("SenderShared", "set codec -> format:" + type + ", highProfile:" + highProfile + ", skipFrame:" + frameSkip);
  }

  /**
   * Defaults to 2 until set.
   */
  void setProtocolVersion(int protocolVersion) {
    Trace.info("SenderShared", "set protocol ver -> " + protocolVersion);
    this.protocolVersion = protocolVersion;
  }

  int getProtocolVersion() {
    return this.protocolVersion;
  }

  /**
   * Listeners hear only real changes, e.g. 0 then 90 notifies (90, 0), while a second 90 does
   * nothing.
   */
  void setRotation(int degree) {
    int prev = this.rotation;
    boolean isChanged = false;
    if (degree != prev) {
      this.rotation = degree;
      isChanged = true;
    }

    if (isChanged) {
      notifyListeners(() -> {
        for (SenderSharedListener listener : listeners) {
          listener.onRotationChanged(degree, prev);
        }
      });

    }
  }

  int getRotation() {
    return rotation;
  }

  void setFrameFilterEnabled(boolean enabled) {
    Trace.info("SenderShared", "set frame filter " + enabled);
    frameFilterEnabled.set(enabled);
  }

  int setFrameFilterFormat(int format) {
    Trace.info("SenderShared", "set frame filter format " + format);
    // only formats 1 and 13 are accepted
    if (format != 1 &&
        format != 13
    ) {
      // The stored format stays as it was when -1 is returned.
      return -1;
    }
    frameFilterFormat.set(format);
    return 0;
  }

  int getFrameFilterFormat() {
    return frameFilterFormat.get();
  }

  boolean isFrameFilterEnabled() {
    return frameFilterEnabled.get();
  }

  public void setSurfaceTextureHelper(SurfaceTextureHelper surfaceHelper) {
    this.surfaceHelper = surfaceHelper;
  }

  /**
   * The record id comes from the owning sender for that profile.
   */
  long getRecordId(VideoProfile profile) {
    return sender.getRec(profile);
  }

  void setFps(VideoProfile profile, int value) {
    synchronized (stateLock){
      fpsMap.put(profile, value);
    }
  }

  /**
   * Returns the largest stored rate, e.g. 10 and 24 give 24; with no stored values it returns 15,
   * and if every stored value is negative it returns 0, since the maximum starts at 0.
   */
  int getMaxFps(){
    synchronized (stateLock){
      boolean noData = true;
      int fps = 0;
      for(Integer v : fpsMap.values()){
        if (v != null){
          noData = false;
          fps = Math.max(v, fps);
        }
      }
      if (noData){
        return 15;
      } else {
        return fps;
      }
    }
  }
}
