/*
 * A StringChecker that rejects empty values and sets a format rule.
 */
package com.netease.easybuddy.util

class NicknameChecker(fieldName: String = ""): StringChecker(fieldName) {
    init {
        setAllowEmpty(false, "").setFormat("", "")
    }
}
