package com.netease.easybuddy.ui.order

import android.app.Activity
import android.app.NotificationManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.netease.easybuddy.AppDriver
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.buddy.ConfirmOrderActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The order jobs (O1–O5) from the launcher; the seed's customer 13900000017 has coins, a coupon, a finished order with the buddy 小鹿 and two with 糖糖 (13900000003). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OrderJobsTest {
    private val app = AppDriver()

    @After
    fun stop() = app.stop()

    /** A seeded account signed in, past the privacy dialog, on Main's tab [tab]; Main. */
    private fun signInAs(phone: String, tab: Int = 0): Activity {
        app.skipAd()
        app.submitSmsCode(phone)
        val main = app.next()!!
        app.agreePolicy()
        app.view<ViewGroup>(R.id.bottomTab).getChildAt(tab).performClick()
        app.idle()
        return main
    }

    /** My tab → orders, on the list [page] (0 ongoing, 1 ended, 2 all). */
    private fun myOrders(page: Int) {
        app.view<ViewGroup>(R.id.bottomTab).getChildAt(4).performClick()
        app.click(R.id.orderLayout)
        assertTrue(app.next() is OrderActivity)
        app.view<ViewPager>(R.id.viewPager).setCurrentItem(page, false)
    }

    /** O1: Home → 小鹿 → order: two sessions of 20 with the 5-coin coupon, paid from the balance; the detail shows what was paid and the remark. */
    @Test
    fun orderWithACouponPaidByBalance() {
        signInAs("13900000017")
        app.row("小鹿")!!.performClick()
        app.next()
        app.click(R.id.order)
        assertTrue(app.next() is ConfirmOrderActivity)
        app.waitFor { app.view<TextView>(R.id.nickname).text.toString().takeIf { it == "小鹿" } }
        app.click(R.id.plus)
        app.view<EditText>(R.id.remark).setText("带我上分")
        app.click(R.id.couponText)
        app.pass(300)
        app.row("新人优惠券")!!.performClick()
        app.all(app.screen!!.window.decorView).last { it.id == R.id.confirm }.performClick()
        app.idle()
        assertEquals("合计 35.00币", app.view<TextView>(R.id.totalPrice).text.toString())
        app.click(R.id.confirm)
        app.dialog().findViewById<View>(R.id.pay).performClick()
        assertTrue(app.next() is OrderDetailActivity)
        assertEquals("35.00", app.waitFor { app.view<TextView>(R.id.payMoney).text.toString().takeIf { it.isNotEmpty() } })
        assertEquals("带我上分", app.view<TextView>(R.id.remark_content).text.toString())
    }

    /** O1, O2: a reorder from a finished order names its game; by Alipay it stays unpaid, and once the payment is marked paid it is under "进行中". */
    @Test
    fun alipayReorderShowsOnceMarkedPaid() {
        val main = signInAs("13900000017")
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

    /** O3: the customer reviews a finished order from "已结束"; the detail then offers only a reorder. */
    @Test
    fun reviewingAFinishedOrder() {
        signInAs("13900000017")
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

    /** O4: the buddy accepts a new order and asks to start; then replies to a review, which leaves no more to do. */
    @Test
    fun buddyTakesAnOrderAndRepliesToAReview() {
        signInAs("13900000003")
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
        app.view<EditText>(R.id.edit_reason).setText("谢谢老板")
        app.click(R.id.submit)
        app.back(detail)
        assertTrue(app.waitFor { true.takeIf { detail.findViewById<View>(R.id.reply_evaluate) == null } }!!)
    }

    /** O5: the buddy takes the order and asks to start on the buddy's own device; the customer's open order hears of it and offers to agree, and the notice's tap opens the order. */
    @Test
    fun orderNoticeReloadsTheOpenOrder() {
        signInAs("13900000017")
        myOrders(0)
        app.row("18.00")!!.performClick()
        app.next()
        app.view<View>(R.id.cancel_order)
        app.waitFor<Unit>(1000) { null }   // the page's own load of the order is done
        app.server.callAs("13900000003", "takingOrder", "order_id" to "8")
        app.server.callAs("13900000003", "applyService", "order_id" to "8")
        app.view<View>(R.id.agree)
        val notice = shadowOf(app.app.getSystemService(NotificationManager::class.java)).allNotifications.last()
        app.open(shadowOf(notice.contentIntent).savedIntent)
        assertEquals(8L, app.next()!!.intent.getLongExtra(OrderDetailActivity.KEY_ORDER_ID, -1))
    }
}
