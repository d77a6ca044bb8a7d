/*
 * Validates an optional reward amount of at most five digits that must exceed a given minimum.
 */
package com.netease.easybuddy.util

import com.netease.easybuddy.model.Resource

class RewardMoneyChecker(min: Int, fieldName: String = ""): StringChecker(fieldName) {
    init {
        val re = "^[0-9]{0,5}$"
        val fm = "%s必须是整数，请检查您填写的内容！"

        setMaxLength(5, "")
            .setAllowEmpty(true, null)
            .setFormat(re, fm)
            .setChecker(object : CheckerCallback {
                override fun check(value: String): Resource<String> {
                    if (value.isEmpty()) {
                        return Resource.success(value)
                    }
                    // The five-digit format keeps toInt from overflowing; the test is strict, so
                    // with min 10 "10" fails and "11" passes, and the error message is just min.
                    return if (value.toInt() > min) {
                        Resource.success(value)
                    } else {
                        Resource.error("$min")
                    }
                }
            })
    }
}
