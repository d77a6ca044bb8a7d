/*
 * Opens a chat with the buddy named in the URI. handle accepts only a non-empty, all-digit
 * buddyid. goChat shows a progress dialog once the activity resumes and fetches the user detail.
 * When the response arrives and the activity is at least started, it closes the dialog and either
 * opens ChatActivity with the user's pigeonId or toasts the error message.
 */
package com.netease.easybuddy.ui.common.webapi

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.netease.easybuddy.api.ApiError
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.msg.ChatActivity
import com.netease.easybuddy.util.LiveDataUtils

class ChatApi(val apiService: ApiService) : WebApi {

    override val id = "chat"

    override val path = "/chat"

    override fun handle(activity: Activity, view: WebView?, uri: Uri): Boolean {
        val buddyId = uri.getQueryParameter("buddyid")
        return if (buddyId.isNullOrEmpty()) {
            false
        } else {
            // An id such as "42" is parsed to Int 42 and reported as handled. An id such as "4a"
            // returns false.
            if (TextUtils.isDigitsOnly(buddyId)) {
                goChat(activity, buddyId.toInt())
                true
            } else {
                false
            }
        }
    }

    private fun goChat(activity: Activity, buddyId: Int) {
        (activity as? BaseActivity)?.waitUntilResumed { (activity as BaseActivity).showInProgressDialog() }
        LiveDataUtils.observe(apiService.getUserDetail(buddyId), Observer { response ->
            (activity as? BaseActivity)?.let {
                // Below STARTED, the response is dropped. The dialog is still dismissed if the
                // activity is at least CREATED, because below that state it has been destroyed.
                if (!it.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    if (it.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) it.dismissInProgressDialog()
                    return@Observer
                }
                it.dismissInProgressDialog()
                if (response is ApiSuccess) {
                    val userDetail = response.data.data
                    // No chat opens when the detail or its pigeonId is null.
                    userDetail?.pigeonId?.let {
                        ChatActivity.start(activity, it)
                    }
                } else if (response is ApiError) {
                    (activity as? BaseActivity)?.toast(response.message)
                }
            }
        })
    }

}
