/*
 * Room DAO that writes Preference rows, replacing any row with the same primary key, and watches a
 * single row by id.
 */
package com.netease.easybuddy.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.netease.easybuddy.model.Preference

@Dao
interface PreferenceDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun setPreference(preference: Preference)

    /**
     * The LiveData emits again when the preferences table changes, and holds null while no row has
     * that id.
     */
    @Query("select * from preferences where id = :id")
    fun getPreference(id: Int): LiveData<Preference>
}
