package com.netease.easybuddy.util

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

object LiveDataUtils {

    /**
     * Observes liveData without a lifecycle owner until its first value, which goes to observer;
     * the observer is removed then, so a LiveData that emits again (Room) is not followed.
     */
    fun <T> observe(liveData: LiveData<T>, observer: Observer<T> = Observer {}) {
        // Callers on worker threads (the paged data sources) observe on the main thread, as LiveData needs.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { observe(liveData, observer) }
            return
        }
        liveData.observeForever(object : Observer<T> {
            override fun onChanged(t: T) {
                liveData.removeObserver(this)
                observer.onChanged(t)
            }
        })
    }
}
