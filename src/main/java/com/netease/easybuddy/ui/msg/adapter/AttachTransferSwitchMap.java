/*
 * Maps AttachStatusEnum ordinals to case numbers: transferring to 1 and def to 2. Every other
 * state, including transferred and fail, stays 0 and matches neither case.
 */
package com.netease.easybuddy.ui.msg.adapter;

import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;

// Ordinal lookup table for when-expressions over AttachStatusEnum.
public final class AttachTransferSwitchMap {
  public static final int[] $SwitchMap$com$netease$nimlib$sdk$msg$constant$AttachStatusEnum = new int[AttachStatusEnum.values().length];

  static {
    $SwitchMap$com$netease$nimlib$sdk$msg$constant$AttachStatusEnum[AttachStatusEnum.transferring.ordinal()] = 1;
    $SwitchMap$com$netease$nimlib$sdk$msg$constant$AttachStatusEnum[AttachStatusEnum.def.ordinal()] = 2;
  }
}
