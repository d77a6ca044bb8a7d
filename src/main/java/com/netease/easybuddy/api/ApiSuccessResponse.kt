/*
 * Successful API result whose parsed body is also readable as data.
 */
package com.netease.easybuddy.api

class ApiSuccessResponse<T>(val body: T) : ApiResponse<T>() {
    val data: T get() = body
}

typealias ApiSuccess<T> = ApiSuccessResponse<T>
