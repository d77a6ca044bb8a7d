/*
 * Sets up its StringChecker base with setAllowEmpty(false), a pattern of up to five digits, and a
 * callback that accepts only values from 1 to max.
 */
package com.netease.easybuddy.util

import com.netease.easybuddy.model.Resource

class CouponMoneyChecker(max:Int, fieldName: String = "") : StringChecker(fieldName) {
    init {
        setAllowEmpty(false).setFormat("""^[0-9]{0,5}$""", "" + max + "").setChecker(object : StringChecker.CheckerCallback{
            override fun check(value: String): Resource<String> {
                // Returning early keeps toInt from running on an empty string.
                if (value.length == 0) return Resource.create(value)
                val v = value.toInt()
                if (v > max) {
                    return Resource.error("" + max + "")
                } else if (v < 1) return Resource.error("" + max + "") else return Resource.create(value)
            }
        })
    }
}
