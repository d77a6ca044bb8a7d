/*
 * Feeds a Boolean mediator from a preference source, treating a missing preference as true and
 * otherwise giving true only for value 1; when once is set, it detaches the source after the first
 * change.
 */
package com.netease.easybuddy.ui.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.netease.easybuddy.model.Preference

class SourceSwitchObserver(
    private val once: Boolean,
    private val mediator: MediatorLiveData<Boolean>,
    private val source: LiveData<Preference>
) : Observer<Preference?> {
    override fun onChanged(pref: Preference?) {
        if (once) {
            mediator.removeSource(source)
        }
        if (pref == null) {
            mediator.value = true
        } else {
            mediator.value =
                pref.value == 1
        }
    }
}
