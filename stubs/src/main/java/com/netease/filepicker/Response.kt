// Stand-in for com.netease.filepicker.Response (NetEase FilePicker upload SDK, maker's; the tree holds the
// rest of the SDK but not this class): the HTTP answer to an upload, as Requests.post builds it.
package com.netease.filepicker

class Response(
    val code: Int,
    val message: String,
    val headers: Map<String, List<String>>,
    val body: ByteArray
)
