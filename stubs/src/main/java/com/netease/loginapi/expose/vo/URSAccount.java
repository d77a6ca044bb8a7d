// Stand-in for com.netease.loginapi.expose.vo.URSAccount (NetEase URS sign-in SDK, maker's, not
// available): the account token that a verified SMS code gives.
package com.netease.loginapi.expose.vo;

public class URSAccount {
    private final String token;

    public URSAccount(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
