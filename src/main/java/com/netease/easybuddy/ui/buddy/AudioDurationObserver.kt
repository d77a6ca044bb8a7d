/*
 * Shows the given label and an audio duration in whole seconds on the fragment's playAudioAnim
 * widget once a load succeeds; results with any other status are ignored.
 */
package com.netease.easybuddy.ui.buddy

import androidx.lifecycle.Observer
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.widget.AudioPlaySmallWidget
import kotlin.math.ceil

class AudioDurationObserver(val label: String, private val fragment: UserInfoFragment) : Observer<Resource<Long>> {
    override fun onChanged(t: Resource<Long>?) {
        if (t?.status == Status.SUCCESS) {
            val widget = fragment.requireView().findViewById<AudioPlaySmallWidget>(R.id.playAudioAnim)
            // Milliseconds round up: 1500 becomes ceil(1.5) = 2, shown as 2"; null data shows 0".
            widget.set(
                label,
                "${ceil((t.data?.toDouble() ?: 0.0) / 1000).toInt()}\""
            )
        }
    }
}
