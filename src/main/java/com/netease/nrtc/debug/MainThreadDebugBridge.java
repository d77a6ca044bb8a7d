/*
 * Keeps listeners grouped by event class and delivers fired events to them later on the Android
 * main thread. subscribe creates a class's listener set the first time that class is used.
 * fireEvent finds the set for the event and posts one task to the main-looper Handler, and that
 * task calls every listener in the set.
 */
package com.netease.nrtc.debug;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MainThreadDebugBridge implements NRtcDebugBridge {

    private Map<Class, Set<DebugEventListener>> listeners = new ConcurrentHashMap<>();
    private Handler handler;

    public MainThreadDebugBridge() {
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public <T extends DebugEvent> void subscribe(Class<T> eventClass, DebugEventListener<T> listener) {
        Set<DebugEventListener> list = listeners.get(eventClass);
        if (list == null) {
            list = new HashSet<>();
            listeners.put(eventClass, list);
        }
        list.add(listener);
    }

    @Override
    public void clearListeners() {
        listeners.clear();
    }

    @Override
    public final <T extends DebugEvent> void fireEvent(final T event) {
        // The lookup uses the event's exact runtime class, so a listener subscribed to a
        // superclass gets no subclass events.
        Set<DebugEventListener> list = listeners.get(event.getClass());
        if (list == null) {
            return;
        }
        // The task reads the live set when it runs, not a copy taken here, so a task already
        // posted still delivers after clearListeners.
        final Set<DebugEventListener> referenced = list;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                for (DebugEventListener listener : referenced) {
                    listener.onEvent(event);
                }
            }
        };
        handler.post(task);
    }
}
