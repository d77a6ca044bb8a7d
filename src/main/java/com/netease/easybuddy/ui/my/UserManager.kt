package com.netease.easybuddy.ui.my

import com.netease.easybuddy.db.AppDatabase
import com.netease.easybuddy.model.LoginInfo
import com.netease.easybuddy.model.User
import com.squareup.moshi.Moshi

typealias SessionHolder = UserManager

/**
 * The signed-in user and its login token. LoginViewModel.saveLoginInfo keeps both in the config
 * table under the id "", and [load] reads them back when the app starts; logout sets them to null
 * and clears the tables.
 */
object UserManager {
    private var user: User? = null
    private var token: String? = null

    fun load(db: AppDatabase) {
        val info = db.configDao().findById("")?.value?.value?.let {
            Moshi.Builder().build().adapter(LoginInfo::class.java).fromJson(it)
        }
        user = info?.user
        token = info?.sid
    }

    fun currentUser(): User? = user

    fun setUser(user: User?) {
        this.user = user
    }

    fun getToken(): String? = token

    fun setToken(token: String?) {
        this.token = token
    }
}
