/*
 * Turns the callback result of a recent-contact query into a list that a coroutine can await
 * through the given CompletableDeferred.
 */
package com.netease.easybuddy.ui.buddycoupon

import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.msg.model.RecentContact
import kotlinx.coroutines.CompletableDeferred

class YunxinContactListCallback(private val continuation: CompletableDeferred<List<RecentContact>>) :
        RequestCallbackWrapper<List<RecentContact>>() {
    override fun onResult(code: Int, result: List<RecentContact>?, exception: Throwable?) {
        handleResult(code, result, exception)
    }

    private fun handleResult(code: Int, list: List<RecentContact>?, exception: Throwable?) {
        // The result code is not checked. Any non-null list completes the deferred normally, and a
        // null list fails it with an exception.
        list?.let {
            continuation.complete(list)
        } ?: continuation.completeExceptionally(Exception("加载联系人失败"))
    }
}
