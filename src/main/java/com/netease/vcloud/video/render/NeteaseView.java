/*
 * Provides a SurfaceView that registers itself as its own holder callback in both constructors and
 * records the current Surface and a ready flag when the surface is created. Surface size changes
 * are forwarded to the renderer, if one exists. Surface destruction clears the surface state and
 * releases the renderer. Mirror and fps requests go through the renderer and do nothing, or return
 * 0, while it is null.
 */
package com.netease.vcloud.video.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.netease.vcloud.video.VideoLog;

/**
 * 本地/远端视频渲染的view，可以直接放置在xml里设置layout和参数
 */
public class NeteaseView extends BaseSurfaceView implements SurfaceHolder.Callback {

    private final String tag = "NeteaseView";

    /**
     * Monitor that surfaceCreated holds while it sets surfaceReady and surface, then notifies on.
     */
    private final Object lock = new Object();

    /**
     * surface有效的标志
     */
    private boolean surfaceReady = false;

    /**
     * 视频渲染
     */
    private VideoRenderer renderer;

    /**
     * 获取到的surface
     */
    private Surface surface;

    /**
     * 是否使用纹理贴图
     */
    private boolean useTexture = false;

    /**
     * 构造方法
     */
    public NeteaseView(Context context) {
        super(context);
        // Without this registration the surface callbacks never reach this view, so surfaceReady
        // would stay false.
        getHolder().addCallback(this);
        VideoLog.log(tag, "NeteaseView(Context context)");
    }

    /**
     * 构造方法
     */
    public NeteaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        VideoLog.log(tag, "NeteaseView(Context context, AttributeSet attrs)");
    }

    /**
     * 使用纹理贴图
     */
    public void setUseTexture() {
        // One-way switch: no method here sets useTexture back to false.
        this.useTexture = true;
    }

    /**
     * 设置水平镜像
     */
    public void setMirror(boolean mirror) {
        // With no renderer the call is dropped and the mirror setting is not stored for later.
        if (renderer != null) {
            renderer.setMirror(mirror);
        }
    }


    /**
     * 获取渲染帧率
     */
    public float getRenderFps() {
        if (renderer != null) {
            return renderer.getFps();
        }

        return 0;
    }

    /**
     * 释放渲染器
     */
    private void releaseRender() {
        if (renderer != null) {
            VideoLog.log(tag, "NeteaseView unInitRender");
            // The field is nulled after release, so a repeated call is a no-op.
            renderer.release(false);
            renderer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        synchronized (lock) {
            surfaceReady = true;
            surface = surfaceHolder.getSurface();
            VideoLog.log(tag, "NeteaseView surfaceCreated  get SurfaceTexture: " + surface);
            // Wakes at most one thread waiting on lock; it must run inside the synchronized block
            // or notify throws IllegalMonitorStateException.
            lock.notify();
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        VideoLog.log(tag, "NeteaseView surfaceChanged  width: " + width + " height: " + height);
        if (renderer != null) {
            // Renderer errors are logged, not rethrown, so this callback always returns normally.
            try {
                renderer.onSurfaceChanged(width, height);
            } catch (Exception e) {
                VideoLog.logError(tag, "NeteaseView surfaceChanged error:", e);
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        VideoLog.log(tag, "NeteaseView surfaceDestroyed  SurfaceHolder: " + surfaceHolder);
        // The surface stays not ready until the next surfaceCreated, and the renderer is dropped
        // with it.
        surfaceReady = false;
        surface = null;
        releaseRender();
    }
}
