// Stand-in for the NetEase IM SDK's call result: the outcome of the call, handed to the callback on the main thread.
package com.netease.nimlib.sdk;

public class InvocationFuture<T> {
    private Integer code;
    private final T result;
    private RequestCallback<T> callback;

    public InvocationFuture(int code, T result) {
        this.code = code;
        this.result = result;
    }

    /** A call whose outcome comes later, through complete(). */
    public InvocationFuture(T result) {
        this.result = result;
    }

    public static <T> InvocationFuture<T> success(T result) {
        return new InvocationFuture<>(ResponseCode.RES_SUCCESS, result);
    }

    public synchronized void complete(int code) {
        this.code = code;
        deliver();
    }

    public synchronized void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        deliver();
    }

    private void deliver() {
        if (code == null || callback == null) return;
        RequestCallback<T> cb = callback;
        int c = code;
        callback = null;
        NIMClient.post(() -> {
            if (c == ResponseCode.RES_SUCCESS) cb.onSuccess(result);
            else cb.onFailed(c);
        });
    }
}
