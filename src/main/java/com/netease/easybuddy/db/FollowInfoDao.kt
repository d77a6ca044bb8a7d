/*
 * Follow list cache that feeds paging: rows are replaced in bulk, cleared, or given a new mode per
 * user, and both factories page the table in id order.
 */
package com.netease.easybuddy.db

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.netease.easybuddy.model.FollowInfo

@Dao
interface FollowInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(follows: List<FollowInfo>)

    /**
     * Every row with that userId is updated, and a user with no cached row gets no new row.
     */
    @Query("UPDATE follow_info SET mode=:mode WHERE userId=:userId")
    fun updateMode(userId: Int, mode: Int)

    @Query("DELETE FROM follow_info")
    fun deleteAll()

    @Query("SELECT * FROM follow_info ORDER BY id ASC")
    fun getPagingSource(): DataSource.Factory<Int, FollowInfo>

    @Query("SELECT * FROM follow_info ORDER BY id ASC")
    fun getPagingSourceAlt(): DataSource.Factory<Int, FollowInfo>
}
