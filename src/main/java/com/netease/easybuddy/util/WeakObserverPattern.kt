package com.netease.easybuddy.util

abstract class WeakObserverPattern<K : Any, V : Any> {
    private val subjects = HashMap<K, WeakSubject<K, V>>()

    /**
     * update subject on observers
     */
    fun updateSubject(value: V) {
        val key = keyOf(value)
        subjects[key]?.update(value)
    }
    fun getSubjectValue(key: K): V? {
        return subjects[key]?.value
    }

    /**
     * register an observer
     * @param observeMultipleSubject true:if it's set to true, may observe call multiple times with multiple subject.
     * @param observeMultipleSubject false:if it's set to false, observer's registerObserverOnKey will be cleared and only the latest function
     * call invokes.
     */
    @Synchronized
    open fun registerObserver(value: V, observer: WeakObserver<K, V>, observeMultipleSubject: Boolean = false) {
        registerObserverOnKey(keyOf(value), value, observer, observeMultipleSubject)
    }

    /**
     * register an observer
     */
    @Synchronized
    open fun registerObserverOnKey(key: K, value: V, observer: WeakObserver<K, V>, observeMultipleSubject: Boolean = false) {
        if(!observeMultipleSubject) {
            subjects.forEach {
                it.value.unregisterObserver(observer)
            }
        }
        if(!subjects.containsKey(key)) {
            subjects[key] = WeakSubject(key, value)
        }
        subjects[key]?.registerObserver(observer)
    }

    /**
     * unregister an observer
     */
    @Synchronized
    fun unregisterObserver(value: V, observer: WeakObserver<K, V>) {
        val subject = subjects[keyOf(value)] ?: return
        subject.unregisterObserver(observer)
        if(!subject.hasObserver()) {
            subjects.remove(keyOf(value))
        }
    }

    /**
     * the observer may be GARBAGE COLLECTED , clear all released ones
     */
    @Synchronized
    fun clearReleasedObservers() {
        val iterator = subjects.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            item.value.clearReleasedObservers()
            if(!item.value.hasObserver()) {
                iterator.remove()
            }
        }
    }

    /**
     * clear all observers
     */
    @Synchronized
    fun clearAllObservers() {
        subjects.clear()
    }

    /**
     * clear all observer on the subject
     */
    @Synchronized
    fun clearObservers(value: V) {
        subjects[keyOf(value)]?.clearAllObservers()
    }

    /**
     * clear all observer on the subject
     */
    @Synchronized
    fun clearObserversOnKey(key: K) {
        subjects[key]?.clearAllObservers()
    }

    abstract fun keyOf(value: V) : K



}
