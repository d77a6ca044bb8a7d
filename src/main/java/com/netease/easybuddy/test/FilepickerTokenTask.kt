/*
 * Runnable that posts a success response carrying a FilepickerToken into the supplied LiveData.
 */
package com.netease.easybuddy.test

import androidx.lifecycle.MutableLiveData

import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.model.FilepickerToken

class FilepickerTokenTask(private val liveData: MutableLiveData<ApiResponse<JsonResponse<FilepickerToken>>>)
    : Runnable {
    /**
     * The token is one fixed string literal, so every run posts an equal FilepickerToken;
     * postValue hands it to observers on the main thread, and posts made back to back may reach
     * observers only as the last one.
     */
    override fun run() = liveData.postValue(ApiSuccess(JsonResponse.success(
            FilepickerToken("Policy mtkM2lnHPviKqNDR22XyQ5TrD0k=:eyJ1cmwiOiAiaHR0cDovL2ZwLmRldi53ZWJhcHAuMTYzLmNvbTo4MjA0L2Vhc3lidWRkeS9maWxlL25ldy8iLCAidGltZXN0YW1wIjogMTUzMjA3NTkwNiwgImZzaXplTGltaXQiOiBbMCwgNTI0Mjg4MF0sICJodHRwcyI6IGZhbHNlLCAibWltZUxpbWl0IjogWyJpbWFnZS9wbmciLCAiaW1hZ2UvZ2lmIiwgImltYWdlL2pwZWciXSwgIm1ldGhvZCI6ICJQT1NUIn0=")
    )))
}
