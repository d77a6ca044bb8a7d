// Stand-in for the NetEase IM SDK's call result: the outcome of the in-memory call, handed to the callback on the main thread.
package com.netease.nimlib.sdk;

public class InvocationFuture<T> {
    private final int code;
    private final T result;

    public InvocationFuture(int code, T result) {
        this.code = code;
        this.result = result;
    }

    public static <T> InvocationFuture<T> success(T result) {
        return new InvocationFuture<>(ResponseCode.RES_SUCCESS, result);
    }

    public void setCallback(RequestCallback<T> callback) {
        if (callback == null) return;
        NIMClient.post(() -> {
            if (code == ResponseCode.RES_SUCCESS) callback.onSuccess(result);
            else callback.onFailed(code);
        });
    }
}
