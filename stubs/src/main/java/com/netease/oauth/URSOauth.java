// Stand-in for com.netease.oauth.URSOauth (NetEase URS sign-in SDK, maker's, not available): signs in
// through the QQ or WeChat app. It answers as on a device without those apps: the callback gets an
// error saying the app is not installed (400 for WeChat, as the SDK numbers it); with the app present it
// reports that the request could not be made (no QQ or WeChat sign-in SDK is here).
package com.netease.oauth;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.oauth.expose.AuthConfig;

public class URSOauth {
    private static final URSOauth INSTANCE = new URSOauth();

    public static URSOauth obtain() {
        return INSTANCE;
    }

    public void authorize(Activity activity, AuthConfig.AuthChannel channel, URSAPICallback callback) {
        boolean wechat = channel == AuthConfig.AuthChannel.WEIXIN;
        URSAPI api = wechat ? URSAPI.AUTH_WX : URSAPI.AUTH_QQ;
        String appName = wechat ? "WeChat" : "QQ";
        boolean installed;
        try {
            activity.getPackageManager().getPackageInfo(wechat ? "com.tencent.mm" : "com.tencent.mobileqq", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        int code = installed ? (wechat ? 409 : 300) : (wechat ? 400 : -1);
        String message = installed ? appName + " sign-in is not available" : appName + " is not installed";
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(api, code, code, message, null));
    }
}
