/*
 * Debug event that carries a callback; deliverResponse passes the result to it, or drops it when
 * the callback is null.
 */
package com.netease.nrtc.debug;

abstract class DebugRequest<T> extends DebugEvent {

    final DebugReqCallback<T> callback;

    DebugRequest(DebugReqCallback<T> callback) {
        this.callback = callback;
    }

    public final void deliverResponse(T result) {
        if (callback != null) {
            callback.onResp(result);
        }
    }
}
