package com.netease.nrtc.debug;

/**
 * Debug CLI 事件回调
 */
public interface DebugEventListener<T> {

    /**
     * 事件回调
     */
    void onEvent(T event);
}
