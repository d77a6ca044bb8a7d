/*
 * Room row keyed by keyword alone, so the same keyword under two search types shares one row and
 * the last write sets its type and time.
 */
package com.netease.easybuddy.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "search_history")
data class SearchHistory(@PrimaryKey val keyword: String, val updateTime: Long, val searchType: Int)
