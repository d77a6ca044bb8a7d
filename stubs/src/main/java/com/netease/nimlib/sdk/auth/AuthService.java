// Stand-in for the NetEase IM SDK's AuthService: signs in with the account and token the backend stand-in issued,
// checked with that server (yunxin/token/check at the app's environment host, test.TestHelper).
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;
import com.netease.easybuddy.test.TestHelper;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MsgService;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import org.json.JSONObject;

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
        InvocationFuture<LoginInfo> future = new InvocationFuture<>(info);
        new Thread(() -> {
            boolean valid = tokenIssued(info.getAccount(), info.getToken());
            NIMClient.post(() -> {
                if (valid) {
                    if (!info.getAccount().equals(lastAccount)) NIMClient.forget(MsgService.class);
                    account = lastAccount = info.getAccount();
                    MsgService.receiveOffline();
                    observer.setStatus(StatusCode.LOGINED);
                    future.complete(ResponseCode.RES_SUCCESS);
                } else {
                    observer.setStatus(StatusCode.UNLOGIN);
                    future.complete(302);
                }
            });
        }).start();
        return future;
    }

    private static boolean tokenIssued(String accid, String token) {
        try {
            URL url = new URL(TestHelper.INSTANCE.getBaseUrl() + "yunxin/token/check?accid="
                    + URLEncoder.encode(accid, "UTF-8") + "&token=" + URLEncoder.encode(token, "UTF-8"));
            HttpURLConnection http = (HttpURLConnection) url.openConnection();
            try (Scanner in = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return new JSONObject(in.hasNext() ? in.next() : "{}").optInt("code") == 100;
            } finally {
                http.disconnect();
            }
        } catch (Exception e) {
            // Any network or parse failure counts as a rejected token here, so login ends with
            // 302, whereas the real SDK reports a network or timeout code for such failures.
            return false;
        }
    }

    public void logout() {
        account = null;
        NIMClient.getService(AuthServiceObserver.class).setStatus(StatusCode.UNLOGIN);
    }

    public String account() {
        return account;
    }
}
