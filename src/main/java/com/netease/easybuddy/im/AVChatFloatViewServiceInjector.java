/*
 * Assigns the AudioChatManager straight into the service's field, which cannot be private.
 */
package com.netease.easybuddy.im;

public final class AVChatFloatViewServiceInjector {
  public static void injectService(AVChatFloatViewService instance, AudioChatManager avChatManager) {
    instance.avChatManager = avChatManager;
  }
}
