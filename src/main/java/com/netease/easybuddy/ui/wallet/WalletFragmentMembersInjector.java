/*
 * Sets WalletFragment's userRepository and yunxinService fields through two separate static
 * setters; each one writes only its own field and does no null check.
 */
package com.netease.easybuddy.ui.wallet;

import com.netease.easybuddy.im.YunxinService;
import com.netease.easybuddy.repository.UserRepository;

public final class WalletFragmentMembersInjector {
  public static void injectUserRepository(WalletFragment instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectYunxinService(WalletFragment instance, YunxinService yunxinService) {
    instance.yunxinService = yunxinService;
  }
}
