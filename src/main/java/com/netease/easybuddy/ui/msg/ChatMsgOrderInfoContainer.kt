/*
 * Shows at most one of two bars, each inflated lazily from its ViewStub. If the MsgOrderInfo has
 * an order, it shows the order bar with game, status and money, and a tap opens
 * OrderDetailActivity for a result. Otherwise, if it has a buddy who is not the current user, it
 * shows the service bar with price and an order button that opens ConfirmOrderActivity.
 * updateOrderInfo hides both bars first. The inflated views are kept in fields because a ViewStub
 * is removed from its parent once inflated.
 */
package com.netease.easybuddy.ui.msg

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.MsgOrderInfo
import com.netease.easybuddy.ui.buddy.ConfirmOrderActivity
import com.netease.easybuddy.ui.dialog.CommonDialog
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.ui.order.OrderDetailActivity
import com.netease.easybuddy.ui.toaster.Toaster
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.onClick

/**
 * The bar above a chat: the latest order with the peer (tap: its detail, where it is operated),
 * or else the peer's service with an order button.
 */
class ChatMsgOrderInfoContainer(
    private val activity: Activity,
    private val viewModel: ChatOrderInfoViewModel,
    private val imageLoader: ImageLoader,
    private val commonDialog: CommonDialog,
    private val toaster: Toaster,
    private val orderInfoStub: ViewStub,
    private val buddyInfoStub: ViewStub,
    private val onOrderChanged: () -> Unit
) {
    /**
     * Stays null until its stub is first inflated, and is reused on later updates.
     */
    private var orderInfoView: View? = null
    private var buddyInfoView: View? = null

    /**
     * Returns true when a bar is shown. A blacklisted chat shows none.
     */
    fun updateOrderInfo(info: MsgOrderInfo?, inBlacklist: Boolean): Boolean {
        // Hiding first means a false result never leaves an earlier bar showing.
        hide()
        // A null info or a blacklisted peer returns false with both bars hidden.
        if (info == null || inBlacklist) return false
        val order = info.order
        val buddy = info.buddy
        // When both an order and a buddy are present, the order bar wins.
        if (order != null) {
            val view = orderInfoView ?: orderInfoStub.inflate().also { orderInfoView = it }
            imageLoader.load(order.icon, view.findViewById<ImageView>(R.id.orderGameIcon))
            view.findViewById<TextView>(R.id.orderGameName).text = order.gameName
            view.findViewById<TextView>(R.id.orderStatusText).text = order.orderUserTips
            view.findViewById<TextView>(R.id.orderMoney).text =
                activity.getString(R.string.order_money_format, order.orderMoney ?: order.money)
            view.onClick {
                // Started for a result under ACTIVITY_ORDER_OPERATE, so ChatActivity receives the
                // outcome once the order has been operated.
                activity.startActivityForResult(Intent(activity, OrderDetailActivity::class.java).apply {
                    putExtra("order_id", order.id)
                    // Opens the detail page from the server side when the signed-in user is the
                    // order's buddy.
                    putExtra("is_server", order.buddyId == UserManager.currentUser()?.id)
                }, ChatActivity.ACTIVITY_ORDER_OPERATE)
            }
            view.visibility = View.VISIBLE
            return true
        }
        // No service bar is shown for the user's own service.
        if (buddy != null && buddy.userId != UserManager.currentUser()?.id) {
            val view = buddyInfoView ?: buddyInfoStub.inflate().also { buddyInfoView = it }
            imageLoader.load(buddy.icon, view.findViewById<ImageView>(R.id.buddyGameIcon))
            view.findViewById<TextView>(R.id.buddyGameName).text = buddy.gameName
            view.findViewById<TextView>(R.id.buddyPrice).text =
                activity.getString(R.string.buddy_unit_price_format, buddy.unitPrice)
            view.findViewById<View>(R.id.buddyOrder).onClick {
                ConfirmOrderActivity.start(activity, buddy.userId, gameId = buddy.gameId)
            }
            view.visibility = View.VISIBLE
            return true
        }
        return false
    }

    fun hide() {
        orderInfoView?.visibility = View.GONE
        buddyInfoView?.visibility = View.GONE
    }

    fun destroy() {
        hide()
        orderInfoView = null
        buddyInfoView = null
    }
}
