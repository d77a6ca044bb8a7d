/*
 * Wrapper for the records array of LuckyFishRecord entries.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LuckyFishRecordInfo(
    val records: List<LuckyFishRecord>
)
