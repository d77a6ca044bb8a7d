package com.netease.easybuddy.ui.common.webapi

import android.content.Intent

/** A web API that started an activity and takes its result. */
interface ActivityResultHandler {
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
}
