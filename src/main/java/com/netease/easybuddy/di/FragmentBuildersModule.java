package com.netease.easybuddy.di;

import dagger.Module;

/** One injector for each fragment that BaseFragment injects (AndroidSupportInjection). */
@Module
public abstract class FragmentBuildersModule {
}
