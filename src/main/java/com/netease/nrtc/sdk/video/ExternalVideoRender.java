/*
 * Abstract renderer that makes subclasses supply initialization and per-frame handling, forwards
 * release to the parent class, and turns down snapshot requests.
 */
package com.netease.nrtc.sdk.video;

import com.netease.nrtc.video.ISnapshooter;
import com.netease.nrtc.video.render.k;

public abstract class ExternalVideoRender extends k {
    @Override
    public abstract boolean initialize();

    @Override
    public abstract void onFrame(VideoFrame videoFrame);

    @Override
    public void release() {
        super.release();
    }

    @Override
    public boolean snapshot(ISnapshooter iSnapshooter) {
        // Reports failure without using the snapshooter; subclasses can override this to support
        // snapshots.
        return false;
    }
}
