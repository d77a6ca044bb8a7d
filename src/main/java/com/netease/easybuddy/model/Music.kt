package com.netease.easybuddy.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A local music file added to the chat room music list; [order] is its place in the list.
 */
@Entity(tableName = "music")
data class Music(
    @PrimaryKey(autoGenerate = true) val id: Long? = null,
    val filepath: String,
    val duration: Long,
    val size: Long,
    val modifyTime: Long,
    val name: String?,
    val artist: String?,
    val album: String?,
    val order: Int = 0
)
