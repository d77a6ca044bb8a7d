package com.netease.filepicker

import java.io.IOException
import java.io.InputStream

/**
 * FilePickerClient提供文件上传功能。
 * @param product 产品名
 * @param sandbox 是否是沙箱环境，开发调试阶段可以设置为true
 * @param sandboxPrefix the sandbox's address, when not the default development server
 */
class FilePickerClient(private val product: String, sandbox: Boolean, sandboxPrefix: String = PREFIX_DEVELOPMENT) {
    /**
     * The host is fixed at construction, so a sandbox client never reaches the production host.
     */
    private val apiPrefix = if (sandbox) sandboxPrefix
    else PREFIX_PRODUCTION

    /**
     * Every upload posts to one path per product, e.g. product "demo" gives
     * "<prefix>/demo/file/new/".
     */
    private val uploadApi: String = "$apiPrefix/$product/file/new/"

    /**
     * 同步上传文件
     * @param auth 放入Authorization请求头的Token
     * @param body 要上传的文件内容
     * @param callback 监听上传过程，可为空
     * @return 返回值表明上传结果，取消上传时为空
     */
    @Throws(IOException::class)
    fun uploadSync(auth: String, body: InputStream, callback: UploadCallback? = null): Response? {
        val headers = HashMap<String, String>()
        headers["Authorization"] = auth
        return Requests.post(uploadApi, headers, body, callback)
    }

    companion object {
        private const val PREFIX_DEVELOPMENT = "http://fp-dev.example:8204"
        private const val PREFIX_PRODUCTION = "https://fp.example"
    }
}
