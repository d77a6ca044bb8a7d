/*
 * One lottery record with a time, a description and an Int type.
 */
package com.netease.easybuddy.model

data class LotteryRecord(val time: Long, val desc: String, val type: Int)
