package com.netease.easybuddy.repository

import com.netease.easybuddy.util.CustomStickyLiveData
import javax.inject.Inject
import javax.inject.Singleton

typealias MomentRepository = DefaultHelper

@Singleton
class DefaultHelper @Inject constructor() {
    private val freePlayExpire = CustomStickyLiveData<Boolean>()

    /** Whether the user's free-play time is up: one flag, the same for every screen. */
    fun freePlayExpire() = freePlayExpire
}
