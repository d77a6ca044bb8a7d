/*
 * Renders order rows for a RecyclerView on top of LinearLayoutAdapter, which calls
 * onCreateContentViewHolder and onBindContentViewHolder for content rows. The isServer flag
 * chooses which user id the avatar opens, which amount is shown and which action buttons are
 * inflated for each status. Most clicks go to callbacks supplied by the host; orderAgain logs an
 * event and opens ConfirmOrderActivity itself. When position is 0, a Handler is created on attach,
 * bind queues a 10-second tick for statuses 32 and 33, updateView keeps re-queueing it while such
 * rows are visible, and detach cancels it. ItemDecoration adds 3dp above the first row and below
 * the last.
 */
package com.netease.easybuddy.ui.order

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.im.time.getDateTimeString
import com.netease.easybuddy.im.time.getNotImportantDateString
import com.netease.easybuddy.im.time.getOrderDurationString
import com.netease.easybuddy.im.time.getOrderRemainingTimeString
import com.netease.easybuddy.model.OrderInfo
import com.netease.easybuddy.ui.buddy.ConfirmOrderActivity
import com.netease.easybuddy.util.EventLog
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.onClick as setDelayClickListener
import kotlin.reflect.KClass

/**
 * The position argument switches behaviour: 0 enables the remaining-time refresh in
 * onAttachedToRecyclerView, and 1 selects the first event label in orderAgain. retryCallback goes
 * only to the base adapter.
 */
