/*
 * Parses a semicolon-separated payment callback string into resultStatus, result and memo by
 * matching each segment's key prefix and taking its braced text; toString rebuilds that same
 * layout. Fields stay empty when the input is empty or a key never appears.
 */
package com.netease.easybuddy.model

//alipayCallback: {resultStatus={9000};memo={};result={}}
class AliPayResult(rawResult: String) {
    var resultStatus = ""
    var result = ""
    var memo = ""

    init {
        if (rawResult.isNotEmpty()) {
            // Trailing empty segments are dropped, e.g. "a;b;" splits into a, b and an empty
            // string, and the empty one is removed.
            val resultParams = rawResult.split(";").dropLastWhile { it.isEmpty() }
            resultParams.forEach {
                if (it.startsWith("resultStatus")) {
                    resultStatus = extractField(it, "resultStatus")
                }
                if (it.startsWith("result")) {
                    result = extractField(it, "result")
                }
                if (it.startsWith("memo")) {
                    memo = extractField(it, "memo")
                }
            }
        }
    }

    // Returns the text between "<field>={" and the last "}"
    private fun extractField(s: String, field: String): String {
        val key = field + "={"
        // For "memo={abc}", the key "memo={" is 6 long at index 0, so startIndex is 6; the last
        // "}" is at 9, giving "abc".
        val startIndex = s.indexOf(key) + key.length
        val endIndex = s.lastIndexOf("}")
        return s.substring(startIndex, endIndex)
    }

    override fun toString(): String {
        return "resultStatus={$resultStatus};memo={$memo};result={$result}"
    }

    companion object {
        val STATUS_SUCCESS = "9000"
    }
}
