/*
 * Sits in front of CoroutineCallAdapterFactory: it hands Deferred types to that factory and swaps
 * the call it adapts for a CheckedCall, whose callback settles success or failure first.
 */
package com.netease.easybuddy.api

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import kotlinx.coroutines.Deferred
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * The Deferred calls of CoroutineCallAdapterFactory, failing with NetworkException when the
 * request fails and with BusinessErrorException when the server answers a JsonResponse whose code
 * is not a success code (100, 101), so that callers catch either around await().
 */
class DeferredCallAdapterFactory : CallAdapter.Factory() {
    private val coroutines = CoroutineCallAdapterFactory()

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit move on to the next registered factory.
        if (getRawType(returnType) != Deferred::class.java) return null
        @Suppress("UNCHECKED_CAST")
        val adapter = coroutines.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>
        return object : CallAdapter<Any, Any> by adapter {
            override fun adapt(call: Call<Any>) = adapter.adapt(CheckedCall(call))
        }
    }

    private class CheckedCall<T>(private val call: Call<T>) : Call<T> by call {
        /**
         * clone must wrap again, or retries on a cloned call would skip these checks.
         */
        override fun clone(): Call<T> = CheckedCall(call.clone())

        override fun enqueue(callback: Callback<T>) = call.enqueue(object : Callback<T> {
            override fun onResponse(c: Call<T>, response: Response<T>) {
                val body = response.body()
                when {
                    !response.isSuccessful -> callback.onFailure(this@CheckedCall, NetworkException.create(response))
                    // Example: HTTP 200 with JsonResponse code 5 fails with
                    // BusinessErrorException(5, userMessage, or message when that is null). Code
                    // 100 or 101, a null body or a non-JsonResponse body passes through.
                    body is JsonResponse<*> && body.code != 100 && body.code != 101 -> callback.onFailure(
                        this@CheckedCall, BusinessErrorException(body.code, body.userMessage ?: body.message)
                    )
                    else -> callback.onResponse(this@CheckedCall, response)
                }
            }

            // I/O and conversion failures arrive here and reach callers as NetworkException.
            override fun onFailure(c: Call<T>, t: Throwable) =
                callback.onFailure(this@CheckedCall, NetworkException.create(t))
        })
    }
}