class OrderListAdapter(val context: Context,
                       val inflater: LayoutInflater,
                       val position: Int,
                       val imageLoader: ImageLoader,
                       val isServer: Boolean,
                       val avatarClickCallBack: (Int) -> Unit,
                       val takingOrderCallBack: (orderInfo: OrderInfo) -> Unit,
                       val startActCallback: (orderInfo: OrderInfo, cla: KClass<out Activity>) -> Unit,
                       val deleteOrderCallback: (orderInfo: OrderInfo) -> Unit,
                       val endServerCallback: (orderInfo: OrderInfo) -> Unit,
                       retryCallback: () -> Unit)
    : LinearLayoutAdapter<OrderInfo, OrderListAdapter.OrderViewHolder>(ORDER_COMPARATOR, retryCallback) {

    companion object {
        /**
         * The same code is used to send, check and remove the pending tick, so bind's hasMessages
         * check and the removal on detach both depend on it.
         */
        const val MSG_UPDATE_TIME = 10001

        /**
         * Both checks rely on OrderInfo's equals. The contents check also requires isShowRedPoint
         * to match, so items that are equal but differ in that flag count as the same item with
         * changed contents and are rebound.
         */
        val ORDER_COMPARATOR = object : DiffUtil.ItemCallback<OrderInfo>() {
            override fun areItemsTheSame(oldItem: OrderInfo, newItem: OrderInfo): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: OrderInfo, newItem: OrderInfo): Boolean {
                return oldItem == newItem && oldItem.isShowRedPoint == newItem.isShowRedPoint
            }
        }

    }

    /**
     * Non-null only between attach and detach, and only when position is 0; every other adapter
     * skips scheduling in bind because of the null check.
     */
    private var handler: Handler? = null

    override fun onCreateContentViewHolder(parent: ViewGroup): OrderViewHolder {
        return OrderViewHolder(inflater.inflate(R.layout.order_list_item, parent, false))
    }

    /**
     * getItem may give null, which bind ignores.
     */
    override fun onBindContentViewHolder(holder: OrderViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (this.position == 0) {
            // Every message calls updateView, whatever its what code is.
            handler = object : Handler() {
                override fun handleMessage(msg: Message) {
                    updateView()
                }
            }
        }
    }

    /**
     * Scans the visible positions and, if any row there has status 32 or 33, queues the next tick
     * and redraws every row so the remaining time is recomputed in bind. When no such row is
     * visible, nothing is queued and the chain stops until a later bind restarts it.
     */
    fun updateView() {
        val layoutManager = recyclerView!!.layoutManager as LinearLayoutManager
        val first: Int = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        // No visible item gives a negative position, so the scan is skipped.
        if (first < 0) {
            return
        }
        var needUpdate = false
        for (i in first..last) {
            // Visible positions can go past the end of currentList, for example the extra row the
            // decoration checks for, so out-of-range indexes are skipped.
            if (currentList != null && i < currentList!!.size) {
                val orderInfo = currentList!![i]
                if (orderInfo?.status == 32 || orderInfo?.status == 33) {
                    needUpdate = true
                }
            }
        }
        if (needUpdate) {
            // refresh the remaining time again in 10 seconds
            handler?.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 10000L)
            // The message is queued before the redraw so bind finds it pending and does not queue
            // a second one.
            notifyDataSetChanged()
        }
    }

    /**
     * Removing the pending tick keeps updateView from running after the list is detached; clearing
     * the field also stops bind from scheduling more ticks.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        if (handler != null) {
            handler!!.removeMessages(MSG_UPDATE_TIME)
            handler = null
        }
    }

    /**
     * Looks up all child views once per holder; bind then resets their state each time, because
     * holders are reused for other orders.
     */
    inner class OrderViewHolder(item: View) : RecyclerView.ViewHolder(item) {

        private val orderDate = item.findViewById<TextView>(R.id.orderDate)
        private val gamePic = item.findViewById<ImageView>(R.id.gamePic)
        private val userPic = item.findViewById<ImageView>(R.id.bigHead)
        private val userNickName = item.findViewById<TextView>(R.id.userNickname)
        private val orderTime = item.findViewById<TextView>(R.id.orderTime)
        private val orderStatus = item.findViewById<TextView>(R.id.orderStatus)
        private val payMoney = item.findViewById<TextView>(R.id.payMoney)
        private val payMoneyDesc = item.findViewById<TextView>(R.id.payMoneyDesc)
        private val orderCategory = item.findViewById<TextView>(R.id.orderCategory)
        private val orderOperatorContainer = item.findViewById<LinearLayout>(R.id.order_operator_container)
        private val refunded = item.findViewById<LinearLayout>(R.id.refunded)
        private val orderDelete = item.findViewById<ImageView>(R.id.orderDelete)
        private val redPoint = itemView.findViewById<View>(R.id.red_point)
        private val remainingTime = itemView.findViewById<TextView>(R.id.orderRemainingTime)

        fun bind(item: OrderInfo?) {
            if (item == null) {
                return
            }
            redPoint.visibility = if (item.isShowRedPoint) View.VISIBLE else View.GONE
            imageLoader.load(item.icon, gamePic)
            imageLoader.load(item.avatar, userPic)
            // A server sees the ordering user's id here; otherwise the buddy's id is passed.
            userPic.setDelayClickListener {
                if (isServer) {
                    avatarClickCallBack.invoke(item.userId)
                } else {
                    avatarClickCallBack.invoke(item.buddyId)
                }
            }
            orderDate.text = getNotImportantDateString(item.beginTime)
            // Values other than 0 and 1 leave the visibility from the previous bind.
            when (item.orderCategory) {
                0 -> orderCategory.visibility = View.VISIBLE
                1 -> orderCategory.visibility = View.GONE
            }

            userNickName.text = item.nickName
            // Free-play orders show a fixed single-round duration instead of one derived from num.
            if (item.isFreePlayOrder != null && item.isFreePlayOrder == 1) {
                orderTime.text = (getDateTimeString(item.beginTime) + " | "
                        + "时长" + "1局")
            } else {
                orderTime.text = (getDateTimeString(item.beginTime) + " | "
                        + "时长" + getOrderDurationString(item.num.toInt()))
            }
            // A status with no entry in the map shows no text.
            orderStatus.text = OrderStatus.orderStatusMap[item.status]
            if (isServer) {
                if (item.isFreePlayOrder != null && item.isFreePlayOrder == 1) {
                    userNickName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            itemView.resources.getDrawable(R.drawable.ic_free_play_order), null)
                } else {
                    userNickName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            null, null)
                }
                // Two decimals, so 12.5 is shown as "12.50"; servers see orderMoney, others see
                // money.
                payMoney.text = String.format("%.2f", item.orderMoney)
                payMoneyDesc.text = "合计金额"
            } else {
                userNickName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        null, null)
                payMoney.text = String.format("%.2f", item.money)
                payMoneyDesc.text = "实付金额"
            }

            itemView.setOnClickListener { v: View? ->
                startActCallback.invoke(item, OrderDetailActivity::class)
            }
            // Cleared first so a reused holder does not keep the buttons of its previous order.
            orderOperatorContainer.removeAllViews()
            if (!isServer) {
                (OrderStatus.showStatusMap[item.status] as Boolean?)?.let {
                    if (it) {
                        orderDelete.visibility = View.VISIBLE
                    } else {
                        orderDelete.visibility = View.GONE
                    }
                }
            } else {
                orderDelete.visibility = View.GONE
            }
            orderDelete.setOnClickListener { v: View? ->
                deleteOrderCallback.invoke(item)
            }
            if (item.status == 33 || item.status == 32) {
                if (item.remainingTime != null) {
                    remainingTime.visibility = View.VISIBLE
                    // Subtracts the seconds elapsed since originClockTime from remainingTime. For
                    // example, remainingTime 600 with 120,000 ms elapsed gives 600 - 120 = 480
                    // seconds to format.
                    remainingTime.text = "离服务结束还有：" + getOrderRemainingTimeString(item.remainingTime!! - (SystemClock.elapsedRealtime() - item.originClockTime) / 1000)
                } else {
                    remainingTime.visibility = View.GONE
                }
                // Starts the tick chain only if this adapter owns a handler and no tick is already
                // pending, so many visible rows still share one timer.
                if (handler != null && !handler!!.hasMessages(MSG_UPDATE_TIME)) {
                    handler!!.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 10000L)
                }
            } else {
                remainingTime.visibility = View.GONE
            }
            // Decides the final visibility and overrides the earlier branches: free-play orders
            // never show the remaining time, and other orders show it only for status 32 or 33
            // with a non-null remainingTime.
            if (item.isFreePlayOrder != null && item.isFreePlayOrder == 1) {
                remainingTime.visibility = View.GONE
            } else {
                remainingTime.visibility = if ((item.status == 33 || item.status == 32) && item.remainingTime != null) View.VISIBLE else View.GONE
            }
            // Server actions: status 4 gets take and reject buttons, 39 a complaint button, 43 a
            // reply button, and 32 or 33 an end-service button for free-play orders only. Any
            // other status leaves the container empty.
            if (isServer) {
                when (item.status) {
                    4 -> {
                        val view = inflater.inflate(R.layout.layout_order_operator_4, orderOperatorContainer, true)
                        view.findViewById<View>(R.id.order_taking).setOnClickListener {
                            takingOrderCallBack.invoke(item)
                        }
                        view.findViewById<View>(R.id.reject).setOnClickListener { v: View? ->
                            startActCallback.invoke(item, RejectReasonActivity::class)
                        }
                    }
                    39 -> {
                        inflater.inflate(R.layout.layout_order_operator_5, orderOperatorContainer, true).findViewById<View>(R.id.submit_complain).setOnClickListener { v: View? ->
                            startActCallback.invoke(item,SubmitComplainActivity::class)
                        }
                    }
                    43 -> {
                        inflater.inflate(R.layout.layout_order_operator_6, orderOperatorContainer, true).findViewById<View>(R.id.reply_evaluate).setOnClickListener { v: View? ->
                            startActCallback.invoke(item,ReplyEvaluationActivity::class)
                        }
                    }
                    32, 33 -> {
                        if (item.isFreePlayOrder != null && item.isFreePlayOrder == 1) {

                            inflater.inflate(R.layout.layout_order_operator_7, orderOperatorContainer, true).findViewById<View>(R.id.end_server).setOnClickListener { v: View? ->
                                endServerCallback(item)
                            }
                        }
                    }
                }
            } else {
                // Client actions: status 4 gets a cancel button, 46, 34 and 35 get evaluate and
                // order-again buttons, and the 37 to 27 group gets only order-again.
                when (item.status) {
                    4 ->
                        inflater.inflate(R.layout.layout_order_operator_1, orderOperatorContainer, true).findViewById<View>(R.id.cancelOrder).setOnClickListener { v: View? ->
                            startActCallback.invoke(item,CancelReasonActivity::class)
                        }
                    46, 34, 35 -> {
                        // 给我留言评论
                        val view = inflater.inflate(R.layout.layout_order_operator_2, orderOperatorContainer, true)
                        view.findViewById<View>(R.id.evaluate).setOnClickListener { v: View? ->
                            startActCallback.invoke(item, EvaluateActivity::class)
                        }
                        // 再下一单
                        view.findViewById<View>(R.id.againOrder).setOnClickListener { v: View? ->
                            orderAgain(item)
                        }
                        // Free-play orders keep the evaluate button but hide order-again.
                        if (item.isFreePlayOrder != null && item.isFreePlayOrder == 1) {
                            view.findViewById<View>(R.id.againOrder).visibility = View.GONE
                        }
                    }
                    37, 38, 43, 44, 25, 26, 27 -> {
                        // 再下一单
                        val view2 = inflater.inflate(R.layout.layout_order_operator_3, orderOperatorContainer, true)
                        view2.findViewById<View>(R.id.againOrder).setOnClickListener { v: View? ->
                            orderAgain(item)
                        }
                        if (item.isFreePlayOrder != null && item.isFreePlayOrder == 1) {
                            view2.findViewById<View>(R.id.againOrder).visibility = View.GONE
                        }
                    }
                }
                // Only client rows set the refunded marker; INVISIBLE keeps its space in the
                // layout, so the row keeps the same height.
                when (item.status) {
                    37, 38, 41, 25, 26, 27 -> refunded.visibility = View.VISIBLE
                    else -> refunded.visibility = View.INVISIBLE
                }
            }
        }
    }


    /**
     * Casts the attached adapter to OrderListAdapter, so it only works with this adapter.
     */
    class ItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            // When the base adapter adds an extra last row, that row gets no offsets, and because
            // the last order is then not at itemCount - 1 it also gets no bottom offset.
            if ((parent.adapter as OrderListAdapter).hasExtraRow() && position == parent.adapter!!.itemCount - 1) {
                return
            }
            if (position == 0) {
                outRect.top = dp2px(parent.context, 3)
            }
            if (position == parent.adapter!!.itemCount - 1) {
                outRect.bottom = dp2px(parent.context, 3)
            }
        }
    }

    /**
     * Requires context to be an Activity, because of the cast in the start call.
     */
    private fun orderAgain(item: OrderInfo) {
        val from: String
        // Position 1 selects the first label and any other position selects the second.
        from = if (position == 1) {
            "订单中心已完成列表再下一单"
        } else {
            "订单中心全部列表再下一单"
        }
        EventLog.log("下单点击", mapOf("下单入口" to from))
        // A null reward stays null, and num is converted to Int for the order count.
        ConfirmOrderActivity.start(context as Activity, item.buddyId, gameId = item.gameId, num = item.num.toInt(), reward = item.reward?.toInt())
    }
}
