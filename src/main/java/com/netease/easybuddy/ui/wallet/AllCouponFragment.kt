/*
 * Shows the user's coupons as tabbed pages. Once the host activity exists, it builds a
 * CouponPagerAdapter on the child fragment manager, binds it to the ViewPager and links the
 * SlidingTabLayout to that pager. It then marks the first tab as selected, asks the activity-wide
 * WalletViewModel to refresh the wallet, and resets the coupon popup state held by yunxinService.
 */
package com.netease.easybuddy.ui.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.netease.easybuddy.R
import com.netease.easybuddy.im.YunxinService
import com.netease.easybuddy.model.CouponPopupState
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.wallet.adapter.CouponPagerAdapter
import com.netease.easybuddy.util.px2dp
import javax.inject.Inject

class AllCouponFragment : BaseFragment() {
    lateinit var viewModel: WalletViewModel
    @Inject
    lateinit var yunxinService: YunxinService
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_all_coupon, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model comes from the activity's scope, so other fragments in the same activity
        // share this instance; activity!! throws if the fragment is detached.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(WalletViewModel::class.java)

        val fragmentManager = childFragmentManager

        // The child fragment manager makes this fragment the owner of the coupon page fragments.
        val adapter = CouponPagerAdapter(fragmentManager)

        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // on swipe.
        requireView().findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 3
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = adapter
        // Each tab is one third of the screen width, converted from pixels to dp. For example, a
        // 1080 px wide screen gives 360 px before conversion.
        requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
            .setTabWidth(px2dp(activity!!, resources.displayMetrics.widthPixels / 3) * 1.0f)
        requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
            .setViewPager(requireView().findViewById<ViewPager>(R.id.viewPager))
        // Marks the first tab as selected so the indicator matches the pager's initial page.
        requireView().findViewById<SlidingTabLayout>(R.id.tabLayout).onPageSelected(0)


        viewModel.refreshWalletAction.call()

        // Both flags are set to false on the shared service state each time this screen is
        // created.
        yunxinService.couponMsgReceived.value = CouponPopupState(false, false)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
