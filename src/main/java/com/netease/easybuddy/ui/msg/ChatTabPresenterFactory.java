/*
 * Hands out ChatSettingsViewModel objects through one shared factory instance. get delegates to
 * createPresenter, which builds a fresh view model with no arguments on every call.
 */
package com.netease.easybuddy.ui.msg;

import dagger.internal.Factory;

public final class ChatTabPresenterFactory implements Factory {
  @Override
  public Object get() {
    return createPresenter();
  }
  private static final ChatTabPresenterFactory instance = new ChatTabPresenterFactory();
  public ChatSettingsViewModel createPresenter() {
    return new ChatSettingsViewModel();
  }
  public static ChatTabPresenterFactory getInstance() {return instance;}
}
