/*
 * Wraps three ApiService calls as LiveData of Resource for ConfirmOrderActivity. Each public
 * method makes a fresh call and returns a fresh LiveData, so each observe in the activity gets the
 * result of its own request.
 */
package com.netease.easybuddy.ui.buddy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.netease.easybuddy.api.ApiError
import com.netease.easybuddy.api.ApiLiveData
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.model.OrderConfirmInfo
import com.netease.easybuddy.model.OrderPreview
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.ui.base.BaseViewModel
import com.netease.easybuddy.util.LiveDataUtils
import javax.inject.Inject

/** ConfirmOrderActivity: the buddy's games when the caller has none, the order's price preview, then the order itself. */
class ConfirmOrderViewModel @Inject constructor(private val apiService: ApiService) : BaseViewModel() {

    fun orderPreview(buddyId: Int, gameId: Int?) = resource(apiService.getOrderPreview(buddyId, gameId))

    fun buddyDetail(buddyId: Int) = resource(apiService.getUserDetail(buddyId))

    fun createOrder(
        buddyId: Int, gameId: Int, num: Int, reward: Int, payType: Int, remark: String?, mode: String?, activityCode: String?, couponId: Long?
    ): LiveData<Resource<OrderConfirmInfo>> =
        resource(apiService.createOrder(buddyId, gameId, num, reward, payType, remark, mode, activityCode, couponId))

    private fun <T> resource(call: ApiLiveData<T>): LiveData<Resource<T>> {
        val result = MutableLiveData<Resource<T>>()
        // Observers see loading first, before any response arrives.
        result.value = Resource.loading()
        // Each response is mapped to the call's data on ApiSuccess, to the error's message on
        // ApiError, and to an error with no message for any other response type.
        LiveDataUtils.observe(call, Observer { response ->
            result.value = when (response) {
                is ApiSuccess -> Resource.success(response.body.data)
                is ApiError -> Resource.error(response.errorMessage)
                else -> Resource.error(null)
            }
        })
        return result
    }
}
