/*
 * Builds AVChatViewModel objects. get() forwards to provideViewModel(), which asks the held
 * provider for an AudioChatManager only at call time.
 */
package com.netease.easybuddy.ui.msg;

import com.netease.easybuddy.im.AudioChatManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AVChatPresenterFactory implements Factory {
  private final Provider<AudioChatManager> chatProvider;

  public AVChatPresenterFactory(Provider<AudioChatManager> chatProvider) {
    this.chatProvider = chatProvider;
  }

  @Override
  public Object get() {
    return provideViewModel();
  }

  public AVChatViewModel provideViewModel() {
    // Makes a new view model on every call. Whether the manager is shared depends on what
    // chatProvider.get() returns.
    return new AVChatViewModel(chatProvider.get());
  }

  public static AVChatPresenterFactory create(Provider<AudioChatManager> chatProvider) {
    return new AVChatPresenterFactory(chatProvider);
  }
}
