/*
 * Assigns the given ViewModelProvider.Factory to WalletActivity's viewModelFactory field,
 * replacing any earlier value.
 */
package com.netease.easybuddy.ui.wallet;

import androidx.lifecycle.ViewModelProvider;

public final class WalletActivityMembersInjector {
  public static void injectViewModelFactory(WalletActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
