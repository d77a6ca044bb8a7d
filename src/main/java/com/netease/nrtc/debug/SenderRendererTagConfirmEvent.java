/*
 * Debug event that carries a single tag string, fixed at construction.
 */
package com.netease.nrtc.debug;

public class SenderRendererTagConfirmEvent extends DebugEvent {

    private final String tag;

    public SenderRendererTagConfirmEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
