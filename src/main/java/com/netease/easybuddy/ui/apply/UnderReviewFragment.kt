/*
 * Screen with no logic of its own: it only inflates fragment_under_review and is created through
 * newInstance.
 */
package com.netease.easybuddy.ui.apply

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.BaseFragment

class UnderReviewFragment : BaseFragment() {

    companion object {
        fun newInstance() = UnderReviewFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_under_review, container, false)
    }
}
