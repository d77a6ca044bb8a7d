/*
 * Shows one order's details and the action buttons that fit its status, for either the user who
 * serves the order or the user who booked it. The order comes in through the launching intent as a
 * serialized OrderInfo, an order id, or both. It is then fetched again from the view model, bound
 * into the views, and redrawn whenever an IM status message for it arrives or a child screen
 * reports a new status. Each action button calls a view model endpoint, shows any hint text from
 * the reply, passes the returned order to the view model and rebuilds the bottom bar.
 */
package com.netease.easybuddy.ui.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.api.ApiError
import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.im.YunxinService
import com.netease.easybuddy.im.time.getDateTimeString
import com.netease.easybuddy.im.time.getOrderDurationString
import com.netease.easybuddy.model.OrderDetail
import com.netease.easybuddy.model.OrderInfo
import com.netease.easybuddy.model.OrderOperatorResponse
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.buddy.ConfirmOrderActivity
import com.netease.easybuddy.ui.buddy.UserInfoActivity
import com.netease.easybuddy.ui.common.share.ShareBuddyActivity
import com.netease.easybuddy.ui.msg.ChatActivity
import com.netease.easybuddy.util.EventLog
import com.netease.easybuddy.util.onClick as setDebounceClick
import com.netease.easybuddy.util.setStatusBarIconDark
import com.netease.easybuddy.util.setTranslucentStatusBar
import de.hdodenhof.circleimageview.CircleImageView
import java.io.Serializable
import javax.inject.Inject

/**
 * Holds the current order in `order` and `orderId`, and the `isServer` role flag; nearly every
 * view and request choice branches on that flag.
 */
class OrderDetailActivity : BaseActivity() {

    /**
     * Must be injected before onCreate runs, because the view model is built from it there.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Assigned in onCreate before readIntent; every fetch and order action goes through it.
     */
    lateinit var viewModel: OrderViewModel
    /**
     * Read from the intent on every readIntent. True picks the server-side detail endpoint, the
     * server button set, the hidden coupon row, the booker's profile on avatar click and
     * `orderMoney` as the shown total.
     */
    private var isServer: Boolean = false

    @Inject
    lateinit var yunxinService: YunxinService

    /**
     * The last order bound to the views; null until the intent carries one or a detail request
     * succeeds. Each successful fetch replaces it.
     */
    var order: OrderInfo? = null
    /**
     * -1 means no id is known; readIntent rejects an intent that leaves both this and `order`
     * empty.
     */
    var orderId: Long = -1

