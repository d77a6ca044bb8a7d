/*
 * Loads report tags and server config as Resource LiveData, and submits a report with images
 * attached. A report runs as a chain: a file-picker token request, then sequential uploads of the
 * compressed images on the network executor, then the report API call with each upload result
 * serialized to JSON. Each stage is linked by Transformations.switchMap. Errors at any stage are
 * written straight into the LiveData handed back to the caller, because later stages then receive
 * only an absent LiveData. The observer classes at the bottom turn raw ApiResponse values into
 * Resource values on those result LiveData objects.
 */
package com.netease.easybuddy.ui.buddy

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.android.example.github.AppExecutors
import com.netease.easybuddy.api.ApiError
import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.model.FilepickerUploadInfo
import com.netease.easybuddy.model.ReportTagList
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.ServerConfig
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.repository.AbsentLiveData
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.ui.base.BaseViewModel
import com.netease.easybuddy.util.ImageCompressUtil
import com.netease.easybuddy.util.LiveDataUtils
import com.netease.easybuddy.util.Logging
import com.netease.easybuddy.util.filePickerResponseToUploadInfo
import com.netease.easybuddy.util.jsonDumps
import com.netease.filepicker.FilePickerClient
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import javax.inject.Inject

class ReportViewModel @Inject constructor(
    val context: Context,
    val apiService: ApiService,
    private val appExecutors: AppExecutors,
    private val filePickerClient: FilePickerClient,
    private val configRepository: ConfigRepository
) : BaseViewModel() {

    /**
     * The result is set to loading at once. ReportTagListObserver replaces that value when the API
     * LiveData, wired through LiveDataUtils.observe, emits a success or an error.
     */
    fun getReportTagList(targetType:Int): LiveData<Resource<ReportTagList>> {
        val result = MutableLiveData<Resource<ReportTagList>>()
        result.value = Resource.loading()
        LiveDataUtils.observe(apiService.getReportTagList(targetType), ReportTagListObserver(result))
        return result
    }

    /**
     * Only a SUCCESS value from the repository is forwarded. Loading and error emissions are
     * dropped, so callers see no value until the config loads.
     */
    fun getServerConfig(): LiveData<Resource<ServerConfig>> {
        val result = MediatorLiveData<Resource<ServerConfig>>()
        val source = configRepository.getServerConfig()
        result.addSource(source, ServerConfigObserver(result, source))
        return result
    }

    /**
     * content may be null, and images are local file paths. The result goes from loading to an
     * error from the token, upload or report stage, or to success carrying the report response's
     * data and message.
     */
    fun report(targetType:Int, targetId:Long, content: String?, tags: List<Int>, images: List<String>): MutableLiveData<Resource<String>> {

        val result = MutableLiveData<Resource<String>>()
        result.value = Resource.loading()//loading
        val payLoadTokenLiveData = Transformations.switchMap(apiService.getFilepickerToken(1)) {
            when (it) {
                is ApiSuccess -> {
                    // A success response without a token returns an absent LiveData. The chain
                    // stops there and the result stays in loading.
                    if (it.body.data?.token != null) {
                        uploadFiles(images, it.body.data.token, 1)
                    } else {
                        AbsentLiveData.create()
                    }
                }
                is ApiError -> {
                    // The error is set here directly because the next switchMap receives nothing
                    // from an absent source.
                    result.value = Resource.error(it.errorMessage)
                    AbsentLiveData.create()
                }
                else->AbsentLiveData.create()
            }
        }
        // uploadFiles posts exactly one value, so this switchMap issues at most one report request
        // per token response.
        val apiResult = Transformations.switchMap(payLoadTokenLiveData) {
            when (it?.status) {
                Status.SUCCESS -> {
                    if (it?.data != null) {
                        // Upload infos whose serialization returns null are dropped, so the list
                        // can be shorter than the images that were uploaded.
                        val reportImages = it.data.mapNotNull { r -> jsonDumps(r) }.toMutableList()
                        apiService.report(targetId,content,reportImages,tags,targetType)
                    } else {
                        AbsentLiveData.create()
                    }
                }
                Status.ERROR->{
                    // Concatenating with an empty string turns a null message into the text "null"
                    // rather than passing null on.
                    result.value = Resource.error(""+it?.message)
                    AbsentLiveData.create()
                }
                else-> AbsentLiveData.create()
            }
        }
        //把接口结果转换成 Resource<String>
        LiveDataUtils.observe(apiResult, UploadResultObserver(result))
        return result
    }

    /**
     * Files are uploaded one at a time on networkIO, and the loop stops at the first failure. A
     * single Resource is posted when the loop ends. An empty filePaths posts success with an empty
     * list. After any failure, the infos collected so far are discarded.
     */
    private fun uploadFiles(filePaths: List<String>, token: String,fileType:Int): LiveData<Resource<List<FilepickerUploadInfo>>> {
        val result = MutableLiveData<Resource<List<FilepickerUploadInfo>>>()
        val uploadInfoList = mutableListOf<FilepickerUploadInfo>()
        appExecutors.networkIO().execute {
            var isSuccess = true
            var errorMsg = ""
            for (filePath in filePaths) {
                // The check sits at the top of the loop, so the file after a failed one is never
                // compressed or opened.
                if (!isSuccess) {
                    break
                }
                // The compressed copy, not the original path, is what gets uploaded.
                val compressedFile = ImageCompressUtil.compress(context, filePath)
                val file = File(compressedFile)
                var fileInputStream: FileInputStream? = null
                try {
                    fileInputStream = FileInputStream(file)
                } catch (e: FileNotFoundException) {
                    isSuccess = false
                    errorMsg = e.message.toString()
                }
                if (fileInputStream != null) {
                    try {
                        val uploadResult =
                            filePickerClient.uploadSync(token, fileInputStream, ProgressUploadCallback())

                        // A null response and a failed conversion both count as failure. In the
                        // null-response case errorMsg becomes the text "null".
                        val uploadInfo = if (uploadResult != null) {
                            filePickerResponseToUploadInfo(uploadResult, fileType)
                        } else {
                            null
                        }
                        if (uploadInfo == null) {
                            isSuccess = false
                            errorMsg = uploadResult?.message.toString()
                        } else {
                            uploadInfoList.add(uploadInfo)
                        }
                    } catch (e: Exception) {
                        // Any exception from uploading or converting marks the batch as failed,
                        // with a fixed message replacing the exception text.
                        Logging.e("" + e)
                        isSuccess = false
                        errorMsg = "图片上传失败"
                    } finally {
                        // The stream is closed whether the upload succeeded or threw, and close
                        // errors are only logged.
                        try { fileInputStream.close() } catch (e: Exception) { Logging.e("" + e) }
                    }
                }
            }
            // postValue is used because this runs on the network thread, not the main thread.
            if (!isSuccess) {
                result.postValue(Resource.error(errorMsg))
            } else {
                result.postValue(Resource.success(uploadInfoList))
            }
        }
        return result
    }

    /**
     * Keeps a reference to source so it can detach itself after the first success and stop
     * reacting to later emissions.
     */
    private class ServerConfigObserver(
        private val result: MediatorLiveData<Resource<ServerConfig>>,
        private val source: LiveData<Resource<ServerConfig>>
    ) : Observer<Resource<ServerConfig>> {
        override fun onChanged(serverConfig: Resource<ServerConfig>?) {
            serverConfig?.let {
                if (serverConfig.status == Status.SUCCESS) {
                    result.removeSource(source)
                    result.value = source.value
                }
            }
        }
    }

    /**
     * ApiResponse values that are neither ApiSuccess nor ApiError, and null, leave the result
     * unchanged.
     */
    private class UploadResultObserver(private val result: MutableLiveData<Resource<String>>) :
        Observer<ApiResponse<JsonResponse<String>>> {
        override fun onChanged(apiResponse: ApiResponse<JsonResponse<String>>?) {
            if (apiResponse is ApiSuccess) {
                result.value = Resource.success(apiResponse.body.data, apiResponse.body.message)
            } else if (apiResponse is ApiError) {
                result.value = Resource.error(apiResponse.errorMessage)
            }
        }
    }

    /**
     * Unlike UploadResultObserver, the response message is not copied into the success Resource.
     */
    private class ReportTagListObserver(private val result: MutableLiveData<Resource<ReportTagList>>) :
        Observer<ApiResponse<JsonResponse<ReportTagList>>> {
        override fun onChanged(apiResponse: ApiResponse<JsonResponse<ReportTagList>>?) {
            if (apiResponse is ApiSuccess) {
                result.value = Resource.success(apiResponse.body.data)
            } else if (apiResponse is ApiError) {
                result.value = Resource.error(apiResponse.errorMessage)
            }
        }
    }
}
