/*
 * Lets a web page pick images or videos and get back their uploaded URLs. handle parses the
 * request URI, stores the activity, WebView, callback name and application context, then either
 * opens the Matisse picker or asks for camera and storage permission first. The activity and
 * permission results return through handleActivityResult and handlePermissionResult. Both rely on
 * that stored state, so handle must run first. The chosen paths get a file picker token, are
 * uploaded one by one on the disk IO executor, and the URL list is passed as JSON to the page's
 * JavaScript callback through the WebView.
 */
package com.netease.easybuddy.ui.common.webapi

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.android.example.github.AppExecutors
import com.netease.easybuddy.R
import com.netease.easybuddy.api.ApiError
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.model.FilepickerToken
import com.netease.easybuddy.model.FilepickerUploadInfo
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.repository.AbsentLiveData
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.my.SessionHolder
import com.netease.easybuddy.util.GlideEngine
import com.netease.easybuddy.util.ImageCompressUtil
import com.netease.easybuddy.util.ImageFilter
import com.netease.easybuddy.util.Logging
import com.netease.easybuddy.util.VideoFilter
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.filePickerResponseToUploadInfo
import com.netease.easybuddy.util.uploadInfoToUrl
import com.netease.easybuddy.util.jsonDumpsList
import com.netease.easybuddy.util.LiveDataUtils
import com.netease.easybuddy.util.showAppSettings
import com.netease.easybuddy.util.toJsString
import com.netease.filepicker.FilePickerClient
import com.netease.filepicker.Response
import com.netease.filepicker.UploadCallback
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import permissions.dispatcher.PermissionUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.lang.ref.WeakReference

/**
 * One instance holds the state of the request in progress, so a new handle call replaces the
 * activity, WebView and callback that an earlier, unfinished request would report to.
 */
