package com.netease.easybuddy.widget;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 无限循环的PagerAdapter
 */
public class InfinitePagerAdapter extends androidx.viewpager.widget.a_2 {

    /**
     * The virtual count is the real count plus 2. Position 0 and position realCount+1 are extra
     * edge pages.
     */
    private androidx.viewpager.widget.a_2 delegate;
    private SparseArray<CachedItem> cachedItems = new SparseArray<>();
    private boolean cacheEnabled;

    InfinitePagerAdapter(androidx.viewpager.widget.a_2 delegate) {
        this.delegate = delegate;
    }

    void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }

    @Override
    public void c() {
        // Drops every cached edge item, so none survives this call.
        cachedItems = new SparseArray<>();
        super.c();
    }

    int toRealPosition(int position) {
        // 如果adapter 为空，则返回0
        int realCount = getRealCount();
        if (realCount == 0) {
            return 0;
        }
        //防止position为负数的时候出现问题
        int realPosition = (position - 1) % realCount;
        if (realPosition < 0) {
            realPosition += realCount;
        }
        return realPosition;
    }

    private int getFirstPosition() {
        return 1;
    }

    private int getLastPosition() {
        // Equals getRealCount(). With 3 items the real pages sit at virtual 1 to 3.
        return getFirstPosition() + getRealCount() - 1;
    }

    public int toVirtualPosition(int realPosition) {
        return realPosition + 1;
    }

    @Override
    public int b() {
        return delegate.b() + 2;
    }

    public int getRealCount() {
        return delegate.b();
    }

    public androidx.viewpager.widget.a_2 getDelegate() {
        return delegate;
    }

    @Override
    public Object a(ViewGroup container, int viewPosition) {
        // Positions are remapped only when the delegate is neither of the two classes checked
        // here. Otherwise the virtual position is passed through unchanged.
        int realPosition = viewPosition;
        if (!(delegate instanceof androidx.fragment.app.j ||
                delegate instanceof androidx.fragment.app.k)) {
            realPosition = toRealPosition(viewPosition);
        }
        if (cacheEnabled) {
            // A cached item is handed out once and removed. It is keyed by the virtual position,
            // not the real one.
            CachedItem cached = cachedItems.get(viewPosition);
            if (cached != null) {
                cachedItems.remove(viewPosition);
                return cached.object;
            }
        }
        return delegate.a(container, realPosition);
    }

    @Override
    public void a(ViewGroup container, int viewPosition, Object object) {
        int firstPosition = getFirstPosition();
        int lastPosition = getLastPosition();

        int realPosition = viewPosition;
        if (!(delegate instanceof androidx.fragment.app.j ||
                delegate instanceof androidx.fragment.app.k)) {
            realPosition = toRealPosition(viewPosition);
        }

        // With caching on, items leaving the first or last real slot are kept here instead of
        // being released to the delegate.
        if (cacheEnabled && (viewPosition == firstPosition || viewPosition == lastPosition)) {
            cachedItems.put(viewPosition, new CachedItem(container, realPosition, object));
        } else {
            delegate.a(container, realPosition, object);
        }
    }

    @Override
    public void b(ViewGroup container) {
        delegate.b(container);
    }

    @Override
    public boolean a(View view, Object object) {
        return delegate.a(view, object);
    }

    @Override
    public void a(Parcelable parcelable, ClassLoader classLoader) {
        delegate.a(parcelable, classLoader);
    }

    @Override
    public Parcelable a() {
        return delegate.a();
    }

    @Override
    public void a(ViewGroup container) {
        delegate.a(container);
    }

    @Override
    public void b(ViewGroup container, int viewPosition, Object object) {
        delegate.b(container, viewPosition, object);
    }

    static class CachedItem {
        ViewGroup container;
        int position;
        Object object;

        public CachedItem(ViewGroup container, int position, Object object) {
            this.container = container;
            this.position = position;
            this.object = object;
        }
    }
}
