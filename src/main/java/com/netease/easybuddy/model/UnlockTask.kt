package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * A task that unlocks a buddy's image, video (showType 1, 2) or coupon (3) once [progress] reaches
 * [threshold].
 */
@JsonClass(generateAdapter = true)
data class UnlockTask(
    val id: Int,
    val name: String?,
    val tag: String?,
    @Json(name = "show_type") var showType: Int?,
    var url: String?,
    var cover: String?,
    var extra: String?,
    val progress: Int?,
    val threshold: Int,
    @Json(name = "progress_tip") val progressTip: String?,
    val received: Boolean?,
    @Json(name = "is_set_task") var isSetTask: Boolean?
) : Serializable