    /**
     * The status bar calls come before super.onCreate, and the content view is set before
     * readIntent because readIntent and initView look up views by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTranslucentStatusBar(this)
        setStatusBarIconDark(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_detail)

        viewModel = ViewModelProviders.of(this, viewModelFactory).get(OrderViewModel::class.java)

        // Starts the first bind and the detail request, so the view model must already exist here.
        readIntent(intent)

        // The service is initialised before its status LiveData is observed, and the observer
        // lives as long as this activity.
        yunxinService.init()
        // Reload the order when an IM status message arrives for it
        yunxinService.orderStatusMsgReceived.observe(this, Observer {
            it?.let {
                // Messages for other orders are ignored; a match reloads without a progress
                // dialog.
                if (it.orderId == orderId) {
                    loadOrder(it.orderId)
                }
            }
        })
    }

    /**
     * Clears the old order first so a new intent that carries only an id does not bind the
     * previous order's data. readIntent then throws if the new intent has neither extra.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        order = null
        orderId = -1
        intent?.let { readIntent(it) }
    }

    /**
     * Works out the order to show from the intent. Example: an intent with only order_id 42 leaves
     * `order` null and `orderId` 42, so initView binds nothing yet and fetches order 42 with a
     * progress dialog. An intent with a serialized order binds it at once, and its id overrides
     * any order_id extra.
     */
    private fun readIntent(intent: Intent) {
        isServer = intent.getBooleanExtra(KEY_IS_SERVER, false)
        if (intent.getSerializableExtra(KEY_DATA) != null) {
            // `as?` yields null when the extra is some other Serializable type, and the id extra
            // is then the only source.
            order = intent.getSerializableExtra(KEY_DATA) as? OrderInfo
        }
        orderId = intent.getLongExtra(KEY_ORDER_ID, -1)
        // Also throws when a serialized extra of the wrong type arrives without an id.
        if (order == null && orderId == -1L) {
            throw IllegalArgumentException("order or orderId must be pass one")
        }
        // A serialized order's own id wins over the order_id extra.
        order?.let {
            orderId = it.id
        }
        initView()
        // Coupons are only shown to the booking user.
        if (isServer) {
            findViewById<RelativeLayout>(R.id.couponLayout).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.couponLayout).visibility = View.VISIBLE
        }
    }

    /**
     * Reload path for IM messages: no progress dialog, so background updates do not block the
     * screen.
     */
    private fun loadOrder(orderId: Long) {
        requestOrderDetail(orderId, false)
    }

    /**
     * Binds the cached order first so the page has content before the network answers, then always
     * requests fresh details with a progress dialog.
     */
    private fun initView() {
        order?.let {
            bindOrderInfo(it)
            initBottomButtons(it)
        }

        findViewById<ImageButton>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        requestOrderDetail(orderId, true)

    }

    /**
     * Fetches the order from the endpoint chosen by `isServer`. Each call attaches a new observer
     * to a new LiveData owned by this activity. On success it replaces `order`, rebinds the
     * details and buttons, and hands the order back to the view model; any other response only
     * shows a toast.
     */
    private fun requestOrderDetail(orderId: Long, isNeedShowProgress: Boolean) {
        if (isNeedShowProgress) {
            showInProgressDialog()
        }
        val apiCallObserver = Observer<ApiResponse<JsonResponse<OrderDetail>>> { cr ->
            dismissInProgressDialog()
            if (cr is ApiSuccess) {
                // The user type known before the reload is carried over to the fetched order, so a
                // value set earlier is not lost when the reply replaces it.
                val oldUserType = order?.userType
                // The `!!` throws if a successful reply has no data.
                val orderDetail = cr.body.data!!
                order = orderDetail.order
                order?.let {
                    // Keep the user type known before the reload
                    if (oldUserType != null) {
                        it.userType = oldUserType
                    }
                    bindOrderInfo(it)
                    initBottomButtons(it)
                }
                order?.let {
                    // Runs after binding, with the same role flag used for the fetch.
                    viewModel.updateOrder(it, isServer)
                }
            } else {
                toast("error")
            }
        }
        // Server and booker read the order through different endpoints, but both feed the same
        // observer.
        if (isServer) {
            viewModel.getServerOrderDetail(orderId).observe(this, apiCallObserver)
        } else {
            viewModel.getOrderDetail(orderId).observe(this, apiCallObserver)
        }
    }

    /**
     * Fills the detail views from one order. It is called after each fetch, and it sets new click
     * listeners every time, which replace the previous ones.
     */
    private fun bindOrderInfo(orderInfo: OrderInfo) {
        orderInfo.avatar?.let {
            imageLoader.load(it, findViewById<CircleImageView>(R.id.userHead))
        }
        // The server opens the booker's profile (`userId`); the booker opens the other party's
        // (`buddyId`).
        findViewById<CircleImageView>(R.id.userHead).setDebounceClick {
            if (isServer) {
                UserInfoActivity.start(this, orderInfo.userId)
            } else {
                UserInfoActivity.start(this, orderInfo.buddyId)
            }
        }
        findViewById<TextView>(R.id.nickName).text = orderInfo.nickName
        // Drops a zero fraction: a unitPrice of 30.0 shows as 30, while 30.5 shows as 30.5.
        if (orderInfo.unitPrice.toInt().toFloat() == orderInfo.unitPrice) {
            findViewById<TextView>(R.id.price).text = "${orderInfo.unitPrice.toInt()}币/小时"
        } else {
            findViewById<TextView>(R.id.price).text = "${orderInfo.unitPrice}币/小时"
        }
        findViewById<TextView>(R.id.startTime).text = getDateTimeString(orderInfo.beginTime)
        // The duration text comes from `num`; free play orders (`isFreePlayOrder` == 1) overwrite
        // it with a fixed count text.
        findViewById<TextView>(R.id.gameTime).text = getOrderDurationString(orderInfo.num.toInt())
        if (orderInfo.isFreePlayOrder == 1) {
            findViewById<TextView>(R.id.gameTime).text = "1局"
        }
        // The server sees `orderMoney` and the booker sees `money`, each with two decimals and its
        // own caption.
        if (isServer) {
            findViewById<TextView>(R.id.payMoney).text =
                String.format("%.2f", orderInfo.orderMoney)
            findViewById<TextView>(R.id.payMoneyDesc).text = "合计金额"
        } else {
            findViewById<TextView>(R.id.payMoney).text =
                String.format("%.2f", orderInfo.money)
            findViewById<TextView>(R.id.payMoneyDesc).text = "实付金额"
        }
        findViewById<TextView>(R.id.orderState).text = orderInfo.orderUserTips
        val originOrderMoney = StringBuilder()
        // The original amount is unitPrice × num, so 20.0 × 2 shows as "40.00 币". Free play orders
        // always show zero.
        if (orderInfo.isFreePlayOrder != 1) {
            originOrderMoney
                .append(String.format("%.2f", orderInfo.unitPrice * orderInfo.num))
                .append(" 币")
            findViewById<TextView>(R.id.orderMoney).text = originOrderMoney.toString()
        } else {
            findViewById<TextView>(R.id.orderMoney).text = "0.00 币"
        }
        var reward = StringBuilder()
            .append(String.format("%.2f", orderInfo.reward))
            .append(" 币")
        findViewById<TextView>(R.id.reward).text = reward
        // The coupon amount is shown as a deduction, with a leading minus sign.
        var couponList = StringBuilder()
            .append("-")
            .append(String.format("%.2f", orderInfo.couponMoney))
            .append(" 币")
        findViewById<TextView>(R.id.coupon).text = couponList.toString()
        findViewById<TextView>(R.id.gameName).text = orderInfo.gameName
        // The chat entry is only shown when the order has a `pigeonId` to open a chat with.
        if (orderInfo.pigeonId != null) {
            findViewById<TextView>(R.id.sendMessage).visibility = View.VISIBLE
            findViewById<TextView>(R.id.sendMessage).setDebounceClick {
                ChatActivity.start(this, orderInfo.pigeonId)
            }
        } else {
            findViewById<TextView>(R.id.sendMessage).visibility = View.GONE
        }

        // Sharing is offered only to the booking user, and only on this branch is the container
        // made visible.
        if (!isServer) {
            findViewById<LinearLayout>(R.id.shareContainer).visibility = View.VISIBLE
            val shareButton = findViewById<Button>(R.id.share)
            shareButton.setDebounceClick {
                EventLog.log("分享点击", mapOf("分享入口" to "订单详情页分享"))
                // Each click starts a new buddy info request and observer. LOADING shows the
                // dialog, and both SUCCESS and ERROR dismiss it.
                viewModel.getBuddyInfo(orderInfo.buddyId).observe(this@OrderDetailActivity, Observer { res ->
                    when (res?.status) {
                        Status.SUCCESS -> {
                            dismissInProgressDialog()
                            // Started for a result with REQUEST_CODE_SHARE_BUDDY, so
                            // onActivityResult can record the share.
                            res.data?.let { buddy ->
                                ShareBuddyActivity.start(this, buddy, REQUEST_CODE_SHARE_BUDDY)
                            }
                        }
                        Status.ERROR -> {
                            dismissInProgressDialog()
                            toast(res.message.toString())
                        }
                        Status.LOADING -> {
                            showInProgressDialog()
                        }
                        else -> {
                        }
                    }
                })


            }
        }
    }

    /**
     * Rebuilds the bottom action bar from the order's status and the role. It also refreshes the
     * remark, status tips and start time, because the action handlers call only this method after
     * a change. Statuses with no matching case leave the bar empty.
     */
    private fun initBottomButtons(orderInfo: OrderInfo) {
        val inflater = LayoutInflater.from(this)
        val bottom: LinearLayout = findViewById(R.id.bottom)
        // Clearing first keeps the layouts from piling up when this runs again after a refresh or
        // an action.
        bottom.removeAllViews()
        if (TextUtils.isEmpty(orderInfo.remark)) {
            findViewById<RelativeLayout>(R.id.remark).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.remark).visibility = View.VISIBLE
            if (orderInfo.remarkTime == null) {
                findViewById<TextView>(R.id.remark_content).text = orderInfo.remark
            } else {
                // The remark is used as the format string, with the formatted remarkTime as its
                // argument.
                findViewById<TextView>(R.id.remark_content).text =
                    String.format(orderInfo.remark!!, getDateTimeString(orderInfo.remarkTime!!))
            }
        }
        // Repeats what bindOrderInfo sets, so the tips stay current when only the buttons are
        // redrawn.
        findViewById<TextView>(R.id.orderState).text = orderInfo.orderUserTips
        // When the actual start time is set, it replaces the planned begin time shown by
        // bindOrderInfo; the string is parsed as a Long.
        if (!TextUtils.isEmpty(orderInfo.actualBeginTime)) {
            findViewById<TextView>(R.id.startTime).text = getDateTimeString(orderInfo.actualBeginTime!!.toLong())
        }
        val orderStatus: Int = orderInfo.status
        // The bottom buttons depend on the order status and on whether the user serves the order
        if (isServer) {
            // Server-side button sets, keyed by status code.
            when (orderStatus) {
                // Accept and reject. Reject opens a reason screen for a result, and a reply with
                // an order status triggers a reload.
                4 -> {
                    val view: View = inflater.inflate(R.layout.layout_order_detail_bottom_7, bottom, true)
                    view.findViewById<View>(R.id.accept).setOnClickListener {
                        takeOrder(orderInfo)
                    }
                    view.findViewById<View>(R.id.reject).setOnClickListener {
                        val intent = Intent(this, RejectReasonActivity::class.java)
                        intent.putExtra("key_data", orderInfo as Serializable)
                        startActivityForResult(intent, REQUEST_CODE)
                    }
                }
                // These statuses share one layout whose button calls applyService.
                28, 30, 31 -> {
                    val view: View = inflater.inflate(R.layout.layout_order_detail_bottom_1, bottom, true)
                    view.findViewById<View>(R.id.right_service).setOnClickListener {
                        applyService(orderInfo)
                    }
                }
                // Same layout as above, but the button is disabled, so nothing can be requested.
                29 -> {
                    val view: View = inflater.inflate(R.layout.layout_order_detail_bottom_1, bottom, true)
                    view.findViewById<View>(R.id.right_service).run {
                        isEnabled = false
                    }
                }
                // Rejecting or agreeing to a refund request, each through its own endpoint.
                36 -> {
                    val view: View = inflater.inflate(R.layout.layout_order_detail_bottom_9, bottom, true)
                    view.findViewById<View>(R.id.reject).setOnClickListener {
                        rejectApplyRefund(orderInfo)
                    }
                    view.findViewById<View>(R.id.refund).setOnClickListener {
                        agreeApplyRefund(orderInfo)
                    }
                }
                // Only free play orders get the end button here; for other orders the bar stays
                // empty.
                32, 33 -> {
                    if (orderInfo.isFreePlayOrder == 1) {
                        val v: View = inflater.inflate(R.layout.layout_order_detail_bottom_11, bottom, true)
                        v.findViewById<View>(R.id.endServer).setDebounceClick {
                            endServer(orderInfo)
                        }
                    }
                }
                // Opens the complaint screen with the order; its result goes through REQUEST_CODE.
                39 -> {
                    val view: View = inflater.inflate(R.layout.layout_order_detail_bottom_10, bottom, true)
                    view.findViewById<View>(R.id.submit_complain).setOnClickListener {
                        val intent = Intent(this, SubmitComplainActivity::class.java)
                        intent.putExtra(SubmitComplainActivity.KEY_DATA, orderInfo as Serializable)
                        startActivityForResult(intent, REQUEST_CODE)
                    }
                }
                // Opens the reply-to-evaluation screen, again with a result on REQUEST_CODE.
                43 -> {
                    val view: View = inflater.inflate(R.layout.layout_order_detail_bottom_8, bottom, true)
                    view.findViewById<View>(R.id.reply_evaluate).setOnClickListener {
                        val intent = Intent(this, ReplyEvaluationActivity::class.java)
                        intent.putExtra("key_data", orderInfo as Serializable)
                        startActivityForResult(intent, REQUEST_CODE)
                    }
                }
            }
        } else {
            // Booker-side button sets, keyed by status code.
            when (orderStatus) {
                // One cancel layout covers these four statuses, and the cancel reason screen
                // reports back through REQUEST_CODE.
                4, 28, 30, 31 -> {
                    val view: View = inflater.inflate(R.layout.layout_order_detail_bottom_2, bottom, true)
                    view.findViewById<View>(R.id.cancel_order).setOnClickListener {
                        val intent = Intent(this, CancelReasonActivity::class.java)
                        intent.putExtra("key_data", orderInfo as Serializable)
                        startActivityForResult(intent, REQUEST_CODE)
                    }
                }
                // Reject or agree, calling rejectService and agreeService.
                29 -> {
                    val view: View = inflater.inflate(R.layout.layout_order_detail_bottom_3, bottom, true)
                    view.findViewById<View>(R.id.reject).setOnClickListener {
                        rejectService(orderInfo)
                    }
                    view.findViewById<View>(R.id.agree).setOnClickListener {
                        agreeService(orderInfo)
                    }
                }
                // Reorder opens the confirm screen with the same buddy, game, count and reward;
                // free play orders hide the button.
                25, 26, 27, 37, 38, 43, 44 -> {
                    val view: View = inflater.inflate(R.layout.layout_order_detail_bottom_4, bottom, true)
                    view.findViewById<View>(R.id.againOrder).setOnClickListener {
                        ConfirmOrderActivity.start(this, orderInfo.buddyId, gameId = orderInfo.gameId, num = orderInfo.num.toInt(), reward = orderInfo.reward?.toInt())
                    }
                    if (orderInfo.isFreePlayOrder == 1) {
                        view.findViewById<View>(R.id.againOrder).visibility = View.GONE
                    }
                }
                // Like the reorder case, plus an evaluate button started for a result on
                // REQUEST_CODE.
                46, 34, 35 -> {
                    val view: View = inflater.inflate(R.layout.layout_order_detail_bottom_5, bottom, true)
                    view.findViewById<View>(R.id.againOrder).setOnClickListener {
                        ConfirmOrderActivity.start(
                            this,
                            orderInfo.buddyId,
                            gameId = orderInfo.gameId,
                            num = orderInfo.num.toInt(),
                            reward = orderInfo.reward?.toInt()
                        )
                    }
                    if (orderInfo.isFreePlayOrder == 1) {
                        view.findViewById<View>(R.id.againOrder).visibility = View.GONE
                    }
                    view.findViewById<View>(R.id.evaluate).setOnClickListener {
                        EvaluateActivity.startActivityForResult(this, REQUEST_CODE, orderInfo)
                    }
                }
                // Refund and finish. Refund is hidden for free play orders, and finish asks for
                // confirmation with a text chosen by the free play flag.
                32, 33 -> {
                    val v: View = inflater.inflate(R.layout.layout_order_detail_bottom_6, bottom, true)
                    v.findViewById<View>(R.id.apply_refund).setOnClickListener {
                        val intent = Intent(this, RefundActivity::class.java)
                        intent.putExtra("KEY_DATA", orderInfo as Serializable)
                        startActivityForResult(intent, REQUEST_CODE)
                    }
                    if (orderInfo.isFreePlayOrder == 1) {
                        v.findViewById<View>(R.id.apply_refund).visibility = View.GONE
                    }
                    v.findViewById<View>(R.id.finish).setOnClickListener {
                        val tip: String = if (orderInfo.isFreePlayOrder == 1) {
                            resources.getString(R.string.end_free_order_alert)
                        } else {
                            resources.getString(R.string.end_order_alert)
                        }
                        // The lambda given with the first label calls endOrder; the second label
                        // is passed without an action.
                        showCancel(tip, "确定", {
                            endOrder(orderInfo)
                        }, "取消")
                    }
                }
                // No buttons here; only the remark block is applied again for these statuses.
                39, 40, 41, 42 -> {
                    if (!TextUtils.isEmpty(orderInfo.remark)) {
                        findViewById<RelativeLayout>(R.id.remark).visibility = View.VISIBLE
                        if (orderInfo.remarkTime == null) {
                            findViewById<TextView>(R.id.remark_content).text = orderInfo.remark
                        } else {
                            findViewById<TextView>(R.id.remark_content).text =
                                String.format(
                                    orderInfo.remark!!,
                                    getDateTimeString(orderInfo.remarkTime!!)
                                )
                        }
                    }
                }
            }
        }
    }

    /**
     * Pattern shared by every order action below: show progress, call one view model endpoint, and
     * on success toast any `orderHint`, pass the returned order to the view model and rebuild the
     * bottom bar. ApiError toasts its message, and any other response toasts a fixed text naming
     * the action.
     */
    private fun rejectService(orderInfo: OrderInfo) {
        showInProgressDialog()
        viewModel.rejectService(orderInfo.id).observe(
            this,
            Observer { cr: ApiResponse<JsonResponse<OrderOperatorResponse>> ->
                dismissInProgressDialog()
                if (cr is ApiSuccess) {
                    val value = cr.body.data
                    value?.let {
                        if (it.orderHint != null) {
                            toast(it.orderHint!!)
                        }
                    }
                    val operationRes = cr.body.data
                    operationRes?.let {
                        // Passes both the shown order and the server's returned order, plus the
                        // role, to the view model.
                        viewModel.updateOrder(orderInfo, it.order, isServer, null)
                    }
                    // Runs even when the reply has no data, so the bar is redrawn from the
                    // orderInfo that was passed in.
                    initBottomButtons(orderInfo)
                } else if (cr is ApiError) {
                    toast(cr.message)
                } else {
                    toast("unknown rejectService error")
                }
            })
    }

    /**
     * Same flow as rejectService, through the agree endpoint.
     */
    private fun agreeService(orderInfo: OrderInfo) {
        showInProgressDialog()
        viewModel.agreeService(orderInfo.id).observe(
            this,
            Observer { cr: ApiResponse<JsonResponse<OrderOperatorResponse>> ->
                dismissInProgressDialog()
                if (cr is ApiSuccess) {
                    val response = cr.body.data
                    response?.let {
                        if (it.orderHint != null) {
                            toast(it.orderHint!!)
                        }
                    }
                    val operatorRes = cr.body.data
                    operatorRes?.let {
                        viewModel.updateOrder(orderInfo, it.order, isServer, null)
                    }
                    initBottomButtons(orderInfo)
                } else if (cr is ApiError) {
                    toast(cr.message)
                } else {
                    toast("unknown agreeService error")
                }
            })
    }

    /**
     * Same flow through the end order endpoint; the booker reaches it only after confirming the
     * dialog.
     */
    private fun endOrder(orderInfo: OrderInfo) {
        showInProgressDialog()
        viewModel.endOrder(orderInfo.id).observe(
            this,
            Observer { cr: ApiResponse<JsonResponse<OrderOperatorResponse>> ->
                dismissInProgressDialog()
                if (cr is ApiSuccess) {
                    val response = cr.body.data
                    response?.let {
                        if (it.orderHint != null) {
                            toast(it.orderHint!!)
                        }
                    }
                    val operationRes = cr.body.data
                    operationRes?.let {
                        viewModel.updateOrder(orderInfo, it.order, isServer, null)
                    }
                    initBottomButtons(orderInfo)
                } else if (cr is ApiError) {
                    toast(cr.message)
                } else {
                    toast("unknown endOrder error")
                }
            })
    }

    /**
     * Same flow through the apply service endpoint, offered to the server.
     */
    private fun applyService(orderInfo: OrderInfo) {
        showInProgressDialog()
        viewModel.applyService(orderInfo.id).observe(
            this,
            Observer { cr: ApiResponse<JsonResponse<OrderOperatorResponse>> ->
                dismissInProgressDialog()
                if (cr is ApiSuccess) {
                    val response = cr.body.data
                    response?.let {
                        if (it.orderHint != null) {
                            toast(it.orderHint!!)
                        }
                    }
                    val operationRes = cr.body.data
                    operationRes?.let {
                        viewModel.updateOrder(orderInfo, it.order, isServer, null)
                    }
                    initBottomButtons(orderInfo)
                } else if (cr is ApiError) {
                    toast(cr.message)
                } else {
                    toast("unknown applyService error")
                }
            })
    }

    /**
     * Same flow; agrees to the booker's refund request.
     */
    private fun agreeApplyRefund(orderInfo: OrderInfo) {
        showInProgressDialog()
        viewModel.agreeApplyRefund(orderInfo.id).observe(
            this,
            Observer { cr: ApiResponse<JsonResponse<OrderOperatorResponse>> ->
                dismissInProgressDialog()
                if (cr is ApiSuccess) {
                    val response = cr.body.data
                    response?.let {
                        if (it.orderHint != null) {
                            toast(it.orderHint!!)
                        }
                    }
                    val operationRes = cr.body.data
                    operationRes?.let {
                        viewModel.updateOrder(orderInfo, it.order, isServer, null)
                    }
                    initBottomButtons(orderInfo)
                } else if (cr is ApiError) {
                    toast(cr.message)
                } else {
                    toast("unknown agreeApplyRefund error")
                }
            })
    }

    /**
     * Same flow; rejects the booker's refund request.
     */
    private fun rejectApplyRefund(orderInfo: OrderInfo) {
        showInProgressDialog()
        viewModel.rejectApplyRefund(orderInfo.id).observe(
            this,
            Observer { cr: ApiResponse<JsonResponse<OrderOperatorResponse>> ->
                dismissInProgressDialog()
                if (cr is ApiSuccess) {
                    val response = cr.body.data
                    response?.let {
                        if (it.orderHint != null) {
                            toast(it.orderHint!!)
                        }
                    }
                    val operationRes = cr.body.data
                    operationRes?.let {
                        viewModel.updateOrder(orderInfo, it.order, isServer, null)
                    }
                    initBottomButtons(orderInfo)
                } else if (cr is ApiError) {
                    toast(cr.message)
                } else {
                    toast("unknown rejectApplyRefund error")
                }
            })
    }

    /**
     * Same flow through `takingOrder`, used by the accept button.
     */
    private fun takeOrder(orderInfo: OrderInfo) {
        showInProgressDialog()
        viewModel.takingOrder(orderInfo.id).observe(
            this,
            Observer { cr: ApiResponse<JsonResponse<OrderOperatorResponse>> ->
                dismissInProgressDialog()
                if (cr is ApiSuccess) {
                    val response = cr.body.data
                    response?.let {
                        if (it.orderHint != null) {
                            toast(it.orderHint!!)
                        }
                    }
                    val operationRes = cr.body.data
                    operationRes?.let {
                        viewModel.updateOrder(orderInfo, it.order, isServer, null)
                    }
                    initBottomButtons(orderInfo)
                } else if (cr is ApiError) {
                    toast(cr.message)
                } else {
                    toast("unknown takingOrder error")
                }
            })
    }

    /**
     * Server-side end for free play orders. It uses the same `endOrder` endpoint as the booker,
     * without a confirmation dialog, and its failure toast names this action.
     */
    private fun endServer(orderInfo: OrderInfo) {
        showInProgressDialog()
        viewModel.endOrder(orderInfo.id).observe(this, Observer { cr ->
            dismissInProgressDialog()
            if (cr is ApiSuccess) {
                val response = cr.body.data
                response?.let {
                    if (it.orderHint != null) {
                        toast(it.orderHint!!)
                    }
                }
                val operationRes = cr.body.data
                operationRes?.let {
                    viewModel.updateOrder(orderInfo, it.order, isServer, null)
                }
                initBottomButtons(orderInfo)
            } else if (cr is ApiError) {
                toast(cr.message)
            } else {
                toast("unknown endServer error")
            }
        })
    }


    /**
     * Child screens started with REQUEST_CODE trigger a silent reload only if they return OK with
     * an `order_status` extra. A share result records the share for the current order's buddy.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                // The status value is only used as a signal; the real new state comes from the
                // reloaded detail.
                if (data!!.getIntExtra("order_status", -1) != -1) {
                    order?.let {
                        if (data.getIntExtra("order_status", -1) != -1) {
                            requestOrderDetail(it.id, false)
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_SHARE_BUDDY) {
                order?.let {
                    // Skipped when no order has been bound yet.
                    viewModel.recordShare(it.buddyId)
                }
            }
        }
    }

    /**
     * Intent extra keys for starting this screen and the request codes it uses for child results.
     */
    companion object {
        const val KEY_DATA = "data"
        const val KEY_IS_SERVER = "is_server"
        const val KEY_ORDER_ID = "order_id"
        /**
         * Shared by every child screen whose result should reload the order.
         */
        const val REQUEST_CODE = 1000
        const val REQUEST_CODE_SHARE_BUDDY = 1001
    }
}
