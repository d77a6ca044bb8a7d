/*
 * Caches orders split by flag and orderStatus. Lists are written with replace and deleted by flag
 * together with status, id or both. They are read back either paged newest first by currentTime or
 * as all rows matching one id and flag.
 */
package com.netease.easybuddy.db

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.netease.easybuddy.model.OrderInfo

@Dao
interface OrderDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(infos: List<OrderInfo>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(info: OrderInfo)

    /**
     * The table name is backticked because order is an SQL keyword.
     */
    @Query("DELETE FROM `order` WHERE flag=:flag AND orderStatus=:orderStatus")
    fun deleteByFlagAndStatus(flag: Int, orderStatus: Int)

    @Query("DELETE FROM `order` WHERE flag=:flag AND id=:id AND orderStatus=:orderStatus")
    fun deleteByFlagIdAndStatus(flag: Int, id: Long, orderStatus: Int)

    @Query("DELETE FROM `order` WHERE flag=:flag AND id=:id")
    fun deleteByFlagAndId(flag: Int, id: Long)

    @Query("SELECT * from `order` WHERE flag=:flag AND orderStatus=:orderStatus ORDER BY currentTime DESC")
    fun loadOrdersByFlagAndStatus(flag: Int, orderStatus: Int): DataSource.Factory<Int, OrderInfo>

    /**
     * Returns every matching row, and an empty list when none match.
     */
    @Query("SELECT * from `order` WHERE id=:id AND flag=:flag")
    fun findByIdAndFlag(id: Long, flag: Int): List<OrderInfo>
}
