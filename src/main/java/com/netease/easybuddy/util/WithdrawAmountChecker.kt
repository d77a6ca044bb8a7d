/*
 * Validates a withdraw amount string: empty text is rejected, an amount parsing to zero gives an
 * error, and others pass unchanged.
 */
package com.netease.easybuddy.util

import com.netease.easybuddy.model.Resource

class WithdrawAmountChecker(fieldName : String="") : StringChecker(fieldName) {
    init {
        setAllowEmpty(false, "").setChecker(object : StringChecker.CheckerCallback {
            override fun check(value: String): Resource<String> {
                // toInt throws NumberFormatException for text like "1.5".
                return if(value.toInt() == 0) {
                    Resource.error("", null)
                } else {
                    Resource.success(value)
                }
            }
        })
    }
}
