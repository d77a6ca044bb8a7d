/*
 * Maps AttachStatusEnum ordinals to case numbers: transferred to 1 and fail to 2. Every other
 * attachment state, including transferring and def, keeps the default 0 and matches neither case.
 */
package com.netease.easybuddy.ui.msg.adapter;

import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;

// Ordinal lookup table for when-expressions over AttachStatusEnum.
public final class AttachStatusSwitchMap {
  public static final int[] $SwitchMap$com$netease$nimlib$sdk$msg$constant$AttachStatusEnum = new int[AttachStatusEnum.values().length];

  static {
    $SwitchMap$com$netease$nimlib$sdk$msg$constant$AttachStatusEnum[AttachStatusEnum.transferred.ordinal()] = 1;
    $SwitchMap$com$netease$nimlib$sdk$msg$constant$AttachStatusEnum[AttachStatusEnum.fail.ordinal()] = 2;
  }
}
