/*
 * Observer for a MediatorLiveData source of ServerConfig resources: null and non-SUCCESS values
 * are ignored, and the first SUCCESS one unhooks the source and is copied to the mediator.
 */
package com.netease.easybuddy.ui.chatroom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.ServerConfig
import com.netease.easybuddy.model.Status

// Detaches the source from the mediator on its first successful value and forwards that value
class ResourceObserver(
    private val mediator: MediatorLiveData<Resource<ServerConfig>>,
    private val source: LiveData<Resource<ServerConfig>>
) : Observer<Resource<ServerConfig>> {

    override fun onChanged(it: Resource<ServerConfig>?) {
        forwardResource(it)
    }

    fun forwardResource(it: Resource<ServerConfig>?) {
        if (it != null) {
            when (it.status) {
                Status.SUCCESS -> {
                    // The source is removed first, so later source emissions stop reaching this
                    // observer.
                    mediator.removeSource(source)
                    // Copies the source's current value, not the argument.
                    mediator.value = source.value
                }
                else -> {}
            }
        }
    }
}
