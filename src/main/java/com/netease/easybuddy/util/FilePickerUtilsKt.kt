package com.netease.easybuddy.util

import com.netease.easybuddy.model.FilepickerUploadInfo
import com.netease.filepicker.FilePickerUtils
import com.netease.filepicker.Response

/**
 * Returns null when the signature header is absent or the body cannot be parsed. Only the first
 * signature value is used.
 */
fun filePickerResponseToUploadInfo(response: Response, fileType: Int) = response.headers["X-Ntes-Signature"]?.get(0)?.let {
    FilePickerUtils.parseUploadResult(response.body)?.run {
        FilepickerUploadInfo(
                sign = it,
                body = String(response.body),
                type = fileType
        )
    }
}

/** The stored file's URL from an upload's answer, or null when the answer cannot be parsed. */
fun uploadInfoToUrl(info: FilepickerUploadInfo): String? = FilePickerUtils.parseUploadResult(info.body.toByteArray())?.url
