/*
 * Target of a system message: a required id, with content and cover that may be null.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SysMessageTarget(val id: Long, val content: String?, val cover: String?)
