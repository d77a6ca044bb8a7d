// Stand-in for com.netease.oauth.expose.AuthConfig (NetEase URS sign-in SDK, maker's, not available): the
// third-party channels one can sign in through.
package com.netease.oauth.expose;

public class AuthConfig {
    public enum AuthChannel { QQ, WEIXIN }
}
