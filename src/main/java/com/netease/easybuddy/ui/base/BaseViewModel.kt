package com.netease.easybuddy.ui.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * A ViewModel whose coroutines run on the main thread in uiScope and end with it.
 */
abstract class BaseViewModel : ViewModel() {
    val uiScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onCleared() {
        super.onCleared()
        uiScope.cancel()
    }
}
