package com.netease.easybuddy.ui.common.webapi

/** A web API that asked for permissions and takes the user's answer. */
interface PermissionResultHandler {
    fun handlePermissionResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean
}
