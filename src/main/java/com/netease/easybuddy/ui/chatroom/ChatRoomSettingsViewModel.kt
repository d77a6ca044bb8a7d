/*
 * Backs a chat room settings screen by running server and chat manager calls in coroutines on
 * uiScope. Most actions return a fresh LiveData of Resource that starts as loading and later
 * becomes success or error. The room id and announcement are read from ChatRoomManager's current
 * state, and network calls go through ApiService2. fetchMemberList also fills the shared adminList
 * and blacklist fields for the view to observe. updateRoomInfo first uploads a cover image through
 * uploadRoomCover, then sends the upload info as JSON along with the room update.
 */
package com.netease.easybuddy.ui.chatroom

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.netease.filepicker.FilePickerClient
import com.netease.easybuddy.api.ApiService2
import com.netease.easybuddy.im.model.MemberInfo
import com.netease.easybuddy.im.model.MicMusicConfig
import com.netease.easybuddy.model.ChatRoomBgList
import com.netease.easybuddy.model.ChatRoomCate
import com.netease.easybuddy.model.ChatRoomCateList
import com.netease.easybuddy.model.FilepickerUploadInfo
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.ServerConfig
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.repository.SingleLiveEvent
import com.netease.easybuddy.ui.base.BaseViewModel
import com.netease.easybuddy.util.ImageCompressUtil
import com.netease.easybuddy.util.Logging
import com.netease.easybuddy.util.filePickerResponseToUploadInfo
import com.netease.easybuddy.util.jsonDumps
import com.netease.nimlib.sdk.chatroom.constant.MemberType
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class ChatRoomSettingsViewModel @Inject constructor(val context: Context, val apiService2: ApiService2, private val configRepository: ConfigRepository, val filePickerClient: FilePickerClient) : BaseViewModel() {
    /**
     * Set only by updateMicMusicConfig, with the message of a failed mic manager call.
     */
    val toast = SingleLiveEvent<String>()
    /**
     * Filled by fetchMemberList with profiles of members whose type is ADMIN.
     */
    val adminList = MutableLiveData<ArrayList<MemberInfo>>()
    /**
     * Filled by fetchMemberList with profiles of members whose type is LIMITED.
     */
    val blacklist = MutableLiveData<ArrayList<MemberInfo>>()
    val roomTag = MutableLiveData<ChatRoomCate>()
    val pickAvatarAction = SingleLiveEvent<Unit>()
    val requestPickAvatarAction = SingleLiveEvent<Unit>()

    /**
     * Returns nothing, so a failure reaches the view only through toast.
     */
    fun updateMicMusicConfig(config: MicMusicConfig) {
        uiScope.launch {
            try {
                ChatRoomMicManager.updateMicMusicConfig(config)
            } catch (e: Exception) {
                toast.value = e.message.toString()
            }
        }
    }

    /**
     * Returns at once with loading; uiScope runs on the main thread, so the later success
     * or error is set with value rather than postValue.
     */
    fun setRoomBg(bgId: Long): LiveData<Resource<Unit>> {
        val result = MutableLiveData<Resource<Unit>>()
        result.value = Resource.loading()
        uiScope.launch {
            try {
                // With no current room the id falls back to 0, and the request is still sent.
                val roomId = ChatRoomManager.currentRoom?.id ?: 0L
                apiService2.chatRoomSetBg(roomId, bgId).await()
                result.value = Resource.success()
            } catch (e: Exception) {
                result.value = Resource.error(e.message.toString())
            }
        }

        return result
    }

    fun fetchBgList(): LiveData<Resource<ChatRoomBgList>> {
        val result = MutableLiveData<Resource<ChatRoomBgList>>()
        result.value = Resource.loading()
        uiScope.launch {
            try {
                val startTime = System.currentTimeMillis()
                val roomId = ChatRoomManager.currentRoom?.id ?: 0L
                // A missing body or data gives null, which is still reported as success.
                val bgList = apiService2.chatRoomBgList(roomId).await().body()?.data
                val costTime = System.currentTimeMillis() - startTime
                // wait until at least 300 ms have passed since the request started
                if(costTime < 300) {
                    // For example, a request that took 120 ms waits another 180 ms, so loading
                    // lasts at least 300 ms in all.
                    delay(300 - costTime)
                }
                result.value = Resource.success(bgList)
            } catch (e: Exception) {
                result.value = Resource.error(e.message.toString())
            }
        }
        return result
    }

    fun fetchMemberList(): LiveData<Resource<Unit>> {
        var result = MutableLiveData<Resource<Unit>>()
        result.value = Resource.loading()
        uiScope.launch {
            try {
                val memberList = ChatRoomManager.fetchNormalMembers()
                val adminPgArr = arrayListOf<String>()
                val blackPgArr = arrayListOf<String>()
                // Members of any other type are skipped, so they appear in neither list.
                for(m in memberList) {
                    if(m.memberType == MemberType.ADMIN) {
                        adminPgArr.add(m.account)
                    } else if(m.memberType == MemberType.LIMITED) {
                        blackPgArr.add(m.account)
                    }
                }
                // The admin profiles are fetched and published before the blacklist request
                // starts. If the blacklist fetch throws, adminList keeps its new value while the
                // result turns to error.
                val a = fetchMemberInfoList(adminPgArr)
                adminList.value = a
                val b = fetchMemberInfoList(blackPgArr)
                blacklist.value = b

                result.value = Resource.success()
            } catch(e: Exception) {
                result.value = Resource.error(e.message.toString())
            }
        }
        return result
    }

    fun markAdmin(memberInfo: MemberInfo, isAdd: Boolean): LiveData<Resource<ChatRoomMember>> {
        val result = MutableLiveData<Resource<ChatRoomMember>>()
        result.value = Resource.loading()
        // result is a local value handed only to this coroutine, so nothing else can move it off
        // loading.
        uiScope.launch { MarkAdminCoroutine(memberInfo, isAdd, result) }
        return result
    }

    fun markBlacklist(memberInfo: MemberInfo, isAdd: Boolean): LiveData<Resource<ChatRoomMember>> {
        val result = MutableLiveData<Resource<ChatRoomMember>>()
        result.value = Resource.loading()
        // Same pattern as markAdmin, with the final state left to markBlacklistCoroutine.
        uiScope.launch { markBlacklistCoroutine(memberInfo, isAdd, result) }
        return result
    }

    fun setAnnouncement(content: String): LiveData<Resource<Unit>> {
        val result = MutableLiveData<Resource<Unit>>()
        result.value = Resource.loading()
        uiScope.launch { SetAnnouncementCoroutine(content, result) }
        return result
    }

    fun getAnnouncement(): String {
        // Gives an empty string when there is no enter result, room info or announcement.
        return ChatRoomManager.enterResultData?.roomInfo?.announcement ?: ""
    }

    private suspend fun fetchMemberInfoList(pigeonIds: ArrayList<String>): ArrayList<MemberInfo> {
        val list = ArrayList<MemberInfo>()

        // An empty id list returns at once and makes no network call.
        if(pigeonIds.isEmpty()) {
            return list
        }

        // A missing body, data or users list yields an empty result rather than an error.
        val userinfoList = apiService2.yunxinUserInfoList(pigeonIds).await().body()?.data?.users ?: listOf()
        for (u in userinfoList) {
            // A user without a pigeon id is stored with an empty one.
            list.add(MemberInfo(u.id, u.nickname, u.avatar, u.pigeonId ?: "", u.gender))
        }
        return list
    }

    fun roomCateList(): LiveData<Resource<ChatRoomCateList>> {
        val result = MutableLiveData<Resource<ChatRoomCateList>>()
        result.value = Resource.loading()
        uiScope.launch {
            try {
                val res = apiService2.chatRoomCateList().await().body()?.data
                result.value = Resource.success(res)
            } catch (e: Exception) {
                result.value = Resource.error(e.message.toString())
            }
        }
        return result
    }

    fun getServerConfig(): LiveData<Resource<ServerConfig>> {
        // No loading value is set here. The result changes only when the repository LiveData
        // emits, and each emission is handled by ResourceObserver.
        val result = MediatorLiveData<Resource<ServerConfig>>()
        val liveData = configRepository.getServerConfig()
        result.addSource(liveData, ResourceObserver(result, liveData))
        return result
    }

    /**
     * Parameters left null are passed to updateRoom as null. cover is a local image path, not a
     * URL.
     */
    fun updateRoomInfo(roomId: Long, name: String? = null, cover: String? = null, cate: Int? = null): LiveData<Resource<Any>> {
        val result = MutableLiveData<Resource<Any>>()
        result.value = Resource.loading()
        uiScope.launch {
            try {
                var avatarString: String? = null
                // The upload runs only for a non-empty path. For example, cover = "" skips it and
                // sends a null avatar.
                if(!TextUtils.isEmpty(cover)) {
                    val avatarInfo = uploadRoomCover(cover!!)
                    avatarString = jsonDumps(avatarInfo)
                }
                // The upload and the room update run one after the other, so a failed upload
                // throws before updateRoom is called.
                val res = apiService2.updateRoom(roomId, name, avatarString, cate).await().body()?.data
                result.value = Resource.success(res)
            } catch (e: Exception) {
                result.value = Resource.error(e.message.toString())
            }
        }
        return result
    }

    /**
     * Runs on the IO dispatcher. Any failure, whether from the token, compression, upload or
     * response conversion, is logged and replaced by one generic upload-failed exception, so
     * callers see only that message.
     */
    private suspend fun uploadRoomCover(filePath: String): FilepickerUploadInfo = withContext(
        Dispatchers.IO) {
        try {
            val filePickerToken = apiService2.filePickerToken(1).await().body()?.data
            // A missing token body or token value ends the attempt here.
            val key = filePickerToken?.token ?: throw Exception("获取token失败")
            val file = File(ImageCompressUtil.compress(context, filePath))

            // use closes the file stream whether uploadSync returns or throws.
            val uploadResult = file.inputStream().use { filePickerClient.uploadSync(key, it) } ?: throw Exception("")
            return@withContext filePickerResponseToUploadInfo(uploadResult, 1) ?: throw Exception("")
        } catch (e: Exception) {
            Logging.e(e.message.toString())
        }
        // Reached only when the try block threw, because its success path returns from
        // withContext.
        throw Exception("上传失败")
    }

    /**
     * A null pwd is passed to the server as it stands.
     */
    fun updateRoomPwd(roomId: Long, pwd: String? = null): LiveData<Resource<Any>> {
        val result = MutableLiveData<Resource<Any>>()
        result.value = Resource.loading()
        uiScope.launch {
            try {
                apiService2.updateRoomPwd(roomId, pwd).await()
                result.value = Resource.success()
            } catch (e: Exception) {
                result.value = Resource.error(e.message.toString())
            }
        }
        return result
    }
}
