/*
 * Dagger Factory that builds a fresh AudioChatManager on each get call and passes it the Context
 * fetched from the provider at that time. This class caches nothing, and create simply wraps the
 * constructor.
 */
package com.netease.easybuddy.im;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AudioChatManagerFactory implements Factory<AudioChatManager> {
  private final Provider<Context> contextProvider;

  public AudioChatManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AudioChatManager get() {
    return new AudioChatManager(contextProvider.get());
  }

  public static AudioChatManagerFactory create(Provider<Context> contextProvider) {
    return new AudioChatManagerFactory(contextProvider);
  }
}
