/*
 * Backs the follow screens. List, clear, follow and unfollow requests go straight to
 * FollowInfoRepository. The current user's detail is reloaded through UserRepository, and the
 * server config comes from ConfigRepository. Every method returns a Listing or LiveData that the
 * caller observes for the result.
 */
package com.netease.easybuddy.ui.my

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.netease.easybuddy.model.FollowInfo
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.ServerConfig
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.model.UserDetail
import com.netease.easybuddy.repository.AbsentLiveData
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.repository.FollowInfoRepository
import com.netease.easybuddy.repository.Listing
import com.netease.easybuddy.repository.UserRepository
import com.netease.easybuddy.ui.base.BaseViewModel
import javax.inject.Inject

class FollowViewModel @Inject constructor(
        private val followInfoRepository: FollowInfoRepository,
        private val userRepository: UserRepository,
        private val configRepository: ConfigRepository) : BaseViewModel() {

    fun followerList(): Listing<FollowInfo> {
        return followInfoRepository.getFollowerList()
    }

    fun followingList(): Listing<FollowInfo> {
        return followInfoRepository.getFollowingList()
    }

    fun clearFollowList(): LiveData<Resource<Unit>> =
            followInfoRepository.clearFollowList()

    fun follow(followInfo: FollowInfo): LiveData<Resource<Unit>> =
        followInfoRepository.follow(followInfo)

    //取消关注
    fun unfollow(followInfo: FollowInfo): LiveData<Resource<Unit>> =
        followInfoRepository.unfollow(followInfo)

    /**
     * Reloads with forceRefresh set; when UserManager has no current user, no request is made and
     * AbsentLiveData.create() is returned instead.
     */
    fun refreshUserDetail(): LiveData<Resource<UserDetail>> {
        val me = UserManager.currentUser()
        return me?.let {
            userRepository.loadUserDetail(it.id, forceRefresh = true)
        } ?: AbsentLiveData.create()
    }

    fun getServerConfig(): LiveData<Resource<ServerConfig>> {
        // Wraps the repository's LiveData so that callers see only a successful config.
        val mergedLiveData = MediatorLiveData<Resource<ServerConfig>>()
        val configLiveData = configRepository.getServerConfig()
        mergedLiveData.addSource(configLiveData) {
            // Loading and error values are never forwarded. The first SUCCESS detaches the source
            // and publishes its value once, so later changes to the repository data do not reach
            // this LiveData.
            if (it?.status == Status.SUCCESS) {
                mergedLiveData.removeSource(configLiveData)
                mergedLiveData.value = configLiveData.value
            }
        }
        return mergedLiveData
    }
}
