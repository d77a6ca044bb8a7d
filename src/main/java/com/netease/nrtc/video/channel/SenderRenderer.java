/*
 * Routes a sender's local video frames to at most one attached renderer and forwards the
 * renderer's callbacks to the video engine with the sender's session id. Frames come in through
 * renderFrame (always tagged TAG_RENDERER_FINAL) or deliverRotatedFrame (tagged from label and
 * rotation). They pass through a sink chosen once at construction: in debug builds a tag filter
 * driven by debug bridge events, otherwise a sink that forwards received frames and drops rotated
 * ones. dispatchFrame then checks the enabled flag and renders under rendererLock, the same lock
 * setupRenderer, attachSession, release and takeSnapshot use to swap or read the renderer.
 */
package com.netease.nrtc.video.channel;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.debug.NRtcDebugBridge;
import com.netease.nrtc.debug.SenderRendererAvailableReq;
import com.netease.nrtc.debug.SenderRendererTagConfirmEvent;
import com.netease.nrtc.engine.impl.EngineGlobals;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.utility.DebugUtils;
import com.netease.nrtc.utility.video.VideoUtils;
import com.netease.nrtc.video.common.VideoEngine;
import com.netease.nrtc.video.frame.FrameInfo;
import com.netease.nrtc.video.gl.EglBase;
import com.netease.nrtc.video.render.IVideoRender;
import com.netease.nrtc.video.render.InternalVideoRender;
import com.netease.nrtc.video.render.RendererEvents;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class SenderRenderer implements RendererEvents {
  private final VideoEngine engine;
  private final SenderShared sender;
  private IVideoRender renderer = null;
  /**
   * Guards every read and swap of renderer, so no frame is rendered into a renderer that another
   * thread is releasing.
   */
  private final Object rendererLock = new Object();

  /**
   * Passed to renderer.snapshot; its callback reports results to the engine.
   */
  final private com.netease.nrtc.video.SnapshotSaver videoCore;

  private boolean enabled = false;
  private final Object enabledLock = new Object();
  private final FrameSink frameSink;

  /**
   * Tag given to frames from renderFrame; only these are mirrored in dispatchFrame, and it is the
   * tag the debug filter lets through until told otherwise.
   */
  private static String FINAL_TAG = "TAG_RENDERER_FINAL";

  private interface FrameSink {
    void onFrame(String tag, FrameInfo info, VideoFrame outputFrame);

    void onFrameReceived(String tag, FrameInfo info, VideoFrame frame);

    void onRotatedFrame(
        String label, FrameInfo frameInfo, VideoFrame.Buffer rotatedBuffer, int rotation);
  }

  /**
   * Non-debug sink: every frame from renderFrame reaches onFrame, while rotated frames are
   * dropped.
   */
  private static abstract class FrameOnlySink implements FrameSink {
    public void onFrameReceived(String tag, FrameInfo info, VideoFrame frame) {
      onFrame(tag, info, frame);
    }

    public void onRotatedFrame(
        String label, FrameInfo frameInfo, VideoFrame.Buffer rotatedBuffer, int rotation) {}
  }

  /**
   * Debug sink that records every tag it sees and forwards only frames whose tag equals activeTag,
   * which a debug tool can read and change through the engine's debug bridge.
   */
  private abstract static class TagFilteredSink implements FrameSink {
    private Set<String> seenTags = new LinkedHashSet<String>();
    private String activeTag = FINAL_TAG;
    private final NRtcDebugBridge debugBridge = EngineGlobals.debugBridge;

    TagFilteredSink() {
      // Without a debug bridge no subscriptions are made, so activeTag stays TAG_RENDERER_FINAL.
      if (debugBridge != null) {

        // Picking a new tag resets the seen set, so the list offered next only holds tags seen
        // after the choice.
        debugBridge.subscribe(SenderRendererTagConfirmEvent.class, event -> {
          this.activeTag = event.getTag();
          seenTags.clear();
        });


        // Answers with a read-only view of the seen tags together with the tag currently let
        // through.
        debugBridge.subscribe(SenderRendererAvailableReq.class,
            request -> request.deliverResponse(new SenderRendererAvailableReq.Result(Collections.unmodifiableCollection(seenTags), activeTag)));
      }
    }

    @Override
    public abstract void onFrame(String tag, FrameInfo info, VideoFrame outputFrame);

    @Override
    public void onFrameReceived(final String tag, final FrameInfo info, final VideoFrame frame) {
      seenTags.add(tag);
      if (TextUtils.equals(activeTag, tag)) {
        onFrame(tag, info, frame);
      }
    }

    @Override
    public void onRotatedFrame(String tag, FrameInfo info, VideoFrame.Buffer rotatedBuffer, int rotation) {
      // Until some tag is recorded, only rotated tags containing "FromCapture" are added; after
      // that every rotated tag is recorded.
      if (seenTags.isEmpty()) {
        if (tag.contains("FromCapture")) {
          seenTags.add(tag);
        }
      } else {
        seenTags.add(tag);
      }
      if (TextUtils.equals(activeTag, tag)) {
        // The rotated buffer is wrapped in a new frame with the given rotation and a timestamp of
        // 0.
        onFrame(tag, info, new VideoFrame(rotatedBuffer, rotation, 0));
      }
    }
  }

  SenderRenderer(Context context, SenderShared sender) {
    this.sender = sender;
    this.engine = sender.getEngine();
    // Snapshot results are sent to the engine only when one exists.
    videoCore = new com.netease.nrtc.video.SnapshotSaver(context, 0, (tag, needWidth, needHeight) -> {
      if (engine != null){
        engine.onSnapshotResult(tag, needWidth, needHeight);
      }
    });
    // The sink choice is fixed here; changing debug mode later does not switch it.
    frameSink = DebugUtils.isDebug() ? new TagFilteredSink() {
      @Override
      public void onFrame(String tag, FrameInfo info, VideoFrame outputFrame) {
        dispatchFrame(tag, info, outputFrame);
      }
    } : new FrameOnlySink() {
      @Override
      public void onFrame(String tag, FrameInfo info, VideoFrame outputFrame) {
        dispatchFrame(tag, info, outputFrame);
      }
    };
  }

  @Override
  public void onRendererEvent(int event) {
    if (engine != null){
      engine.onRendererEvent(sender.getSessionId(), event);
    }
  }

  @Override
  public void onFirstFrameRendered() {
    if (engine != null){
      engine.onFirstFrameRendered(sender.getSessionId());
    }
  }

  @Override
  public void onFrameResolutionChanged(int width, int height, int rotation) {
    if (engine != null){
      engine.onFrameResolutionChanged(sender.getSessionId(), width, height, rotation);
    }
  }

  /**
   * Returns false only when attaching to the session or initialising an external renderer fails; a
   * renderer already attached elsewhere throws. A null renderer releases the current one and
   * returns true.
   */
  boolean setupRenderer(IVideoRender renderer, boolean mirror, int mode){
    Trace.info("SenderRenderer", "setup renderer");
    synchronized (rendererLock){
      if (renderer == null){
        if (this.renderer != null) {
          this.renderer.release();
          this.renderer = null;
        }
        return true;
      }

      // Reusing an attached renderer is allowed only when this object already holds a renderer and
      // the new one is attached to this sender's session; then only mirror and scaling are
      // reapplied.
      if (renderer.isAttachedToSession()) {
        if (this.renderer == null) {
          Trace.info("SenderRenderer", "setup renderer error: the renderer already attached a user");
          throw new RuntimeException("the renderer already attached a user");
        }

        if (renderer.getAttachedSession() != sender.getSessionId()) {
          Trace.info("SenderRenderer", "setup renderer error: a renderer already exists");
          throw new RuntimeException("A renderer already exists");
        }

        if (!renderer.isExternalRender()) {
          InternalVideoRender jRenderer = (InternalVideoRender) renderer;
          jRenderer.setMirror(mirror);
          jRenderer.setScalingType(VideoUtils.toScalingType(mode));
          jRenderer.refreshLayout();
        }

        Trace.info("SenderRenderer", "setup renderer done");
        return true;
      }



      // With session id 0 the attach is skipped; attachSession can do it once the id is known.
      if (sender.getSessionId() != 0 && !renderer.attachToSession(sender.getSessionId())) {
        Trace.error("SenderRenderer", sender.getSessionId(), "try attachToSession id error");
        return false;
      }

      if (this.renderer != renderer) {
        // An internal renderer releases the old one before init, so both never hold the EGL
        // context at once.
        if (!renderer.isExternalRender()) {

          if (this.renderer != null) {
            this.renderer.release();
            this.renderer = null;
          }

          InternalVideoRender jRenderer = (InternalVideoRender) renderer;
          jRenderer.init(getEglContext(), this);
          jRenderer.setMirror(mirror);
          jRenderer.setScalingType(VideoUtils.toScalingType(mode));
          jRenderer.refreshLayout();

        } else {

          // An external renderer must initialise first; if that fails the old renderer stays in
          // place.
          if (!renderer.initialize()) {
            Trace.error("SenderRenderer", sender.getSessionId(), "renderer init error");
            return false;
          }


          if (this.renderer != null) {
            this.renderer.release();
            this.renderer = null;
          }
        }

        this.renderer = renderer;


      } else {
        // The same renderer again only has its mirror and scaling refreshed.
        if (!renderer.isExternalRender()) {

          ((InternalVideoRender) this.renderer).setMirror(mirror);
          ((InternalVideoRender) this.renderer).setScalingType(VideoUtils.toScalingType(mode));
          ((InternalVideoRender) this.renderer).refreshLayout();
        } else {
          Trace.info("SenderRenderer", "setup renderer done");
        }
      }
    }
    return true;
  }

  void renderFrame(FrameInfo frameInfo, VideoFrame videoFrame) {
    frameSink.onFrameReceived(FINAL_TAG, frameInfo, videoFrame);
  }

  public void deliverRotatedFrame(
      final String label, final FrameInfo frameInfo,
      final VideoFrame.Buffer buffer, final int rotation) {
    // The tag joins label and rotation, e.g. label "cam" with rotation 90 gives
    // "cam_frameRotate90".
    frameSink.onRotatedFrame(label + "_frameRotate" + rotation, frameInfo, buffer, rotation);
  }

  /**
   * Disabled renderers drop frames before any copy is made.
   */
  private void dispatchFrame(String tag, FrameInfo info, VideoFrame frame) {
    if (!isEnabled()) {
      return;
    }
    if (TextUtils.equals(tag, FINAL_TAG)) {
      final int needOrientation = info.getRotation();
      // Final frames get the mirror setting and rotation from frameInfo and keep the source
      // timestamp; the derived frame is released after rendering, outside the lock.
      VideoFrame.Buffer newBuffer = VideoFrame.mirror(frame.getBuffer(), false, info.isMirror());
      VideoFrame vf = new VideoFrame(newBuffer, needOrientation, frame.getTimestampMs());

      synchronized (rendererLock) {
        if (renderer != null) {
          renderer.renderFrame(vf);
        }
      }

      vf.release();
    } else {
      synchronized (rendererLock) {
        if (renderer != null) {
          renderer.renderFrame(frame);
        }
      }
    }
  }

  protected EglBase.Context getEglContext() {
    return this.sender.getEglContext();
  }

  /**
   * Attaches only a held renderer that is not yet attached, as when setupRenderer ran before the
   * session id was set.
   */
  public void attachSession(long sessionId){
    synchronized (rendererLock){
      if (this.renderer != null && !this.renderer.isAttachedToSession()){
        this.renderer.attachToSession(sessionId);
      }
    }
  }

  public void release(){
    synchronized (rendererLock) {
      if (this.renderer != null) {
        this.renderer.release();
        this.renderer = null;
      }
    }
  }


  public void setEnabled(boolean enabled) {
    synchronized (enabledLock) {
      this.enabled = enabled;
    }
  }

  public boolean isEnabled() {
    synchronized (enabledLock) {
      return enabled;
    }
  }

  /**
   * Returns false when disabled or when no renderer is set; otherwise returns the renderer's
   * answer, and the outcome reaches the engine through the SnapshotSaver callback.
   */
  public boolean takeSnapshot() {
    if (!isEnabled()) {
      return false;
    }
    synchronized (rendererLock) {
      if (renderer != null) {
        return renderer.snapshot(videoCore);
      } else {
        return false;
      }
    }
  }

}
