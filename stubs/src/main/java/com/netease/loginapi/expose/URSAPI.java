// Stand-in for com.netease.loginapi.expose.URSAPI (NetEase URS sign-in SDK, maker's, not available): which
// sign-in call a result belongs to.
package com.netease.loginapi.expose;

public enum URSAPI {
    AQUIRE_SMS_CODE, VERTIFY_SMS_CODE, AUTH_WX, AUTH_QQ
}
