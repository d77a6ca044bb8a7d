/*
 * Wraps the NIM friend service blacklist for the chat settings screen. The membership check is a
 * direct synchronous query. Adding and removing each return a new LiveData that starts at loading
 * and is later set to success, or to an error holding the numeric code from the service callback.
 * On success the user info provider is asked to refresh that account's blacklist state.
 */
package com.netease.easybuddy.ui.msg

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.easybuddy.im.YunxinUserInfoProvider
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.ui.base.BaseViewModel
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.ResponseCode
import com.netease.nimlib.sdk.friend.FriendService
import javax.inject.Inject

class ChatSettingsViewModel @Inject constructor() : BaseViewModel() {

    fun isInBlacklist(account: String): Boolean {
        return NIMClient.getService(FriendService::class.java).isInBlackList(account)
    }

    fun addToBlacklist(account: String): LiveData<Resource<Unit>> {
        val resultLiveData: MutableLiveData<Resource<Unit>> =
            MutableLiveData<Resource<Unit>>().also { it.value = Resource.loading() }
        NIMClient.getService(FriendService::class.java).addToBlackList(account)
            .setCallback(object : RequestCallbackWrapper<Void?>() {
                // The exception argument is ignored; only the code decides the outcome.
                override fun onResult(code: Int, ret: Void?, exception: Throwable?) {
                    // The Int code is narrowed to Short to compare it with
                    // ResponseCode.RES_SUCCESS. Any other code, for example 408, becomes an error
                    // Resource with the text "error code:408".
                    if (code.toShort() == ResponseCode.RES_SUCCESS) {
                        resultLiveData.value = Resource.success()
                        // The refresh happens only on success, after the LiveData has been set.
                        YunxinUserInfoProvider.refreshBlacklist(account)
                    } else {
                        resultLiveData.value = Resource.error("error code:${code}")
                    }
                }
            })
        return resultLiveData
    }

    fun removeFromBlacklist(account: String): LiveData<Resource<Unit>> {
        val resultLiveData: MutableLiveData<Resource<Unit>> =
            MutableLiveData<Resource<Unit>>().also { it.value = Resource.loading() }
        NIMClient.getService(FriendService::class.java).removeFromBlackList(account)
            .setCallback(object : RequestCallbackWrapper<Void?>() {
                override fun onResult(code: Int, ret: Void?, exception: Throwable?) {
                    // Handled the same way as addToBlacklist, including the refresh on success and
                    // the coded error message on failure.
                    if (code.toShort() == ResponseCode.RES_SUCCESS) {
                        resultLiveData.value = Resource.success()
                        YunxinUserInfoProvider.refreshBlacklist(account)
                    } else {
                        resultLiveData.value = Resource.error("error code:${code}")
                    }
                }
            })
        return resultLiveData
    }

}
