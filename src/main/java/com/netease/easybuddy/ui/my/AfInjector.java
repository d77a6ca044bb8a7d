package com.netease.easybuddy.ui.my;

import com.netease.easybuddy.ui.buddy.UserInfoViewModel;

public final class AfInjector{
  /**
   * Sets editMyInfoViewModel on the fragment, replacing any earlier value.
   */
  public static void injectPartner(ImageFragment instance,
      EditMyInfoViewModel editMyInfoViewModel) {
    instance.editMyInfoViewModel = editMyInfoViewModel;
  }

  /**
   * Sets userInfoViewModel on the fragment, replacing any earlier value.
   */
  public static void injectBuddyList(ImageFragment instance, UserInfoViewModel userInfoViewModel) {
    instance.userInfoViewModel = userInfoViewModel;
  }
}
