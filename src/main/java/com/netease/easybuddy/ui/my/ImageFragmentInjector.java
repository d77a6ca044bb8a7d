/*
 * Assigns the two view models an ImageFragment uses, one per static method. Each call overwrites
 * only its own field, so the calls can run in any order.
 */
package com.netease.easybuddy.ui.my;

import com.netease.easybuddy.ui.buddy.UserInfoViewModel;

public final class ImageFragmentInjector{
  public static void injectEditMyInfoViewModel(ImageFragment instance,
      EditMyInfoViewModel editMyInfoViewModel) {
    instance.editMyInfoViewModel = editMyInfoViewModel;
  }

  public static void injectUserInfoViewModel(ImageFragment instance, UserInfoViewModel userInfoViewModel) {
    instance.userInfoViewModel = userInfoViewModel;
  }
}
