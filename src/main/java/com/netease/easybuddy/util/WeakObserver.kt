package com.netease.easybuddy.util

/**
 * Told of each update of a subject it observes through WeakObserverPattern; held only weakly.
 */
interface WeakObserver<K : Any, V : Any> {
    fun onSubjectUpdate(key: K, value: V)
}
