package com.netease.easybuddy.ui.msg;

import com.netease.easybuddy.api.ApiService2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ChatPresenterFactory implements Factory {
  private final Provider<ApiService2> apiProvider;

  @Override
  public Object get() {
    return createPresenter();
  }
  public ChatPresenterFactory(Provider<ApiService2> apiProvider) {this.apiProvider = apiProvider;}

  /**
   * Builds a new ChatOrderInfoViewModel on each call and asks apiProvider each time, so the
   * provider's scope decides whether ApiService2 is shared.
   */
  public ChatOrderInfoViewModel createPresenter() {
    return new ChatOrderInfoViewModel(apiProvider.get());
  }

  public static ChatPresenterFactory newInstance(Provider<ApiService2> apiProvider) {return new ChatPresenterFactory(apiProvider);}
}
