/*
 * Dagger Factory that builds a new AVChatSoundPlayer on every get call, from the Application the
 * provider returns at that moment. The provider is read only inside get, not at construction, and
 * create is a static shorthand for the constructor.
 */
package com.netease.easybuddy.im;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AVChatSoundPlayerFactory implements Factory<AVChatSoundPlayer> {
  private final Provider<Application> applicationProvider;

  public AVChatSoundPlayerFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AVChatSoundPlayer get() {
    return new AVChatSoundPlayer(applicationProvider.get());
  }

  public static AVChatSoundPlayerFactory create(Provider<Application> applicationProvider) {
    return new AVChatSoundPlayerFactory(applicationProvider);
  }
}
