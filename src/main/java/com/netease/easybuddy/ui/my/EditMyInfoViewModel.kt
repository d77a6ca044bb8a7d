/*
 * Backs a profile-editing screen. Each setter uploads any local media through the file picker
 * client, sends the changed field to the server with updateProfile, then patches the cached user
 * detail so the screen matches without a reload. Each setter returns a LiveData that starts at
 * loading and later becomes success or error, and exceptions caught inside the launched coroutine
 * become error messages. Upload tokens are fetched once per media kind and kept in fields. The
 * local patch only works once userDetail holds a value, because updateLocalUserDetail reads it.
 * Unlock tasks are routed by show type to image, video or coupon handling.
 */
package com.netease.easybuddy.ui.my

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.netease.easybuddy.api.ApiService2
import com.netease.easybuddy.im.YunxinUserInfoProvider
import com.netease.easybuddy.model.FilepickerUploadInfo
import com.netease.easybuddy.model.GoodAtGame
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.ServerConfig
import com.netease.easybuddy.model.UnlockTask
import com.netease.easybuddy.model.UserDetail
import com.netease.easybuddy.repository.AbsentLiveData
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.repository.SingleLiveEvent
import com.netease.easybuddy.repository.UserRepository
import com.netease.easybuddy.util.filePickerResponseToUploadInfo
import com.netease.easybuddy.util.uploadInfoToUrl
import com.netease.easybuddy.util.getAgeFromBirthDay
import com.netease.easybuddy.util.jsonDumps
import com.netease.easybuddy.util.jsonDumpsList
import com.netease.easybuddy.util.ImageCompressUtil
import com.netease.easybuddy.util.Logging
import com.netease.filepicker.FilePickerClient
import javax.inject.Inject
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.BufferedOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 个人信息编辑页面VM
 */
