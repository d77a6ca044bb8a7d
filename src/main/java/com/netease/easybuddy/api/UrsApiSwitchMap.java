/*
 * Holds two identical lookup arrays, each sized to the number of URSAPI constants and indexed by
 * ordinal. In both arrays AUTH_WX maps to 1, AUTH_QQ maps to 2, and every other constant keeps the
 * default 0.
 */
package com.netease.easybuddy.api;

import com.netease.loginapi.expose.URSAPI;

// Lookup tables that turn URSAPI constants into switch case indices.
public final class UrsApiSwitchMap {
  public static final int[] $SwitchMap$com$netease$loginapi$expose$URSAPI = new int[URSAPI.values().length];
  public static final int[] $SwitchMap$com$netease$loginapi$expose$URSAPI$;

  static {
    $SwitchMap$com$netease$loginapi$expose$URSAPI[URSAPI.AUTH_WX.ordinal()] = 1;
    $SwitchMap$com$netease$loginapi$expose$URSAPI[URSAPI.AUTH_QQ.ordinal()] = 2;
    $SwitchMap$com$netease$loginapi$expose$URSAPI$ = new int[URSAPI.values().length];
    $SwitchMap$com$netease$loginapi$expose$URSAPI$[URSAPI.AUTH_WX.ordinal()] = 1;
    $SwitchMap$com$netease$loginapi$expose$URSAPI$[URSAPI.AUTH_QQ.ordinal()] = 2;
  }
}
