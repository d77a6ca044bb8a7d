// Stand-in for the NetEase IM SDK's NIMClient: one in-memory instance per service, events handed out on the main thread.
package com.netease.nimlib.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static Context context;
    private static StatusBarNotificationConfig notificationConfig;
    private static boolean notificationOn;

    private NIMClient() {
    }

    /** Once per process: the services start empty. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        synchronized (NIMClient.class) {
            services.clear();
        }
        NIMClient.context = context;
        if (info != null) getService(AuthService.class).login(info);
    }

    public static synchronized <T> T getService(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            try {
                service = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(type.getName(), e);
            }
            services.put(type, service);
        }
        return type.cast(service);
    }

    /** Drops the kept state of these services (another account signed in on this device). */
    public static synchronized void forget(Class<?>... types) {
        for (Class<?> type : types) services.remove(type);
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }

    public static void toggleNotification(boolean on) {
        notificationOn = on;
    }

    /** The account signed in now, or null. */
    public static String account() {
        return getService(AuthService.class).account();
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static <T> void observe(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (observer == null) return;
        synchronized (observers) {
            observers.remove(observer);
            if (register) observers.add(observer);
        }
    }

    public static <T> void notify(List<Observer<T>> observers, T event) {
        List<Observer<T>> copy;
        synchronized (observers) {
            copy = new ArrayList<>(observers);
        }
        for (Observer<T> observer : copy) post(() -> observer.onEvent(event));
    }
}
