package com.netease.easybuddy.im.model

/**
 * The countdown text shown on a member's mic.
 */
data class MicCountdownItem(val uid: String, val showRemaining: String)
