/*
 * Runs the multi-step aptitude application: the fields carry the current step, the chosen game and
 * one-shot UI events, and the methods upload local media and then submit the application, buddy
 * profile or game settings through ApiService. Each submit first fetches upload tokens by file
 * type (1 image, 2 video, 3 audio), then chains the uploads with Transformations.switchMap, so a
 * step starts only after the step before it emits a URL. The tokens sit in the shared
 * filePickerTokens map, and progress and errors go to the shared applySetResult or
 * applyBuddySetResult mediators. Drafts and the cached user detail are stored as JSON Config rows
 * on the diskIO executor.
 */
package com.netease.easybuddy.ui.apply

import android.content.Context
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.android.example.github.AppExecutors
import com.netease.easybuddy.api.ApiError
import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.api.ApiSuccessResponse
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.db.AppDatabase
import com.netease.easybuddy.model.ApplyGame
import com.netease.easybuddy.model.ApplyGameInfo
import com.netease.easybuddy.model.AptitudeApplyInfo
import com.netease.easybuddy.model.AptitudeApplyResult
import com.netease.easybuddy.model.Config
import com.netease.easybuddy.model.ConfigValue
import com.netease.easybuddy.model.FilepickerToken
import com.netease.easybuddy.model.GameSkill
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.ServerConfig
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.model.UserDetail
import com.netease.easybuddy.repository.AbsentLiveData
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.repository.SingleLiveEvent
import com.netease.easybuddy.ui.base.BaseViewModel
import com.netease.easybuddy.ui.buddy.ProgressUploadCallback
import com.netease.easybuddy.util.ImageCompressUtil
import com.netease.easybuddy.util.LiveDataUtils
import com.netease.easybuddy.util.Logging
import com.netease.easybuddy.util.isNetUrl
import com.netease.easybuddy.util.jsonDumps
import com.netease.easybuddy.util.jsonLoads
import com.netease.filepicker.FilePickerClient
import com.netease.filepicker.FilePickerUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONObject

/**
 * ApplyViewModel
 *
 * 资质认证申请相关用户数据管理
 */
