/*
 * Relays message status changes from the NIM SDK to weakly held observers keyed by msgKey, and
 * keeps the last 50 updated messages in an LRU cache. An observer registered after an update is
 * sent the cached message at once, so it need not wait for the next event. prepare creates the
 * cache and subscribes; release unsubscribes, drops all observers and empties the cache.
 */
package com.netease.easybuddy.ui.msg

import android.util.LruCache
import com.netease.easybuddy.util.WeakObserver
import com.netease.easybuddy.util.WeakObserverPattern
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.model.IMMessage

object MsgStatusManager : WeakObserverPattern<String, IMMessage>(), Observer<IMMessage> {

    override fun keyOf(value: IMMessage) = msgKey(value)

    override fun onEvent(msg: IMMessage) {
        updateSubject(msg)
        cachedMsg?.put(keyOf(msg), msg)
    }

    override fun registerObserver(value: IMMessage, observer: WeakObserver<String, IMMessage>, observeMultipleSubject: Boolean) {
        super.registerObserver(value, observer, observeMultipleSubject)
        cachedMsg?.get(keyOf(value))?.let {
            observer.onSubjectUpdate(keyOf(value), it)
        }
    }

    override fun registerObserverOnKey(key: String, message: IMMessage, observer: WeakObserver<String, IMMessage>, observeMultipleSubject: Boolean) {
        super.registerObserverOnKey(key, message, observer, observeMultipleSubject)
        cachedMsg?.get(key)?.let {
            observer.onSubjectUpdate(key, it)
        }
    }

    /**
     * Null until prepare runs; before that, events still reach observers but nothing is cached or
     * replayed.
     */
    private var cachedMsg: LruCache<String, IMMessage>? = null

    fun prepare() {
        cachedMsg = LruCache(50)
        NIMClient.getService(MsgServiceObserve::class.java).observeMsgStatus(this, true)
    }

    fun release() {
        NIMClient.getService(MsgServiceObserve::class.java).observeMsgStatus(this, false)
        clearAllObservers()
        cachedMsg?.evictAll()
    }
}
