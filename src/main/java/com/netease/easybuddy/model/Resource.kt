package com.netease.easybuddy.model

/**
 * A value with its loading status. [code] is the server's error code of an error, 0 otherwise.
 */
data class Resource<out T>(val status: Status, val data: T?, val message: String?, val code: Int = 0) {
    companion object {
        fun <T> success(data: T? = null, msg: String? = null): Resource<T> = Resource(Status.SUCCESS, data, msg)

        fun <T> create(data: T?): Resource<T> = success(data)

        fun <T> error(msg: String?, data: T? = null, errorCode: Int = 0): Resource<T> =
            Resource(Status.ERROR, data, msg, errorCode)

        fun <T> failure(msg: String?): Resource<T> = error(msg)

        fun <T> loading(data: T? = null): Resource<T> = Resource(Status.LOADING, data, null)
    }
}
