/*
 * Room row keyed by id with one Int value, so each id holds exactly one value.
 */
package com.netease.easybuddy.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "preference")
data class Preference(@PrimaryKey val id: Int, val value: Int)
