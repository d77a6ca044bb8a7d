package com.netease.easybuddy.di;

import android.app.Application;

import com.netease.easybuddy.api.UrsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Binds UrsService through the module's provideChatApi method. The Application is read from its
 * provider on every get(), and nothing is cached.
 */
public final class ChatApiFactory implements Factory<UrsService> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public ChatApiFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public UrsService get() {
    return proxyProvideChatApi(module, applicationProvider.get());
  }

  public static ChatApiFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new ChatApiFactory(module, applicationProvider);
  }

  public static UrsService proxyProvideChatApi(AppModule instance,
      Application application) {
    // A null return throws NullPointerException rather than being injected.
    return Preconditions.checkNotNull(instance.provideChatApi(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
