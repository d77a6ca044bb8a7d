package com.netease.easybuddy.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of the config table: a JSON text stored encrypted under a key.
 */
@Entity(tableName = "config")
data class Config(@PrimaryKey val id: String, val value: ConfigValue)
