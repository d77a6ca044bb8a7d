/*
 * Stores Config rows looked up by id. Insert replaces a conflicting row, and the two finders read
 * one row either once, null when absent, or as LiveData that re-emits when the table changes.
 */
package com.netease.easybuddy.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.netease.easybuddy.model.Config

@Dao
interface ConfigDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(config: Config)

    @Query("DELETE FROM config WHERE id=:id")
    fun deleteById(id: String)

    @Query("SELECT * FROM config WHERE id =:id")
    fun findByIdLive(id: String): LiveData<Config>

    @Query("SELECT * FROM config WHERE id =:id")
    fun findById(id: String): Config?
}
