/*
 * Wraps Flurry event logging: each call is echoed to Logging at debug level and then forwarded to
 * FlurryAgent. init builds the agent with its logging enabled for the given context. Events
 * started with timed = true are closed by endTimedEvent, which passes params only when they are
 * non-null.
 */
package com.netease.easybuddy.util

import android.content.Context
import com.flurry.android.FlurryAgent

object EventLog {

    fun init (context: Context) {
        FlurryAgent.Builder().withLogEnabled(true).build(context, "YOUR_FLURRY_API_KEY")
    }

    fun log(event: String, timed: Boolean = false) {
        Logging.d("log event: $event, timed=$timed")
        FlurryAgent.logEvent(event, timed)
    }

    fun log(event: String, params: Map<String, String>, timed: Boolean = false) {
        Logging.d("log event: $event params:$params timed=$timed")
        FlurryAgent.logEvent(event, params, timed)
    }

    fun endTimedEvent(event: String, params: Map<String, String>?) {
        Logging.d("log event: end timed $event params:$params")

        if (params == null) {
            FlurryAgent.endTimedEvent(event)
        } else {
            FlurryAgent.endTimedEvent(event, params)
        }
    }
}
