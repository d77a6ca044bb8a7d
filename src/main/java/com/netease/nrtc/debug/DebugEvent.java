package com.netease.nrtc.debug;

/**
 * Debug CLI 事件
 */
abstract class DebugEvent {

    DebugEvent() {
        // do nothing
    }
}
