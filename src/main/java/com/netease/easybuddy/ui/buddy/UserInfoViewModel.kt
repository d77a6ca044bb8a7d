/*
 * Drives the profile and comment pages from one buddy id. Setting the id through loadBuddy, or
 * indirectly through loadByPigeonId, makes userDetailResource fetch that user;
 * commentsInfoResource, reportShare and commentListing read the same id. Plain getters and setters
 * hold what the screens take from the detail, while MutableLiveData fields carry events such as
 * relationship changes. Calls through apiService2 are awaited in uiScope. The voice intro runs
 * through an inner VoicePlayer that is released in onCleared, and comments page through a data
 * source that blocks on each request.
 */
package com.netease.easybuddy.ui.buddy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PageKeyedDataSource
import com.netease.easybuddy.api.ApiError
import com.netease.easybuddy.api.ApiLiveData
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.api.ApiService2
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.model.Comment
import com.netease.easybuddy.model.CommentsInfo
import com.netease.easybuddy.model.GoodAtGameList
import com.netease.easybuddy.model.Moment
import com.netease.easybuddy.model.NetworkState
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.UnlockTask
import com.netease.easybuddy.model.UserDetail
import com.netease.easybuddy.repository.Listing
import com.netease.easybuddy.repository.SingleLiveEvent
import com.netease.easybuddy.repository.UserRepository
import com.netease.easybuddy.ui.my.NonFullscreenMediaViewModel
import com.netease.easybuddy.ui.discover.RelationshipChange
import com.netease.easybuddy.util.LiveDataUtils
import com.netease.easybuddy.widget.image.AudioPlayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import javax.inject.Inject

/**
 * A user's profile page (UserInfoActivity) and its comment list (CommentListActivity): the user's
 * detail, comments, moments, unlock tasks, follow state and voice intro; the media pager's
 * fullscreen state is the base's.
 */
