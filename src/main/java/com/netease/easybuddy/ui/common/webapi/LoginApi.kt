/*
 * Answers /login: when there is no current user or the user is not logged in (the != true check
 * also covers null), it starts LoginActivity; a logged-in user gets nothing, yet the call still
 * counts as handled.
 */
package com.netease.easybuddy.ui.common.webapi

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.netease.easybuddy.ui.login.LoginActivity
import com.netease.easybuddy.ui.my.UserManager

/** `/login`: opens the login page unless a user is already logged in. */
class LoginApi : WebApi {
    override val id = "login"
    override val path = "/login"

    override fun handle(activity: Activity, webView: WebView?, uri: Uri): Boolean {
        if (UserManager.currentUser()?.isLogin() != true) {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
        }
        return true
    }
}
