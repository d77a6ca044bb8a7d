// Stand-in for com.netease.loginapi.NEConfig (NetEase URS sign-in SDK, maker's, not available): the id and
// key under which the sign-in server knows this install; the server hands them out with the first
// verified code.
package com.netease.loginapi;

public class NEConfig {
    private static String id;
    private static String key;

    static synchronized void set(String newId, String newKey) {
        id = newId;
        key = newKey;
    }

    public static synchronized String getId() {
        return id;
    }

    public static synchronized String getKey() {
        return key;
    }
}
