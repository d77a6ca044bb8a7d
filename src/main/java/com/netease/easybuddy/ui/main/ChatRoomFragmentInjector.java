/*
 * Writes a NetworkManager straight into a ChatRoomFragment's package-visible field.
 */
package com.netease.easybuddy.ui.main;

import com.netease.easybuddy.util.NetworkManager;

public final class ChatRoomFragmentInjector {

    public static void setAdUtil(ChatRoomFragment instance, NetworkManager networkManager) {
        instance.networkManager = networkManager;
    }
}
