// Stand-in for com.netease.oauth.tencent.QQOauthAccessToken (NetEase URS sign-in SDK, maker's, not
// available): QQ's own token after signing in through QQ.
package com.netease.oauth.tencent;

public class QQOauthAccessToken {
}
