// Stand-in for the NetEase IM SDK's UserService: user cards known on this device (an account's nick and avatar as given when it
// enters a chat room), and the IM server's cards of the others, which the backend keeps (yunxin/sysuser at the app's environment host).
package com.netease.nimlib.sdk.uinfo;

import com.netease.easybuddy.test.TestHelper;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import org.json.JSONObject;

/**
 * A plain class holding a local map; in the NIM SDK, UserService is an interface obtained from
 * NIMClient.
 */
public class UserService {
    private final Map<String, NimUserInfo> users = new HashMap<>();

    public synchronized void put(NimUserInfo info) {
        users.put(info.getAccount(), info);
    }

    public synchronized NimUserInfo getUserInfo(String account) {
        return users.get(account);
    }

    /**
     * Unlike the SDK's server fetch, each account is read over HTTP from the app backend on a new
     * thread, and a failed read falls back to the local card or drops the account; the future
     * always completes with success.
     */
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> found = new ArrayList<>();
        InvocationFuture<List<NimUserInfo>> future = new InvocationFuture<>(found);
        new Thread(() -> {
            for (String account : accounts) {
                NimUserInfo info = fromServer(account);
                if (info != null) put(info);
                else info = getUserInfo(account);
                if (info != null) found.add(info);
            }
            NIMClient.post(() -> future.complete(ResponseCode.RES_SUCCESS));
        }).start();
        return future;
    }

    private static NimUserInfo fromServer(String account) {
        try {
            URL url = new URL(TestHelper.INSTANCE.getBaseUrl() + "yunxin/sysuser?accid=" + URLEncoder.encode(account, "UTF-8"));
            HttpURLConnection http = (HttpURLConnection) url.openConnection();
            try (Scanner in = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                JSONObject user = new JSONObject(in.hasNext() ? in.next() : "{}").optJSONObject("data").getJSONObject("user");
                return new NimUserInfo(account, user.optString("nickname"), user.optString("avatar"));
            } finally {
                http.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
