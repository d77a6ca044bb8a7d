/*
 * Validates a string against rules set through chained setters. check runs them in a fixed order:
 * emptiness, minimum length, maximum length, regex, then an optional callback. The first rule that
 * fails stores its message for getErrorMsg and returns false. On success, data holds the accepted
 * value.
 */
package com.netease.easybuddy.util

import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.Status

open class StringChecker(private val fieldName: String) {
    private var minLength: Int = 0
    private var tooShortMsg = ""

    private var maxLength: Int = Int.MAX_VALUE
    private var tooLongMsg = ""

    private var allowEmpty = false
    private var emptyErrMsg = ""

    private var format: String? = null
    private var formatErrMsg = ""

    private var errorMsg: String? = null
    var data: String? = null

    private var checker: CheckerCallback? = null

    fun getErrorMsg(): String? {
        return fillFieldName(errorMsg)
    }

    /**
     * A null msg keeps the earlier message, so a setter can change only the limit.
     */
    fun setMinLength(min: Int, msg: String?): StringChecker {
        minLength = min
        if (msg != null) {
            tooShortMsg = msg
        }
        return this
    }

    fun setMaxLength(max: Int, msg: String?): StringChecker {
        maxLength = max
        if (msg != null) {
            tooLongMsg = msg
        }
        return this
    }

    fun setAllowEmpty(allow: Boolean, msg: String? = null): StringChecker {
        allowEmpty = allow
        if (msg != null) {
            emptyErrMsg = msg
        }
        return this
    }

    fun setFormat(format: String, msg: String?): StringChecker {
        this.format = format
        if (msg != null) {
            formatErrMsg = msg
        }
        return this
    }

    fun setChecker(checker: CheckerCallback): StringChecker {
        this.checker = checker
        return this
    }

    private fun fillFieldName(s: String?): String? {
        return s?.replace("", fieldName)
    }

    open fun check(value: String): Boolean {
        // Allowing empty skips only this test: an empty value still fails the minimum-length check
        // when minLength is above zero.
        if (!allowEmpty && value.isEmpty()) {
            errorMsg = emptyErrMsg
            return false
        }

        if (value.length < minLength) {
            errorMsg = tooShortMsg
            return false
        }
        if (value.length > maxLength) {
            errorMsg = tooLongMsg
            return false
        }

        format?.let {
            // matches needs the whole value to fit the pattern, not just a part of it.
            if (!Regex(it).matches(value)) {
                errorMsg = formatErrMsg
                return false
            }
        }

        // With a callback, data becomes the callback's returned data, which may differ from the
        // input. Without one, data is the raw value. On any failure, data keeps its previous
        // value.
        checker?.let {
            val r = it.check(value)
            if (r.status != Status.SUCCESS) {
                errorMsg = r.message
                return false
            }
            data = r.data
        }?: let {
            data = value
        }

        return true
    }

    interface CheckerCallback {
        fun check(value: String): Resource<String>
    }
}
