/*
 * Maps each preference emission onto a Boolean mediator: true only when a preference exists and
 * its value equals 1, otherwise false.
 */
package com.netease.easybuddy.ui.settings

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.netease.easybuddy.model.Preference

/**  依据值判断表征状态的偏好配置的观察者 */
class PreferenceObserver(private val mediator: MediatorLiveData<Boolean>) : Observer<Preference?> {
    override fun onChanged(pref: Preference?) {
        mediator.value = (pref != null && pref.value == 1)
    }
}
