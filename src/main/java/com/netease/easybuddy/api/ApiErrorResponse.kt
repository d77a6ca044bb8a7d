/*
 * Failed API result carrying one message, readable under three property names.
 */
package com.netease.easybuddy.api

class ApiErrorResponse<T>(val errorMessage: String) : ApiResponse<T>() {
    val message: String get() = errorMessage
    val error: String get() = errorMessage
}

typealias ApiError<T> = ApiErrorResponse<T>
