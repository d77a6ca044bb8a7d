// Stand-in for com.zhihu.matisse.internal.entity.Item (Matisse image and video picker, not served by any registry): one image
// or video of the device's media store.
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

public class Item {
    public final long id;
    public final String mimeType;
    public final Uri uri;
    public final String path;
    /** In bytes. */
    public final long size;
    /** In milliseconds; 0 for images. */
    public final long duration;

    public Item(long id, String mimeType, Uri uri, String path, long size, long duration) {
        this.id = id;
        this.mimeType = mimeType;
        this.uri = uri;
        this.path = path;
        this.size = size;
        this.duration = duration;
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }
}
