/*
 * Provides two tables. In the MsgStatusEnum table, success maps to 1 and read to 2; in the
 * AttachStatusEnum table, transferred maps to 1 and fail to 2. Any constant not listed, such as
 * MsgStatusEnum.fail, reads 0.
 */
package com.netease.easybuddy.ui.msg.adapter;

import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

// Ordinal lookup tables for when-expressions over MsgStatusEnum and AttachStatusEnum.
public final class MsgAndAttachStatusSwitchMap {
  public static final int[] $SwitchMap$com$netease$nimlib$sdk$msg$constant$MsgStatusEnum = new int[MsgStatusEnum.values().length];
  /**
   * The static block assigns this table after the message-status table is filled. Both tables
   * reuse case numbers 1 and 2, so a 1 here means transferred, not success.
   */
  public static final int[] $SwitchMap$com$netease$nimlib$sdk$msg$constant$AttachStatusEnum;

  static {
    $SwitchMap$com$netease$nimlib$sdk$msg$constant$MsgStatusEnum[MsgStatusEnum.success.ordinal()] = 1;
    $SwitchMap$com$netease$nimlib$sdk$msg$constant$MsgStatusEnum[MsgStatusEnum.read.ordinal()] = 2;
    $SwitchMap$com$netease$nimlib$sdk$msg$constant$AttachStatusEnum = new int[AttachStatusEnum.values().length];
    $SwitchMap$com$netease$nimlib$sdk$msg$constant$AttachStatusEnum[AttachStatusEnum.transferred.ordinal()] = 1;
    $SwitchMap$com$netease$nimlib$sdk$msg$constant$AttachStatusEnum[AttachStatusEnum.fail.ordinal()] = 2;
  }
}
