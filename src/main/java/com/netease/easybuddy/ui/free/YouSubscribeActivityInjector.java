/*
 * Static setter that assigns the given AppDatabase to a YouSubscribeActivity's db field during
 * injection.
 */
package com.netease.easybuddy.ui.free;

import com.netease.easybuddy.db.AppDatabase;

public final class YouSubscribeActivityInjector {
  public static void injectDatabase(YouSubscribeActivity instance, AppDatabase database) {
    instance.db = database;
  }
}
