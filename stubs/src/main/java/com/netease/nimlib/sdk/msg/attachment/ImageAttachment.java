// Stand-in for the NetEase IM SDK's picture message attachment; the size is read from the file.
package com.netease.nimlib.sdk.msg.attachment;

import android.graphics.BitmapFactory;
import java.io.File;

public class ImageAttachment extends FileAttachment {
    private final int width;
    private final int height;

    public ImageAttachment(File file) {
        super(file);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        width = Math.max(options.outWidth, 0);
        height = Math.max(options.outHeight, 0);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The thumbnail path and URL here are the full picture's own, where the SDK keeps a separate,
     * smaller thumbnail.
     */
    public String getThumbPath() {
        return getPath();
    }

    public String getThumbUrl() {
        return getUrl();
    }
}
