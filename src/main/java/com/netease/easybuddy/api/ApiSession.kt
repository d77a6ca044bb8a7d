package com.netease.easybuddy.api

import com.netease.easybuddy.model.User

/** The signed-in user and the token that ApiClient sends with each request. */
object ApiSession {
    var user: User? = null
    var token: String? = null

    fun updateUser(user: User?) {
        this.user = user
        ApiHelper.onSessionChanged(user != null)
    }

    fun reset() {
        user = null
        token = null
        ApiHelper.onSessionChanged(false)
    }
}
