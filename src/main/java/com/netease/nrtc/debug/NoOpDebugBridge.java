/*
 * Bridge that ignores every call: subscriptions are not stored and fired events reach no listener.
 */
package com.netease.nrtc.debug;

public class NoOpDebugBridge implements NRtcDebugBridge {
    @Override
    public void clearListeners() {
        // do nothing
    }

    @Override
    public <T extends DebugEvent> void subscribe(Class<T> eventClass, DebugEventListener<T> listener) {
        // do nothing
    }

    @Override
    public <T extends DebugEvent> void fireEvent(T event) {
        // do nothing
    }
}
