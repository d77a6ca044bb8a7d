/*
 * Fetches the game list from the API and turns each response into a Resource for observers. Each
 * successful response also stores the list in the shared GAME_LIST for lookups by id. findGameById
 * therefore returns null until a loadGameList call has succeeded.
 */
package com.netease.easybuddy.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.netease.easybuddy.api.ApiEmptyResponse
import com.netease.easybuddy.api.ApiErrorResponse
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.api.ApiSuccessResponse
import com.netease.easybuddy.model.GameInfo
import com.netease.easybuddy.model.GameList
import com.netease.easybuddy.model.Resource
import javax.inject.Inject

class GameRepository @Inject constructor(private val apiService: ApiService) {
    companion object {
        // Last game list loaded from the server
        private var GAME_LIST: GameList? = null

        /**
         * Scans the stored list linearly and returns the first game with a matching id, or null if
         * the list is absent, empty or has no match.
         */
        fun findGameById(id: Int): GameInfo? {
            val games = GAME_LIST?.list
            if (games != null && games.isNotEmpty()) {
                for (game in games) {
                    if (game.id == id) {
                        return game
                    }
                }
            }
            return null
        }
    }

    fun loadGameList(): LiveData<Resource<GameList>> {
        val result = MediatorLiveData<Resource<GameList>>()
        result.addSource(apiService.getGameList()) {
            // An ApiEmptyResponse sets no value, so observers get no Resource for that response.
            when (it) {
                is ApiSuccessResponse -> {
                    GAME_LIST = it.body.data
                    result.value = Resource.success(it.body.data)
                }
                is ApiErrorResponse -> {
                    // The error Resource carries no data, even if an earlier load succeeded.
                    result.value = Resource.error(it.errorMessage, null)
                }
                is ApiEmptyResponse -> {
                }
            }
        }
        return result
    }
}
