/*
 * Lets the user choose who receives a coupon and then sends it, using a BuddyCouponViewModel
 * shared at activity scope. The tabbed user pager is only built once the remaining daily count
 * loads successfully. The send button's label and enabled state follow the size of
 * viewModel.selectedUsers, refreshed whenever selectedUserChanged emits true. Sending reads the
 * coupon id back from the fragment arguments. The selection is cleared when the fragment is
 * destroyed.
 */
package com.netease.easybuddy.ui.buddycoupon

import com.netease.easybuddy.util.onClick
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.buddycoupon.adapter.ChooseUserPagerAdapter

class UserSelectFragment : BaseFragment() {
    lateinit var viewModel: BuddyCouponViewModel

    companion object {
        private const val ARG_COUPON_ID = "coupon_id"

        /**
         * The id goes into the arguments Bundle so it survives fragment recreation; the send click
         * reads it back under the same key.
         */
        fun newInstance(couponId: Long): UserSelectFragment {
            val fragment = UserSelectFragment()
            val arguments = Bundle()
            arguments.putLong(ARG_COUPON_ID, couponId)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_user_select, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoping to the activity makes every fragment in that activity get this same instance, so
        // selectedUsers is shared state; activity!! throws if the fragment is detached.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory)
            .get(BuddyCouponViewModel::class.java)

        val actionBack = requireView().findViewById<ImageButton>(R.id.actionBack)
        actionBack.onClick {
            activity?.onBackPressed()
        }

        // On LOADING or ERROR nothing is shown; each SUCCESS emission builds a new adapter and
        // rebinds the tabs.
        viewModel.getLeftCount().observe(this, Observer {
            if (it?.status == Status.SUCCESS) {
                val couponLeftCount = requireView().findViewById<TextView>(R.id.leftCount)
                couponLeftCount.text = "本日剩余赠送额度：${it.data}张"

                val adapter = ChooseUserPagerAdapter(childFragmentManager)
                val viewPager = requireView().findViewById<ViewPager>(R.id.viewPager)
                viewPager.adapter = adapter
                // Keeps up to four pages on each side of the current one alive, so switching tabs
                // does not rebuild them.
                viewPager.offscreenPageLimit = 4
                val slidingTabLayout = requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                slidingTabLayout.setViewPager(viewPager)
                // Marks the first tab as selected right after binding, so the tab styling matches
                // page 0.
                slidingTabLayout.onPageSelected(0)
            }
        })

        // Only a true value refreshes the button; for example, 3 selected users gives the label
        // with "(3)" and enables it, while 0 gives the bare label and disables it.
        viewModel.selectedUserChanged.observe(this, Observer {
            if (it == true) {
                if (viewModel.selectedUsers.size == 0) {
                    requireView().findViewById<Button>(R.id.send).text = "确认赠送"
                } else {
                    requireView().findViewById<Button>(R.id.send).text =
                        "确认赠送 (${viewModel.selectedUsers.size})"
                }
                requireView().findViewById<Button>(R.id.send).isEnabled = viewModel.selectedUsers.size != 0
            }
        })

        // Applies the current selection once at start-up, so the button is correct even before
        // selectedUserChanged emits true.
        if (viewModel.selectedUsers.size == 0) {
            requireView().findViewById<Button>(R.id.send).text = "确认赠送"
        } else {
            requireView().findViewById<Button>(R.id.send).text = "确认赠送 (${viewModel.selectedUsers.size})"
        }
        requireView().findViewById<Button>(R.id.send).isEnabled = viewModel.selectedUsers.size != 0

        val send = requireView().findViewById<Button>(R.id.send)
        send.onClick {
            // If arguments are null the click does nothing; a missing key would make getLong
            // return 0.
            val arguments = arguments
            if (arguments != null) {
                val couponId = arguments.getLong(ARG_COUPON_ID)

                // Each click starts a new request and adds a new observer, tied to this fragment's
                // lifecycle.
                viewModel.sendCouponToSelectedUsers(couponId).observe(this, Observer {
                    when (it?.status) {
                        Status.LOADING -> {
                            showInProgressDialog()
                        }
                        Status.SUCCESS -> {
                            dismissInProgressDialog()
                            toast(it.data.toString())
                            activity?.onBackPressed()
                        }
                        Status.ERROR -> {
                            dismissInProgressDialog()
                            toast(it.message.toString())
                        }
                        else -> {}
                    }
                })
            }
        }
    }

    override fun onDestroy() {
        // Clears the selection before the fragment goes away; otherwise the activity-scoped view
        // model would carry it into the next time this screen opens.
        viewModel.selectedUsers.clear()
        super.onDestroy()
    }
}
