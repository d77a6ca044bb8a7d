package dagger.android.support;

import android.app.Activity;
import android.app.Application;
import androidx.fragment.app.Fragment;
import dagger.android.AndroidInjector;

/**
 * Stand-in for dagger-android-support's AndroidSupportInjection as it was up to 2.23, for AndroidX:
 * injects a Fragment from the first HasSupportFragmentInjector among its parent fragments, its
 * activity, its application.
 */
public final class AndroidSupportInjection {
    private AndroidSupportInjection() {}

    public static void inject(Fragment fragment) {
        if (fragment == null) throw new NullPointerException("fragment");
        HasSupportFragmentInjector host = findHost(fragment);
        AndroidInjector<Fragment> injector = host.supportFragmentInjector();
        if (injector == null) {
            throw new NullPointerException(host.getClass().getName() + ".supportFragmentInjector() returned null");
        }
        // Unlike dagger-android, which logs at debug level the host whose injector it found, this
        // stub injects without logging.
        injector.inject(fragment);
    }

    private static HasSupportFragmentInjector findHost(Fragment fragment) {
        for (Fragment parent = fragment.getParentFragment(); parent != null; parent = parent.getParentFragment()) {
            if (parent instanceof HasSupportFragmentInjector) return (HasSupportFragmentInjector) parent;
        }
        Activity activity = fragment.getActivity();
        if (activity instanceof HasSupportFragmentInjector) return (HasSupportFragmentInjector) activity;
        Application application = activity == null ? null : activity.getApplication();
        if (application instanceof HasSupportFragmentInjector) return (HasSupportFragmentInjector) application;
        throw new IllegalArgumentException("No injector was found for " + fragment.getClass().getCanonicalName());
    }
}
