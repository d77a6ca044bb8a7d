/*
 * Supplies BuddyCouponViewModel instances through Dagger. The two providers are kept from
 * construction, and each get() call takes one ApiService2 and one YunxinService from them and
 * passes both to the view model's constructor in that order.
 */
package com.netease.easybuddy.ui.buddycoupon;

import com.netease.easybuddy.api.ApiService2;
import com.netease.easybuddy.im.YunxinService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class BuddyCouponFactory implements Factory<BuddyCouponViewModel> {
  private final Provider<ApiService2> apiProvider;

  private final Provider<YunxinService> imProvider;

  public BuddyCouponFactory(Provider<ApiService2> apiProvider,
      Provider<YunxinService> imProvider) {
    this.apiProvider = apiProvider;
    this.imProvider = imProvider;
  }

  @Override
  public BuddyCouponViewModel get() {
    return new BuddyCouponViewModel(apiProvider.get(), imProvider.get());
  }

  public static BuddyCouponFactory create(Provider<ApiService2> apiProvider,
      Provider<YunxinService> imProvider) {
    return new BuddyCouponFactory(apiProvider, imProvider);
  }
}
