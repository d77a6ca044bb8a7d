// Stand-in for the NetEase IM SDK's result codes.
package com.netease.nimlib.sdk;

public final class ResponseCode {
    public static final short RES_SUCCESS = 200;
    /** Not signed in. */
    public static final short RES_UNLOGIN = 1000;
    public static final short RES_IN_BLACK_LIST = 7101;
    /** The chat room's blacklist holds the account. */
    public static final short RES_CHATROOM_BLACKLIST = 13003;
}
