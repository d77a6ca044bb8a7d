/*
 * Abstract base for video effects that loads the native videoeffect library when the class is
 * first initialized and declares enums for pixel data formats, placement positions and filter
 * choices.
 */
package com.netease.vcloud.video.effect;

/**
 * 视频美颜处理的抽象类。
 */
public abstract class VideoEffect {

    static {
        System.loadLibrary("videoeffect");
    }

    /**
     * 视频数据格式
     */
    public static enum DataFormat {
        YUV420,
        NV21,
        NV12,
        RGBA
    }

    public static enum Rect {
        leftTop,
        rightTop,
        leftBottom,
        rightBottom,
        center
    }

    public static enum FilterType {
        none,
        brooklyn,
        calm,
        clean,
        fairytale,
        nature,
        healthy,
        pixar,
        tender,
        whiten,
    }
}
