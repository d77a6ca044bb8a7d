/*
 * Injectable class that receives the database, ApiService, executors, UserRepository and
 * DefaultHelper through its constructor as private values.
 */
package com.netease.easybuddy.repository

import com.android.example.github.AppExecutors
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.db.AppDatabase
import javax.inject.Inject

/**
 * BuddyRepository names the same class, so injecting either one gets a ChatRepository.
 */
typealias BuddyRepository = ChatRepository

class ChatRepository @Inject constructor(
    private val db: AppDatabase,
    private val apiService: ApiService,
    private val appExecutors: AppExecutors,
    private val userRepository: UserRepository,
    private val defaultHelper: DefaultHelper
)
