/*
 * Suspend queries on music rows, most of them by file path; callers must run them from a
 * coroutine, and Room executes them off the calling thread.
 */
package com.netease.easybuddy.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.netease.easybuddy.model.Music

@Dao
interface MusicDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(music: List<Music>)

    /**
     * The backticks quote column names, which `order` in getAll needs because it is an SQL
     * keyword.
     */
    @Query("DELETE FROM music WHERE `filepath` = :filepath")
    suspend fun deleteByFilepath(filepath: String)

    /**
     * Returns null when no row has that path.
     */
    @Query("SELECT * FROM music WHERE `filepath` = :filepath")
    suspend fun getByFilepath(filepath: String): Music?

    @Query("SELECT * FROM music LIMIT 1")
    suspend fun getFirst(): Music?

    @Query("SELECT * FROM music ORDER BY `order`")
    suspend fun getAll(): List<Music>
}
