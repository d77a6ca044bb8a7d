/*
 * Holds the latest value for one key and notifies observers that are held only through weak
 * references. Observers are stored under their identity hash code, so registering the same object
 * twice keeps a single entry. Entries whose observer has been collected are dropped during update
 * or clearReleasedObservers.
 */
package com.netease.easybuddy.util

import android.util.SparseArray
import java.lang.ref.WeakReference

class WeakSubject<K : Any, V : Any>(private val key: K, value: V) {

    var value: V = value

    // observers keyed by their identity hash code
    private val observers = SparseArray<WeakReference<WeakObserver<K, V>>>()

    /**
     * update subject on observers
     */
    fun update(value: V) {
        // The value is stored even when nobody observes, so later reads get it.
        this.value = value
        if(observers.size() == 0) {
            return
        }
        // Walking backward keeps removeAt(i) from shifting entries that have not been visited yet.
        for (i in (observers.size() - 1) downTo 0) {
            val weakReference = observers.valueAt(i)
            val observer = weakReference.get()
            if(observer == null) {
                observers.removeAt(i)
            } else {
                observer.onSubjectUpdate(key, this.value)
            }
        }
    }

    /**
     * register an observer
     */
    @Synchronized
    fun registerObserver(observer: WeakObserver<K, V>) {
        val weakReference = WeakReference<WeakObserver<K, V>>(observer)
        // put replaces any entry already stored under the same id.
        observers.put(uniqueIdOf(observer), weakReference)
    }

    /**
     * unregister an observer
     */
    @Synchronized
    fun unregisterObserver(observer: WeakObserver<K, V>) {
        observers.remove(uniqueIdOf(observer))
    }

    /**
     * the observer may be GARBAGE COLLECTED , clear all released ones
     */
    @Synchronized
    fun clearReleasedObservers() {
        if(observers.size() == 0) {
            return
        }
        for (i in (observers.size() - 1) downTo 0) {
            val weakReference = observers.valueAt(i)
            val observer = weakReference.get()
            if(observer == null) {
                observers.removeAt(i)
            }
        }
    }

    /**
     * clear all observers
     */
    @Synchronized
    fun clearAllObservers() {
        observers.clear()
    }

    /**
     * This counts entries whose observer may already have been collected, so true does not promise
     * a live observer.
     */
    fun hasObserver() : Boolean {
        return observers.size() != 0

    }
    private fun uniqueIdOf(observer: WeakObserver<K, V>) : Int {
        return System.identityHashCode(observer)
    }

}
