/*
 * Declares an AndroidInjector type for ImageFragment, with a nested Builder that is an
 * AndroidInjector.Factory creating the injector from that fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.my.ImageFragment;

import dagger.android.AndroidInjector;

public abstract class ImageBindingModule {

    public interface ImageSubcomponent extends AndroidInjector<ImageFragment> {

        interface Builder extends AndroidInjector.Factory<ImageFragment> {
        }
    }
}
