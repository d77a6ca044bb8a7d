/*
 * Static setters that fill an AVChatActivity's view-model factory, sound player and audio chat
 * manager fields. Each method does one assignment, with no null check and no required call order.
 */
package com.netease.easybuddy.ui.msg;

import androidx.lifecycle.ViewModelProvider;
import com.netease.easybuddy.im.AVChatSoundPlayer;
import com.netease.easybuddy.im.AudioChatManager;

public final class AVChatActivityMembersInjector {
  public static void injectViewModelFactory(AVChatActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Stores the AVChatSoundPlayer argument in avChatSoundPlayer; a second call replaces the first
   * value.
   */
  public static void injectCallManager(AVChatActivity instance,
      AVChatSoundPlayer avChatSoundPlayer) {
    instance.avChatSoundPlayer = avChatSoundPlayer;
  }

  public static void injectSession(AVChatActivity instance, AudioChatManager avChatManager) {
    instance.avChatManager = avChatManager;
  }
}
