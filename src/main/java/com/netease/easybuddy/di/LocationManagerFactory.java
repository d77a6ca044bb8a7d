/*
 * Supplies the platform LocationManager by resolving the Application from its provider and passing
 * it to the module's provideLocationManager method. create() only stores the module and provider.
 * get() does the lookup through the static proxy on every call and keeps no instance between
 * calls.
 */
package com.netease.easybuddy.di;

import android.app.Application;
import android.location.LocationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LocationManagerFactory implements Factory<LocationManager> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public LocationManagerFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public LocationManager get() {
    return proxyProvideLocationManager(module, applicationProvider.get());
  }

  public static LocationManagerFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new LocationManagerFactory(module, applicationProvider);
  }

  public static LocationManager proxyProvideLocationManager(AppModule instance,
      Application application) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message, so
    // no null LocationManager reaches the caller.
    return Preconditions.checkNotNull(instance.provideLocationManager(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
