package com.netease.easybuddy.repository

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

typealias LiveEvent<T> = SingleLiveEvent<T>

/**
 * A LiveData for one-off events: a value is delivered once, not again to an observer that
 * subscribes later (after a rotation, for one). [call] sends an event that carries no value.
 */
open class SingleLiveEvent<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, Observer<T> {
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        })
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    fun call() {
        value = null
    }

    /** Clears the last value from any thread; observers get null. */
    fun postNull() = postValue(null)
}
