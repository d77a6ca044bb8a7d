// Stand-in for the NetEase IM SDK's AuthService: signs in with the account and token the backend stand-in issued.
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MsgService;

public class AuthService {
    private String account;
    private String lastAccount;

    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        AuthServiceObserver observer = NIMClient.getService(AuthServiceObserver.class);
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            observer.setStatus(StatusCode.UNLOGIN);
            return new InvocationFuture<>(302, null);
        }
        observer.setStatus(StatusCode.LOGINING);
        if (!info.getAccount().equals(lastAccount)) NIMClient.forget(MsgService.class);
        account = lastAccount = info.getAccount();
        observer.setStatus(StatusCode.LOGINED);
        return InvocationFuture.success(info);
    }

    public void logout() {
        account = null;
        NIMClient.getService(AuthServiceObserver.class).setStatus(StatusCode.UNLOGIN);
    }

    public String account() {
        return account;
    }
}
