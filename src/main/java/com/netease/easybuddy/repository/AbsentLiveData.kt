/*
 * Gives a LiveData that posts null once when created, so observers receive an empty value instead
 * of none.
 */
package com.netease.easybuddy.repository

import androidx.lifecycle.LiveData

class AbsentLiveData<T> private constructor() : LiveData<T>() {
    init {
        postValue(null)
    }

    companion object {
        fun <T> create(): LiveData<T> {
            return AbsentLiveData<T>()
        }
    }
}
