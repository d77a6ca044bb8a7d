// Stand-in for RateLimiter of Google's architecture-components sample, which no registry serves:
// says whether data under a key is older than the timeout and should be fetched again.
package com.android.example.github.util

import android.os.SystemClock
import java.util.concurrent.TimeUnit

class RateLimiter<in KEY>(timeout: Int, timeUnit: TimeUnit) {
    private val timestamps = HashMap<KEY, Long>()
    private val timeout = timeUnit.toMillis(timeout.toLong())

    @Synchronized
    fun shouldFetch(key: KEY): Boolean {
        val lastFetched = timestamps[key]
        val now = SystemClock.uptimeMillis()
        if (lastFetched != null && now - lastFetched <= timeout) {
            return false
        }
        timestamps[key] = now
        return true
    }

    @Synchronized
    fun reset(key: KEY) {
        timestamps.remove(key)
    }
}
