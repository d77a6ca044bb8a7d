/*
 * Keeps one process-wide LRU cache of emoji drawables keyed by resource id, so a resource is
 * loaded again only after eviction. Whichever of init or getInstance runs first fixes the
 * capacity, and getInstance falls back to 32.
 */
package com.netease.easybuddy.ui.msg.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class EmojiCache {

    private static EmojiCache instance;
    private androidx.collection.LruCache<Integer, Drawable> drawableCache;

    /**
     * Because sizeOf counts each entry as 1, size is the maximum number of drawables held, not
     * bytes.
     */
    public EmojiCache(int size) {
        drawableCache = new androidx.collection.LruCache<Integer, Drawable>(size) {
            @Override
            protected void entryRemoved(boolean evicted, Integer key, Drawable oldValue, Drawable newValue) {
            }

            // every drawable counts as one entry
            @Override
            protected int sizeOf(Integer key, Drawable value) {
                return 1;
            }
        };
    }

    /**
     * Only the first call creates the cache, and later calls keep its size.
     */
    public static void init(int size) {
        if (instance == null) {
            instance = new EmojiCache(size);
        }
    }

    public static EmojiCache getInstance() {
        if (instance == null)  {
            init(32);
        }
        return instance;
    }

    public Drawable getDrawable(Context context, int resourceId) {
        Drawable drawable = drawableCache.get(resourceId);
        if (drawable == null) {
            drawable = androidx.core.content.ContextCompat.getDrawable(context, resourceId);
            // Callers get the cached object itself, so EmojiSpan copies it before setting bounds.
            drawableCache.put(resourceId, drawable);
        }
        return drawable;
    }
}
