package com.netease.easybuddy.di;

import dagger.Module;

/** One @ContributesAndroidInjector per injected service in the build. */
@Module
public abstract class ServiceBuildersModule {
}
