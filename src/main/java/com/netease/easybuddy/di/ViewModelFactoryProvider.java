/*
 * Builds an EasyBuddyViewModelFactory from a map that pairs each ViewModel class with a provider
 * for it.
 */
package com.netease.easybuddy.di;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;
import java.util.Map;
import javax.inject.Provider;

public final class ViewModelFactoryProvider implements Factory<EasyBuddyViewModelFactory> {
  /**
   * Holding the map behind a Provider delays building it until get() runs.
   */
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelCreatorsProvider;

  public ViewModelFactoryProvider(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelCreatorsProvider) {
    this.viewModelCreatorsProvider = viewModelCreatorsProvider;
  }

  @Override
  public EasyBuddyViewModelFactory get() {
    // A new factory object is made on every call, each with the map returned by this get().
    return new EasyBuddyViewModelFactory(viewModelCreatorsProvider.get());
  }

  public static ViewModelFactoryProvider create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelCreatorsProvider) {
    return new ViewModelFactoryProvider(viewModelCreatorsProvider);
  }
}
