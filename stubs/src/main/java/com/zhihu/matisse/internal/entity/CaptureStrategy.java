// Stand-in for com.zhihu.matisse.internal.entity.CaptureStrategy (Matisse image and video picker, not served by any registry):
// where photos taken from the picker would be stored. This picker takes no photos, so it is only kept.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
