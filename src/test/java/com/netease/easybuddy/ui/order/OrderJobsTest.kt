package com.netease.easybuddy.ui.order

import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.netease.easybuddy.AppDriver
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.buddy.ConfirmOrderActivity
import com.netease.easybuddy.ui.common.WebViewActivity
import com.netease.easybuddy.ui.free.FreeBuddyActivity
import com.netease.easybuddy.ui.msg.ChatActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The order jobs from the launcher; the seed's customer 13900000017 has coins, a coupon, a finished order with the buddy 小鹿 and two with 糖糖 (13900000003). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OrderJobsTest {
    private val app = AppDriver()

    @After
    fun stop() = app.stop()

    /** My tab → orders, on the list [page] (0 ongoing, 1 ended, 2 all). */
    private fun myOrders(page: Int) {
        app.view<ViewGroup>(R.id.bottomTab).getChildAt(4).performClick()
        app.click(R.id.orderLayout)
        assertTrue(app.next() is OrderActivity)
        app.view<ViewPager>(R.id.viewPager).setCurrentItem(page, false)
    }

    /** On a list showing 小鹿: her profile's order button, then ConfirmOrderActivity once it shows her. */
    private fun orderXiaolu() {
        app.row("小鹿")!!.performClick()
        app.next()
        app.click(R.id.order)
        assertTrue(app.next() is ConfirmOrderActivity)
        app.waitFor { app.view<TextView>(R.id.nickname).text.toString().takeIf { it == "小鹿" } }
    }

    /** ConfirmOrderActivity's confirm, paid as the pay dialog preselects: the order's detail opens. */
    private fun payAsPreselected() {
        app.click(R.id.confirm)
        app.dialog().findViewById<View>(R.id.pay).performClick()
        assertTrue(app.next() is OrderDetailActivity)
    }

    /** Home → 小鹿 → order: two sessions of 20 with the 5-coin coupon, paid from the balance; the detail shows what was paid and the remark. */
    @Test
    fun orderWithACouponPaidByBalance() {
        app.signedIn("13900000017", 0)
        orderXiaolu()
        app.click(R.id.plus)
        app.view<EditText>(R.id.remark).setText("带我上分")
        app.click(R.id.couponText)
        app.waitFor { app.pass(100); app.row("新人优惠券", 0) }!!.performClick()   // CouponFragment lists them 200 ms after its answer
        app.all(app.screen!!.window.decorView).last { it.id == R.id.confirm }.performClick()
        app.idle()
        assertEquals("合计 35.00币", app.view<TextView>(R.id.totalPrice).text.toString())
        payAsPreselected()
        assertEquals("35.00", app.waitFor { app.view<TextView>(R.id.payMoney).text.toString().takeIf { it.isNotEmpty() } })
        assertEquals("带我上分", app.view<TextView>(R.id.remark_content).text.toString())
    }

    /** A reorder from a finished order names its game; by Alipay it stays unpaid, and once the payment is marked paid it is under "进行中". */
    @Test
    fun alipayReorderShowsOnceMarkedPaid() {
        val main = app.signedIn("13900000017", 0)
        myOrders(1)
        app.row("40.00")!!.performClick()
        app.next()
        app.click(R.id.againOrder)
        assertTrue(app.next() is ConfirmOrderActivity)
        assertEquals("王者荣耀", app.waitFor { app.view<TextView>(R.id.gameName).text.toString().takeIf { it.isNotEmpty() } })
        app.view<EditText>(R.id.remark).setText("五点开始")
        app.click(R.id.confirm)
        val pay = app.dialog()
        pay.findViewById<View>(R.id.alipay).performClick()
        pay.findViewById<View>(R.id.pay).performClick()
        assertEquals(app.app.getString(R.string.order_unpaid), app.waitFor { app.toast()?.takeIf { it == app.app.getString(R.string.order_unpaid) } })
        app.server.markPaid(app.server.unpaid().first())
        app.screen!!.finish()
        app.back(main)
        app.pass(600)
        myOrders(0)
        app.row("小鹿")!!.performClick()
        assertTrue(app.next() is OrderDetailActivity)
        assertEquals("五点开始", app.waitFor { app.view<TextView>(R.id.remark_content).text.toString().takeIf { it.isNotEmpty() } })
    }

    /** The customer reviews a finished order from "已结束"; the detail then offers only a reorder. */
    @Test
    fun reviewingAFinishedOrder() {
        app.signedIn("13900000017", 0)
        myOrders(1)
        app.row("40.00")!!.performClick()
        val detail = app.next()!!
        app.click(R.id.evaluate)
        assertTrue(app.next() is EvaluateActivity)
        app.view<RatingBar>(R.id.ratingbar).rating = 4f
        app.view<EditText>(R.id.edit_reason).setText("配合很好")
        app.click(R.id.submit)
        app.back(detail)
        assertTrue(app.waitFor { true.takeIf { detail.findViewById<View>(R.id.evaluate) == null } }!!)
        app.view<View>(R.id.againOrder)
    }

    /** The buddy accepts a new order and asks to start; then replies to a review, which leaves no more to do. */
    @Test
    fun buddyTakesAnOrderAndRepliesToAReview() {
        app.signedIn("13900000003", 0)
        myOrders(0)
        val list = app.screen!!
        app.row("18.00")!!.performClick()
        app.next()
        app.click(R.id.accept)
        app.click(R.id.right_service)
        assertFalse(app.waitFor { app.view<View>(R.id.right_service).takeIf { !it.isEnabled } }!!.isEnabled)
        app.screen!!.finish()
        app.back(list)
        app.view<ViewPager>(R.id.viewPager).setCurrentItem(1, false)
        app.row("12.00")!!.performClick()
        val detail = app.next()!!
        app.click(R.id.reply_evaluate)
        assertTrue(app.next() is ReplyEvaluationActivity)
        app.waitFor { app.view<TextView>(R.id.evaluate_content).text.toString().takeIf { it == "很会带" } }!!   // the review shows (a reply sent before it has come does nothing)
        app.view<EditText>(R.id.edit_reason).setText("谢谢老板")
        app.click(R.id.submit)
        app.back(detail)
        assertTrue(app.waitFor { true.takeIf { detail.findViewById<View>(R.id.reply_evaluate) == null } }!!)
    }

    /** The buddy takes the order and asks to start on the buddy's own device; the customer's open order hears of it and offers to agree, and the notice's tap opens the order. */
    @Test
    fun orderNoticeReloadsTheOpenOrder() {
        app.signedIn("13900000017", 0)
        myOrders(0)
        app.row("18.00")!!.performClick()
        app.next()
        app.view<View>(R.id.cancel_order)
        app.loaded()   // the page's own load of the order is done
        app.server.callAs("13900000003", "takingOrder", "order_id" to "8")
        app.server.callAs("13900000003", "applyService", "order_id" to "8")
        app.view<View>(R.id.agree)
        val notice = shadowOf(app.app.getSystemService(NotificationManager::class.java)).allNotifications.last()
        app.open(shadowOf(notice.contentIntent).savedIntent)
        assertEquals(8L, app.next()!!.intent.getLongExtra(OrderDetailActivity.KEY_ORDER_ID, -1))
    }

    /** From the open order 18.00 the customer chats with 糖糖, shares her card (its link copied) and cancels for a reason typed in ("other" needs one); then deletes it from "已结束". */
    @Test
    fun chatShareCancelWithAReasonAndDelete() {
        app.signedIn("13900000017", 0)
        myOrders(0)
        val list = app.screen!!
        app.row("18.00")!!.performClick()
        val detail = app.next()!!
        app.click(R.id.sendMessage)
        assertTrue(app.next() is ChatActivity)
        app.screen!!.finish()
        app.back(detail)
        app.click(R.id.share)
        val share = app.next()!!
        share.onWindowFocusChanged(true)   // its window gets the focus, as on a device: the card and its buttons come in
        app.click(R.id.copyLink)
        app.pass(1000)
        app.back(detail)
        assertEquals(listOf("10003"), app.waitFor { app.server.reports("shareReport").firstOrNull() }!!["buddy_id"])
        otherReason(detail, R.id.cancel_order, CancelReasonActivity::class.java, "临时有事")
        app.view<View>(R.id.againOrder)
        detail.finish()
        app.back(list)
        app.view<ViewPager>(R.id.viewPager).setCurrentItem(1, false)
        app.row("18.00")!!.findViewById<View>(R.id.orderDelete).performClick()
        app.dialog().findViewById<View>(R.id.ok).performClick()
        assertTrue(app.waitFor { true.takeIf { app.row("18.00", 300) == null } }!!)
    }

    /** On the order [detail]: [button] opens [page]; its "other" reason can't be sent empty, [reason] typed in is, and the order shows it. */
    private fun otherReason(detail: Activity, button: Int, page: Class<*>, reason: String) {
        app.click(button)
        assertTrue(page.isInstance(app.next()))
        app.click(R.id.otherReason)
        assertFalse(app.view<View>(R.id.submit).isEnabled)
        app.view<EditText>(R.id.edit_reason).setText(reason)
        app.click(R.id.submit)
        app.back(detail)
        assertEquals(reason, app.waitFor { app.view<TextView>(R.id.remark_content).text.toString().takeIf { it.isNotEmpty() } })
    }

    /** The open list hears that 糖糖 took order 18.00 and asks to start; the customer agrees, then asks for a refund for a listed reason. */
    @Test
    fun listHearsOfTheStartThenARefund() {
        app.signedIn("13900000017", 0)
        myOrders(0)
        app.row("待接单")!!
        app.server.callAs("13900000003", "takingOrder", "order_id" to "8")
        app.server.callAs("13900000003", "applyService", "order_id" to "8")
        app.row("待服务")!!.performClick()
        val detail = app.next()!!
        app.click(R.id.agree)
        app.click(R.id.apply_refund)
        assertTrue(app.next() is RefundActivity)
        app.row("陪玩态度差")!!.findViewById<View>(R.id.reason).performClick()
        app.click(R.id.submit)
        app.back(detail)
        assertTrue(app.waitFor { true.takeIf { detail.findViewById<View>(R.id.apply_refund) == null } }!!)
    }

    /** The customer refuses 糖糖's first request to start; on her second she agrees, then finishes the service (confirmed), which offers a review. */
    @Test
    fun refusingTheStartThenFinishing() {
        app.server.callAs("13900000003", "takingOrder", "order_id" to "8")
        app.server.callAs("13900000003", "applyService", "order_id" to "8")
        app.signedIn("13900000017", 0)
        myOrders(0)
        app.row("18.00")!!.performClick()
        app.next()
        app.loaded()   // the page's own load of the order is done
        app.click(R.id.reject)
        app.view<View>(R.id.cancel_order)
        app.server.callAs("13900000003", "applyService", "order_id" to "8")
        app.click(R.id.agree)
        app.click(R.id.finish)
        app.dialog().findViewById<View>(R.id.ok).performClick()
        app.view<View>(R.id.evaluate)
    }

    /** The buddy rejects a new order for a reason of her own ("other" needs one typed in); the order then shows it. */
    @Test
    fun buddyRejectsAnOrderWithAReason() {
        app.signedIn("13900000003", 0)
        myOrders(0)
        app.row("18.00")!!.performClick()
        val detail = app.next()!!
        otherReason(detail, R.id.reject, RejectReasonActivity::class.java, "今天不在线")
    }

    /** The customer's own device: order [id] taken and started by 糖糖, then a refund asked for. */
    private fun refundAsked(id: String) {
        app.server.callAs("13900000003", "takingOrder", "order_id" to id)
        app.server.callAs("13900000003", "applyService", "order_id" to id)
        app.server.callAs("13900000017", "agreeService", "order_id" to id)
        app.server.callAs("13900000017", "applyRefund", "order_id" to id, "reason_id" to "12", "reason" to "")
    }

    /**
     * The buddy agrees to one refund and refuses another, then complains of it with a picture (handed back as the
     * picker's "Done" does) and her number, handed on past its hidden check (util/MobileNumChecker) as the page does
     * for an accepted one; the order shows the complaint.
     */
    @Test
    fun buddyAgreesToARefundAndComplainsOfAnother() {
        refundAsked((app.server.callAs("13900000017", "createOrder", "buddy_id" to "10003", "game_id" to "2", "num" to "2", "pay_type" to "3") as Map<*, *>)["order_id"].toString())
        refundAsked("8")
        app.signedIn("13900000003", 0)
        myOrders(0)
        val list = app.screen!!
        app.row("36.00")!!.performClick()
        val detail = app.next()!!
        app.click(R.id.refund)
        assertTrue(app.waitFor { true.takeIf { detail.findViewById<View>(R.id.refund) == null } }!!)
        detail.finish()
        app.back(list)
        app.row("18.00")!!.performClick()
        val other = app.next()!!
        app.click(R.id.reject)
        app.click(R.id.submit_complain)
        val complain = app.next()!!
        app.view<EditText>(R.id.inputDesc).setText("对方未按约定时间上线")
        app.view<EditText>(R.id.input_phone).setText("13900000003")
        app.click(R.id.add)
        val picker = app.next()!!
        val picture = File(app.app.cacheDir, "proof.png").apply { outputStream().use { Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        picker.setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra("extra_result_selection_path", arrayListOf(picture.path)))
        picker.finish()
        app.back(complain)
        app.view<View>(R.id.submit).apply { isEnabled = true }.performClick()
        app.waitFor(30000) { true.takeIf { complain.isFinishing } }
        app.back(other)
        assertEquals("对方未按约定时间上线", app.waitFor { app.view<TextView>(R.id.remark_content).text.toString().takeIf { it.isNotEmpty() } })
    }

    /** 小鹿 ends a free-play service from her open orders' list; it moves to "已结束". */
    @Test
    fun buddyEndsAFreePlayService() {
        val id = (app.server.callAs("13900000017", "createOrder", "buddy_id" to "10001", "game_id" to "1", "mode" to "free_play") as Map<*, *>)["order_id"].toString()
        app.server.callAs("13900000001", "takingOrder", "order_id" to id)
        app.server.callAs("13900000001", "applyService", "order_id" to id)
        app.server.callAs("13900000017", "agreeService", "order_id" to id)
        app.signedIn("13900000001", 0)
        myOrders(0)
        app.click(R.id.end_server)
        app.view<ViewPager>(R.id.viewPager).setCurrentItem(1, false)
        app.row("1局")!!
    }

    /** A customer in free play (a test's own call joins her) orders 小鹿 from the free-play list: the order is free, one round. */
    @Test
    fun freePlayOrderFromTheFreePlayList() {
        app.server.callAs("13900000017", "joinFreePlay")
        app.signedIn("13900000017", 0)
        app.waitFor { app.view<RecyclerView>(R.id.ebw_swipe_target).findViewHolderForAdapterPosition(0)?.itemView?.takeIf { it.findViewById<View>(R.id.hour) != null } }!!.performClick()
        assertTrue(app.next() is FreeBuddyActivity)
        orderXiaolu()
        payAsPreselected()
        assertEquals("0.00", app.waitFor { app.view<TextView>(R.id.payMoney).text.toString().takeIf { it.isNotEmpty() } })
        assertEquals("1局", app.view<TextView>(R.id.gameTime).text.toString())
    }

    /** An order link in a web page (easybuddy:///order?buddyid=10001, tapped in the My tab's scratch-card page) orders 小鹿 in one of her games. */
    @Test
    fun webOrderLinkOrders() {
        app.signedIn("13900000017", 4)
        app.click(R.id.scratchCardFree)
        val web = app.next()!!
        assertTrue(web is WebViewActivity)
        val page = web.findViewById<WebView>(R.id.webView)
        app.waitFor { page.url }
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "easybuddy:///order?buddyid=10001"))
        assertTrue(app.next() is ConfirmOrderActivity)
        app.waitFor { app.view<TextView>(R.id.gameName).text.toString().takeIf { it.isNotEmpty() } }
        payAsPreselected()
    }

    /** A reward of her own (200) takes the order past the customer's balance, which the pay dialog then won't take; WeChat, picked instead, on a device without WeChat asks for its app and leaves the order unpaid. */
    @Test
    fun wechatPayWithoutWechatStaysUnpaid() {
        app.signedIn("13900000017", 0)
        orderXiaolu()
        app.waitFor { app.all(app.view(R.id.rewardOptions)).firstOrNull { it is TextView && it.text.toString() == "其他金额" } }!!.performClick()
        val input = app.dialog() as AlertDialog
        app.all(input.window!!.decorView).filterIsInstance<EditText>()[0].setText("200")
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        app.idle()
        assertEquals("合计 220.00币", app.view<TextView>(R.id.totalPrice).text.toString())
        app.click(R.id.confirm)
        val pay = app.dialog()
        assertFalse(pay.findViewById<View>(R.id.balance).isEnabled)
        assertTrue(pay.findViewById<View>(R.id.wechatCheck).isSelected)
        pay.findViewById<View>(R.id.pay).performClick()
        assertTrue(app.waitFor { app.all(app.dialog().window!!.decorView).any { it is TextView && it.text.toString() == "请先安装微信客户端！" }.takeIf { it } }!!)
        assertEquals(app.app.getString(R.string.order_unpaid), app.waitFor { app.toast()?.takeIf { it == app.app.getString(R.string.order_unpaid) } })
        assertEquals(1, app.server.unpaid().size)
    }
}
