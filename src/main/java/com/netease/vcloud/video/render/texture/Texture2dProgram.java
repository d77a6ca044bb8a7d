package com.netease.vcloud.video.render.texture;

/**
 * GL program for textured 2D shapes.
 */
public class Texture2dProgram {
    /**
     * program 类型
     */
    public enum ProgramType {
        TEXTURE_2D, TEXTURE_EXT, TEXTURE_EXT_BW, TEXTURE_EXT_FILT
    }

}
