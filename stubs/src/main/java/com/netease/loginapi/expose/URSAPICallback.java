// Stand-in for com.netease.loginapi.expose.URSAPICallback (NetEase URS sign-in SDK, maker's, not
// available): the result of a sign-in call, on the main thread. Java, because the app overrides it with
// mixed nullability.
package com.netease.loginapi.expose;

public interface URSAPICallback {
    void onSuccess(URSAPI api, Object result, Object tag);

    void onError(URSAPI api, int code, int subcode, Object message, Object tag);
}
