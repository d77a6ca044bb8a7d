package com.netease.easybuddy.util

import androidx.lifecycle.MutableLiveData

/**
 * A state shared between screens: unlike SingleLiveEvent, its last value also reaches observers
 * that subscribe later.
 */
open class CustomStickyLiveData<T> : MutableLiveData<T>()
