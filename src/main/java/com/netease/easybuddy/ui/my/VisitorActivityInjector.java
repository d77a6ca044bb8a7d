/*
 * Stores the given YunxinService in VisitorActivity's field, and later calls overwrite it.
 */
package com.netease.easybuddy.ui.my;

import com.netease.easybuddy.im.YunxinService;

public final class VisitorActivityInjector{
  public static void injectImClient(VisitorActivity instance, YunxinService yunxinService) {
    instance.yunxinService = yunxinService;
  }
}
