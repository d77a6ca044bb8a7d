// Stand-in for com.netease.loginapi.expose.OauthToken (NetEase URS sign-in SDK, maker's, not available):
// the URS token got by signing in through QQ or WeChat, with that channel's own token.
package com.netease.loginapi.expose;

public class OauthToken {
    private final String token;
    private final String username;
    private final Object oauthTokenObject;

    public OauthToken(String token, String username, Object oauthTokenObject) {
        this.token = token;
        this.username = username;
        this.oauthTokenObject = oauthTokenObject;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public Object getOauthTokenObject() {
        return oauthTokenObject;
    }
}
