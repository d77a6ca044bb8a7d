/*
 * Builds an in-memory AppDatabase and inserts four SearchHistory rows through the DAO. It then
 * checks which keywords queryHistory returns, and in what order, for the pattern "%" and the value
 * 0.
 */
package com.netease.easybuddy.db

import android.app.Application
import android.os.Looper
import androidx.room.Room
import com.netease.easybuddy.model.SearchHistory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchHistoryDaoTest {
    @Test
    fun historyIsReadBackNewestFirst() {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
            .allowMainThreadQueries().setQueryExecutor { it.run() }.build()
        val dao = db.searchHistoryDao()
        dao.insert(SearchHistory("first", 1, 0))
        dao.insert(SearchHistory("second", 2, 0))
        dao.insert(SearchHistory("room", 3, 1))
        // "room" has 1 as its last argument and is left out. "first", inserted again with the
        // larger value 4, comes before "second" (2) and appears only once.
        dao.insert(SearchHistory("first", 4, 0))
        var keywords: List<String>? = null
        dao.queryHistory("%", 0).observeForever { list -> keywords = list.map { it.keyword } }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("first", "second"), keywords)
    }
}
