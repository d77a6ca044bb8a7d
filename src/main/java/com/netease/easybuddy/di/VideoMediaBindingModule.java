/*
 * Declares an injector type for VideoMediaFragment: an AndroidInjector of it, with a nested
 * Builder that is an AndroidInjector.Factory for that fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.my.VideoMediaFragment;

import dagger.android.AndroidInjector;

public abstract class VideoMediaBindingModule {

    public interface VideoMediaSubcomponent extends AndroidInjector<VideoMediaFragment> {

        interface Builder extends AndroidInjector.Factory<VideoMediaFragment> {
        }
    }
}
