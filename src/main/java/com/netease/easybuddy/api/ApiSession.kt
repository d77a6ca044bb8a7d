package com.netease.easybuddy.api

import com.netease.easybuddy.model.User
import com.netease.easybuddy.ui.my.UserManager

/** Starts and ends the session whose user and token UserManager keeps and ApiClient sends. */
object ApiSession {
    fun updateUser(user: User?) {
        UserManager.setUser(user)
        ApiHelper.onSessionChanged(user != null)
    }

    fun reset() {
        UserManager.setUser(null)
        UserManager.setToken(null)
        ApiHelper.onSessionChanged(false)
    }
}
