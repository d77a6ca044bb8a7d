// Stand-in for com.zhihu.matisse.engine.ImageEngine (Matisse image and video picker, not served by any registry): how the
// picker loads the thumbnails of its grid (the app gives one built on Glide).
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);
}
