package com.netease.easybuddy.di;

import dagger.Module;

/** One @ContributesAndroidInjector per injected activity in the build. */
@Module
public abstract class ActivityBuildersModule {
}
