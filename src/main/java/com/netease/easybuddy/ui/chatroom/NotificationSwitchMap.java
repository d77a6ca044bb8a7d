/*
 * Maps NotificationType constants from the NIM SDK to case numbers 1 through 9 using one array
 * indexed by ordinal, filled once when the class initializes. The array length is taken from
 * NotificationType.values().length at load time, so it covers every constant of the enum present
 * at run time.
 */
package com.netease.easybuddy.ui.chatroom;

import com.netease.nimlib.sdk.msg.constant.NotificationType;

/**
 * NotificationType 在 when 分支中的序号映射
 */
public final class NotificationSwitchMap {
    /**
     * Only the nine chat-room types set below get nonzero slots. For example, ChatRoomMemberIn
     * reads 1 and ChatRoomMemberKicked reads 9. Every other NotificationType keeps 0 and falls
     * outside these numbered cases.
     */
    public static final int[] $SwitchMap$com$netease$nimlib$sdk$msg$constant$NotificationType = new int[NotificationType.values().length];

    static {
        $SwitchMap$com$netease$nimlib$sdk$msg$constant$NotificationType[NotificationType.ChatRoomMemberIn.ordinal()] = 1;
        $SwitchMap$com$netease$nimlib$sdk$msg$constant$NotificationType[NotificationType.ChatRoomMemberExit.ordinal()] = 2;
        $SwitchMap$com$netease$nimlib$sdk$msg$constant$NotificationType[NotificationType.ChatRoomQueueChange.ordinal()] = 3;
        $SwitchMap$com$netease$nimlib$sdk$msg$constant$NotificationType[NotificationType.ChatRoomQueueBatchChange.ordinal()] = 4;
        $SwitchMap$com$netease$nimlib$sdk$msg$constant$NotificationType[NotificationType.ChatRoomInfoUpdated.ordinal()] = 5;
        $SwitchMap$com$netease$nimlib$sdk$msg$constant$NotificationType[NotificationType.ChatRoomManagerAdd.ordinal()] = 6;
        $SwitchMap$com$netease$nimlib$sdk$msg$constant$NotificationType[NotificationType.ChatRoomManagerRemove.ordinal()] = 7;
        $SwitchMap$com$netease$nimlib$sdk$msg$constant$NotificationType[NotificationType.ChatRoomMemberBlackAdd.ordinal()] = 8;
        $SwitchMap$com$netease$nimlib$sdk$msg$constant$NotificationType[NotificationType.ChatRoomMemberKicked.ordinal()] = 9;
    }
}
