package dagger.android.support;

import androidx.fragment.app.Fragment;
import dagger.android.AndroidInjector;

/**
 * Stand-in for dagger-android-support's HasSupportFragmentInjector (up to 2.23, served only for
 * android.support): the AndroidX dagger-android-support (2.27+) has no such type. BaseActivity
 * implements it; AndroidSupportInjection looks for it.
 */
public interface HasSupportFragmentInjector {
    AndroidInjector<Fragment> supportFragmentInjector();
}