class EditMyInfoViewModel @Inject constructor(
    val context: Context,
    private val apiService2: ApiService2,
    private val filePickerClient: FilePickerClient,
    private val userRepository: UserRepository,
    private val configRepository: ConfigRepository
) : NonFullscreenMediaViewModel() {

    /**
     * Each token is cached after its first successful fetch and reused for every later upload of
     * that kind. No code here clears it.
     */
    private var imageToken: String? = null
    private var videoToken: String? = null
    private var audioToken: String? = null

    /* 编辑音频文件 */
    val editAudioAction = SingleLiveEvent<Unit>()
    /**
     * These are Unit signals. None of the methods in this class post to them; they only carry
     * events to whoever observes them.
     */
    val pickAvatarAction = SingleLiveEvent<Unit>()
    val pickPhotoAction = SingleLiveEvent<Unit>()
    val pickVideoAction = SingleLiveEvent<Unit>()
    val requestEditAudioAction = SingleLiveEvent<Unit>()
    val requestPickAvatarAction = SingleLiveEvent<Unit>()
    val requestPickPhotoAction = SingleLiveEvent<Unit>()
    val requestPickVideoAction = SingleLiveEvent<Unit>()

    var videoPath: String? = null

    /**
     * 当前编辑的游戏技能
     */
    var editingGoodAtGame: GoodAtGame? = null

    /**
     * Posting true forces userRepository to reload. False or null passes refresh=false, because
     * refresh == true is false for both.
     */
    val refreshUserDetailAction = SingleLiveEvent<Boolean>()
    /**
     * switchMap only runs while userDetail is observed. Until then its value stays null, and
     * updateLocalUserDetail quietly skips its cache patch.
     */
    val userDetail: LiveData<Resource<UserDetail>> =
        Transformations.switchMap(refreshUserDetailAction) { refresh ->
            UserManager.currentUser()?.id?.let { uid ->
                userRepository.loadUserDetail(uid, refresh == true)
            } ?: run {
                // With no logged-in user there is no id to load, so an empty LiveData is returned
                // instead of a request.
                AbsentLiveData.create()
            }
        }

    /**
     * Reads the currently loaded detail. It is null until userDetail has produced data.
     */
    override fun audioUrl() = userDetail.value?.data?.audio

    fun setProfile(
        nickname: String? = null,
        birthday: String? = null,
        province: String? = null,
        city: String? = null,
        bio: String? = null,
        goodAtGame: GoodAtGame? = null
    ): LiveData<Resource<Unit>> {
        val result = MutableLiveData<Resource<Unit>>().apply { value = Resource.loading() }
        var goodAtGameType: List<Int>? = null
        var goodAtGameRankTypeId: List<Int>? = null
        var goodAtGameName: List<String>? = null
        var goodAtGameSkills: List<String>? = null
        // One game is sent per call, so each game field becomes a one-element list.
        if (goodAtGame != null) {
            goodAtGameType = listOf(goodAtGame.id)
            goodAtGameRankTypeId = listOf(goodAtGame.unitPriceChoosen.id)
            goodAtGameName = listOf(goodAtGame.remark ?: "")
            // A null result from jsonDumpsList becomes an empty string, so the list still has one
            // entry.
            goodAtGameSkills = listOf(jsonDumpsList(goodAtGame.gameSkills) ?: "")
            // set value to ori goodAtGame
            goodAtGame.skillOptions?.let { skills ->
                var index = 0
                // Copies values from gameSkills into skillOptions by position and stops at the
                // shorter list. For example, 3 options and 2 gameSkills update options 0 and 1
                // only. A null gameSkills breaks on the first pass. This mutates the caller's
                // object before the request, so the change stays even if the request fails.
                for (skill in skills) {
                    val newSkills = goodAtGame.gameSkills ?: break
                    if (index >= newSkills.size) break
                    skill.values = newSkills[index].values ?: emptyList()
                    index++
                }
            }
        }
        uiScope.launch {
            try {
                apiService2.updateProfile(
                    nickname = nickname,
                    province = province,
                    city = city,
                    bio = bio,
                    birthday = birthday,
                    gameServiceOptionIds = goodAtGameRankTypeId,
                    gameSkills = goodAtGameSkills,
                    gameIds = goodAtGameType,
                    gameRemarks = goodAtGameName
                )
                // This runs only after updateProfile returns without throwing. A birthday that
                // fails to parse here still turns the result into an error, even though the server
                // already accepted it.
                updateLocalUserDetail(
                    nickname = nickname,
                    province = province,
                    city = city,
                    bio = bio,
                    birthday = birthday,
                    game = goodAtGame
                )
                result.value = Resource.success()
            } catch (e: Exception) {
                result.value = Resource.error(e.message.toString())
            }
        }
        return result
    }

    /**
     * 设置任务
     */
    fun setTask(unlockTask: UnlockTask): LiveData<Resource<Unit>> {
        // The flag is set on the passed object before any request, so it stays true even when the
        // upload or request later fails.
        unlockTask.isSetTask = true
        // Show type 1 goes to image, 2 goes to video, and any other value, including unknown ones,
        // is treated as a coupon.
        return when (unlockTask.showType) {
            1 -> {
                setImageTask(unlockTask)
            }
            2 -> {
                setVideoTask(unlockTask)
            }
            else -> {
                setCouponTask(unlockTask)
            }
        }
    }

    /**
     * 设置优惠券
     */
    private fun setCouponTask(task: UnlockTask): LiveData<Resource<Unit>> {
        val result = MutableLiveData<Resource<Unit>>().apply { value = Resource.loading() }
        uiScope.launch {
            try {
                // task.extra!! is evaluated inside the try, so a null extra becomes an error
                // resource rather than a crash.
                apiService2.updateProfile(
                    taskIds = listOf(task.id),
                    taskExtras = listOf(task.extra!!),
                    taskShowTypes = listOf(3)
                )
                updateLocalUserDetail(task = task)
                result.value = Resource.success()
            } catch (e: Exception) {
                result.value = Resource.error(e.message.toString())
            }
        }
        return result
    }

    /**
     * 设置图片
     */
    private fun setImageTask(task: UnlockTask): LiveData<Resource<Unit>> {
        val result = MutableLiveData<Resource<Unit>>().apply { value = Resource.loading() }
        // A task without a url never starts a coroutine. The result goes straight from loading to
        // an error with an empty message.
        task.url?.let { path ->
            uiScope.launch {
                try {
                    val token = filepickerImageToken()
                    val pathInfo = uploadFile(path, token, 1)
                    // The same upload info is sent as both url and cover, because a single image
                    // serves both roles.
                    apiService2.updateProfile(
                        taskIds = listOf(task.id),
                        taskUrls = listOf(jsonDumps(pathInfo)!!),
                        taskCovers = listOf(jsonDumps(pathInfo)!!),
                        taskShowTypes = listOf(1)
                    )
                    // The server receives JSON-dumped upload info, but the local task stores the
                    // resolved URL form.
                    task.url = uploadInfoToUrl(pathInfo)
                    task.cover = uploadInfoToUrl(pathInfo)
                    updateLocalUserDetail(task = task)
                    result.value = Resource.success()
                } catch (e: Exception) {
                    result.value = Resource.error(e.message.toString())
                }
            }
        } ?: run { result.value = Resource.error("") }
        return result
    }

    /**
     * 设置视频
     */
    private fun setVideoTask(task: UnlockTask): LiveData<Resource<Unit>> {
        val result = MutableLiveData<Resource<Unit>>().apply { value = Resource.loading() }
        task.url?.let { path ->
            uiScope.launch {
                try {
                    // The cover frame is taken from the local video and written to the cache dir
                    // first. If Glide fails, await throws and the catch reports it.
                    val coverFile = getVideoThumbAsync(path).await()
                    val coverPath = coverFile.path
                    // The cover is uploaded with the image token and then the video with the video
                    // token, in sequence, so both exist before the single updateProfile call.
                    val coverInfo = uploadFile(coverPath, filepickerImageToken(), 1)
                    val videoInfo = uploadFile(path, filepickerVideoToken(), 2)
                    apiService2.updateProfile(
                        taskIds = listOf(task.id),
                        taskCovers = listOf(jsonDumps(coverInfo)!!),
                        taskUrls = listOf(jsonDumps(videoInfo)!!),
                        taskShowTypes = listOf(2)
                    )
                    task.url = uploadInfoToUrl(videoInfo)
                    task.cover = uploadInfoToUrl(coverInfo)
                    updateLocalUserDetail(task = task)
                    result.value = Resource.success()
                } catch (e: Exception) {
                    result.value = Resource.error(e.message.toString())
                }
            }
        } ?: run { result.value = Resource.error("") }
        return result
    }

    /**
     * 设置视频
     */
    fun setVideo(filePath: String?): LiveData<Resource<String>> {
        val result = MutableLiveData<Resource<String>>()
        // Three cases: an http path is already remote and succeeds at once with no request; an
        // empty or null path clears the video on the server; anything else is uploaded as type 2.
        if (!TextUtils.isEmpty(filePath)) {
            if (filePath!!.startsWith("http")) {
                // This branch sets success directly with no loading state and no server call.
                result.value = Resource.success(filePath)
            } else {
                result.value = Resource.loading()
                uiScope.launch {
                    try {
                        val token = filepickerVideoToken()
                        val pathInfo = uploadFile(filePath, token, 2)
                        apiService2.updateProfile(
                            video = jsonDumps(pathInfo)
                        )
                        updateLocalUserDetail(video = uploadInfoToUrl(pathInfo))
                        result.value = Resource.success(uploadInfoToUrl(pathInfo))
                    } catch (e: Exception) {
                        result.value = Resource.error(e.message.toString())
                    }
                }
            }
        } else {
            result.value = Resource.loading()
            uiScope.launch {
                try {
                    apiService2.updateProfile(
                        video = String()
                    )
                    // The local video is set to null here, then the detail is saved with no
                    // other changes.
                    userDetail.value?.data?.video = null
                    // Called with no arguments, it only saves the detail as it stands. It cannot
                    // clear a field itself, because it skips null arguments.
                    updateLocalUserDetail()
                    result.value = Resource.success()
                } catch (e: Exception) {
                    result.value = Resource.error(e.message.toString())
                }
            }
        }
        return result
    }

    fun getServerConfig(): LiveData<Resource<ServerConfig>> {
        val serverConfigState = MediatorLiveData<Resource<ServerConfig>>()
        val sourceLiveData = configRepository.getServerConfig()
        // The mediator holds no value until the repository emits a success; loading and error
        // emissions are ignored.
        serverConfigState.addSource(sourceLiveData, ServerConfigObserver(serverConfigState, sourceLiveData))
        return serverConfigState
    }

    /**
     * 设置语音
     */
    fun setAudio(filePath: String): LiveData<Resource<String>> {
        val result = MutableLiveData<Resource<String>>().apply { value = Resource.loading() }
        uiScope.launch {
            try {
                val token = filepickerAudioToken()
                // Audio uses type 3, so it skips image compression and uploads the file as given.
                val pathInfo = uploadFile(filePath, token, 3)
                apiService2.updateProfile(
                    audio = jsonDumps(pathInfo)
                )
                updateLocalUserDetail(audio = uploadInfoToUrl(pathInfo))
                result.value = Resource.success(uploadInfoToUrl(pathInfo))
            } catch (e: Exception) {
                result.value = Resource.error(e.message.toString())
            }
        }
        return result
    }

    /**
     * 设置照片列表
     */
    fun setPhotos(photos: List<String>): LiveData<Resource<Unit>> {
        val result = MutableLiveData<Resource<Unit>>().apply { value = Resource.loading() }
        // imageUrls keeps the caller's order. localPaths lists only the entries that need
        // uploading, in the same relative order.
        val imageUrls = arrayListOf<String>()
        imageUrls.addAll(photos)
        val localPaths = arrayListOf<String>()
        for (photo in photos) {
            if (!photo.startsWith("http")) localPaths.add(photo)
        }
        uiScope.launch {
            try {
                val token = filepickerImageToken()
                // Uploads are all-or-nothing: one failure throws, and nothing is sent to the
                // server.
                val uploadInfos = uploadFiles(localPaths, token, 1)
                val iterator = uploadInfos.iterator()
                val photoPaths = arrayListOf<String>()
                // keep remote urls, replace local paths with the uploaded results in order
                for (i in 0 until imageUrls.size) {
                    val url = imageUrls[i]
                    if (url.startsWith("http")) {
                        photoPaths.add(url)
                    } else if (iterator.hasNext()) {
                        val info = iterator.next()
                        // If no URL can be derived, the local path is kept in the cached list.
                        imageUrls[i] = uploadInfoToUrl(info) ?: url
                        jsonDumps(info)?.let { photoPaths.add(it) }
                    }
                }
                // An empty photo list is sent as a single empty string instead of an empty list.
                if (photoPaths.isEmpty()) {
                    photoPaths.add("")
                }
                apiService2.updateProfile(
                    photos = photoPaths
                )
                // The cache gets URL strings, not the JSON form sent to the server.
                updateLocalUserDetail(list = imageUrls)
                result.value = Resource.success()
            } catch (e: Exception) {
                result.value = Resource.error(e.message.toString())
            }
        }
        return result
    }

    /**
     * 设置头像
     */
    fun setAvatar(imagePath: String): LiveData<Resource<String>> {
        val result = MutableLiveData<Resource<String>>().apply { value = Resource.loading() }
        uiScope.launch {
            try {
                val token = filepickerImageToken()
                val pathResultInfo = uploadFile(imagePath, token, 1)
                apiService2.updateProfile(
                    avatar = jsonDumps(pathResultInfo)
                )
                updateLocalUserDetail(avatar = uploadInfoToUrl(pathResultInfo))
                // After the avatar is saved, the IM user info is re-fetched so that side can pick
                // up the change. This is skipped when there is no current user or pigeonId.
                UserManager.currentUser()?.pigeonId?.let {
                    YunxinUserInfoProvider.fetchUserInfoFromYunxin(it)
                }
                result.value = Resource.success(uploadInfoToUrl(pathResultInfo))
            } catch (e: Exception) {
                result.value = Resource.error(e.message.toString())
            }
        }
        return result
    }

    /**
     * 获取上传的token
     */
    private suspend fun filepickerImageToken(): String { // for images token
        // The cached token short-circuits the request. Otherwise a missing body, data or token
        // falls through to the elvis throw, which callers turn into an error resource.
        return imageToken ?: apiService2.filePickerToken(1).await().body()?.data?.token?.let {
            imageToken = it
            return@let imageToken!!
        } ?: throw Exception("获取token失败")
    }

    //获取上传音频的token，作用就是给上传音频请求获取Token
    private suspend fun filepickerAudioToken(): String {
        return audioToken ?: apiService2.filePickerToken(3).await().body()?.data?.token?.let {
            audioToken = it
            return@let audioToken!!
        } ?: throw Exception("获取token失败")
    }

    private suspend fun filepickerVideoToken(): String { // for videos token
        // Unlike the other two token helpers, the last expression of the let is the lambda value,
        // so no labelled return is needed.
        return videoToken ?: apiService2.filePickerToken(2).await().body()?.data?.token?.let {
            videoToken = it
            videoToken!!
        } ?: throw Exception("获取token失败")
    }

    /**
     * 上传文件
     */
    private suspend fun uploadFiles(
        filePaths: List<String>,
        token: String,
        fileType: Int
    ): List<FilepickerUploadInfo> {
        // Results are added in the same order as filePaths, which setPhotos relies on to pair
        // uploads with local entries.
        val result = arrayListOf<FilepickerUploadInfo>()
        withContext(Dispatchers.IO) {
            try {
                for (path in filePaths) {
                    // Type 1 uploads the compressed copy returned by ImageCompressUtil, not the
                    // original file.
                    val file = if (fileType == 1) {
                        val imageAbsolutePath = ImageCompressUtil.compress(context, path)
                        File(imageAbsolutePath)
                    } else {
                        File(path)
                    }
                    // use closes the stream whether the upload returns or throws. A null response
                    // counts as a failure.
                    val response = file.inputStream().use { filePickerClient.uploadSync(token, it) } ?: throw Exception("")
                    val info = filePickerResponseToUploadInfo(response, fileType) ?: throw Exception("")
                    result.add(info)
                }
            } catch (e: Exception) {
                Logging.e(e.message.toString())
                // The original message is only logged. The caller sees "上传失败" for any failing
                // file, and results from earlier files are discarded.
                throw Exception("上传失败")
            }
        }
        return result
    }

    /**
     * Any failure inside is logged and swallowed, leaving result null. The caller then always sees
     * the same "上传失败" exception, never the original cause. Images (fileType 1) are first passed
     * through ImageCompressUtil.compress; other types upload the path as given.
     */
    private suspend fun uploadFile(
        file: String,
        key: String,
        fileType: Int
    ): FilepickerUploadInfo {
        var result: FilepickerUploadInfo? = null
        withContext(Dispatchers.IO) {
            try {
                val localFile = if (fileType == 1) {
                    val imageAbsolutePath = ImageCompressUtil.compress(context, file)
                    File(imageAbsolutePath)
                } else {
                    File(file)
                }
                val response = localFile.inputStream().use { filePickerClient.uploadSync(key, it) } ?: throw Exception("")
                // A response that cannot be converted leaves result null, which also ends in the
                // "上传失败" throw below.
                result = filePickerResponseToUploadInfo(response, fileType)
            } catch (e: Exception) {
                Logging.e(e.message.toString())
            }
        }
        return result ?: throw Exception("上传失败")
    }

    /**
     * Patches the loaded detail in place and saves it through userRepository. Only non-null
     * arguments overwrite fields, so passing null never clears anything.
     */
    private fun updateLocalUserDetail(
        avatar: String? = null,
        nickname: String? = null,
        province: String? = null,
        city: String? = null,
        bio: String? = null,
        birthday: String? = null,
        audio: String? = null,
        video: String? = null,
        list: List<String>? = null,
        task: UnlockTask? = null,
        game: GoodAtGame? = null,
        isReady: Boolean? = null
    ) {
        // Without a loaded detail the whole patch, including the save, is skipped silently.
        val detail = userDetail.value?.data ?: return
        avatar?.let { detail.avatar = it }
        nickname?.let { detail.nickname = it }
        province?.let { detail.province = it }
        city?.let { detail.city = it }
        bio?.let { detail.bio = it }

        birthday?.let {
            detail.birthday = it
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // The birthday must be in yyyy-MM-dd form. A parse failure throws out of this method
            // into the caller's catch.
            val newDate = sdf.parse(it)
            val age = getAgeFromBirthDay(newDate)
            // A future birthday gives a negative age, which is clamped to 0.
            detail.age = if (age < 0) 0 else age
        }

        audio?.let { detail.audio = it }
        video?.let { detail.video = it }
        list?.let { detail.photos = it }
        // Games are matched by id against the existing list. With no match nothing changes, and
        // every entry sharing the id is overwritten.
        game?.let { newGame ->
            detail.goodAtGames?.forEach { oldGame ->
                if (oldGame.id == newGame.id) {
                    oldGame.name = newGame.name
                    oldGame.skillOptions = newGame.skillOptions
                    oldGame.unitPriceChoosen = newGame.unitPriceChoosen
                    oldGame.gameSkills = newGame.gameSkills
                }
            }
        }
        // Tasks are matched by id the same way. A task missing from detail.tasks is not added.
        task?.let { newTask ->
            detail.tasks?.forEach { oldTask ->
                if (oldTask.id == newTask.id) {
                    oldTask.cover = newTask.cover
                    oldTask.url = newTask.url
                    oldTask.showType = newTask.showType
                    oldTask.extra = newTask.extra
                    oldTask.isSetTask = newTask.isSetTask
                }
            }
        }
        // The save runs even when every argument was null, as setVideo's clear path relies on.
        userRepository.saveUserDetail(detail)
    }

    private fun getVideoThumbAsync(videoPath: String): Deferred<File> {
        val deferred = CompletableDeferred<File>()
        // The listener fails the deferred on a load error. The target completes it on success, so
        // await never waits on a load that already failed.
        Glide.with(context)
            .asBitmap()
            .load(videoPath)
            .listener(CoverBitmapListener(deferred))
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    val coverPath = saveBitmapToCache(resource)
                    val coverFile = File(coverPath)
                    // If saving the bitmap throws here, complete is never reached.
                    deferred.complete(coverFile)
                }
            })
        return deferred
    }

    private fun saveBitmapToCache(bitmap: Bitmap): String {
        // The millisecond timestamp gives each cover its own file name in the cache dir.
        val coverPath = context.cacheDir.path + File.separator + "task_cover_${System.currentTimeMillis()}.jpg"
        val bos =
            BufferedOutputStream(File(coverPath).outputStream())
        // JPEG at quality 100 keeps the cover at full quality before the image upload path
        // compresses it again.
        bitmap.compress(
            Bitmap.CompressFormat.JPEG, 100, bos
        )
        bos.flush()
        bos.close()
        return coverPath
    }

    /**
     * 获取音频时长
     */
    fun getAudioDuration(url: String): LiveData<Resource<Long>> {
        // The duration is reported in milliseconds, as MediaPlayer gives it.
        val result = MutableLiveData<Resource<Long>>().apply { value = Resource.loading() }
        uiScope.launch {
            try {
                // prepare() is synchronous and may fetch a remote url, so it runs on the IO
                // dispatcher.
                val duration = withContext(Dispatchers.IO) {
                    val player = MediaPlayer()
                    try {
                        player.setDataSource(url)
                        player.prepare()
                        player.duration.toLong()
                    } finally {
                        // Release runs in finally, so the player is freed even when setDataSource
                        // or prepare throws.
                        player.release()
                    }
                }
                result.value = Resource.success(duration)
            } catch (e: Exception) {
                result.value = Resource.error(e.message.toString())
            }
        }
        return result
    }

    /** Forwards the first successful config only, then detaches. */
    private class ServerConfigObserver(
        private val result: MediatorLiveData<Resource<ServerConfig>>,
        private val source: LiveData<Resource<ServerConfig>>
    ) : androidx.lifecycle.Observer<Resource<ServerConfig>> {
        override fun onChanged(config: Resource<ServerConfig>?) {
            // Loading and error values are not forwarded, so observers see only success.
            if (config?.status == com.netease.easybuddy.model.Status.SUCCESS) {
                // The source is removed before the value is set, so later emissions from the
                // repository cannot replace this result.
                result.removeSource(source)
                result.value = config
            }
        }
    }

    /** A video frame that cannot be decoded fails the cover instead of leaving it waiting. */
    private class CoverBitmapListener(private val deferred: CompletableDeferred<File>) :
        com.bumptech.glide.request.RequestListener<Bitmap> {
        override fun onLoadFailed(e: com.bumptech.glide.load.engine.GlideException?, model: Any?,
                                  target: com.bumptech.glide.request.target.Target<Bitmap>?, isFirstResource: Boolean): Boolean {
            // A null GlideException is replaced so the awaiting coroutine still gets an exception
            // to throw.
            deferred.completeExceptionally(e ?: Exception("cover"))
            // Returning false lets Glide still pass the failure on to the target.
            return false
        }

        /**
         * Returning false lets the target's onResourceReady receive the bitmap, and that is where
         * the deferred is completed.
         */
        override fun onResourceReady(resource: Bitmap?, model: Any?, target: com.bumptech.glide.request.target.Target<Bitmap>?,
                                     dataSource: com.bumptech.glide.load.DataSource?, isFirstResource: Boolean) = false
    }
}
