package com.netease.nrtc.debug;

/**
 * Debug CLI 事件桥接器
 */
public interface NRtcDebugBridge {

    /**
     * 注册事件回调
     *
     * @param eventClass 事件类型
     * @param listener   回调处理器
     * @param <T>        事件类型
     */
    <T extends DebugEvent> void subscribe(Class<T> eventClass, DebugEventListener<T> listener);

    /**
     * 清除所有已注册的事件回调
     */
    void clearListeners();

    /**
     * 抛事件
     */
    <T extends DebugEvent> void fireEvent(T event);
}
