/*
 * Uses the same mapping as RecordStateSwitchMap, Success 1, Missed 2, Canceled 3 and Rejected 4,
 * in a separate array. Any other record state reads 0, and ordinals are resolved when the class
 * initializes, so changes to the enum's order do not shift these numbers.
 */
package com.netease.easybuddy.ui.msg.adapter;

import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;

// Ordinal lookup table for when-expressions over AVChatRecordState.
public final class RecordStateSwitchMapAlt {
  public static final int[] $SwitchMap$com$netease$nimlib$sdk$avchat$constant$AVChatRecordState = new int[AVChatRecordState.values().length];

  static {
    $SwitchMap$com$netease$nimlib$sdk$avchat$constant$AVChatRecordState[AVChatRecordState.Success.ordinal()] = 1;
    $SwitchMap$com$netease$nimlib$sdk$avchat$constant$AVChatRecordState[AVChatRecordState.Missed.ordinal()] = 2;
    $SwitchMap$com$netease$nimlib$sdk$avchat$constant$AVChatRecordState[AVChatRecordState.Canceled.ordinal()] = 3;
    $SwitchMap$com$netease$nimlib$sdk$avchat$constant$AVChatRecordState[AVChatRecordState.Rejected.ordinal()] = 4;
  }
}
