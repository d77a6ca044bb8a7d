/*
 * Sets up StringChecker rules for a phone number field at construction time. International mode
 * only bounds the length, while the default mode requires input and installs a custom check
 * callback.
 */
package com.netease.easybuddy.util

import com.netease.easybuddy.model.Resource

class MobileNumChecker(fieldName: String = "", internationalSupport: Boolean = false)
    : StringChecker(fieldName) {
    init {
        if (internationalSupport) {
            // Only length limits apply here, a minimum of 4 and a maximum of 60.
            setMinLength(4, "%s过短，请重新输入")
                    .setMaxLength(60, "%s过长，请重新输入")
                    .setFormat("", "")
        } else {
            setAllowEmpty(false, "")
                    .setChecker(object: StringChecker.CheckerCallback {
                        // Checks run in order and the first failure returns an error at once. For
                        // example, a 12-character value stops at the length check before its first
                        // digit is looked at; a value that passes every check comes back as
                        // success.
                        override fun check(value: String): Resource<String> {
                            if (value.contains(" "))
                                return Resource.error("", null)
                            if (value.length != 11)
                                return Resource.error("", null)
                            if (value.replace("".toRegex(), "") != "")
                                return Resource.error("", null)
                            if (value[0] != '1')
                                return Resource.error("", null)
                            return Resource.success(value)
                        }
                    })
        }
    }
}
