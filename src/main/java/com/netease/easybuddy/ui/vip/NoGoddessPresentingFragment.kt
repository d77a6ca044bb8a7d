/*
 * Displays a static layout whose single button ends the hosting activity and reports success to
 * whichever screen started it for a result, so the caller can react after the user leaves this
 * empty state.
 */
package com.netease.easybuddy.ui.vip

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.util.onClick as onSingleClick
import kotlinx.android.synthetic.main.fragment_no_goddess_presenting.*

/**
 * Shown when there is no goddess to present; the button closes the host activity with RESULT_OK.
 */
class NoGoddessPresentingFragment : BaseFragment() {

    companion object {
        /**
         * Takes no arguments, so every instance is identical and no bundle needs restoring.
         */
        fun newInstance(): NoGoddessPresentingFragment {
            return NoGoddessPresentingFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passing false leaves attaching to the fragment manager; attaching here as well would add
        // the view twice.
        return inflater.inflate(R.layout.fragment_no_goddess_presenting, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        goHomePage.onSingleClick {
            // If the fragment is already detached, activity is null and the click does nothing.
            activity?.apply {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

}
