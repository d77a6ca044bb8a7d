package com.netease.easybuddy.ui.common.webapi

/** Push link `/user?buddyid=`: the profile page, as [UserApi]. */
class OpenUserApi : UserApi()
