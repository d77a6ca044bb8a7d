/*
 * Two mutable flags held together in one plain data class.
 */
package com.netease.easybuddy.model

data class CouponPopupState(var showRedPoint: Boolean, var showPopup: Boolean)
