package com.netease.easybuddy.ui.main

import com.netease.easybuddy.ui.chatroom.ChatRoomManager
import kotlinx.coroutines.CoroutineScope

// Coroutine body launched when the main screen handles a back press
val handleBackPressedTask: suspend CoroutineScope.() -> Unit = {
    ChatRoomManager.exitRoom()
}
