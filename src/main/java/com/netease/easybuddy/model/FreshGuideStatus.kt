package com.netease.easybuddy.model

/**
 * What a new user has seen and received of the chat room guide; kept in the config table as JSON.
 */
data class FreshGuideStatus(
    var freshUser: Boolean = false,
    var freeHeartReceived: Boolean = false,
    var heartTipViewed: Boolean = false,
    var freeRoseReceived: Boolean = false,
    var freeRoseSent: Boolean = false,
    var roseTipDismissed: Boolean = false,
    var roseExpired: Boolean = false
)
