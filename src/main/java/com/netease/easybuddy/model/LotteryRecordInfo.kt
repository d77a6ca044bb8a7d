/*
 * Holds a list of LotteryRecord entries.
 */
package com.netease.easybuddy.model

data class LotteryRecordInfo(val records: List<LotteryRecord>)
