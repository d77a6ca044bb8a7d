/*
 * Both a Room table row and a Moshi type. id is nullable with autoGenerate, so a row inserted with
 * null gets its key from Room.
 */
package com.netease.easybuddy.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.JsonClass

@Entity(tableName = "follow_info")
@JsonClass(generateAdapter = true)
data class FollowInfo(
    @PrimaryKey(autoGenerate = true) val id: Long?,
    val userId: Int?,
    val mode: Int,
    val user: User,
    val time: String
)
