// Stand-in for com.netease.filepicker.Response (NetEase FilePicker upload SDK, maker's; the tree holds the
// rest of the SDK but not this class): the HTTP answer to an upload, as Requests.post builds it. Header
// names are read case-insensitively, as HTTP has them (the JVM's HttpURLConnection keeps the server's case).
package com.netease.filepicker

import java.util.TreeMap

class Response(
    val code: Int,
    val message: String,
    headers: Map<String?, List<String>>,
    val body: ByteArray
) {
    val headers: Map<String, List<String>> = TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER).apply {
        headers.forEach { (name, values) -> if (name != null) put(name, values) }
    }
}
