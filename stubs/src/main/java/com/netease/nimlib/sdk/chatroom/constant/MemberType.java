// Stand-in for the NetEase IM SDK's chat room member roles.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberType {
    CREATOR, ADMIN, NORMAL, GUEST, LIMITED
}
