/*
 * Screen that hosts the order tabs: a ViewPager with OrderPagerAdapter linked to a tab strip, and
 * a title and order-center button chosen by the key_is_server intent extra. It also forwards order
 * status messages from YunxinService to OrderViewModel.updateOrder, passing along the same server
 * flag. That observer is registered with observeForever, so it is not tied to any lifecycle and is
 * removed again in onDestroy.
 */
package com.netease.easybuddy.ui.order

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.im.YunxinService
import com.netease.easybuddy.im.model.OrderStatusMsg
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.util.jsonDumps
import com.netease.easybuddy.util.onClick
import com.netease.easybuddy.util.px2dp
import kotlinx.android.synthetic.main.fragment_order.*
import javax.inject.Inject

class OrderFragment : BaseFragment() {
    @Inject
    lateinit var yunxinService: YunxinService
    lateinit var viewModel: OrderViewModel
    var orderStateObserver: Observer<OrderStatusMsg>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_order, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val pagerAdapter = OrderPagerAdapter(childFragmentManager)
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild their lists.
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = pagerAdapter
        // Each tab is a third of the screen width converted to dp; for example, 1080 px wide gives
        // 360 px before conversion.
        tabLayout.setTabWidth(px2dp(activity!!, resources.displayMetrics.widthPixels / 3).toFloat())
        tabLayout.setViewPager(viewPager)
        tabLayout.currentTab = 0
        val isServer = activity!!.intent.getBooleanExtra("key_is_server", false)
        if (isServer) {
            title.text = "接单中心"
            // The order-center button is shown only in server mode and opens OrderActivity with no
            // extras.
            orderCenter.visibility = View.VISIBLE
        } else {
            title.text = "订单中心"
            orderCenter.visibility = View.GONE
        }

        orderCenter.setOnClickListener {
            val intent = Intent(activity, OrderActivity::class.java)
            startActivity(intent)
        }

        back.onClick {
            activity?.finish()
        }

        viewModel = ViewModelProviders.of(this, viewModelFactory).get(OrderViewModel::class.java)
        orderStateObserver = Observer {
            println("orderUpdate:${it.jsonDumps()}")
            viewModel.updateOrder(it, isServer)
        }
        // observeForever keeps delivering even while the fragment is stopped, so this same
        // instance must be removed in onDestroy.
        yunxinService.orderStatusMsgReceived.observeForever(orderStateObserver!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        orderStateObserver?.apply {
            yunxinService.orderStatusMsgReceived.removeObserver(this)
        }
    }

    companion object {
        fun newInstance() =
                OrderFragment()
    }
}
