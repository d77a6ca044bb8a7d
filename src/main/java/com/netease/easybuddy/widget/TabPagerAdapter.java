/*
 * FragmentPagerAdapter over a list of tabs added with addTab; each tab creates its fragment class
 * with its args on demand. instantiateItem records each tab's fragment tag in the
 * "android:switcher:<container id>:<item id>" form before delegating to the parent. As a page
 * change listener, onPageSelected polls every 30 ms for up to 10 s until any tag is recorded. It
 * then tells each fragment it finds that implements OnPageSwitchedListener whether that fragment's
 * index is the selected one.
 */
package com.netease.easybuddy.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter
        implements ViewPager.OnPageChangeListener {
    protected Context context;
    protected androidx.fragment.app.FragmentManager fragmentManager;
    private ArrayList<TabInfo> tabs;

    public TabPagerAdapter(Context context, androidx.fragment.app.FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
        this.fragmentManager = fragmentManager;
        tabs = new ArrayList<>();
    }

    @Override
    public void onPageSelected(final int position) {
        // Polling starts inside the constructor, so if a tag already exists the notification runs
        // synchronously within onPageSelected; on timeout nothing is notified.
        new TimeUtils.PollingTask(30, 10 * 1000) {

            @Override
            public boolean checkCondition() {
                return hasInstantiatedTab();
            }

            @Override
            public void onSuccess() {
                if (hasInstantiatedTab()) {
                    notifySelected(position);
                }
            }
        };
    }

    public void addTab(String title, Class<?> fragmentClass, Bundle args) {
        TabInfo tab = new TabInfo();
        // A null title is stored as "" so getPageTitle never returns null.
        tab.title = title == null ? "" : title;
        tab.args = args;
        tab.fragmentClass = fragmentClass;
        tabs.add(tab);
        notifyDataSetChanged();
    }

    /**
     * Turns true once any position has passed through the instantiateItem override below.
     */
    private boolean hasInstantiatedTab() {
        for (int i=0; i<tabs.size(); i++) {
            if (tabs.get(i).fragmentTag != null) {
                return true;
            }
        }
        return false;
    }

    private void notifySelected(int selectedPosition) {
        for (int i=0; i<tabs.size(); i++) {
            TabInfo tabInfo = tabs.get(i);
            // Only tabs whose fragment the manager finds are notified, with true for the selected
            // index and false for the rest.
            Fragment f = fragmentManager.findFragmentByTag(tabInfo.fragmentTag);
            if (f != null && f instanceof OnPageSwitchedListener) {
                ((OnPageSwitchedListener) f).onPageStateChanged(i == selectedPosition);
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo tabInfo = tabs.get(position);
        // Creates a fresh fragment instance on each call, from the class name and the tab's args.
        Fragment f = Fragment.instantiate(context, tabInfo.fragmentClass.getName(), tabInfo.args);
        return f;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Recorded before the parent call. With getItemId returning the position, as it does
        // unless overridden, tab 2 in a container with id 7 is tagged "android:switcher:7:2".
        tabs.get(position).fragmentTag = makeFragmentTag(container.getId(), getItemId(position));
        return super.instantiateItem(container, position);
    }

    private static String makeFragmentTag(int containerViewId, long itemId) {
        // Matches the tag form FragmentPagerAdapter gives the fragments it adds, so
        // findFragmentByTag can locate them.
        return "android:switcher:" + containerViewId + ":" + itemId;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }

    public interface OnPageSwitchedListener {
        void onPageStateChanged(boolean isOn);
    }

    private static final class TabInfo {
        public String title;
        private Class<?> fragmentClass;
        private Bundle args;
        public String fragmentTag;
    }
}
