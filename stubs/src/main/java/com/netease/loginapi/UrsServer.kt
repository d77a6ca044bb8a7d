// Part of the stand-in for the NetEase URS sign-in SDK (maker's, not available): the HTTP calls to the
// sign-in server, which here is the backend stand-in server at the host the app is set to
// (TestHelper.getBaseUrl()). POST <host>/urs/<path> with form fields; the answer is a JSON object, with
// "code", "subcode" and "message" when the call failed.
package com.netease.loginapi

import com.netease.easybuddy.test.TestHelper
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

internal object UrsServer {
    fun post(path: String, fields: Map<String, String>): JSONObject {
        val host = URL(TestHelper.getBaseUrl())
        val http = URL(host.protocol, host.host, host.port, "/urs/$path").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        val body = fields.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
        http.outputStream.use { it.write(body.toByteArray()) }
        val stream = if (http.responseCode < 400) http.inputStream else http.errorStream
        return JSONObject(stream.bufferedReader().use { it.readText() })
    }
}
