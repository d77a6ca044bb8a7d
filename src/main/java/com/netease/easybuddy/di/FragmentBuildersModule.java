package com.netease.easybuddy.di;

import dagger.Module;

/** One @ContributesAndroidInjector per injected fragment in the build. */
@Module
public abstract class FragmentBuildersModule {
}
