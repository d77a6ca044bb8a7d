// Stand-in for com.netease.oauth.tencent.WechatAccessToken (NetEase URS sign-in SDK, maker's, not
// available): WeChat's own token after signing in through WeChat.
package com.netease.oauth.tencent;

public class WechatAccessToken {
}