class ApplyViewModel @Inject constructor(
    private val context: Context,
    val apiService: ApiService,
    private val appExecutor: AppExecutors,
    private val db: AppDatabase,
    private val filePickerClient: FilePickerClient,
    private val configRepository: ConfigRepository
) : BaseViewModel() {

    /**
     * 申请信息
     */
    var applyInfo: AptitudeApplyInfo? = null

    /**
     * 当前第几步
     */
    val step = MutableLiveData<Int>()

    /**
     * 当前是否需要返回
     */
    val back = MutableLiveData<Int>()

    val game = MutableLiveData<ApplyGame>()

    /**
     * 所有游戏列表
     */
    val applyGames = MutableLiveData<List<ApplyGame>>()

    val gameAptitudeSuccAction = SingleLiveEvent<Unit>()

    /**
     * Payload-free one-shot events. This class never fires any of the pick or request events
     * itself; it only exposes them.
     */
    val pickAvatarAction = SingleLiveEvent<Unit>()
    val pickIdCardAction = SingleLiveEvent<Unit>()
    val pickPhotoAction = SingleLiveEvent<Unit>()
    val pickScreenshotAction = SingleLiveEvent<Unit>()
    val pickVideoAction = SingleLiveEvent<Unit>()
    val requestEditAudioAction = SingleLiveEvent<Unit>()
    val requestPickAvatarAction = SingleLiveEvent<Unit>()
    val requestPickIdCardAction = SingleLiveEvent<Unit>()
    val requestPickPhotoAction = SingleLiveEvent<Unit>()
    val requestPickScreenshotAction = SingleLiveEvent<Unit>()

    val applyResult = MutableLiveData<AptitudeApplyResult>()

    val requestPickVideoAction = SingleLiveEvent<Unit>()
    val editAudioAction = SingleLiveEvent<Unit>()

    /**
     * 选择了未通过的游戏
     */
    val unPassGameClick = MutableLiveData<ApplyGame>()

    //region setResult
    private val applyBuddySetResult = MediatorLiveData<Resource<String>>()
    /**
     * Shared by applySet and applyGameSet. It also receives error posts from getFilepickerTokens
     * and uploadFileImpl, so any failure in those helpers shows up on whichever of the two flows
     * is running.
     */
    private val applySetResult = MediatorLiveData<Resource<Unit>>()
    //endregion

    /**
     * 获取认证申请状态
     */
    fun getApplyStatus(): LiveData<ApiResponse<JsonResponse<AptitudeApplyResult>>> {
        // Returns the raw API LiveData without wrapping it in a Resource, so the caller handles
        // the ApiSuccessResponse and ApiError cases itself.
        return apiService.getApplyStatus()
    }

    /**
     * Runs three steps in order: fetch an image token (type 1), upload the avatar, then call
     * apiService.applyBuddySet with the resulting URL. The returned LiveData is the shared
     * applyBuddySetResult field, so repeated calls reuse one stream. Its last value is loading,
     * success carrying the avatar URL, or an error posted at any stage.
     */
    fun applyBuddySet(
        avatar: String,
        nickname: String,
        birthday: String,
        city: String,
        province: String,
        bio: String): LiveData<Resource<String>> {
        var result = applyBuddySetResult
        result.setValue(Resource.loading(null))
        val filepickerToken = apiService.getFilepickerToken(1)
        // If the token response succeeds with null data, or is neither a success nor an error, the
        // function returns null. The chain then stops and the result stays at loading.
        var url = Transformations.switchMap(filepickerToken, Function<ApiResponse<JsonResponse<FilepickerToken>>, LiveData<String>> { response ->
            when (response) {
                is ApiSuccessResponse -> {
                    response.body.data?.let { uploadAvatar(avatar, it) }
                }
                is ApiError -> {
                    result.postValue(Resource.error(response.errorMessage, null))
                    null
                }
                else -> {
                    null
                }
            }
        })
        // Set inside the second switchMap when the URL arrives, and read by the final observer,
        // which reports it as the success payload.
        var avatarUrl: String? = null
        val upload = Transformations.switchMap(url, Function<String, LiveData<ApiResponse<JsonResponse<Any>>>> { url ->
            avatarUrl = url
            apiService.applyBuddySet(url, nickname, birthday, city, province, bio)
        })
        // Detaches after the first API response, which also stops observing the token and upload
        // chain. A later emission therefore cannot post a second result.
        result.addSource(upload, Observer {
            result.removeSource(upload)
            if (it is ApiSuccessResponse) {
                result.postValue(Resource.success(avatarUrl))
            } else if (it is ApiError) {
                result.postValue(Resource.error(it.errorMessage))
            }
        })
        return applyBuddySetResult
    }

    /**
     * 获取服务器配置
     */
    fun getServerConfig(): LiveData<Resource<ServerConfig>> {
        // A new mediator is created on each call, so separate callers do not share state. Only a
        // SUCCESS value is ever forwarded (see serverConfigObserver).
        val result = MediatorLiveData<Resource<ServerConfig>>()
        val source = configRepository.getServerConfig()
        result.addSource(source, serverConfigObserver(result, source))
        return result
    }

    // 上传头像
    private fun uploadAvatar(path: String, filepickerToken: FilepickerToken): LiveData<String> {
        // A path that is already a network URL is emitted at once with setValue. Otherwise the
        // image is compressed, the file is opened on the calling thread, and the upload runs on
        // networkIO. Every failure is posted to applyBuddySetResult rather than to this result, so
        // on error the returned LiveData never emits and the chain in applyBuddySet goes no
        // further.
        val result = MutableLiveData<String>()
        if (path.isNetUrl()) {
            // 已经是网络图片地址不需要上传, 直接返回
            result.setValue(path)
            return result
        }
        ImageCompressUtil.compress(context, path).let {
            val file = File(it)
            val inputStream: FileInputStream = try {
                FileInputStream(file)
            } catch (ex: FileNotFoundException) {
                // Leaves the let block without starting an upload, and the empty result is still
                // returned below.
                applyBuddySetResult.postValue(Resource.error("头像上传失败"))
                return@let
            }
            appExecutor.networkIO().execute {
                try {
                    val uploadResponse = filePickerClient.uploadSync(filepickerToken.token, inputStream, ProgressUploadCallback())
                    if (uploadResponse != null) {
                        val uploadResult = FilePickerUtils.parseUploadResult(uploadResponse.body)
                        val url = uploadResult?.url
                        if (url != null) {
                            result.postValue(url)
                        } else {
                            // When the upload response carries no URL, the error text is the
                            // response code as a string.
                            applyBuddySetResult.postValue(Resource.error(uploadResponse.code.toString()))
                        }
                    } else {
                        applyBuddySetResult.postValue(Resource.error("头像上传失败"))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    applyBuddySetResult.postValue(Resource.error("头像上传失败"))
                } finally {
                    // Closes the stream whether the upload succeeded or threw.
                    inputStream.close()
                }
            }
        }
        return result
    }

    /**
     * Requests only the token types it needs. For example, a local video, a network-URL audio and
     * a local ID-card image give the types [2, 1]. When no token is needed, getFilepickerTokens
     * emits at once and the uploads pass every URL through unchanged. Returns the shared
     * applySetResult.
     */
    fun applySet(applyInfo: AptitudeApplyInfo): LiveData<Resource<Unit>> {
        applySetResult.setValue(Resource.loading(null))
        // 获取 1.图片 2.视频 3.音频 Token
        val fileTypes = arrayListOf<Int>()
        if (!applyInfo.video.isNetUrl()) {
            fileTypes.add(2)
        }
        if (!applyInfo.audio.isNetUrl()) {
            fileTypes.add(3)
        }
        if (isNeedUploadImage(applyInfo)) {
            fileTypes.add(1)
        }
        // Copies the list into an IntArray so it can be spread into the vararg parameter.
        val types = IntArray(fileTypes.size)
        fileTypes.withIndex().forEach { types[it.index] = it.value }
        val filepickerTokens = getFilepickerTokens(*types)

        // The token map passed in is not used here; uploadFile reads the same tokens from the
        // filePickerTokens field.
        val result = Transformations.switchMap(filepickerTokens, Function<HashMap<Int, FilepickerToken>, LiveData<AptitudeApplyInfo?>> {
            uploadFiles(applyInfo)
        })
        // Detaches after the first emission and skips null, so applySetImpl runs at most once per
        // call, and only with the fully uploaded info.
        applySetResult.addSource(result, Observer {
            applySetResult.removeSource(result)
            if (null != it) {
                applySetImpl(it)
            }
        })
        return applySetResult
    }

    /**
     * Returns true at the first image path that is not a network URL. It checks, in this order,
     * the ID card, the avatar, the personal photos, and then every game's screenshots. A null
     * photos list or a null games map is skipped.
     */
    private fun isNeedUploadImage(applyInfo: AptitudeApplyInfo): Boolean {
        if (!applyInfo.idCardPath.isNetUrl()) {
            return true
        }
        if (!applyInfo.avatar.isNetUrl()) {
            return true
        }
        applyInfo.photos?.let { photos ->
            photos.forEach { photo ->
                if (!photo.isNetUrl()) {
                    return true
                }
            }
        }
        applyInfo.games?.let { games ->
            games.values?.forEach {
                it.photos.forEach { screenshot ->
                    if (!screenshot.isNetUrl()) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * If any required field is null, the result is an AbsentLiveData and the submission never
     * proceeds. Otherwise the uploads run in sequence: ID card, photos, video, audio, then
     * screenshots. Each step writes its URLs back into the same applyInfo object before starting
     * the next, so the final map emits that mutated instance.
     */
    private fun uploadFiles(applyInfo: AptitudeApplyInfo): LiveData<AptitudeApplyInfo?> {
        val info = applyInfo
        val idCardPath = info.idCardPath
        // The nested null checks bind non-null locals that the switchMap lambdas below capture.
        return if (null == idCardPath) {
            AbsentLiveData.create()
        } else {
            val photos = info.photos
            if (null == photos) {
                AbsentLiveData.create()
            } else {
                val video = info.video
                if (null == video) {
                    AbsentLiveData.create()
                } else {
                    val audio = info.audio
                    if (null == audio) {
                        AbsentLiveData.create()
                    } else {
                        val games = info.games
                        if (null == games) {
                            AbsentLiveData.create()
                        } else {
                            // 依次上传文件
                            val uploadIdCardPhoto = uploadIdCardPhoto(idCardPath)
                            // Photos are copied into an array because uploadPhotos replaces each
                            // entry in place with its uploaded URL.
                            val photosResult = Transformations.switchMap(uploadIdCardPhoto, Function<String, LiveData<Array<String>>> {
                                info.idCardPath = it
                                val photoPaths = Array(photos.size) { "" }
                                photos.withIndex().forEach { index -> photoPaths[index.index] = index.value }
                                uploadPhotos(photoPaths, MutableLiveData())
                            })
                            val videoResult = Transformations.switchMap(photosResult, Function<Array<String>, LiveData<String>> {
                                val photoList = ArrayList<String>()
                                it.forEach { photoPath -> photoList.add(photoPath) }
                                info.photos = photoList
                                uploadVideo(video)
                            })
                            val audioResult = Transformations.switchMap(videoResult, Function<String, LiveData<String>> {
                                info.video = it
                                uploadAudio(audio)
                            })
                            val screenshotsResult = Transformations.switchMap(audioResult, Function<String, LiveData<Map<Int, Array<String>>>> {
                                info.audio = it
                                // Passes a fresh ArrayList of the keys because uploadScreenshot
                                // consumes it with removeAt.
                                uploadScreenshot(ArrayList(games.keys), games, MutableLiveData(), HashMap())
                            })
                            Transformations.map(screenshotsResult, Function<Map<Int, Array<String>>, AptitudeApplyInfo?> {
                                games.forEach { game ->
                                    val values = it[game.key]
                                    // A game with no entry in the screenshot map gets an empty
                                    // photo list.
                                    game.value.photos = values?.toList().orEmpty()
                                }
                                info
                            })
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing when games is null. Each game info is serialized to JSON, one string per game
     * in values() order; for example, two games give a two-element secUrls array. The API outcome
     * is set on applySetResult.
     */
    private fun applySetImpl(applyInfo: AptitudeApplyInfo) {
        applyInfo.games?.let { games ->
            val secUrls = arrayOfNulls<String>(games.values.size)
            secUrls.withIndex().forEach { index ->
                secUrls[index.index] = ArrayList(games.values)[index.index].jsonDumps()
            }

            LiveDataUtils.observe(apiService.applyAptitude(
                applyInfo.name, applyInfo.idCard, applyInfo.idCardPath, 1,
                applyInfo.avatar, applyInfo.nickName, applyInfo.birthday, applyInfo.city, applyInfo.province, applyInfo.personalDesc,
                applyInfo.audio, applyInfo.video, applyInfo.photos, secUrls
            ), Observer {
                if (it is ApiSuccessResponse) {
                    applySetResult.setValue(Resource.success(null))
                } else if (it is ApiError) {
                    applySetResult.setValue(Resource.error(it.errorMessage))
                }
            })

        }
    }

    // 上传身份证照片
    private fun uploadIdCardPhoto(path: String): LiveData<String> {
        // Uses type 1, so the ID-card image is compressed and needs the image token.
        return uploadFile(path, 1)
    }

    // 依次上传照片
    private fun uploadPhotos(pathArray: Array<String>, urlArrayResult: MutableLiveData<Array<String>>): LiveData<Array<String>> {
        val index = findNextUploadIndex(pathArray)
        if (index == -1) {
            urlArrayResult.setValue(pathArray)
        } else {
            LiveDataUtils.observe(uploadFile(pathArray[index], 1), Observer<String> {
                if (null == it) {
                    return@Observer
                } else {
                    pathArray[index] = it
                    uploadPhotos(pathArray, urlArrayResult)
                }
            })
        }
        return urlArrayResult
    }

    // 上传录音
    private fun uploadAudio(path: String): LiveData<String> {
        return uploadFile(path, 3)
    }

    // 上传视频
    private fun uploadVideo(path: String): LiveData<String> {
        return uploadFile(path, 2)
    }

    //region 上传游戏截图
    private fun uploadScreenshot(gameIds: ArrayList<Int>, games: Map<Int, ApplyGameInfo>, result: MutableLiveData<Map<Int, Array<String>>>, urlArrays: HashMap<Int, Array<String>>): LiveData<Map<Int, Array<String>>> {
        // Takes game ids from the front of gameIds, uploads each game's screenshots one by one
        // through uploadPhotos, and stores the URL array under the game id. When the list is
        // empty, the collected map is emitted. An empty games map therefore emits an empty map at
        // once.
        if (gameIds.size > 0) {
            val gameId = gameIds.removeAt(0)
            val screenshotLiveData = MutableLiveData<Array<String>>()
            val game = games[gameId]
            // Every id must be a key of games, which holds because uploadFiles passes games.keys.
            val screenshots = Array(game!!.photos.size) { "" }
            game.photos.withIndex().forEach { screenshots[it.index] = it.value }
            uploadPhotos(screenshots, screenshotLiveData)
            LiveDataUtils.observe(screenshotLiveData, Observer {
                if (null != it) {
                    urlArrays[gameId] = it
                    uploadScreenshot(gameIds, games, result, urlArrays)
                }
            })
        } else {
            result.setValue(urlArrays)
        }
        return result
    }

    /**
     * Returns -1 for an empty array or when every entry is already a network URL.
     */
    private fun findNextUploadIndex(pathArray: Array<String>): Int {
        pathArray.withIndex().forEach {
            if (!pathArray[it.index].isNetUrl()) {
                return it.index
            }
        }
        return -1
    }
    //endregion

    private val filePickerTokens = HashMap<Int, FilepickerToken>()
    /**
     * Cleared at the start of every call and then filled by parseTokenResult. uploadFile and
     * uploadFileImpl read it later, including on the network thread, so a newer call replaces the
     * tokens of an earlier one.
     */
    private fun getFilepickerTokens(vararg fileTypes: Int): LiveData<HashMap<Int, FilepickerToken>> {
        filePickerTokens.clear()
        val result = MediatorLiveData<HashMap<Int, FilepickerToken>>()
        // Because && binds tighter than ||, this reads as (exactly one type equal to -1) or (no
        // types). -1 is the value applyGameSet passes when no photo is local. The cleared map is
        // emitted right away.
        if (fileTypes.size == 1 && fileTypes[0] == -1 || fileTypes.isEmpty()) {
            // 不需要拿Token, 直接返回
            result.setValue(filePickerTokens)
            return result
        }
        // Sends one token request per type. Each observer detaches after its first response. An
        // ApiError goes to applySetResult, and the map is then never emitted.
        fileTypes.forEach { fileType ->
            // 不合法的fileType抛出异常
            if (fileType > 3 || fileType < 1) throw IllegalArgumentException("fileType must be >1 and <3")
            val filepickerToken = apiService.getFilepickerToken(fileType)
            result.addSource(filepickerToken, Observer<ApiResponse<JsonResponse<FilepickerToken>>> {
                result.removeSource(filepickerToken)
                if (it is ApiSuccessResponse) {
                    parseTokenResult(it, type = fileType, filePickerTokensResult = result, tokenCount = fileTypes.size)
                } else if (it is ApiError) {
                    applySetResult.setValue(Resource.error(it.errorMessage))
                }
            })
        }
        return result
    }

    /**
     * The map is emitted once it holds tokenCount entries. Duplicate types share one key, so the
     * count is reached only when the requested types are distinct, which they are in both callers.
     * A success with null data stores nothing, so the map never emits.
     */
    private fun parseTokenResult(result: ApiSuccessResponse<JsonResponse<FilepickerToken>>, type: Int, filePickerTokensResult: MutableLiveData<HashMap<Int, FilepickerToken>>, tokenCount: Int) {
        result.body.data?.let {
            filePickerTokens[type] = it
            // 全部Token获取完成
            if (filePickerTokens.size == tokenCount) {
                filePickerTokensResult.setValue(filePickerTokens)
            }
        }
    }

    // 通过类型上传文件
    private fun uploadFile(path: String, fileType: Int): LiveData<String> {
        // A path is returned unchanged if it is already a URL or no token exists for its type.
        // Only images (type 1) are compressed before upload. Video and audio files are uploaded as
        // they are.
        val result = MutableLiveData<String>()
        if (path.isNetUrl() || filePickerTokens[fileType] == null) {
            // 已经是网络url或没有Token时不需要上传, 直接返回
            result.setValue(path)
            return result
        }
        if (fileType == 1) {
            ImageCompressUtil.compress(context, path).let {
                uploadFileImpl(result, path = it, fileType = fileType)
            }
        } else {
            uploadFileImpl(result, path = path, fileType = fileType)
        }
        return result
    }

    /**
     * The file is opened on the calling thread. A missing file posts an error that includes the
     * path, and liveData never emits.
     */
    private fun uploadFileImpl(liveData: MutableLiveData<String>, path: String, fileType: Int) {
        val file = File(path)
        val inputStream: FileInputStream = try {
            FileInputStream(file)
        } catch (ex: FileNotFoundException) {
            applySetResult.postValue(Resource.error("文件不存在$path"))
            return
        }
        appExecutor.networkIO().execute {
            // The token is read again on the network thread. If it or its string is null, the
            // stream is closed and the task returns without posting anything.
            val token = filePickerTokens[fileType] ?: run { inputStream.close(); return@execute }
            val uploadToken = token.token ?: run { inputStream.close(); return@execute }
            try {
                val uploadResponse = filePickerClient.uploadSync(uploadToken, inputStream, ProgressUploadCallback())
                inputStream.close()
                if (uploadResponse != null) {
                    var url: String? = null
                    // Video (2) and audio (3) responses are parsed with parseVideoUploadResult,
                    // and images with parseUploadResult.
                    if (fileType == 3 || fileType == 2) {
                        val uploadResult = FilePickerUtils.parseVideoUploadResult(uploadResponse.body)
                        url = uploadResult?.url
                    } else {
                        val uploadResult = FilePickerUtils.parseUploadResult(uploadResponse.body)
                        url = uploadResult?.url
                    }
                    if (url != null) {
                        liveData.postValue(url)
                    } else {
                        applySetResult.postValue(Resource.error(uploadResponse.code.toString()))
                    }
                } else {
                    applySetResult.postValue(Resource.error("上传失败$path"))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                applySetResult.postValue(Resource.error("上传失败$path"))
            } finally {
                inputStream.close()
            }
        }
    }

    /**
     * Fetches an image token only if some photo is a local path. The photos are then uploaded and
     * the list of URLs is submitted together with the skills JSON. Returns the shared
     * applySetResult.
     */
    fun applyGameSet(gameId: Int, nickname: String, remark: String, photos: List<String>, gameSkills: List<GameSkill>): LiveData<Resource<Unit>> {
        applySetResult.setValue(Resource.loading())
        var imageCount = -1
        photos.forEach {
            if (!it.isNetUrl()) {
                imageCount = 1
            }
        }
        val filepickerTokens = getFilepickerTokens(imageCount)
        val photosResult = Transformations.switchMap(filepickerTokens, Function<HashMap<Int, FilepickerToken>, LiveData<Array<String>>> {
            val array = Array(photos.size) { "" }
            photos.withIndex().forEach { index -> array[index.index] = index.value }
            uploadPhotos(array, MutableLiveData())
        })
        val apiResult = Transformations.switchMap(photosResult, Function<Array<String>, LiveData<ApiResponse<JsonResponse<Any>>>> {
            val result = ArrayList<String>()
            it.forEach { photo -> result.add(photo) }
            apiService.applyGameSet(gameId, nickname, remark, toJson(gameSkills), result)
        })
        applySetResult.addSource(apiResult, Observer {
            applySetResult.removeSource(apiResult)
            // A null response is ignored and leaves the result at loading.
            if (null != it) {
                if (it is ApiSuccessResponse) {
                    applySetResult.setValue(Resource.success())
                } else if (it is ApiError) {
                    applySetResult.setValue(Resource.error(it.errorMessage))
                }
            }
        })
        return applySetResult
    }

    //region 游戏技能转json字符串
    fun toJson(gameSkills: List<GameSkill>): String {
        val array = JSONArray()
        gameSkills.forEach {
            val json = JSONObject()
            json.put("name", it.name)
            if (it.values != null && it.values!!.isNotEmpty()) {
                val array1 = JSONArray()
                it.values!!.forEach {
                    array1.put(it)
                }
                json.put("value", array1)
            }
            array.put(json)
        }
        return array.toString()
    }
    //endregion

    /**
     * 更新用户信息
     */
    fun updateUserDetail(avatar: String?, birthday: String, nickname: String, city: String?, province: String?, bio: String) {
        // Loads the stored Config with this id, and the observer writes the edited user detail
        // back to it.
        LiveDataUtils.observe(db.configDao().findByIdLive("zu7dAcqj"), updateUserDetailObserver(path = avatar, birthday = birthday, nickname = nickname,
            city = city, province = province, bio = bio))
    }

    /**
     * 删除申请信息
     */
    fun deleteApplyInfo() {
        // Runs the delete on diskIO, off the main thread.
        appExecutor.diskIO().execute { db.configDao().deleteById("aptitude_apply_info") }
    }

    /**
     * 读取申请信息
     */
    fun getApplyInfoConfig(): LiveData<Config> {
        // Emits the saved draft once (see applyInfoObserver), or null when no row exists.
        val result = MediatorLiveData<Config>()
        val source = db.configDao().findByIdLive("aptitude_apply_info")
        result.addSource(source, applyInfoObserver(result, source))
        return result
    }

    /**
     * 保存申请信息
     */
    fun saveApplyInfo() {
        appExecutor.diskIO().execute {
            // Reads applyInfo when the task runs and saves nothing if it is null. The !! throws if
            // jsonDumps returns null.
            applyInfo?.let { Logging.d("saveApplyInfo-----------"); db.configDao().insert(Config("aptitude_apply_info", ConfigValue(it.jsonDumps()!!))) } }
    }

    /** Forwards the first successful server config, then detaches from the repository. */
    private fun serverConfigObserver(
        result: MediatorLiveData<Resource<ServerConfig>>,
        source: LiveData<Resource<ServerConfig>>
    ) = Observer<Resource<ServerConfig>> {
        // Loading and error values are ignored, and the source stays attached until a success
        // arrives.
        if (it?.status == Status.SUCCESS) {
            result.removeSource(source)
            result.value = it
        }
    }

    /** Forwards the saved application draft once. */
    private fun applyInfoObserver(result: MediatorLiveData<Config>, source: LiveData<Config>) = Observer<Config> {
        // Detaches on the first emission, even when it is null, so later edits to the row are not
        // forwarded.
        result.removeSource(source)
        result.value = it
    }

    /** Writes the profile fields just applied with into the cached user detail. */
    private fun updateUserDetailObserver(
        path: String?, birthday: String, nickname: String, city: String?, province: String?, bio: String
    ) = Observer<Config> { config ->
        val detail = jsonLoads(config?.value?.value, UserDetail::class.java) ?: return@Observer
        // The avatar is replaced only when a path is given. City and province are overwritten even
        // when they are null.
        path?.let { detail.avatar = it }
        detail.birthday = birthday
        detail.nickname = nickname
        detail.city = city
        detail.province = province
        detail.bio = bio
        // The insert runs on diskIO, and the whole detail is serialized again as the row's value.
        appExecutor.diskIO().execute { db.configDao().insert(Config("zu7dAcqj", ConfigValue(jsonDumps(detail)!!))) }
    }
}
