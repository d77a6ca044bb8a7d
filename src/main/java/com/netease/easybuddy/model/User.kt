package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class User(
    val id: Int,
    val nickname: String? = null,
    @Json(name = "user_status") val userStatus: Int? = null,
    @Json(name = "user_status_desc") val userStatusDesc: String? = null,
    var gender: Int = 0,
    @Json(name = "user_type") val userType: Int = 0,
    @Json(name = "pigeon_id") val pigeonId: String? = null,
    var avatar: String? = null,
    @Json(name = "is_bind_mobile") val mobileBound: Boolean = false,
    @Json(name = "is_init") val inited: Boolean = false,
    @Json(name = "is_fresh") val isFresh: Boolean = false
) {
    // Copied from UserDetail by updateUserFromUserDetail.
    var location: String? = null
    var birthday: String? = null

    /**
     * A stored user has signed in; it counts as logged in once its profile is initialised.
     */
    fun isLogin(): Boolean = inited

    fun isMobileBound(): Boolean = mobileBound
}
