package com.netease.easybuddy.model

data class BuddyPrimaryTag(val name: String, val color: Int?)
