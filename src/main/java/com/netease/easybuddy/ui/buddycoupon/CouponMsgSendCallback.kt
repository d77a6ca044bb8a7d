/*
 * Turns the callback result of sending a coupon message to one user into a Boolean that a
 * coroutine can await through the given CompletableDeferred.
 */
package com.netease.easybuddy.ui.buddycoupon

import com.netease.easybuddy.model.User
import com.netease.easybuddy.util.Logging
import com.netease.nimlib.sdk.RequestCallbackWrapper
import kotlinx.coroutines.CompletableDeferred

class CouponMsgSendCallback(val targetUser: User, private val continuation: CompletableDeferred<Boolean>) : RequestCallbackWrapper<Void>() {
    override fun onResult(code: Int, result: Void?, exception: Throwable?) {
        handleResult(code, result, exception)
    }

    private fun handleResult(code: Int, res: Void?, exception: Throwable?) {
        Logging.d("coupon msg send, code=$code, targetUser=${targetUser.id}")
        // Only code 200 completes with true. Any other code, even with an exception attached,
        // completes with false and does not fail the deferred.
        if (code == 200) {
            continuation.complete(true)
        } else {
            continuation.complete(false)
        }
    }
}
