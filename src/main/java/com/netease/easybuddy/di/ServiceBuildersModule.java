/*
 * Adds Dagger's generated injector for the one service listed, so AndroidInjection can find it by
 * its exact class.
 */
package com.netease.easybuddy.di;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/** The services that inject themselves (AndroidInjection). */
@Module
public abstract class ServiceBuildersModule {
    @ContributesAndroidInjector
    abstract com.netease.easybuddy.im.AVChatFloatViewService contributeAVChatFloatViewService();
}
