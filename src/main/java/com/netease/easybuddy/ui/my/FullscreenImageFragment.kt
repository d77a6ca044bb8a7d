/*
 * Shows one media item's image full-screen, taking the MediaInfo from the argument bundle that
 * newInstance fills. If the item's extra JSON parses to an unlock task with both progress and
 * threshold set, and progress is still below the threshold, it shows a lock overlay with the task
 * name, a "p/t" label and a percentage bar. Any other case hides the overlay. Tapping the image
 * finishes the host activity with its exit transition.
 */
package com.netease.easybuddy.ui.my

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.easybuddy.R
import com.netease.easybuddy.model.UnlockTask
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.my.adapter.MediaInfo
import com.netease.easybuddy.util.onClick as click
import com.netease.easybuddy.util.finishAfterTransition
import com.netease.easybuddy.util.jsonLoads
import kotlinx.android.synthetic.main.fragment_fullscreen_image.*

class FullscreenImageFragment : BaseFragment() {

    companion object {
        const val ARG_MEDIA_INFO = "media_info"

        fun newInstance(info:MediaInfo): FullscreenImageFragment {
            val f = FullscreenImageFragment()
            val bundle = Bundle()
            bundle.putParcelable(ARG_MEDIA_INFO, info)
            f.arguments = bundle
            return f
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_fullscreen_image, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val info:MediaInfo? = arguments?.getParcelable(ARG_MEDIA_INFO)
        info?.let {
            imageLoader.load(info.url, image, true)
        }

        // When info is null, a null extra is passed on. The task, or either of its numbers, may
        // come back null, and the outer else branch below then hides the overlay.
        val task = jsonLoads(info?.extra, UnlockTask::class.java)
        val p = task?.progress
        val t = task?.threshold
        if (p != null && t != null) {
            // The overlay shows only while the task is unfinished: progress equal to or above the
            // threshold counts as unlocked.
            if (p < t) {
                lockStatus.visibility = View.VISIBLE
                taskDesc.text = task?.name
                statusDesc.text = "进度$p/$t"
                // Float division avoids integer truncation to 0. For example, p=3 and t=4 gives
                // 0.75 × 100 = 75.
                val progress = ((p.toFloat() / t) * 100).toInt()
                lockProgress.progress = progress
            } else {
                lockStatus.visibility = View.GONE
            }
        } else {
            lockStatus.visibility = View.GONE
        }

        image.click {
            activity?.let { finishAfterTransition(it) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