class UserInfoViewModel @Inject constructor(
    private val apiService: ApiService,
    private val apiService2: ApiService2,
    private val userRepository: UserRepository
) : NonFullscreenMediaViewModel() {
    /**
     * The source that userDetailResource switches on; only positive ids are ever set.
     */
    private val buddyId = MutableLiveData<Int>()
    /**
     * A cache written by the screen through setUserDetail; isHotCommentsEnabled reads it.
     */
    private var userDetail: UserDetail? = null
    private var nickname = ""
    private var unlockTasks: List<UnlockTask>? = null
    private var goodAtGameList: GoodAtGameList? = null
    /**
     * setGameId and setCurrentSkillId both write this one field.
     */
    private var currentSkillId: Int? = null
    var commentsInfo: CommentsInfo? = null

    val visibilityLiveData = MutableLiveData<Int>()
    private val headerState = MutableLiveData<Int>()
    /**
     * Emitted by changeFollow after each successful follow or unfollow, carrying the user id and
     * the new relationship.
     */
    private val relationshipChanged = MutableLiveData<RelationshipChange>()
    private val momentLikeChanged = MutableLiveData<Moment>()
    private val momentDeleted = MutableLiveData<Long>()

    private val audioPlayer = VoicePlayer()
    /**
     * Posted when the player reports that playback stopped.
     */
    private val audioPlayFinished = SingleLiveEvent<Unit>()

    // fetched as it is: UserRepository.loadUserDetail keeps the signed-in user's own detail
    // a failed pigeon-id lookup is set here too: no buddy id then comes to request the detail
    private val userDetailResource = MediatorLiveData<Resource<UserDetail>>().apply {
        // switchMap drops the previous request whenever the id changes, so only the newest id's
        // response reaches the mediator.
        addSource(Transformations.switchMap(buddyId) {
            Transformations.map(apiService.getUserDetail(it)) { response ->
                when (response) {
                    is ApiSuccess -> Resource.success(response.body.data)
                    is ApiError -> Resource.error(response.errorMessage)
                    else -> Resource.error(null)
                }
            }
        }) { value = it }
    }

    /**
     * Built on first read with the id set at that moment. lazy keeps that first result, so reading
     * this before any id is set fixes it at null for the life of this ViewModel.
     */
    val commentListing: Listing<Comment>? by lazy {
        val id = buddyId.value ?: return@lazy null
        val factory = CommentDataSourceFactory(id)
        Listing(
            pagedList = LivePagedListBuilder(factory, PAGE_SIZE).build(),
            networkState = factory.networkState,
            refreshState = factory.refreshState,
            refresh = { factory.source?.invalidate() },
            retry = { factory.source?.retry?.invoke() }
        )
    }

    fun loadBuddy(buddyId: Int) {
        // 0 is the pigeon-id launch: the id comes from loadByPigeonId
        if (buddyId > 0) {
            this.buddyId.value = buddyId
        }
    }

    /**
     * Behaves exactly like loadBuddy.
     */
    fun setBuddyId(buddyId: Int) = loadBuddy(buddyId)

    fun loadByPigeonId(pigeonId: String) {
        uiScope.launch {
            try {
                val body = apiService2.yunxinUserInfo(pigeonId).await().body()
                // A resolved id loads through loadBuddy as usual. A body without a user id sets an
                // error carrying the server's message, or null when there is no body.
                body?.data?.user?.id?.let { loadBuddy(it) } ?: run { userDetailResource.value = Resource.error(body?.message) }
            } catch (e: Exception) {
                // When the exception has no message, toString turns the null into the text "null".
                userDetailResource.value = Resource.error(e.message.toString())
            }
        }
    }

    fun setGameId(gameId: Int) {
        currentSkillId = gameId
    }

    fun getUserId(): Int? = buddyId.value

    fun userDetailResource() = userDetailResource

    fun getUserDetail() = userDetail

    fun setUserDetail(userDetail: UserDetail) {
        this.userDetail = userDetail
    }

    fun getNickname() = nickname

    fun setNickname(nickname: String?) {
        this.nickname = nickname ?: ""
    }

    fun getUnlockTasks() = unlockTasks

    fun setUnlockTasks(tasks: List<UnlockTask>) {
        unlockTasks = tasks
    }

    fun getGoodAtGameList() = goodAtGameList

    fun setGoodAtGameList(list: GoodAtGameList) {
        goodAtGameList = list
    }

    fun getCurrentSkillId() = currentSkillId

    fun setCurrentSkillId(skillId: Int) {
        currentSkillId = skillId
    }

    /**
     * True when the stored detail has any hotDanmuEvaluations; false when there is no detail.
     */
    fun isHotCommentsEnabled() = !userDetail?.hotDanmuEvaluations.isNullOrEmpty()

    fun headerState() = headerState

    fun relationshipChanged(): LiveData<RelationshipChange> = relationshipChanged

    fun momentLikeChanged(): LiveData<Moment> = momentLikeChanged

    fun momentDeleted(): LiveData<Long> = momentDeleted

    /** The first page of comments, with the rating and tag summary. */
    fun commentsInfoResource(): LiveData<Resource<CommentsInfo>> {
        val result = MutableLiveData<Resource<CommentsInfo>>()
        // Without a buddy id, the returned LiveData never gets a value, not even loading.
        val id = buddyId.value ?: return result
        result.value = Resource.loading()
        uiScope.launch {
            try {
                // A response without a body gives success with null data.
                result.value = Resource.success(apiService2.getCommentsInfo(id, 1, PAGE_SIZE).await().body()?.data)
            } catch (e: Exception) {
                result.value = Resource.error(e.message.toString())
            }
        }
        return result
    }

    /** The user's latest moments, for the strip on the profile. */
    fun loadMoments(userId: Int): LiveData<Resource<List<Moment>>> {
        val result = MutableLiveData<Resource<List<Moment>>>()
        result.value = Resource.loading()
        uiScope.launch {
            try {
                val list = apiService2.getMomentList(1, userId.toLong(), 1, 4, null, null).await().body()?.data
                // A missing body or missing moments become an empty list, so the strip sees a
                // success with nothing in it.
                result.value = Resource.success(list?.moments.orEmpty())
            } catch (e: Exception) {
                result.value = Resource.error(e.message.toString())
            }
        }
        return result
    }

    /** Following a user who follows me makes us mutual (3), else I follow (1). */
    fun follow(userDetail: UserDetail): LiveData<Resource<Int>> =
        changeFollow(userDetail, apiService.followUser(userDetail.id.toLong())) { if (it == 2) 3 else 1 }

    /** Without my follow, a user who follows me stays a follower (2), else none (0). */
    fun unfollow(userDetail: UserDetail): LiveData<Resource<Int>> =
        changeFollow(userDetail, apiService.unfollowUser(userDetail.id.toLong())) { if (it == 3) 2 else 0 }

    /** Sends [call]; on success the user's relationship becomes [next] of the one it had then. */
    private fun <T> changeFollow(userDetail: UserDetail, call: ApiLiveData<T>, next: (Int) -> Int): LiveData<Resource<Int>> {
        val result = MutableLiveData<Resource<Int>>()
        result.value = Resource.loading()
        // Nothing changes locally until the call succeeds; a failure only reports its message.
        LiveDataUtils.observe(call, Observer { response ->
            when (response) {
                is ApiSuccess -> {
                    // The new relationship is computed from the value userDetail holds when the
                    // response arrives. Example: 2 (follower) after follow becomes 3, and 3 after
                    // unfollow becomes 2.
                    val relationship = next(userDetail.relationship)
                    // The passed UserDetail is changed in place, so every holder of that object
                    // sees the new relationship.
                    userDetail.relationship = relationship
                    relationshipChanged.value = RelationshipChange(userDetail.id.toLong(), relationship)
                    result.value = Resource.success(relationship)
                }
                is ApiError -> result.value = Resource.error(response.errorMessage)
                else -> result.value = Resource.error(null)
            }
        })
        return result
    }

    /** Claims the award of a finished unlock task; the task is then marked received. */
    fun receiveTaskAward(taskId: Int): LiveData<Resource<String>> {
        val result = MutableLiveData<Resource<String>>()
        result.value = Resource.loading()
        uiScope.launch {
            try {
                val body = apiService2.receiveTaskAward(taskId).await().body()
                // The local task list marks the task received whenever the call returns without an
                // exception, whatever the body contains; a null list stays null.
                unlockTasks = unlockTasks?.map { if (it.id == taskId) it.copy(received = true) else it }
                // The server's message is passed both as the data and as the message.
                result.value = Resource.success(body?.message, body?.message)
            } catch (e: Exception) {
                result.value = Resource.error(e.message.toString())
            }
        }
        return result
    }

    /** Tells the server the buddy's card was shared (share tasks count it). */
    fun reportShare(): LiveData<Resource<Any>> {
        val result = MutableLiveData<Resource<Any>>()
        // No loading state is set here, and without an id nothing is ever emitted.
        val id = buddyId.value ?: return result
        uiScope.launch {
            try {
                result.value = Resource.success(apiService2.shareReport("buddy", id).await().body()?.data)
            } catch (e: Exception) {
                result.value = Resource.error(e.message.toString())
            }
        }
        return result
    }

    /** Prepares the voice intro; the result is its duration in milliseconds. */
    fun prepareAudio(url: String): LiveData<Resource<Long>> = audioPlayer.prepare(url)

    fun audioPlayer() = audioPlayer

    fun audioPlayFinished(): LiveData<Unit> = audioPlayFinished

    override fun onCleared() {
        super.onCleared()
        audioPlayer.release()
    }

    inner class VoicePlayer {
        private val player = AudioPlayer.getInstance()
        /**
         * A local play flag that playOrPause flips; the delegate's onError and onStop set it back
         * to false.
         */
        private var playing = false

        fun prepare(url: String): LiveData<Resource<Long>> {
            val result = MutableLiveData<Resource<Long>>()
            result.value = Resource.loading()
            // Each prepare sets a new delegate on the player, replacing any set by an earlier
            // prepare, so only the latest result LiveData gets updates.
            player.setDelegate(object : AudioPlayer.AudioPlayerDelegate() {
                override fun onPrepared(duration: Int) {
                    // postValue works from any thread, so delivery does not depend on which thread
                    // the player calls back on.
                    result.postValue(Resource.success(duration.toLong()))
                }

                override fun onError(exception: Exception) {
                    playing = false
                    result.postValue(Resource.error(exception.message))
                }

                override fun onStop() {
                    playing = false
                    // Lets audioPlayFinished observers know that playback has stopped.
                    audioPlayFinished.postValue(Unit)
                }
            })
            player.prepare(AudioPlayer.AudioPlayerOption(url, false, 100))
            return result
        }

        fun playOrPause() {
            // The flag flips right after the call, whatever its outcome; a later error or stop
            // sets it back to false.
            if (playing) player.pause() else player.play()
            playing = !playing
        }

        fun release() = player.release()
    }

    private inner class CommentDataSourceFactory(private val buddyId: Int) : DataSource.Factory<Int, Comment>() {
        val networkState = MutableLiveData<NetworkState>()
        val refreshState = MutableLiveData<NetworkState>()
        /**
         * The latest source this factory created; refresh and retry in commentListing act on it.
         */
        var source: CommentDataSource? = null

        /**
         * Paging asks for a new source after each invalidate, and this records it.
         */
        override fun create(): DataSource<Int, Comment> = CommentDataSource(buddyId, this).also { source = it }
    }

    /** Pages of comments, loaded on the paging thread. */
    private inner class CommentDataSource(
        private val buddyId: Int,
        private val factory: CommentDataSourceFactory
    ) : PageKeyedDataSource<Int, Comment>() {
        var retry: (() -> Unit)? = null

        /**
         * The load methods run on the paging background executor, so runBlocking waits for the
         * response there. Any exception becomes null, so a failed page can be told apart from an
         * empty one.
         */
        private fun page(page: Int): List<Comment>? = try {
            runBlocking { apiService2.getCommentsInfo(buddyId, page, PAGE_SIZE).await().body()?.data?.evaluates.orEmpty() }
        } catch (e: Exception) {
            null
        }

        /**
         * The requested load size is ignored: the first load always asks for page 1 of PAGE_SIZE
         * items.
         */
        override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, Comment>) {
            factory.refreshState.postValue(NetworkState.LOADING)
            val list = page(1)
            if (list == null) {
                // retry re-runs this same load with the same callback on the IO dispatcher, while
                // refresh state shows the error.
                retry = { uiScope.launch(Dispatchers.IO) { loadInitial(params, callback) } }
                factory.refreshState.postValue(NetworkState.error("加载失败"))
                return
            }
            retry = null
            // A full page of 20 items sets the next key to 2. A short page, say 7 items, sets no
            // next key and marks NO_MORE.
            callback.onResult(list, null, if (list.size < PAGE_SIZE) null else 2)
            factory.refreshState.postValue(NetworkState.LOADED)
            factory.networkState.postValue(if (list.size < PAGE_SIZE) NetworkState.NO_MORE else NetworkState.LOADED)
        }

        override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Comment>) {
            factory.networkState.postValue(NetworkState.LOADING)
            val list = page(params.key)
            if (list == null) {
                retry = { uiScope.launch(Dispatchers.IO) { loadAfter(params, callback) } }
                factory.networkState.postValue(NetworkState.error("加载失败"))
                return
            }
            retry = null
            // Page keys count up by one: after page 3 comes page 4, unless page 3 was short.
            callback.onResult(list, if (list.size < PAGE_SIZE) null else params.key + 1)
            factory.networkState.postValue(if (list.size < PAGE_SIZE) NetworkState.NO_MORE else NetworkState.LOADED)
        }

        /**
         * Loading starts at page 1, so there is never a page before it.
         */
        override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Comment>) {
        }
    }

    private companion object {
        /**
         * Used both as the server's page size and as the paging page size, so any page shorter
         * than this is the last.
         */
        const val PAGE_SIZE = 20
    }
}
