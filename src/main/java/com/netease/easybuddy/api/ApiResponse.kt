/*
 * Turns Retrofit outcomes into one result type. A thrown error becomes an error result with a
 * readable message. An HTTP response becomes empty, success or error depending on its status, its
 * body and the body's own code field, and some body codes also trigger a logout.
 */
package com.netease.easybuddy.api

import com.netease.easybuddy.util.Logging
import com.squareup.moshi.JsonDataException
import retrofit2.Response
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

sealed class ApiResponse<T> {

    companion object {

        fun <T> create(error: Throwable): ApiErrorResponse<T> {
            Logging.d("api error:$error")
            // Known network and parsing failures map to fixed messages. Anything else falls back
            // to the exception's message, then to a generic one, so errorMsg is never null.
            val errorMsg = when (error) {
                is JsonDataException -> "服务器返回数据格式错误"
                is UnknownHostException, is ConnectException -> "网络断开，请稍后再试"
                is SocketTimeoutException -> "网络不佳，耐心等一丢丢哦~"
                else -> null
            } ?: error.message ?: "网络错误"
            return ApiErrorResponse(errorMsg)
        }

        fun <T> create(response: Response<T>): ApiResponse<T> {
            return if (response.isSuccessful) {
                val body = response.body()
                // A successful status with no body, or a 204, counts as empty rather than success.
                if (body == null || response.code() == 204) {
                    ApiEmptyResponse()
                } else {
                    // For JsonResponse bodies, body.code decides: for example, 2003 logs out and
                    // yields empty, 101 succeeds, and an unlisted code such as 500 becomes an
                    // error.
                    if (body is JsonResponse<*>) {
                        when (body.code) {
                            3001,
                            2003,
                            2004,
                            2001,
                            2002 -> {
                                ApiClient.logout(body.userMessage ?: body.message)
                                ApiEmptyResponse()
                            }
                            100, 101 -> ApiSuccessResponse(body)
                            3002 -> {
                                ApiClient.logout()
                                ApiEmptyResponse()
                            }
                            else -> ApiErrorResponse<T>(body.userMessage ?: body.message)
                        }
                    } else {
                        ApiSuccessResponse(body)
                    }
                }
            } else {
                val code = response.code()
                Logging.d("api error code: $code")
                // Error body text is preferred over the status message, but 404, 403 and 500 are
                // replaced with fixed messages.
                var errorMsg: String? = response.errorBody()?.string() ?: response.message()
                when (code) {
                    404 -> errorMsg = "页面不存在"
                    403 -> errorMsg = "网络权限错误"
                    500 -> errorMsg = "服务器忙，请稍后再试"
                }
                ApiErrorResponse(errorMsg ?: "网络错误")
            }
        }
    }
}
