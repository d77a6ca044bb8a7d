/*
 * Search history kept per searchType: insert replaces on conflict, rows are removed by keyword or
 * by whole type, and queryHistory observes the matches newest first.
 */
package com.netease.easybuddy.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.netease.easybuddy.model.SearchHistory

@Dao
interface SearchHistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(history: SearchHistory)

    /**
     * Both keyword and type must match, so the same keyword saved under another type stays.
     */
    @Query("DELETE FROM search_history WHERE keyword = :keyword and searchType = :type")
    fun deleteByKeyword(keyword: String, type: Int)

    @Query("DELETE FROM search_history WHERE searchType = :type")
    fun deleteByType(type: Int)

    /**
     * Newest first; [keyword] is matched with LIKE as given.
     */
    @Query("SELECT * FROM search_history WHERE keyword LIKE :keyword and searchType = :type ORDER BY updateTime DESC")
    fun queryHistory(keyword: String, type: Int): LiveData<List<SearchHistory>>
}
