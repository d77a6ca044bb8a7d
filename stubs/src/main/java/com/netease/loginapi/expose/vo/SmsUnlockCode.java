// Stand-in for com.netease.loginapi.expose.vo.SmsUnlockCode (NetEase URS sign-in SDK, maker's, not
// available): the text the user must send by SMS to a number before another code is sent.
package com.netease.loginapi.expose.vo;

public class SmsUnlockCode {
    private final String unlockCode;
    private final String number;

    public SmsUnlockCode(String unlockCode, String number) {
        this.unlockCode = unlockCode;
        this.number = number;
    }

    public String getUnlockCode() {
        return unlockCode;
    }

    public String getNumber() {
        return number;
    }
}
