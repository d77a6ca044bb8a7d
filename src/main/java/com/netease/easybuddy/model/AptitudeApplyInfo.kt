/*
 * Holds an aptitude application as a mutable object whose sixteen properties map one-to-one onto
 * JSON keys of the same names. Every property starts null except isAgree, which starts false.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter set, Moshi serializes this class through AptitudeApplyInfoJsonAdapter,
 * which builds instances with the no-argument constructor.
 */
@JsonClass(generateAdapter = true)
class AptitudeApplyInfo {

    @Json(name = "audio")
    var audio: String? = null

    @Json(name = "avatar")
    var avatar: String? = null

    @Json(name = "birthday")
    var birthday: String? = null

    @Json(name = "city")
    var city: String? = null

    /**
     * Keys are Int even though JSON object keys are always strings; the map adapter converts a key
     * such as "3" to 3.
     */
    @Json(name = "games")
    var games: Map<Int, ApplyGameInfo>? = null

    @Json(name = "idCard")
    var idCard: String? = null

    @Json(name = "idCardPath")
    var idCardPath: String? = null

    @Json(name = "isAgree")
    var isAgree: Boolean = false

    @Json(name = "lastUpdateTime")
    var lastUpdateTime: Long? = null

    @Json(name = "name")
    var name: String? = null

    @Json(name = "nickName")
    var nickName: String? = null

    @Json(name = "personalDesc")
    var personalDesc: String? = null

    @Json(name = "phone")
    var phone: String? = null

    @Json(name = "photos")
    var photos: List<String>? = null

    @Json(name = "province")
    var province: String? = null

    @Json(name = "video")
    var video: String? = null

}
