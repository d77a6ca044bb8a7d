// Stand-in for the NetEase IM SDK's NIMClient: one in-memory instance per service, events handed out on the main thread,
// status-bar notices of received messages.
package com.netease.nimlib.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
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
        // The options argument is ignored here, unlike the real SDK, which reads its app key and
        // other start settings from it; only the context is kept and the sign-in is tried.
        synchronized (NIMClient.class) {
            services.clear();
        }
        MsgService.clearOffline();
        NIMClient.context = context;
        if (info != null) getService(AuthService.class).login(info);
    }

    public static synchronized <T> T getService(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            try {
                // Here the service is the named class itself, built through its no-argument
                // constructor and kept until init or forget, whereas the real SDK hands back its
                // own implementation of the service interface.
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

    /** The status-bar notice the SDK posts for a message received outside its chat; a tap opens the config's entrance with the message. */
    public static void showNotification(IMMessage message) {
        if (!notificationOn || notificationConfig == null || notificationConfig.notificationEntrance == null) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("nim_message", "消息", NotificationManager.IMPORTANCE_DEFAULT));
        ArrayList<IMMessage> content = new ArrayList<>();
        content.add(message);
        Intent intent = new Intent(context, notificationConfig.notificationEntrance)
                .putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", content).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NimUserInfo from = getService(UserService.class).getUserInfo(message.getFromAccount());
        String text = message.getPushContent() != null ? message.getPushContent() : message.getContent();
        int id = message.getSessionId().hashCode();
        manager.notify(id, new Notification.Builder(context, "nim_message")
                .setSmallIcon(notificationConfig.notificationSmallIconId)
                .setContentTitle(from != null ? from.getName() : message.getFromAccount())
                .setContentText(text)
                .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .build());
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
