/*
 * Process-wide static state shared across the engine: timestamps, settings, call and media flags,
 * the debug bridge and the app context. Volatile makes single reads and writes visible across
 * threads, but read-then-write sequences are not atomic.
 */
package com.netease.nrtc.engine.impl;

import android.content.Context;

import com.netease.nrtc.debug.NRtcDebugBridge;

public class EngineGlobals {
    public static volatile long lastActiveTime;
    public static volatile long lastSyncTime;
    public static volatile int   logLevel;
    public static volatile int   networkType;
    /**
     * Starts at 1, while every other field starts at its type default.
     */
    public static volatile int   audioProfile          = 1;
    public static volatile String deviceId;
    public static volatile boolean debugEnabled;
    public static volatile boolean loggingEnabled;
    public static volatile boolean callActive;
    public static volatile boolean videoEnabled;
    public static volatile boolean audioEnabled;
    public static volatile boolean recording;
    public static volatile boolean muted;
    public static volatile boolean speakerphoneOn;
    public static volatile NRtcDebugBridge debugBridge;
    public static Context appContext;
}
