/*
 * Exposes the web API configuration from ConfigRepository as LiveData wrapped in Resource, for a
 * screen to observe. The view model keeps no state of its own.
 */
package com.netease.easybuddy.ui.common

import androidx.lifecycle.LiveData
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.WebApiConfig
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.ui.base.BaseViewModel
import javax.inject.Inject

class WebViewViewModel @Inject constructor(val configRepository: ConfigRepository) : BaseViewModel() {

    fun apiConfig(): LiveData<Resource<WebApiConfig>> = configRepository.getWebApiConfig()

}
