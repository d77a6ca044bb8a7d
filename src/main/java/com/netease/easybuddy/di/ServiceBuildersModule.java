package com.netease.easybuddy.di;

import dagger.Module;

/** The services that inject themselves (AndroidInjection). */
@Module
public abstract class ServiceBuildersModule {
}
