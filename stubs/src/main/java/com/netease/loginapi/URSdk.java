// Stand-in for com.netease.loginapi.URSdk (NetEase URS sign-in SDK, maker's, not available): asks the
// sign-in server to send an SMS code to a phone number and verifies the code the user types. Calls run
// off the main thread; the callback is told on the main thread.
package com.netease.loginapi;

import android.os.Handler;
import android.os.Looper;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.vo.SmsUnlockCode;
import com.netease.loginapi.expose.vo.URSAccount;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class URSdk {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final URSAPICallback callback;

    private URSdk(URSAPICallback callback) {
        this.callback = callback;
    }

    public static URSdk attach(URSAPICallback callback) {
        return new URSdk(callback);
    }

    public void aquireSmsCode(String mobile) {
        Map<String, String> fields = new HashMap<>();
        fields.put("mobile", mobile);
        call(URSAPI.AQUIRE_SMS_CODE, "sms/acquire", fields, null);
    }

    public void vertifySmsCode(String mobile, String code, Object tag) {
        Map<String, String> fields = new HashMap<>();
        fields.put("mobile", mobile);
        fields.put("code", code);
        call(URSAPI.VERTIFY_SMS_CODE, "sms/verify", fields, tag);
    }

    private void call(URSAPI api, String path, Map<String, String> fields, Object tag) {
        new Thread(() -> {
            Runnable result;
            try {
                JSONObject answer = UrsServer.INSTANCE.post(path, fields);
                if (answer.has("subcode")) {
                    int code = answer.optInt("code"), subcode = answer.optInt("subcode");
                    Object message = answer.has("unlockCode")
                            ? new SmsUnlockCode(answer.getString("unlockCode"), answer.optString("number"))
                            : answer.optString("message");
                    result = () -> callback.onError(api, code, subcode, message, tag);
                } else if (api == URSAPI.VERTIFY_SMS_CODE) {
                    NEConfig.set(answer.optString("id"), answer.optString("key"));
                    URSAccount account = new URSAccount(answer.getString("token"));
                    result = () -> callback.onSuccess(api, account, tag);
                } else {
                    result = () -> callback.onSuccess(api, null, tag);
                }
            } catch (Exception e) {
                result = () -> callback.onError(api, -1, -1, String.valueOf(e.getMessage()), tag);
            }
            MAIN.post(result);
        }, "URSdk").start();
    }
}
