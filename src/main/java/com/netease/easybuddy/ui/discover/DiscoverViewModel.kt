/*
 * Holds the discover tab's state and actions for every screen of one activity: paged feeds built
 * as Listing objects, network calls turned into Resource LiveData, and MutableLiveData fields
 * through which screens tell each other about likes, follows, deletions, posts, the comment sheet
 * and playback. Many getters and properties are second names for the same LiveData, so a write
 * through one reaches the observers of all. The success handlers in changeLike, followUser and
 * deleteMoment run inside Transformations.map, so their changes happen only while someone observes
 * the returned LiveData.
 */
package com.netease.easybuddy.ui.discover

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import com.android.example.github.AppExecutors
import com.netease.easybuddy.api.ApiErrorResponse
import com.netease.easybuddy.api.ApiLiveData
import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.api.ApiService2
import com.netease.easybuddy.api.ApiSuccessResponse
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.db.AppDatabase
import com.netease.easybuddy.model.Config
import com.netease.easybuddy.model.ConfigValue
import com.netease.easybuddy.model.DanmuSwitch
import com.netease.easybuddy.model.DynamicComment
import com.netease.easybuddy.model.Moment
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.ServerConfig
import com.netease.easybuddy.model.SysMessage
import com.netease.easybuddy.model.UserDetail
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.repository.Listing
import com.netease.easybuddy.repository.SingleLiveEvent
import com.netease.easybuddy.repository.UserRepository
import com.netease.easybuddy.ui.base.BaseViewModel
import com.netease.easybuddy.ui.discover.danmu.DanmuModel
import com.netease.easybuddy.ui.main.GameVideoDataSource
import com.netease.easybuddy.util.ImageCompressUtil
import com.netease.easybuddy.util.filePickerResponseToUploadInfo
import com.netease.easybuddy.util.jsonDumps
import com.netease.filepicker.FilePickerClient
import java.io.File
import java.io.FileInputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** A user's new follow state, sent to every list that shows that user's moments. */
data class RelationshipChange(val userId: Long, val relationship: Int?)

/**
 * The discover tab's shared state: the moment feeds (recommend, following, one user's, videos),
 * comments, likes, follows, barrage and the moment notifications. Screens of one activity share it.
 */
