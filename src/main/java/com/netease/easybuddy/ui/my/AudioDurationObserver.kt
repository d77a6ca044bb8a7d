/*
 * Shows a loaded audio duration in the fragment's playAudioAnim widget next to the fixed label;
 * only a SUCCESS status updates the view.
 */
package com.netease.easybuddy.ui.my

import androidx.lifecycle.Observer
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.widget.AudioPlaySmallWidget

internal class AudioDurationObserver(
  private val label: String,
  private val fragment: MyInfoFragment
) : Observer<Resource<Long>> {
  override fun onChanged(t: Resource<Long>?) {
    showAudioDuration(t)
  }

  fun showAudioDuration(resource: Resource<Long>?) {
    if (resource?.status == Status.SUCCESS) {
      val inviteAnim = fragment.requireView().findViewById<AudioPlaySmallWidget>(R.id.playAudioAnim)
      // Milliseconds round up to whole seconds with a trailing quote mark, so 1500 shows as 2" and
      // null data as 0".
      inviteAnim.set(label, "${Math.ceil((resource?.data ?: 0L).toDouble() / 1000.0).toInt()}\"")
    }
  }
}
