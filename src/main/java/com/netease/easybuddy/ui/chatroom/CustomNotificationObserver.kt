/*
 * A singleton observer for custom notifications that does nothing with each event it receives,
 * including a null one.
 */
package com.netease.easybuddy.ui.chatroom

import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.model.CustomNotification

object CustomNotificationObserver : Observer<CustomNotification> {
    override fun onEvent(notification: CustomNotification?) {
        // Custom notifications are currently ignored
    }

}
