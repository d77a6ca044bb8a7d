/*
 * Uses the same mapping as AttachTransferSwitchMap, transferring to 1 and def to 2, but keeps it
 * in its own array. Transferred, fail and any other state read 0.
 */
package com.netease.easybuddy.ui.msg.adapter;

import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;

// Ordinal lookup table for when-expressions over AttachStatusEnum.
public final class AttachTransferSwitchMapAlt {
  public static final int[] $SwitchMap$com$netease$nimlib$sdk$msg$constant$AttachStatusEnum = new int[AttachStatusEnum.values().length];

  static {
    $SwitchMap$com$netease$nimlib$sdk$msg$constant$AttachStatusEnum[AttachStatusEnum.transferring.ordinal()] = 1;
    $SwitchMap$com$netease$nimlib$sdk$msg$constant$AttachStatusEnum[AttachStatusEnum.def.ordinal()] = 2;
  }
}
