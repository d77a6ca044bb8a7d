// Stand-in for com.sina.weibo.sdk.auth.AuthInfo of the old (4.x) Weibo SDK, which no registry serves:
// the app key, redirect URL and scope an app registers with.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    private final String appKey;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}
