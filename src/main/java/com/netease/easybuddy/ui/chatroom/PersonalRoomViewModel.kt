/*
 * ViewModel for chat rooms that exposes each operation as LiveData of Resource: creating a room
 * with an optional cover image, listing the user's rooms and room categories, and reading server
 * config. Each request method returns a new MutableLiveData that is already set to loading. It
 * then launches a coroutine on uiScope that replaces that value with success or error. createRoom
 * calls uploadRoomCover first when a cover path is given, so a failed upload fails the whole
 * creation.
 */
package com.netease.easybuddy.ui.chatroom

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.netease.easybuddy.api.ApiService2
import com.netease.easybuddy.model.ChatRoom
import com.netease.easybuddy.model.ChatRoomCateList
import com.netease.easybuddy.model.ChatRoomList
import com.netease.easybuddy.model.FilepickerUploadInfo
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.ServerConfig
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.ui.base.BaseViewModel
import com.netease.easybuddy.util.ImageCompressUtil
import com.netease.easybuddy.util.Logging
import com.netease.easybuddy.util.filePickerResponseToUploadInfo
import com.netease.easybuddy.util.jsonDumps
import com.netease.filepicker.FilePickerClient
import java.io.File
import java.io.FileInputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PersonalRoomViewModel @Inject constructor(
    private val context: Context,
    private val apiService2: ApiService2,
    private val configRepository: ConfigRepository,
    private val filePickerClient: FilePickerClient
) : BaseViewModel() {
    /**
     * A new LiveData is returned on every call, so callers must observe the returned instance
     * rather than expect a shared stream.
     */
    fun createRoom(
        roomName: String,
        cateId: Int,
        filePath: String?
    ): LiveData<Resource<ChatRoom>> {
        val liveData = MutableLiveData<Resource<ChatRoom>>()
        liveData.value = Resource.loading()
        uiScope.launch {
            try {
                // TextUtils.isEmpty is true for both null and an empty string, so the non-null
                // assertion below is reached only with a real path; otherwise the room is created
                // with null thumbnails.
                val thumbnails =
                    if (TextUtils.isEmpty(filePath)) {
                        null
                    } else {
                        val uploadInfo = uploadRoomCover(filePath!!)
                        jsonDumps(uploadInfo)
                    }
                val responses = apiService2.createRoom(
                    roomName,
                    thumbnails,
                    cateId
                )
                    .await()
                // A response with no body or no data still yields success, with null data, not an
                // error.
                liveData.value = Resource.success(responses.body()?.data)

            } catch (e: Exception) {
                // Any exception, including an upload failure, ends here; a null message becomes
                // the text "null" through toString.
                liveData.value = Resource.error(e.message.toString())
            }
        }
        return liveData
    }

    /**
     * Gets an upload token, compresses the image, uploads it and converts the response. It runs on
     * the IO dispatcher so file and network work stay off the main thread.
     */
    private suspend fun uploadRoomCover(filePath: String): FilepickerUploadInfo {
        val coverUploadInfo = withContext(Dispatchers.IO) {
            try {
                val responses = apiService2.filePickerToken(1)
                    .await()
                val token =
                    responses.body()?.data?.token ?: throw Exception("获取token失败")
                val compressFilePath =
                    ImageCompressUtil.compress(context, filePath)
                val coverFile = File(compressFilePath)
                // use closes the stream even if uploadSync throws; a null upload result is turned
                // into an exception so that it takes the same failure path.
                val uploadInfo =
                    FileInputStream(coverFile).use { fileInputStream ->
                        filePickerClient.uploadSync(token, fileInputStream)
                    } ?: throw Exception("")
                return@withContext filePickerResponseToUploadInfo(uploadInfo, 1)
            } catch (e: Exception) {
                // Every failure inside the block is only logged and collapsed to null, so the
                // original cause never reaches the caller.
                Logging.d(e.message.toString())
                null
            }
        }
        // Callers see only this generic exception, whose message createRoom then reports as the
        // error.
        return coverUploadInfo ?: throw Exception("上传失败")
    }

    fun myRoom(): LiveData<Resource<ChatRoomList>> {
        val liveData = MutableLiveData<Resource<ChatRoomList>>()
        liveData.value = Resource.loading()
        uiScope.launch {
            try {
                val responses = apiService2.myRoom()
                    .await()
                liveData.value = Resource.success(responses.body()?.data)

            } catch (e: Exception) {
                liveData.value = Resource.error(e.message.toString())
            }
        }
        return liveData
    }

    fun roomCateList(): LiveData<Resource<ChatRoomCateList>> {
        val liveData = MutableLiveData<Resource<ChatRoomCateList>>()
        liveData.value = Resource.loading()
        uiScope.launch {
            try {
                val responses = apiService2.chatRoomCateList()
                    .await()
                liveData.value = Resource.success(responses.body()?.data)

            } catch (e: Exception) {
                liveData.value = Resource.error(e.message.toString())
            }
        }
        return liveData
    }

    /**
     * Forwards only the first SUCCESS value from the repository and then detaches. Loading and
     * error values are never passed on, so observers get nothing until a success arrives.
     */
    fun getServerConfig(): LiveData<Resource<ServerConfig>> {
        val mediator = MediatorLiveData<Resource<ServerConfig>>()
        val source = configRepository.getServerConfig()
        mediator.addSource(source, object : Observer<Resource<ServerConfig>> {
            override fun onChanged(t: Resource<ServerConfig>?) {
                if (t?.status == Status.SUCCESS) {
                    mediator.removeSource(source)
                    mediator.value = source.value
                }
            }
        })
        return mediator
    }
}
