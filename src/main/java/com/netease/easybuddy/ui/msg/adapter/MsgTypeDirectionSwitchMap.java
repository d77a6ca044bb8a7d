/*
 * Provides three tables indexed by enum ordinal. Both MsgTypeEnum tables use the same numbering:
 * text 1, image 2, audio 3, video 4, tip 5, avchat 6 and custom 7. The MsgDirectionEnum table maps
 * In to 1 and Out to 2. Message types outside these seven read 0.
 */
package com.netease.easybuddy.ui.msg.adapter;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

// Ordinal lookup tables for when-expressions over MsgTypeEnum and MsgDirectionEnum.
public final class MsgTypeDirectionSwitchMap {
  public static final int[] $SwitchMap$com$netease$nimlib$sdk$msg$constant$MsgTypeEnum = new int[MsgTypeEnum.values().length];
  /**
   * The static block assigns this field its own array, so changing an entry here leaves the first
   * type table unchanged.
   */
  public static final int[] $SwitchMap$com$netease$nimlib$sdk$msg$constant$MsgTypeEnum$;
  /**
   * This table is created only after both type tables are filled. It reuses the numbers 1 and 2,
   * so each value must be read from the table for its own enum.
   */
  public static final int[] $SwitchMap$com$netease$nimlib$sdk$msg$constant$MsgDirectionEnum;

  static {
    // Example: an image message looks up this array at MsgTypeEnum.image.ordinal() and gets 2,
    // whatever that ordinal is. Because ordinals are read when the class initializes, the
    // numbering holds even if the enum's constants are reordered.
    $SwitchMap$com$netease$nimlib$sdk$msg$constant$MsgTypeEnum[MsgTypeEnum.text.ordinal()] = 1;
    $SwitchMap$com$netease$nimlib$sdk$msg$constant$MsgTypeEnum[MsgTypeEnum.image.ordinal()] = 2;
    $SwitchMap$com$netease$nimlib$sdk$msg$constant$MsgTypeEnum[MsgTypeEnum.audio.ordinal()] = 3;
    $SwitchMap$com$netease$nimlib$sdk$msg$constant$MsgTypeEnum[MsgTypeEnum.video.ordinal()] = 4;
    $SwitchMap$com$netease$nimlib$sdk$msg$constant$MsgTypeEnum[MsgTypeEnum.tip.ordinal()] = 5;
    $SwitchMap$com$netease$nimlib$sdk$msg$constant$MsgTypeEnum[MsgTypeEnum.avchat.ordinal()] = 6;
    $SwitchMap$com$netease$nimlib$sdk$msg$constant$MsgTypeEnum[MsgTypeEnum.custom.ordinal()] = 7;
    $SwitchMap$com$netease$nimlib$sdk$msg$constant$MsgTypeEnum$ = new int[MsgTypeEnum.values().length];
    $SwitchMap$com$netease$nimlib$sdk$msg$constant$MsgTypeEnum$[MsgTypeEnum.text.ordinal()] = 1;
    $SwitchMap$com$netease$nimlib$sdk$msg$constant$MsgTypeEnum$[MsgTypeEnum.image.ordinal()] = 2;
    $SwitchMap$com$netease$nimlib$sdk$msg$constant$MsgTypeEnum$[MsgTypeEnum.audio.ordinal()] = 3;
    $SwitchMap$com$netease$nimlib$sdk$msg$constant$MsgTypeEnum$[MsgTypeEnum.video.ordinal()] = 4;
    $SwitchMap$com$netease$nimlib$sdk$msg$constant$MsgTypeEnum$[MsgTypeEnum.tip.ordinal()] = 5;
    $SwitchMap$com$netease$nimlib$sdk$msg$constant$MsgTypeEnum$[MsgTypeEnum.avchat.ordinal()] = 6;
    $SwitchMap$com$netease$nimlib$sdk$msg$constant$MsgTypeEnum$[MsgTypeEnum.custom.ordinal()] = 7;
    $SwitchMap$com$netease$nimlib$sdk$msg$constant$MsgDirectionEnum = new int[MsgDirectionEnum.values().length];
    // Any direction other than In or Out reads 0.
    $SwitchMap$com$netease$nimlib$sdk$msg$constant$MsgDirectionEnum[MsgDirectionEnum.In.ordinal()] = 1;
    $SwitchMap$com$netease$nimlib$sdk$msg$constant$MsgDirectionEnum[MsgDirectionEnum.Out.ordinal()] = 2;
  }
}
