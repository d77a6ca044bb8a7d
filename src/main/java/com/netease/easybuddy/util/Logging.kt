/*
 * Wraps Timber so each log call carries a tag built from the calling class's name. init plants a
 * console tree and a file tree only in debug mode, so in release mode, or before init, these calls
 * reach no tree planted here. getTag finds the caller by walking the current thread's stack.
 */
package com.netease.easybuddy.util

import timber.log.Timber

// user can: Logging.d("msg")

class Logging {

    companion object {

        fun init(debugMode: Boolean) {
            if (debugMode) {
                Timber.plant(Timber.DebugTree())
                Timber.plant(FileLoggingTree())
            }
        }

        fun d(msg: String) {
            Timber.tag(getTag()).d(msg)
        }
        fun v(msg: String) {
            Timber.tag(getTag()).v(msg)
        }
        fun e(t: Throwable) {
            Timber.tag(getTag()).e(t)
        }
        fun e(msg: String) {
            Timber.tag(getTag()).e(msg)
        }
        fun i(msg: String) {
            Timber.tag(getTag()).i(msg)
        }
        fun w(msg: String) {
            Timber.tag(getTag()).w(msg)
        }

        /**
         * Scans frames top to bottom and stops at the first step from a frame of this companion's
         * class to a frame of another class, which is the caller of d, v, e, i or w; if no such
         * step exists, the tag is only the prefix.
         */
        fun getTag(): String {
            val elements: Array<StackTraceElement> = Thread.currentThread().stackTrace

            val sb = StringBuilder()
            sb.append("eb_log_")

            val size = elements.size
            for (idx in 1 until size) {
                // from top to bottom
                if (elements[idx - 1].className == this::class.java.name
                        && elements[idx].className != this::class.java.name) {

                    sb.append(elements[idx].className.replace("".toRegex(), ""))

                    break
                }
            }

            return sb.toString()
        }

    }

}
