/*
 * Turns upload server responses into UploadResult objects and builds derived resource URLs by
 * appending a fop query parameter. The two parse methods decode the bytes as JSON and return null,
 * not an exception, when the JSON is malformed or has no usable url. getAudioDuration fetches an
 * info document for a URL over HTTP and returns -1 on any failure.
 */
package com.netease.filepicker

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * FilePickerUtils 提供了一些关于上传资源的结果的操作
 */
object FilePickerUtils {

    /**
     * Width and height come from the first two entries of picSize; e.g.
     * {"url":"u","picSize":[640,480]} gives 640 and 480, while a missing array or entry gives 0.
     */
    fun parseUploadResult(response: ByteArray): UploadResult? {
        try {
            val strResult = String(response)
            val jsonObject = JSONObject(strResult)
            val url = jsonObject.optString("url")
            // optString yields an empty string for a missing key, so this rejects both absent and
            // blank urls.
            if (url.isNullOrBlank()) {
                return null
            }
            val picSize: JSONArray? = jsonObject.optJSONArray("picSize")
            val fsize = jsonObject.optLong("fsize", 0)
            val md5 = jsonObject.optString("md5")
            val mime = jsonObject.optString("mime")
            val width = picSize?.optInt(0) ?: 0
            val height = picSize?.optInt(1) ?: 0
            return UploadResult(url, fsize, md5, mime, width, height)
        } catch (ex: JSONException) {
            return null
        }
    }

    fun parseVideoUploadResult(response: ByteArray): UploadResult? {
        try {
            val strResult = String(response)
            val jsonObject = JSONObject(strResult)
            val url = jsonObject.optString("url")
            if (url.isNullOrBlank()) {
                return null
            }
            val fsize = jsonObject.optLong("fsize", 0)
            val md5 = jsonObject.optString("md5")
            val mime = jsonObject.optString("mime")
            return UploadResult(url, fsize, md5, mime)
        } catch (ex: JSONException) {
            return null
        }
    }

    /**
     * 返回按指定最大宽高处理图片的URL。
     * @param url 图片的URL
     * @param maxWidth 处理后图片的最大宽度
     * @param maxHeight 处理后图片的最大高度
     */
    fun resizeImage(url: String, maxWidth: Int, maxHeight: Int): String {
        // The parameter joins with & when the URL already has a query; e.g. "a.jpg" with 200 and
        // 100 becomes "a.jpg?fop=imageView/2/w/200/h/100".
        return if (url.contains("?")) "${url}&fop=imageView/2/w/${maxWidth}/h/${maxHeight}"
        else "${url}?fop=imageView/2/w/${maxWidth}/h/${maxHeight}"
    }

    /**
     * 获取视频封面截图
     */
    fun getVideoCover(url: String, time: Long = 1): String {
        var newUrl = url
        // URLs not starting with http come back unchanged; with the default time of 1 the
        // parameter ends in t1.
        if (url.startsWith("http")) {
            newUrl = if (url.contains("?")) {
                "${url}&fop=vframe/offset/t${time}"
            } else {
                "${url}?fop=vframe/offset/t${time}"
            }
        }
        return newUrl
    }

    /**
     * 获取音频时长
     * @return 音频时长，单位为毫秒，失败时为-1
     */
    fun getAudioDuration(url: String): Long {
        // Any exception, from the URL, connection, JSON parsing or number conversion, is printed
        // and turned into -1.
        try {
            //第一部分，获取连接。
            val developUrl = URL("$url/info?avinfo")
            val httpURLConnection = developUrl.openConnection() as HttpURLConnection
            httpURLConnection.run {
                requestMethod = "GET"
                connectTimeout = 15 * 1000//15秒
            }

            //第二部分，获取的json数据并转换为string字符串
            var temp: String? = ""
            val builder = StringBuffer()
            try {
                val inputStream = httpURLConnection.inputStream
                val getData = InputStreamReader(inputStream)
                val bufferedReader = BufferedReader(getData)
                try {
                    // readLine returns null at end of stream; lines are joined without separators.
                    while (bufferedReader.readLine().also { temp = it } != null) {//循环读取每一行
                        builder.append(temp)
                    }
                } finally {
                    // Closing in finally releases the stream even if a read fails, and disconnect
                    // follows in the outer finally.
                    inputStream.close()
                    getData.close()
                }
            } finally {
                httpURLConnection.disconnect()
            }

            //第三部分，字符串转JSONObject对象
            val jsonResult = JSONObject(builder.toString())
            if (jsonResult.has("format")) {
                val format = jsonResult.getJSONObject("format")
                if (format != null && format.has("duration")) {
                    val duration = format.getString("duration")
                    // The duration is read as seconds and scaled to milliseconds; e.g. "3.5" gives
                    // 3500.
                    return (duration.toFloat() * 1000).toLong()
                }
            }
            return -1
        } catch (e: Exception) {
            e.printStackTrace()
            return -1
        }
    }
}
