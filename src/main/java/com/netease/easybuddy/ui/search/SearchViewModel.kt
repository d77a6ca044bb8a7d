/*
 * Backs the search screen with local search history and remote buddy or room search. The keyword
 * feeds a Room history query filtered by type. search() saves the keyword on the disk executor,
 * then on the main thread pushes it into searchBuddy or searchRoom. Those sources map to network
 * calls that first emit loading, then success or error.
 */
package com.netease.easybuddy.ui.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.android.example.github.AppExecutors
import com.netease.easybuddy.api.ApiService2
import com.netease.easybuddy.db.AppDatabase
import com.netease.easybuddy.model.BuddySearchedList
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.RoomSearchedList
import com.netease.easybuddy.model.SearchHistory
import com.netease.easybuddy.ui.base.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

class SearchViewModel @Inject constructor(
    val db: AppDatabase,
    val appExecutors: AppExecutors,
    val apiService2: ApiService2
) : BaseViewModel() {
    private var searchType: Int = 0
    private val keyword = MutableLiveData<String>()
    var searchBuddy = MutableLiveData<String>()
    var searchRoom = MutableLiveData<String>()

    /**
     * The keyword is wrapped in % wildcards, so "ab" matches any stored keyword containing "ab".
     * searchType is read when the query is built, which is why setKeyword assigns the type before
     * the keyword.
     */
    val historyList: LiveData<List<SearchHistory>> = Transformations.switchMap(keyword) {
        db.searchHistoryDao().queryHistory("%$it%", searchType)
    }

    /**
     * Each keyword gets a fresh LiveData, and switchMap stops observing the previous one, so a
     * late reply for an older keyword is not shown. A missing body gives success with null data,
     * and any exception becomes an error.
     */
    val buddyResultList: LiveData<Resource<BuddySearchedList>> = Transformations.switchMap(searchBuddy) {
        MediatorLiveData<Resource<BuddySearchedList>>().apply {
            value = Resource.loading(null)
            uiScope.launch {
                try {
                    value = Resource.success(apiService2.buddySearch(it).await().body()?.data)
                } catch (e: Exception) {
                    value = Resource.error(e.message.toString())
                }
            }
        }
    }

    val roomResultList: LiveData<Resource<RoomSearchedList>> = Transformations.switchMap(searchRoom) {
        MediatorLiveData<Resource<RoomSearchedList>>().apply {
            value = Resource.loading(null)
            uiScope.launch {
                try {
                    value = Resource.success(apiService2.roomSearch(it).await().body()?.data)
                } catch (e: Exception) {
                    value = Resource.error(e.message.toString())
                }
            }
        }
    }

    fun setKeyword(keyword: String, searchType: Int) {
        // The query is repeated only when the keyword or the type changes.
        if (this.keyword.value == keyword && this.searchType == searchType) {
            return
        }
        this.searchType = searchType
        this.keyword.value = keyword
    }

    fun search(keyword: String, searchType: Int) {
        // The history insert happens before the search starts. The switch to the main thread is
        // needed because LiveData values are set there. Type 0 searches buddies, 1 searches rooms,
        // and any other type only records history.
        appExecutors.diskIO().execute{
            db.searchHistoryDao().insert(SearchHistory(keyword, System.currentTimeMillis(), searchType))
            appExecutors.mainThread().execute{
                when (searchType) {
                    0 -> searchBuddy.value = keyword
                    1 -> searchRoom.value = keyword
                    else -> {}
                }
            }
        }
    }

    fun deleteHistory(keyword: String, searchType: Int) {
        appExecutors.diskIO().execute{
            db.searchHistoryDao().deleteByKeyword(keyword, searchType)
        }
    }

    fun deleteAllHistory(searchType: Int) {
        appExecutors.diskIO().execute{
            db.searchHistoryDao().deleteByType(searchType)
        }
    }
}
