// Stand-in for the NetEase IM SDK's event observer interface.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T event);
}
