package com.netease.easybuddy.util

/**
 * Values kept for this run of the app only (the main page tab, the chosen gift target).
 */
object Preferences {
    private val values = HashMap<String, Any>()

    fun get(key: String): Any? = values[key]

    fun put(key: String, value: Any) {
        values[key] = value
    }

    fun remove(key: String): Any? = values.remove(key)
}
