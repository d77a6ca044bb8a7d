package com.netease.easybuddy.db

import androidx.room.TypeConverter
import com.netease.easybuddy.model.User
import com.netease.easybuddy.util.jsonDumps
import com.netease.easybuddy.util.jsonLoads

/**
 * Type converter that stores a [User] as its JSON text.
 */
object UserConverter {
    @TypeConverter
    @JvmStatic
    fun fromUser(user: User?): String? = jsonDumps(user)

    @TypeConverter
    @JvmStatic
    fun toUser(data: String?): User? = jsonLoads(data, User::class.java)
}
