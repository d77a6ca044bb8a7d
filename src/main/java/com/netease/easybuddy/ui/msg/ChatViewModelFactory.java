/*
 * Builds ChatViewModel objects from three providers: the IM service, the API service and the user
 * repository. get delegates to createViewModel, which pulls one value from each provider on every
 * call. Whether those dependencies are shared between view models therefore depends on each
 * provider's own scope.
 */
package com.netease.easybuddy.ui.msg;

import com.netease.easybuddy.api.ApiService2;
import com.netease.easybuddy.im.YunxinService;
import com.netease.easybuddy.repository.UserRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ChatViewModelFactory implements Factory {
  private final Provider<YunxinService> imProvider;

  private final Provider<ApiService2> apiProvider;

  private final Provider<UserRepository> userProvider;

  @Override
  public Object get() {
    return createViewModel();
  }

  public ChatViewModelFactory(Provider<YunxinService> imProvider, Provider<ApiService2> apiProvider,
      Provider<UserRepository> userProvider) {
    this.imProvider = imProvider;
    this.apiProvider = apiProvider;
    this.userProvider = userProvider;
  }

  /**
   * Provider values are passed in the order im, api, user, matching the ChatViewModel constructor.
   */
  public ChatViewModel createViewModel() {
    return new ChatViewModel(imProvider.get(), apiProvider.get(), userProvider.get());
  }

  /**
   * Static creation path with the same providers in the same order as the constructor.
   */
  public static ChatViewModelFactory newInstance(Provider<YunxinService> imProvider,
      Provider<ApiService2> apiProvider, Provider<UserRepository> userProvider) {
    return new ChatViewModelFactory(imProvider, apiProvider, userProvider);
  }
}
