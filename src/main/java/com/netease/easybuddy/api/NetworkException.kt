/*
 * Turns failed HTTP responses and thrown errors into a single exception type whose message is
 * fixed user-facing text. Each create overload maps a known HTTP status or exception class to one
 * of the constants. Otherwise it falls back to the response or exception message, and then to
 * UNKNOWN_ERROR.
 */
package com.netease.easybuddy.api

import com.netease.easybuddy.util.Logging
import com.squareup.moshi.JsonDataException
import retrofit2.Response
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class NetworkException(message: String?) : Exception(message) {
    companion object {
        const val NETWORK_UNAVAILABLE = "网络断开，请稍后再试" //外层包裹UnknownHostException | ConnectException
        const val FORBIDDEN = "网络权限错误" //403
        const val PAGE_NOT_FOUND = "页面不存在" // 404
        const val SERVER_ERROR = "服务器忙，请稍后再试" // 500
        const val DATA_FORMAT_ERROR = "服务器返回数据格式错误" // JsonDataException
        const val TIMEOUT = "网络不佳，耐心等一丢丢哦~" // SocketTimeoutException
        const val UNKNOWN_ERROR = "网络错误"

        /**
         * Only 403, 404 and 500 get fixed texts; a 502, for example, uses response.message(), and
         * UNKNOWN_ERROR is used only when that is null.
         */
        fun <T> create(response: Response<T>) : NetworkException {
            return when (response.code()) {
                403 -> NetworkException(FORBIDDEN)
                404 -> NetworkException(PAGE_NOT_FOUND)
                500 -> NetworkException(SERVER_ERROR)
                else -> NetworkException(response.message() ?: UNKNOWN_ERROR)
            }
        }

        fun create(throwable: Throwable) : NetworkException {
            // The raw message is logged before mapping, so the original cause stays visible in
            // logs while the exception carries only the mapped text.
            Logging.d("api error:${throwable.message}")
            return when (throwable) {
                is UnknownHostException, is ConnectException -> NetworkException(NETWORK_UNAVAILABLE)
                is JsonDataException -> NetworkException(DATA_FORMAT_ERROR)
                is SocketTimeoutException -> NetworkException(TIMEOUT)
                else -> NetworkException(throwable.message ?: UNKNOWN_ERROR)
            }
        }
    }
}
