/*
 * Supplies an AppDatabase by taking the Application from its provider and handing it to the
 * module's provideAppDatabase method. The static proxy does the real work, so code that already
 * holds a module and an Application can call it directly. Each get() asks the module again, and
 * nothing is cached here.
 */
package com.netease.easybuddy.di;

import android.app.Application;

import com.netease.easybuddy.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppDatabaseFactory implements Factory<AppDatabase> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppDatabaseFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AppDatabase get() {
    return proxyProvideAppDatabase(module, applicationProvider.get());
  }

  public static AppDatabaseFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new AppDatabaseFactory(module, applicationProvider);
  }

  public static AppDatabase proxyProvideAppDatabase(AppModule instance,
      Application application) {
    // A null return from the module fails fast with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideAppDatabase(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
