/*
 * Defines integer sort codes and maps each code to a lowercase key and a Chinese display label,
 * with fallbacks for unknown codes.
 */
package com.netease.easybuddy.model

class SortMethod {
    companion object {
        const val REPUTATION = 0
        const val DISTANCE = 1
        const val FEMALE = 2
        const val MALE = 3

        /**
         * An overload taking a code, not Any.toString; toString(1) gives "distance", and any code
         * outside 0 to 3, such as 7, gives "default".
         */
        fun toString(method: Int): String {
            return when (method) {
                REPUTATION -> {
                    "reputation"
                }
                DISTANCE -> {
                    "distance"
                }
                FEMALE -> {
                    "female"
                }
                MALE -> {
                    "male"
                }
                else -> {
                    "default"
                }
            }
        }
        /**
         * displayName(2) gives "女生"; unknown codes fall back to the generic "排序" label.
         */
        fun displayName(method: Int): String{
            return when (method) {
                REPUTATION -> {
                    "人气"
                }
                DISTANCE -> {
                    "距离"
                }
                FEMALE -> {
                    "女生"
                }
                MALE -> {
                    "男生"
                }
                else -> {
                    "排序"
                }
            }
        }
    }
}
