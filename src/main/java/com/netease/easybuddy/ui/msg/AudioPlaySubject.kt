/*
 * Broadcasts start, stop and error events for one audio uri to its registered observers. Each
 * observer is held only through a WeakReference, so registering it does not keep it alive.
 * Registration and every notify method are synchronized on the instance, so they never interleave.
 * Each notify pass first drops references whose target was collected, then calls the remaining
 * observers with the uri.
 */
package com.netease.easybuddy.ui.msg

import java.lang.ref.WeakReference

class AudioPlaySubject(private val uri: String) {

    private val weakObservers = ArrayList<WeakReference<AudioPlayObserver>>()

    @Synchronized
    fun registerObserver(observer: AudioPlayObserver) {
        weakObservers.forEach { weakObserver ->
            if (weakObserver.get() != null && weakObserver.get() == observer) {
                return
            }
        }
        weakObservers.add(WeakReference(observer))
    }

    @Synchronized
    fun notifyStart() {
        val iterator = weakObservers.iterator()
        while (iterator.hasNext()) {
            val observerWeakReference = iterator.next()
            // A collected observer is removed through the iterator, and this is the only place
            // entries leave the list. For example, with three entries where the second was
            // collected, the first and third get onAudioStart and the list shrinks to two.
            if (observerWeakReference.get() == null) {
                iterator.remove()
            } else {
                observerWeakReference.get()?.onAudioStart(uri)
            }
        }
    }

    @Synchronized
    fun notifyStop() {
        // Uses the same prune-then-call pass as notifyStart, but delivers onAudioStop.
        val iterator: MutableIterator<WeakReference<AudioPlayObserver>> = weakObservers.iterator()
        while (iterator.hasNext()) {
            val observerWeakReference: WeakReference<AudioPlayObserver> = iterator.next()
            if (observerWeakReference.get() == null) {
                iterator.remove()
            } else {
                observerWeakReference.get()?.onAudioStop(uri)
            }
        }
    }

    @Synchronized
    fun notifyError() {
        val iterator: MutableIterator<WeakReference<AudioPlayObserver>> = weakObservers.iterator()
        while (iterator.hasNext()) {
            val observerWeakReference: WeakReference<AudioPlayObserver> = iterator.next()
            if (observerWeakReference.get() == null) {
                iterator.remove()
            } else {
                observerWeakReference.get()?.onAudioError(uri)
            }
        }
    }
}
