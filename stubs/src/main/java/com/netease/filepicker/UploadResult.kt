// Stand-in for com.netease.filepicker.UploadResult (NetEase FilePicker upload SDK, maker's; the tree holds
// the rest of the SDK but not this class): the stored file's URL and facts, as FilePickerUtils parses
// them from an upload's answer.
package com.netease.filepicker

data class UploadResult(
    val url: String,
    val fsize: Long,
    val md5: String,
    val mime: String,
    val width: Int = 0,
    val height: Int = 0
)
