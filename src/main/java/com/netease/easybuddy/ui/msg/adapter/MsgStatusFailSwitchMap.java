/*
 * Marks only MsgStatusEnum.fail, as case 1. Every other message status reads the array default 0.
 */
package com.netease.easybuddy.ui.msg.adapter;

import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

// Ordinal lookup table for when-expressions over MsgStatusEnum.
public final class MsgStatusFailSwitchMap {
  public static final int[] $SwitchMap$com$netease$nimlib$sdk$msg$constant$MsgStatusEnum = new int[MsgStatusEnum.values().length];

  static {
    $SwitchMap$com$netease$nimlib$sdk$msg$constant$MsgStatusEnum[MsgStatusEnum.fail.ordinal()] = 1;
  }
}
