/*
 * Checks how ApiService turns a MockWebServer's answers into ApiResponse subclasses and what each
 * answer does to the stored token. setUp starts the server, initialises ApiClient, points
 * TestHelper's host at the server, and only then creates the service. Each test queues one canned
 * response per call with answer. It then reads the outcome with result, which observes the
 * returned LiveData and runs the Robolectric main looper until a value arrives.
 */
package com.netease.easybuddy.api

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import com.netease.easybuddy.test.TestHelper
import com.netease.easybuddy.ui.my.UserManager
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** ApiService against a local server that TestHelper points the app at, and ApiResponse's rules. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiServiceTest {
    private val server = MockWebServer()
    private lateinit var api: ApiService

    @Before
    fun setUp() {
        server.start()
        ApiClient.init(RuntimeEnvironment.getApplication())
        // The base must end in /app/v2/, because readsTheServerBodyThroughItsAdapter expects its
        // request at /app/v2/gentoken/webview.
        TestHelper.envHelper.host = server.url("/app/v2/").toString()
        api = ApiClient.create(ApiService::class.java)
    }

    @After
    fun tearDown() = server.shutdown()

    private fun answer(body: String, status: Int = 200) =
        server.enqueue(MockResponse().setResponseCode(status).setBody(body))

    /**
     * The LiveData delivers its value on the main looper, so the loop idles that looper every 5 ms
     * for up to 5 seconds. If no value arrives by then, value!! throws and the test fails.
     */
    private fun <T> result(call: LiveData<ApiResponse<T>>): ApiResponse<T> {
        var value: ApiResponse<T>? = null
        call.observeForever { value = it }
        val end = System.currentTimeMillis() + 5000
        while (value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return value!!
    }

    private fun errorText(call: LiveData<ApiResponse<JsonResponse<Any>>>) =
        (result(call) as ApiErrorResponse).errorMessage

    @Test
    fun readsTheServerBodyThroughItsAdapter() {
        // The stored token is sent as the request's "token" header, and the test checks for it
        // after the call.
        UserManager.setToken("t1")
        answer("""{"code":100,"msg":"ok","data":{"token":"wv-1"}}""")
        val response = result(api.getWebViewToken()) as ApiSuccessResponse
        assertEquals("wv-1", response.body.data?.token)
        val request = server.takeRequest()
        assertEquals("/app/v2/gentoken/webview", request.path)
        assertEquals("t1", request.getHeader("token"))
    }

    @Test
    fun codes100And101Succeed() {
        // MockWebServer answers in queue order, so each pass queues exactly one body before making
        // its call. Both 100 and 101 yield an ApiSuccessResponse carrying data.
        for (code in listOf(100, 101)) {
            answer("""{"code":$code,"msg":"ok","data":"done"}""")
            assertEquals("done", (result(api.reportClickBanner(1, "7")) as ApiSuccessResponse).body.data)
        }
    }

    @Test
    fun sessionCodesLogTheUserOut() {
        // The token is set again on every pass, so each session code is tested from a signed-in
        // state. Each code must give an ApiEmptyResponse and clear the token.
        for (code in listOf(3001, 2001, 2002, 2003, 2004, 3002)) {
            UserManager.setToken("t1")
            answer("""{"code":$code,"msg":"expired"}""")
            assertTrue(result(api.setGender(1)) is ApiEmptyResponse)
            assertNull("code $code", UserManager.getToken())
        }
    }

    @Test
    fun otherCodesGiveTheUserMessage() {
        // When the body has an info field, its text is the error message; without one, msg is used
        // ("balance").
        answer("""{"code":1005,"msg":"balance","info":"余额不足"}""")
        assertEquals("余额不足", errorText(api.setGender(1)))
        answer("""{"code":1005,"msg":"balance"}""")
        assertEquals("balance", errorText(api.setGender(1)))
    }

    @Test
    fun httpErrorsGiveTheirOwnTexts() {
        // Each HTTP status comes with an empty body and maps to its own fixed text.
        mapOf(404 to "页面不存在", 403 to "网络权限错误", 500 to "服务器忙，请稍后再试").forEach { (status, text) ->
            answer("", status)
            assertEquals(text, errorText(api.setGender(1)))
        }
    }

    @Test
    fun malformedBodyGivesTheFormatMessage() {
        // A body without a code field is reported with the format-error text.
        answer("""{"msg":"no code"}""")
        assertEquals("服务器返回数据格式错误", errorText(api.setGender(1)))
    }
}