class PickMediaApi(
    val apiService: ApiService,
    val appExecutors: AppExecutors,
    private val filePickerClient: FilePickerClient
) : ActivityResultHandler, PermissionResultHandler, WebApi {
    /**
     * Held weakly so this handler does not keep the screen reachable; every later use goes through
     * get() and quietly skips its work once the object is collected.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var webViewRef: WeakReference<WebView>? = null
    /**
     * Written only when permission has to be requested, and read back in handlePermissionResult to
     * reopen the picker with the same type and limit.
     */
    private var fileType = "image"
    private var maxCount = 1
    /**
     * Application context used by uploadToFilePicker for compression; while it is null the upload
     * yields AbsentLiveData and nothing is sent.
     */
    private var context: Context? = null

    override val id = "pickmedia"

    override val path = "/pickmedia"

    /**
     * JavaScript function name from the request, spliced into the javascript: URL once uploads
     * finish.
     */
    private var callback: String? = null

    /**
     * Returns false when type or callback is missing, the callback fails callbackNamePattern, or
     * type is neither image nor video. It returns true even when it only shows the bind-phone
     * toast. That check runs only when a current user exists.
     */
    override fun handle(activity: Activity, webView: WebView?, uri: Uri): Boolean {
        val type = uri.getQueryParameter("type") ?: return false
        val max = uri.getQueryParameter("max") ?: "1"
        val callback = uri.getQueryParameter("callback")
            ?.takeIf { callbackNamePattern.matches(it) } ?: return false
        if (type != "image" && type != "video") {
            return false
        }

        SessionHolder.currentUser()?.let {
            if (!it.isMobileBound()) {
                (activity as? BaseActivity)?.toast("请先绑定手机号")
                return true
            }
        }

        // "3" gives 3, "abc" gives 1, and a digit string too large for Int fails toIntOrNull and
        // also gives 1.
        val maxNumber = if (TextUtils.isDigitsOnly(max)) max.toIntOrNull() ?: 1 else 1
        activityRef = WeakReference(activity)
        context = activity.applicationContext
        this.callback = callback
        if (webView != null) {
            webViewRef = WeakReference(webView)
        }

        // Request code 0 is the only one handlePermissionResult consumes; the same two permissions
        // are checked again there.
        val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (PermissionUtils.hasSelfPermissions(context, *permissions)) {
            pickMedia(activity, type, maxNumber)
        } else {
            // Remembered until the permission result arrives
            this.fileType = type
            this.maxCount = maxNumber
            ActivityCompat.requestPermissions(activity, permissions, 0)
        }
        return true
    }

    /**
     * Codes 1 and 2 come from pickMedia's forResult for image and video. A cancelled pick, null
     * data or a null path list returns false so others may handle it.
     */
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            data ?: return false
            Matisse.obtainPathResult(data)?.let {
                uploadMedia("image", it)
                return true
            }
            return false
        }
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            data ?: return false
            Matisse.obtainPathResult(data)?.let {
                uploadMedia("video", it)
                return true
            }
            return false
        }
        return false
    }

    /**
     * Code 0 is reported as handled even when the activity has been collected and nothing happens.
     */
    override fun handlePermissionResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
        if (requestCode == 0) {
            activityRef?.get()?.let {
                if (PermissionUtils.verifyPermissions(*grantResults)) {
                    pickMedia(it, fileType, maxCount)
                } else {
                    val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    // Denied permanently: the user has to enable them in the app settings
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(it, *permissions)) {
                        (it as? BaseActivity)?.alert("请开启“相机”和“存储”权限", "去设置", {
                            showAppSettings(it)
                        }, true)
                    }
                }
            }
            return true
        }
        return false
    }

    /**
     * Images are limited to JPEG, PNG, BMP and WEBP and videos to any video MIME type. The size
     * limits come from the cached config, and the camera capture uses the given provider
     * authority.
     */
    private fun pickMedia(activity: Activity, type: String, max: Int) {
        Matisse.from(activity)
            .choose(if (type == "image") setOf(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP) else MimeType.ofVideo())
            .addFilter(if (type == "image") ImageFilter(ConfigRepository.cachedConfig.fpImageLimit) else VideoFilter(ConfigRepository.cachedConfig.fpVideoLimit))
            .countable(true)
            .capture(true)
            .captureStrategy(CaptureStrategy(true, "com.netease.easybuddy"))
            .autoHideToolbarOnSingleTap(true)
            .maxSelectable(max)
            .gridExpectedSize(activity.dp2px(120))
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .thumbnailScale(0.85f)
            .imageEngine(GlideEngine())
            .theme(R.style.ImagePicker)
            .forResult(if (type == "image") 1 else 2)
    }

    private fun uploadMedia(type: String, paths: List<String>) {
        showInProgressDialog()
        // Same 1/2 code is used for the token request and for uploadToFilePicker, where 1 turns on
        // compression.
        val fileType = if (type == "image") 1 else 2
        // switchMap starts the upload only after the token call answers. On error or an unknown
        // response it closes the dialog and yields AbsentLiveData so the observer gets no upload
        // result.
        val upload = Transformations.switchMap(apiService.getFilepickerToken(fileType)) {
            when (it) {
                is ApiSuccess -> {
                    val body: JsonResponse<FilepickerToken> = it.body
                    val token = body.data?.token ?: ""
                    uploadToFilePicker(paths, token, fileType)
                }
                is ApiError -> {
                    activityRef?.get()?.let { activity ->
                        (activity as? BaseActivity)?.toast(it.message)
                    }
                    dismissInProgressDialog()
                    AbsentLiveData.create()
                }
                else -> {
                    dismissInProgressDialog()
                    AbsentLiveData.create()
                }
            }
        }
        LiveDataUtils.observe(upload, Observer {
            when (it?.status) {
                Status.SUCCESS -> {
                    dismissInProgressDialog()
                    val result = ArrayList<String>()
                    // URLs for which uploadInfoToUrl returns null are left out, so the page may
                    // receive fewer entries than files picked.
                    it.data.orEmpty().forEach { info ->
                        uploadInfoToUrl(info)?.let { url -> result.add(url) }
                    }
                    // The URL list is serialised as JSON and passed through toJsString as the
                    // single argument, e.g. "javascript:cb(...)" for callback cb.
                    val js = "javascript:$callback(${jsonDumpsList(result).toJsString()})"
                    Logging.d(js)
                    // If the WebView has been collected the result is dropped without any message.
                    webViewRef?.get()?.loadUrl(js)
                }
                Status.ERROR -> {
                    dismissInProgressDialog()
                    activityRef?.get()?.let { activity ->
                        (activity as? BaseActivity)?.toast(it.message.toString())
                    }
                }
                else -> {}
            }
        })
    }

    /**
     * Returns a MutableLiveData posted exactly once from the background thread. For example, with
     * three paths where the second cannot be opened, the first is uploaded, canceled is set, the
     * third is never tried, and an error carrying the exception message is posted while the first
     * upload's info is discarded.
     */
    private fun uploadToFilePicker(filePaths: List<String>, token: String, fileType: Int): LiveData<Resource<List<FilepickerUploadInfo>>> {
        val appContext = context ?: return AbsentLiveData.create()
        val uploadInfo = ArrayList<FilepickerUploadInfo>()
        val result = MutableLiveData<Resource<List<FilepickerUploadInfo>>>()
        var canceled = false
        var error = false
        var message = ""
        appExecutors.diskIO().execute {
            // Uploads one file after another and stops at the first failure
            run {
                filePaths.forEach {
                    if (canceled || error) {
                        // return@run leaves only the run block, not the executor lambda, so the
                        // final postValue below still happens.
                        return@run
                    }
                    // Only images go through ImageCompressUtil; videos are read from the picked
                    // path as is.
                    val path = if (fileType == 1) ImageCompressUtil.compress(appContext, it) else it
                    val file = File(path)
                    var fileInputStream: FileInputStream? = null
                    var response: Response? = null
                    try {
                        fileInputStream = FileInputStream(file)
                    } catch (e: FileNotFoundException) {
                        canceled = true
                        message = e.message.toString()
                    }
                    fileInputStream?.let { stream ->
                        try {
                            response = filePickerClient.uploadSync(token, stream, object : UploadCallback {
                                override fun onProgressUpdate(send: Long) {
                                    Logging.d("progress:$send")
                                }

                                // Always false, so an upload cannot be stopped through this
                                // callback once started.
                                override fun canceled(): Boolean {
                                    return false
                                }
                            })
                            val info = response?.let { filePickerResponseToUploadInfo(it, fileType) }
                            // A response that filePickerResponseToUploadInfo cannot convert counts
                            // as an error and uses the response message.
                            if (info == null) {
                                error = true
                                message = response?.message.toString()
                            } else {
                                uploadInfo.add(info)
                            }
                        } catch (e: Exception) {
                            error = true
                            message = "上传失败"
                        } finally {
                            // Runs whether uploadSync returned or threw, so each opened stream is
                            // closed before the next file.
                            stream.close()
                        }
                    }
                }
            }
            // postValue is needed because this runs on the disk IO thread, not the main thread.
            if (canceled || error) {
                result.postValue(Resource.error(message))
            } else {
                result.postValue(Resource.success(uploadInfo))
            }
        }
        return result
    }

    /**
     * Only a BaseActivity at least CREATED shows the dialog; any other activity runs the upload
     * with no progress indicator.
     */
    private fun showInProgressDialog() {
        activityRef?.get()?.let {
            if (it is BaseActivity) {
                if (it.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    it.showInProgressDialog()
                }
            }
        }
    }

    /**
     * Same guard as showInProgressDialog, so a collected or destroyed activity is simply skipped.
     */
    private fun dismissInProgressDialog() {
        activityRef?.get()?.let {
            if (it is BaseActivity) {
                if (it.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    it.dismissInProgressDialog()
                }
            }
        }
    }
}
