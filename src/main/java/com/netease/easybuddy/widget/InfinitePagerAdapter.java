/*
 * Wraps another PagerAdapter and adds one extra page at each end for wrap-around paging. getCount
 * is the real count plus 2, and toRealPosition maps virtual 1..n to real 0..n-1, virtual 0 to the
 * last real page and n+1 to the first. Fragment-based delegates receive positions unmapped. With
 * caching on, pages destroyed at the first or last real position are kept and handed back when
 * that virtual position is instantiated again, and notifyDataSetChanged drops the cache. All other
 * PagerAdapter calls pass straight to the delegate.
 */
package com.netease.easybuddy.widget;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 无限循环的PagerAdapter
 */
public class InfinitePagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    private androidx.viewpager.widget.PagerAdapter delegate;
    /**
     * Keyed by virtual position; entries are put only for the first and last real positions.
     */
    private SparseArray<CachedItem> cachedItems = new SparseArray<>();
    private boolean cacheEnabled;

    InfinitePagerAdapter(androidx.viewpager.widget.PagerAdapter delegate) {
        this.delegate = delegate;
    }

    void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }

    @Override
    public void notifyDataSetChanged() {
        cachedItems = new SparseArray<>();
        super.notifyDataSetChanged();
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
        return getFirstPosition() + getRealCount() - 1;
    }

    public int toVirtualPosition(int realPosition) {
        return realPosition + 1;
    }

    @Override
    public int getCount() {
        return delegate.getCount() + 2;
    }

    public int getRealCount() {
        return delegate.getCount();
    }

    public androidx.viewpager.widget.PagerAdapter getDelegate() {
        return delegate;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int viewPosition) {
        int realPosition = viewPosition;
        // Fragment adapters receive the virtual position unmapped; any other delegate receives the
        // real position.
        if (!(delegate instanceof androidx.fragment.app.FragmentPagerAdapter ||
                delegate instanceof androidx.fragment.app.FragmentStatePagerAdapter)) {
            realPosition = toRealPosition(viewPosition);
        }
        if (cacheEnabled) {
            CachedItem cached = cachedItems.get(viewPosition);
            if (cached != null) {
                // Removed on reuse so the same cached object is never handed out twice.
                cachedItems.remove(viewPosition);
                return cached.object;
            }
        }
        return delegate.instantiateItem(container, realPosition);
    }

    @Override
    public void destroyItem(ViewGroup container, int viewPosition, Object object) {
        int firstPosition = getFirstPosition();
        int lastPosition = getLastPosition();

        int realPosition = viewPosition;
        if (!(delegate instanceof androidx.fragment.app.FragmentPagerAdapter ||
                delegate instanceof androidx.fragment.app.FragmentStatePagerAdapter)) {
            realPosition = toRealPosition(viewPosition);
        }

        // Example with 3 real pages: destroying position 1 or 3 caches the object, while positions
        // 0, 2 and 4 go to delegate.destroyItem.
        if (cacheEnabled && (viewPosition == firstPosition || viewPosition == lastPosition)) {
            cachedItems.put(viewPosition, new CachedItem(container, realPosition, object));
        } else {
            delegate.destroyItem(container, realPosition, object);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        delegate.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return delegate.isViewFromObject(view, object);
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        delegate.restoreState(parcelable, classLoader);
    }

    @Override
    public Parcelable saveState() {
        return delegate.saveState();
    }

    @Override
    public void startUpdate(ViewGroup container) {
        delegate.startUpdate(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int viewPosition, Object object) {
        // Unlike instantiateItem and destroyItem, this passes the virtual position unmapped for
        // every delegate.
        delegate.setPrimaryItem(container, viewPosition, object);
    }

    /**
     * Record of one page kept alive at an edge position; instantiateItem hands back its object.
     */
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