class DiscoverViewModel @Inject constructor(
    private val context: Context,
    private val apiService: ApiService,
    private val apiService2: ApiService2,
    private val appExecutors: AppExecutors,
    private val db: AppDatabase,
    private val userRepository: UserRepository,
    private val configRepository: ConfigRepository,
    private val filePickerClient: FilePickerClient
) : BaseViewModel() {

    /**
     * Carries the moment object itself after its like state and count were changed in place;
     * momentLikeChanges, getMomentLiked and getLikeUpdate all return this same LiveData.
     */
    val likeChange = MutableLiveData<Moment>()
    val momentLikeChanges: LiveData<Moment> get() = likeChange
    /**
     * Set by followUser when notify is on; userRelationChanges and getStickyState return this same
     * object.
     */
    val relationshipChange = MutableLiveData<RelationshipChange>()
    val userRelationChanges: LiveData<RelationshipChange> get() = relationshipChange
    /**
     * deleteMoment writes the id here once its request succeeds while observed.
     */
    val deletedMomentId = MutableLiveData<Long>()
    val postedMoment = MutableLiveData<Moment>()
    /**
     * Filled by the following feed's banner callback; onFollowRefreshed sends it again.
     */
    val bannerUrl = MutableLiveData<String>()
    val goAroundEvent = SingleLiveEvent<Unit>()
    val emptyEvent = SingleLiveEvent<Unit>()

    /** The moment whose comments the comment sheet shows. */
    val moment = MutableLiveData<Moment>()
    /**
     * selectedMoment, momentData and getCurrentMoment all return moment, and replyToComment reads
     * its id.
     */
    val selectedMoment: MutableLiveData<Moment> get() = moment
    val momentData: MutableLiveData<Moment> get() = moment
    /** The comment count as the server writes it (text). */
    val commentCount = MutableLiveData<String>()
    val danmu = MutableLiveData<DanmuModel>()

    /**
     * isCommentsShown and getInputVisible both return this object; isEnabledPlayer treats only
     * true as open, so null counts as closed.
     */
    val bottomSheetShown = MutableLiveData<Boolean>()
    val isCommentsShown: MutableLiveData<Boolean> get() = bottomSheetShown
    /** The comment input (and its keyboard) is up. */
    val commentInputShown = MutableLiveData<Boolean>()
    /**
     * keyboardVisible is this same object.
     */
    val keyboardVisible: MutableLiveData<Boolean> get() = commentInputShown
    val showSendButton = MutableLiveData<Boolean>()
    val isLoadMedia = MutableLiveData<Boolean>()
    val allowPlayNoWifi = MutableLiveData<Boolean>()
    /**
     * Exposed writable through getPlayingState, which DiscoverFragment sets.
     */
    private val playing = MutableLiveData<Boolean>()
    private val showBottom = MutableLiveData<Boolean>()
    private val likesRead = SingleLiveEvent<Unit>()
    private val commentsRead = SingleLiveEvent<Unit>()

    fun getMomentLiked(): LiveData<Moment> = likeChange
    fun getLikeUpdate(): LiveData<Moment> = likeChange
    fun getStickyState(): LiveData<RelationshipChange> = relationshipChange
    fun getCurrentMoment(): MutableLiveData<Moment> = moment
    fun getPlayingState(): MutableLiveData<Boolean> = playing
    fun getShowBottom(): MutableLiveData<Boolean> = showBottom
    fun getSwitchOn(): LiveData<Boolean> = allowPlayNoWifi
    fun getInputVisible(): MutableLiveData<Boolean> = bottomSheetShown
    /**
     * getEmptyState hands out commentCount, typed read-only.
     */
    fun getEmptyState(): LiveData<String> = commentCount
    fun getBarrage(): LiveData<DanmuModel> = danmu
    fun likesReadEvent(): SingleLiveEvent<Unit> = likesRead
    fun commentsReadEvent(): SingleLiveEvent<Unit> = commentsRead

    /** True while a comment sheet covers the feed (the moment is then watched in the sheet's player). */
    fun isEnabledPlayer() = bottomSheetShown.value == true

    /**
     * getSwitchOn reads the same value.
     */
    fun setAllowPlayNoWifi(allow: Boolean) {
        allowPlayNoWifi.value = allow
    }

    /**
     * Sets bannerUrl to its own value so its observers run again; does nothing while it is null.
     */
    fun onFollowRefreshed() {
        bannerUrl.value?.let { bannerUrl.value = it }
    }

    //region feeds
    /**
     * The recommend feed (1) pages through moment/list; the square (2) and the list around a given
     * moment page through the following list by cursor.
     */
    fun getListing(entryType: Int, userId: Long? = null, moment: Moment? = null): Listing<Moment> =
        if (entryType == 1 && moment == null) loadMoments(entryType, userId) else followListing(entryType, moment, userId)

    /**
     * getListing(1) comes here, while getListing(1, moment = m) and getListing(2) go to
     * followListing; pages hold 15 moments and a new factory is made per call.
     */
    fun loadMoments(entryType: Int, userId: Long?): Listing<Moment> {
        val factory = MomentDataSource.Factory(userId, entryType, apiService, appExecutors)
        return Listing(
            LivePagedListBuilder(factory, 15).build(),
            Transformations.switchMap(factory.source) { DynamicNetworkStateFunction.apply(it) },
            Transformations.switchMap(factory.source) { DynamicInitialStateFunction.apply(it) },
            DynamicRetryAction(factory), DynamicRefreshAllAction(factory),
            Transformations.switchMap(factory.source) { DynamicHasMoreFunction.apply(it) }
        )
    }

    /** The video feed that starts at momentId. */
    fun getMomentListing(momentId: Long?): Listing<Moment> {
        // A fresh factory per call starting from momentId, which may be null; no has-more stream
        // is passed.
        val factory = GameVideoDataSource.Factory(apiService, appExecutors, momentId)
        return Listing(
            LivePagedListBuilder(factory, 15).build(),
            Transformations.switchMap(factory.source) { GameVideoNetworkStateFunction.apply(it) },
            Transformations.switchMap(factory.source) { GameVideoInitialStateFunction.apply(it) },
            { factory.source.value?.invalidate() }, { factory.source.value?.retry?.invoke() }
        )
    }

    /** Its banner goes to [bannerUrl]. */
    private fun followListing(entryType: Int, moment: Moment?, userId: Long?): Listing<Moment> {
        // postValue lets the banner callback fire off the main thread; if several values are
        // posted before delivery, observers get only the last.
        val factory = FollowDataSource.Factory(apiService, appExecutors, entryType, moment, userId) { bannerUrl.postValue(it) }
        return Listing(
            LivePagedListBuilder(factory, 15).build(),
            Transformations.switchMap(factory.source) { FollowNetworkStateFunction.apply(it) },
            Transformations.switchMap(factory.source) { FollowInitialStateFunction.apply(it) },
            FollowRetryAction(factory), FollowRefreshAction(factory),
            Transformations.switchMap(factory.source) { FollowHasMoreFunction.apply(it) }
        )
    }

    /** Like (2) or comment (1) notifications. */
    fun getMessageListing(category: Int): Listing<SysMessage> {
        // A new factory per call, 15 messages a page.
        val factory = SysMessageDataSource.Factory(category, apiService, appExecutors)
        return Listing(
            LivePagedListBuilder(factory, 15).build(),
            Transformations.switchMap(factory.source) { SysMessageNetworkStateFunction.apply(it) },
            Transformations.switchMap(factory.source) { SysMessageInitialStateFunction.apply(it) },
            SysMessageRefreshAction(factory), SysMessageRetryAction(factory),
            Transformations.switchMap(factory.source) { it.emptyState }
        )
    }

    /**
     * Another name for getMessageListing.
     */
    fun getCommentList(category: Int) = getMessageListing(category)

    fun loadComments(momentId: Long): Listing<DynamicComment> {
        // The factory is given this view model, and the page size is the same constant
        // getDynamicComments uses.
        val factory = DynamicCommentsDataSource.Factory(this, momentId, appExecutors, apiService)
        return Listing(
            LivePagedListBuilder(factory, DynamicCommentsDataSource.PAGE_SIZE).build(),
            Transformations.switchMap(factory.source) { DynamicCommentsNetworkStateFunction.apply(it) },
            Transformations.switchMap(factory.source) { DynamicCommentsInitialStateFunction.apply(it) },
            DynamicCommentsRetryAction(factory), DynamicCommentsRefreshAction(factory)
        )
    }
    //endregion

    //region moments
    fun getMomentDetail(momentId: Long, showLoading: Boolean) = apiService.getMomentDetail(momentId)
    /**
     * getMomentDetail, loadMomentDetail and requestMomentDetail all issue the same request.
     */
    fun loadMomentDetail(momentId: Long, showLoading: Boolean) = apiService.getMomentDetail(momentId)
    fun requestMomentDetail(momentId: Long) = apiService.getMomentDetail(momentId)

    /**
     * Bare requests with no local change; likeMoment and unlikeMoment add the bookkeeping.
     */
    fun like(momentId: Long) = apiService.likeMoment(momentId)
    fun unlike(momentId: Long) = apiService.unlikeMoment(momentId)

    /** On success the moment takes the new count; with notify, the other lists hear of it. */
    fun likeMoment(moment: Moment, notify: Boolean = true) = changeLike(moment, true, notify)

    fun unlikeMoment(moment: Moment, notify: Boolean = true) = changeLike(moment, false, notify)

    /**
     * Data "12" on a like sets liked to true and likeCount to "12", then, with notify, sends the
     * same object to likeChange; null data still flips liked but keeps the old count. On error the
     * moment is left untouched, and the Resource carries the count.
     */
    private fun changeLike(moment: Moment, liked: Boolean, notify: Boolean): LiveData<Resource<String>> =
        (if (liked) like(moment.id) else unlike(moment.id)).toResource { count ->
            moment.liked = liked
            count?.let { moment.likeCount = it }
            if (notify) likeChange.value = moment
            count
        }

    /**
     * Returns the server's relationship value with no local change and no broadcast.
     */
    fun follow(userId: Long): LiveData<Resource<Int>> = apiService.followUser(userId).toResource { it }

    fun followUser(moment: Moment, notify: Boolean = true): LiveData<Resource<Int>> =
        apiService.followUser(moment.user.id).toResource { relationship ->
            moment.user.relationship = relationship
            // A null relationship is still stored on the user and broadcast.
            if (notify) relationshipChange.value = RelationshipChange(moment.user.id, relationship)
            relationship
        }

    /**
     * The response data passes through unchanged; the id is broadcast only on success.
     */
    fun deleteMoment(momentId: Long): LiveData<Resource<Any>> =
        apiService.deleteMoment(momentId).toResource { deletedMomentId.value = momentId; it }

    fun getUserDetail(userId: Int): LiveData<Resource<UserDetail>> = userRepository.loadUserDetail(userId, true)

    fun loadServerConfig(): LiveData<Resource<ServerConfig>> = configRepository.getServerConfig()

    /** Uploads the video or the images, then posts the moment (type 2 video, 1 images). */
    fun sendMoment(videoPath: String?, imgPaths: List<String>?, content: String): LiveData<Resource<Moment>> {
        // Runs in two stages: all uploads inside one try on the IO dispatcher, then the post
        // request added as a source of this mediator.
        val result = MediatorLiveData<Resource<Moment>>()
        result.value = Resource.loading()
        uiScope.launch {
            val urls = try {
                withContext(Dispatchers.IO) {
                    // Type 2 when a video path is given, else 1, for the token, the upload info
                    // and the post alike; a missing token throws and ends in an error Resource.
                    val token = apiService2.filePickerToken(if (videoPath != null) 2 else 1).await().body()?.data?.token ?: throw Exception("获取token失败")
                    (videoPath?.let { listOf(it) } ?: imgPaths.orEmpty()).map { path ->
                        val file = if (videoPath != null) path else ImageCompressUtil.compress(context, path)
                        // Files go up one at a time: with a video only that file is sent and
                        // imgPaths is ignored, while each image is compressed first, so three
                        // images give three uploads and three JSON strings in input order; a null
                        // response throws.
                        val response = FileInputStream(File(file)).use { filePickerClient.uploadSync(token, it) } ?: throw Exception("上传失败")
                        // A null upload info throws, and a null from jsonDumps makes the !! throw
                        // a NullPointerException, which the catch below also takes.
                        jsonDumps(filePickerResponseToUploadInfo(response, if (videoPath != null) 2 else 1) ?: throw Exception("上传失败"))!!
                    }
                }
            } catch (e: Exception) {
                // Any failure stops before posting; after withContext the coroutine is back on the
                // launching context, where setValue runs.
                result.value = Resource.error(e.message.toString())
                return@launch
            }
            // With no video and null or empty images, urls is empty and the post still goes out;
            // the moment comes from the response data, and the request is observed only while
            // result has observers.
            result.addSource(apiService.sendMoment(if (videoPath != null) 2 else 1, urls, content).toResource { it?.moment }) {
                result.value = it
            }
        }
        return result
    }
    //endregion

    //region comments and barrage
    fun postComment(momentId: Long, content: String) = apiService.postComment(momentId, null, content)
    /**
     * Same as postComment: a top-level comment with no parent id.
     */
    fun commentNew(momentId: Long, content: String) = postComment(momentId, content)

    /** A reply to a comment: the server puts it under that comment's moment. */
    fun replyToComment(commentId: Long, content: String) = apiService.postComment(moment.value?.id, commentId, content)
    /**
     * Widens the Int id; this and sendComment both end in replyToComment, so every reply uses the
     * id of the moment held in moment, or null when none is set.
     */
    fun replyComment(commentId: Int, content: String) = replyToComment(commentId.toLong(), content)
    fun sendComment(commentId: Long, content: String) = replyToComment(commentId, content)

    fun deleteComment(commentId: Long) = apiService.deleteComment(commentId)

    fun getBarrageIds(momentId: Long) = apiService.getBarrageIds(momentId)

    /** One page of the given comments (type 2: by id list). */
    fun getDynamicComments(momentId: Long, ids: List<Int>, page: Int) =
        apiService.getDynamicComments(2, momentId, ids.joinToString(","), page, DynamicCommentsDataSource.PAGE_SIZE)

    /** The barrage switch, kept in the config table. */
    fun getDanmuSwitch(): LiveData<DanmuSwitch?> {
        // Mediates the live config row under DANMU_SWITCH through DanmuSwitchObserver, which
        // receives both the result and the source.
        val result = MediatorLiveData<DanmuSwitch?>()
        val source = db.configDao().findByIdLive(DANMU_SWITCH)
        result.addSource(source, DanmuSwitchObserver(result, source))
        return result
    }

    fun setDanmuOn(on: Boolean) {
        // Written on the disk IO executor, as the JSON of DanmuSwitch under the same key that
        // getDanmuSwitch watches.
        appExecutors.diskIO().execute {
            db.configDao().insert(Config(DANMU_SWITCH, ConfigValue(jsonDumps(DanmuSwitch(on))!!)))
        }
    }
    //endregion

    private fun <T, R> ApiLiveData<T>.toResource(onSuccess: (T?) -> R?): LiveData<Resource<R>> =
        Transformations.map<ApiResponse<JsonResponse<T>>, Resource<R>>(this) { response ->
            when (response) {
                is ApiSuccessResponse -> Resource.success(onSuccess(response.body.data))
                is ApiErrorResponse -> Resource.error(response.errorMessage)
                else -> Resource.error(null)
            }
        }

    companion object {
        /**
         * Key of the barrage switch row in the config table, shared by getDanmuSwitch and
         * setDanmuOn.
         */
        private const val DANMU_SWITCH = "danmu_switch"
    }
}
