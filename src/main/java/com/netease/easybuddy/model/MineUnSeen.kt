/*
 * Three required flags read from the has_unseen_visitor, has_unseen_coupon and
 * require_popup_unseen_coupon keys.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MineUnSeen(
    @Json(name = "has_unseen_visitor") val hasUnSeenVisitor: Boolean,
    @Json(name = "has_unseen_coupon") val hasUnSeenCoupon: Boolean,
    @Json(name = "require_popup_unseen_coupon") val isNeedPopupNewCoupon: Boolean
)
