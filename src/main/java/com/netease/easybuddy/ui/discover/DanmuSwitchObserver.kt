/*
 * Once the mediator forwards a Config, parses the JSON text in config.value.value into a
 * DanmuSwitch and publishes it on the mediator, then detaches the Config source so later changes
 * are ignored.
 */
package com.netease.easybuddy.ui.discover

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.netease.easybuddy.model.Config
import com.netease.easybuddy.model.DanmuSwitch
import com.netease.easybuddy.util.jsonLoads

class DanmuSwitchObserver(
    private val mediator: MediatorLiveData<DanmuSwitch?>,
    private val source: LiveData<Config>
) : Observer<Config?> {
    override fun onChanged(it: Config?) {
        updateDanmuSwitch(it)
    }

    private fun updateDanmuSwitch(config: Config?) {
        if (config != null) {
            mediator.value = jsonLoads<DanmuSwitch>(
                config.value.value,
                DanmuSwitch::class.java
            )
        } else {
            // A null Config still counts as the single delivery: the mediator gets null and the
            // source is removed all the same.
            mediator.value = null
        }
        // Only the first delivered config is needed.
        mediator.removeSource(source)
    }
}
