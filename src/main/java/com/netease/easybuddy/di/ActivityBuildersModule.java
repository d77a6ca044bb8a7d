package com.netease.easybuddy.di;

import dagger.Module;

/** One injector for each activity that BaseActivity injects (AndroidInjection). */
@Module
public abstract class ActivityBuildersModule {
}
