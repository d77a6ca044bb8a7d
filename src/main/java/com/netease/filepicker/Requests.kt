/*
 * Sends an InputStream as a chunked HTTP POST, reporting cumulative progress and polling for
 * cancellation through the optional callback. It then reads the success or error stream and wraps
 * code, mapped message, headers and raw bytes into a Response; a canceled upload returns null.
 */
package com.netease.filepicker

import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection

object Requests {
    private const val BUFFER_SIZE = 1 shl 14//Set to 16k
    private const val CHARSET = "UTF-8"

    @Throws(IOException::class)
    fun post(url: String, headers: Map<String, String>, body: InputStream, callback: UploadCallback?): Response? {
        val http = if (!url.startsWith("https://")) {
            URL(url).openConnection() as HttpURLConnection
        } else {
            URL(url).openConnection() as HttpsURLConnection
        }

        http.requestMethod = "POST"
        http.setRequestProperty("Accept-Charset", CHARSET)
        http.setRequestProperty("User-Agent", "File Picker Client - Android Kotlin")
        http.setRequestProperty("Connection", "Keep-Alive")
        http.setRequestProperty("Cache-Control", "no-cache")
        http.setRequestProperty("Transfer-Encoding", "chunked")
        // Applied after the defaults, so a caller header with the same name replaces the default.
        for (h in headers.entries) {
            http.setRequestProperty(h.key, h.value)
        }

        // Must be set before outputStream is requested, since the streaming mode cannot change
        // once connected.
        http.setChunkedStreamingMode(BUFFER_SIZE)
        http.doInput = true
        http.doOutput = true
        http.useCaches = false
        val outputStream = http.outputStream
        val buffer = ByteArray(BUFFER_SIZE)
        // Zero-length reads are skipped; e.g. reads of 16384, 16384 and 7232 bytes report 16384,
        // 32768 and 40000.
        var size = body.read(buffer)
        var current = 0L
        while (size > -1) {
            if (size != 0) {
                outputStream.write(buffer, 0, size)
                // The chunk just written is sent but not added to progress when cancellation stops
                // the loop here.
                if (callback?.canceled() == true) break
                current += size
                callback?.onProgressUpdate(current)
            }
            size = body.read(buffer)
        }
        outputStream.close()
        if (callback?.canceled() == true) return null

        val msg = http.responseMessage
        val response = if (http.responseCode == HttpURLConnection.HTTP_OK
                || http.responseCode == HttpURLConnection.HTTP_CREATED
                || http.responseCode == HttpURLConnection.HTTP_ACCEPTED)
            http.inputStream.readBytes()
        else
            http.errorStream.readBytes()
        return Response(http.responseCode, getErrorMsg(http.responseCode, String(response)), http.headerFields, response)
    }

    //特殊处理错误消息
    private fun getErrorMsg(code: Int, body: String): String {
        return when (body) {
            "File Type Invalid" -> "上传文件类型不符合规格"
            "File Size Invalid" -> "上传文件不符合规格"
            "File Is Verifying" -> "图片正在审核中"
            "File Is Refused" -> "图片未通过审核"
            "Uploaded image is corrupted" -> "上传的图片损坏"
            "Invalid Token" -> "Token格式非法"
            "Signature Not Match" -> "Token中签名不匹配"
            "Invalid Argument" -> "参数非法"
            "Review Type Invalid" -> "设置的审核状态无效"
            else -> {
                // Catches bodies only starting with this phrase; any other body, including a
                // success body, gets the generic failure text.
                if (body.startsWith("File Type Invalid, Mime")) "格式不支持，上传失败"
                else "上传失败"
            }
        }
    }
}
