package com.netease.easybuddy.model

/**
 * Type 1 asks to show the chat room guide to a new user.
 */
data class FreshGuideInfo(val type: Int)
