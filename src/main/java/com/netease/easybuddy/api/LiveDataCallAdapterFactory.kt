/*
 * Retrofit asks this factory about every service method's return type, and a matching type yields
 * an adapter that reports the inner type for body parsing. The adapter then wraps each Call in a
 * LiveData that holds that call's single outcome.
 */
package com.netease.easybuddy.api

import androidx.lifecycle.LiveData
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Lets ApiService return LiveData<ApiResponse<T>>: the call runs once, when the LiveData first
 * gets an observer, and its outcome is posted through ApiResponse.create.
 */
class LiveDataCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try the next registered factory for any type other than
        // LiveData.
        if (getRawType(returnType) != LiveData::class.java) return null
        val apiResponseType = getParameterUpperBound(0, returnType as ParameterizedType)
        // A LiveData of anything else, or an ApiResponse without a type argument, fails here when
        // Retrofit looks up the method's adapter.
        require(getRawType(apiResponseType) == ApiResponse::class.java && apiResponseType is ParameterizedType) {
            "LiveData must hold an ApiResponse<T>"
        }
        // Passing the inner T makes the converter parse the body as T, while the adapter builds
        // the ApiResponse wrapper itself.
        return LiveDataCallAdapter<Any>(getParameterUpperBound(0, apiResponseType))
    }

    private class LiveDataCallAdapter<T>(private val type: Type) : CallAdapter<T, LiveData<ApiResponse<T>>> {
        override fun responseType() = type

        override fun adapt(call: Call<T>): LiveData<ApiResponse<T>> = object : LiveData<ApiResponse<T>>() {
            private val started = AtomicBoolean(false)

            override fun onActive() {
                // Later activations, as observers leave and come back, do not enqueue the same
                // Call again, since a Call can run only once.
                if (!started.compareAndSet(false, true)) return
                call.enqueue(object : Callback<T> {
                    override fun onResponse(call: Call<T>, response: Response<T>) {
                        postValue(ApiResponse.create(response))
                    }

                    override fun onFailure(call: Call<T>, t: Throwable) {
                        postValue(ApiResponse.create(t))
                    }
                })
            }
        }
    }
}
