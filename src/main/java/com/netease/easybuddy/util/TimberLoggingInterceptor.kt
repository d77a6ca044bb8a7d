/*
 * Logs each request's URL, connection, headers and, optionally, its body, then forwards the
 * request down the chain. It then reads the whole response body to log it with the status code,
 * headers and elapsed time. The caller receives a copy of the response whose body is rebuilt from
 * that read string.
 */
package com.netease.easybuddy.util

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import timber.log.Timber
import java.io.IOException

/**
 * An okhttp interceptor that logs requests and responses to Timber.
 */
class TimberLoggingInterceptor(
    private val logRequestBody: Boolean = true
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The timer starts before the request is logged, so the reported time includes logging as
        // well as the network call.
        val t1 = System.nanoTime()
        var reqInfo = String.format("\nSending request %s on %s%n%s",
            request.url(), chain.connection(), request.headers())
        if (logRequestBody) {
            val body = bodyToString(request)
            // An empty body string, which includes a request with no body, is shown as "null".
            reqInfo += "REQUEST BODY:\n" + (if (body.isEmpty()) "null" else body)
        }
        Timber.tag("eb_api_log").d(reqInfo)

        val response = chain.proceed(request)

        val code = response.code()

        val mediaType = response.body()?.contentType()
        // The body can only be read once, so it is rebuilt for the returned response
        val content = response.body()?.string()
        val outerResponse = response.newBuilder()
            .body(ResponseBody.create(mediaType, content?.toByteArray()))
            .build()

        val t2 = System.nanoTime()
        // The nanosecond difference is divided by 1e6; for example, 2,500,000 ns is printed as
        // "2.5ms".
        val respInfo = String.format("\nReceived response for %s in %.1fms code: %s %n%sRESPONSE BODY:\n%s",
            response.request().url(), (t2 - t1).toDouble() / 1e6, code, response.headers(), content
        )
        Timber.tag("eb_api_log").d(respInfo)
        return outerResponse
    }

    private fun bodyToString(request: Request): String {
        try {
            // The request body is written into an Okio buffer and read back as UTF-8 text.
            val copy = request.newBuilder().build()
            val buffer = Buffer()
            if (copy.body() != null)
                copy.body()!!.writeTo(buffer)
            return buffer.readUtf8()
        } catch (e: IOException) {
            // On an IOException, this literal text is logged in place of the body.
            return "did not work"
        }

    }
}
