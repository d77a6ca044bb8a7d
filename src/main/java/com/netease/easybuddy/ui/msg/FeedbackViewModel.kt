/*
 * Loads feedback options, relays server configuration and submits feedback with optional images,
 * exposing each result as LiveData. Each request method returns a LiveData that starts as loading
 * and is filled later by a coroutine on uiScope with a success or error resource. Submitting
 * feedback first requests an upload token, then compresses and uploads each image off the main
 * thread and turns the results into URLs before posting. Server configuration passes through a
 * mediator that forwards only the first successful value and then detaches from its source.
 */
package com.netease.easybuddy.ui.msg

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.netease.easybuddy.api.ApiService2
import com.netease.easybuddy.model.FeedbackOption
import com.netease.easybuddy.model.FeedbackOptionList
import com.netease.easybuddy.model.FilepickerUploadInfo
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.ServerConfig
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.ui.base.BaseViewModel
import com.netease.easybuddy.util.ImageCompressUtil
import com.netease.easybuddy.util.filePickerResponseToUploadInfo
import com.netease.easybuddy.util.uploadInfoToUrl
import com.netease.filepicker.FilePickerClient
import java.io.File
import java.io.FileInputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FeedbackViewModel @Inject constructor(
    val context: Context,
    private val apiService2: ApiService2,
    private val configRepo: ConfigRepository,
    private val filePickerClient: FilePickerClient,
) : BaseViewModel() {

    fun feedbackOptionList(): LiveData<Resource<FeedbackOptionList>> {
        // Loading is set before the coroutine starts, so observers see it as soon as they
        // subscribe.
        val respBody =  MutableLiveData<Resource<FeedbackOptionList>>().apply {
            value = Resource.loading()
        }
        uiScope.launch {
            try {
                val resp = apiService2.feedbackOptions().await()
                // A missing body still counts as success, with null data.
                respBody.value = Resource.success(resp.body()?.data)
            } catch (e: Exception) {
                // If the exception has no message, toString yields the text "null" as the error.
                respBody.value = Resource.error(e.message.toString())
            }
        }
        return respBody
    }

    fun getServerConfig(): LiveData<Resource<ServerConfig>> {
        val result = MediatorLiveData<Resource<ServerConfig>>()
        val source = configRepo.getServerConfig()
        // The observer holds both result and source so it can detach the source itself once a
        // success arrives.
        result.addSource(source, ServerConfigObserver(result, source))
        return result
    }

    fun feedback(
        option: FeedbackOption,
        content: String,
        images: List<String>? = null,
        contact: String? = null
    ): LiveData<Resource<String>> {
        val respBody =  MutableLiveData<Resource<String>>().apply {
            value = Resource.loading()
        }
        uiScope.launch {
            try {
                val imgUrlList = arrayListOf<String>()
                // A null or empty list skips the token request, and the feedback is sent with an
                // empty URL list.
                if (!images.isNullOrEmpty()) {
                    val filePickerResp = apiService2.filePickerToken(1).await()
                    val token = filePickerResp.body()?.data?.token
                    // Without a token, no image is uploaded and the feedback is still posted
                    // without images.
                    if (token != null) {
                        val uploadInfoList = uploadFiles(images, token, 1)
                        uploadInfoList.forEach {
                            val url = uploadInfoToUrl(it)
                            // Uploads whose URL cannot be derived are dropped, so the list can be
                            // shorter than the images passed in.
                            if (url != null) {
                                imgUrlList.add(url)
                            }
                        }
                    }
                }
                val resp = apiService2.feedback(option.id, content, imgUrlList, contact).await()
                respBody.value = Resource.success(resp.body()?.data, resp.body()?.message)
            } catch (e: Exception) {
                // A failed upload lands here too, so one bad image fails the whole submission.
                respBody.value = Resource.error(e.message.toString())
            }
        }
        return respBody
    }

    private suspend fun uploadFiles(
        filePaths: List<String>,
        token: String,
        fileType: Int
    ): List<FilepickerUploadInfo> {
        val uploadInfoList = arrayListOf<FilepickerUploadInfo>()
        // Compression, file reads and uploads run on the IO dispatcher, one file at a time in list
        // order.
        withContext(Dispatchers.IO) {
            try {
                filePaths.forEach {
                    val compressedFilePath = ImageCompressUtil.compress(context, it)
                    val file = File(compressedFilePath)
                    val input = FileInputStream(file)
                    // The stream is closed after the upload; a null response aborts the loop.
                    val resp = input.use { filePickerClient.uploadSync(token, it) } ?: throw Exception("")
                    val uploadInfo = filePickerResponseToUploadInfo(resp, fileType) ?: throw Exception("")
                    uploadInfoList.add(uploadInfo)
                }
            } catch (e: Exception) {
                // Any failure discards results already uploaded and replaces the cause with one
                // fixed message.
                throw Exception("上传失败")
            }
        }
        return uploadInfoList
    }

    private class ServerConfigObserver(
        private val result: MediatorLiveData<Resource<ServerConfig>>,
        private val source: LiveData<Resource<ServerConfig>>,
    ) : Observer<Resource<ServerConfig>?> {
        override fun onChanged(t: Resource<ServerConfig>?) {
            when (t?.status) {
                Status.SUCCESS -> {
                    // The source is removed before the value is set, so only the first success is
                    // forwarded. Loading and error values are ignored, and the result stays empty
                    // until a success arrives.
                    result.removeSource(source)
                    result.value = source.value
                }
                else -> {

                }
            }
        }
    }
}
