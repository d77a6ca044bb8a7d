/*
 * Room schema of the local store, with six entity tables and one DAO getter for each of them, all
 * implemented by Room. AppModule builds a single instance of it and binds its ConfigDao.
 */
package com.netease.easybuddy.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.netease.easybuddy.model.Config
import com.netease.easybuddy.model.FollowInfo
import com.netease.easybuddy.model.Music
import com.netease.easybuddy.model.OrderInfo
import com.netease.easybuddy.model.Preference
import com.netease.easybuddy.model.SearchHistory

/**
 * Any entity change needs a higher version, and the builder in AppModule adds no migration, so
 * Room throws when it opens an older file.
 */
@Database(
    entities = [Config::class, Preference::class, SearchHistory::class, OrderInfo::class, FollowInfo::class, Music::class],
    version = 7
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun configDao(): ConfigDao

    abstract fun preferenceDao(): PreferenceDao

    abstract fun searchHistoryDao(): SearchHistoryDao

    abstract fun orderDao(): OrderDao

    abstract fun followInfoDao(): FollowInfoDao

    abstract fun musicDao(): MusicDao

    /**
     * Deletes every row of every table; runs off the main thread.
     */
    fun clearData() = clearAllTables()
}
