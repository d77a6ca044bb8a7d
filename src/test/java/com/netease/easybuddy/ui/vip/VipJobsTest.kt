package com.netease.easybuddy.ui.vip

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.netease.easybuddy.AppDriver
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.buddy.ConfirmOrderActivity
import com.netease.easybuddy.ui.free.FirstOrderFreeActivity
import com.netease.easybuddy.ui.free.FreeBuddyActivity
import com.netease.easybuddy.ui.free.RankingActivity
import com.netease.easybuddy.ui.free.RulesActivity
import com.netease.easybuddy.ui.free.SubscribeYouActivity
import com.netease.easybuddy.ui.free.YouSubscribeActivity
import com.netease.easybuddy.ui.order.OrderDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** First order free, sending buddy coupons and sharing a buddy card from a profile and an order, each from the launcher. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VipJobsTest {
    private val app = AppDriver()

    @After
    fun stop() = app.stop()

    /** The view [id] of the dialog on top, once one with it shows (Main's free-play tip may show under it). */
    private fun dialogWith(id: Int): View = app.waitFor { app.pass(100); ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(id) }!!

    /** The text of [id] once it is [text]. */
    private fun text(id: Int, text: String) = app.waitFor { app.view<TextView>(id).text.toString().takeIf { it == text } }

    /** A new customer's Main tip opens the free buddies' 48-hour countdown; 小鹿, taking reservations only, is grabbed, which the server counts, and the list of grabbed ones shows her. */
    @Test
    fun grabbingAFreeReservation() {
        app.call("activity/free_play/update_buddy_status", "status=1", app.device("13900000001"))
        app.signedIn("13800022001")
        dialogWith(R.id.tipImg).performClick()
        val free = app.next() as FreeBuddyActivity
        assertEquals("47", text(R.id.hour, "47"))
        app.row("小鹿")!!.performClick()
        app.next()
        assertEquals("抢预约", text(R.id.order, "抢预约"))
        app.click(R.id.order)
        assertTrue(app.waitFor { app.view<View>(R.id.order).takeIf { !it.isEnabled } } != null)
        app.open(free.intent)
        assertEquals("已抢预约(1)", text(R.id.actionRight, "已抢预约(1)"))
        // the list of grabbed reservations loads as it opens
        app.click(R.id.actionRight)
        assertTrue(app.next() is YouSubscribeActivity)
        assertTrue(app.row("小鹿") != null)
    }

    /** Home's free-play header; 小鹿's free order first asks for a recharge; once an Alipay recharge is marked paid, the order is placed free. */
    @Test
    fun freeFirstOrderAfterARecharge() {
        app.signedIn("13800022002")
        app.waitFor { app.view<RecyclerView>(R.id.ebw_swipe_target).getChildAt(0)?.takeIf { it.findViewById<View>(R.id.hour) != null } }!!.performClick()
        assertTrue(app.next() is FreeBuddyActivity)
        app.row("小鹿")!!.performClick()
        val profile = app.next()!!
        assertEquals("立即下单", text(R.id.order, "立即下单"))
        app.click(R.id.order)
        assertTrue((dialogWith(R.id.tip) as TextView).text.contains("充值"))
        dialogWith(R.id.ok).performClick()
        app.next()
        app.row("¥30")!!.findViewById<View>(R.id.background).performClick()
        app.click(R.id.recharge)
        dialogWith(R.id.alipay).performClick()
        dialogWith(R.id.pay).performClick()
        app.server.markPaid(app.waitFor { app.server.unpaid().firstOrNull() }!!)
        app.screen!!.finish()
        app.back(profile)
        app.pass(600)
        app.click(R.id.order)
        assertTrue(app.next() is ConfirmOrderActivity)
        assertEquals("合计 0.00币", text(R.id.totalPrice, "合计 0.00币"))
        app.click(R.id.confirm)
        dialogWith(R.id.pay).performClick()
        assertTrue(app.next() is OrderDetailActivity)
        assertEquals("0.00", app.waitFor { app.view<TextView>(R.id.payMoney).text.toString().takeIf { it.isNotEmpty() } })
    }

    /** 阿杰 joins first order free; a customer's grab shows among his subscribers, the switch stops reservations (kept by the server), the ranking shows his place; quitting closes the page. */
    @Test
    fun buddyJoinsAndQuitsFirstOrderFree() {
        app.call("activity/free_play/sub_buddy", "buddy_id=10002", app.device("13800022004"))
        app.signedIn("13900000002", 4)
        app.click(R.id.firstFreeOrder)
        assertTrue(app.next() is RulesActivity)
        app.click(R.id.btn)
        val page = app.next() as FirstOrderFreeActivity
        assertEquals("共1人想约你", text(R.id.subscribeYouCount, "共1人想约你"))
        app.pass(600)
        app.click(R.id.canSubscribe)
        assertTrue(app.waitFor { app.call("user/detail", "user_id=10002").takeIf { it.contains("\"free_play_info\":{\"status\":1") } } != null)
        app.pass(600)
        app.click(R.id.integralRank)
        assertTrue(app.next() is RankingActivity)
        assertEquals("2", app.view<TextView>(R.id.rank).text.toString())
        app.screen!!.finish()
        app.back(page)
        app.pass(600)
        app.click(R.id.subscribeYou)
        assertTrue(app.next() is SubscribeYouActivity)
        assertTrue(app.row("用户2004") != null)
        app.screen!!.finish()
        app.back(page)
        app.pass(600)
        app.click(R.id.actionRight)
        app.next()
        app.click(R.id.btn)
        app.back(page)
        assertTrue(page.isFinishing)
        assertTrue(!app.call("user/detail", "user_id=10002").contains("free_play_info"))
    }

    /** 小鹿 sends a coupon she makes to a visitor picked from the visitors' tab; the visitor gets it, and can't be picked again that day. */
    @Test
    fun buddySendsACouponToAVisitor() {
        val visitor = app.device("13800022003")
        app.call("user/detail", "user_id=10001", visitor)
        app.signedIn("13900000001", 4)
        app.click(R.id.couponTools)
        app.next()
        app.click(R.id.actionAdd)
        app.click(R.id.add)
        // each tab's list is set up 300 ms after it opens
        val pick = { app.pass(600); app.row("有效期")!!.findViewById<View>(R.id.send).performClick(); app.waitFor { app.pass(100); app.row("用户2003", 0) }!! }
        pick().performClick()
        app.pass(600)
        app.click(R.id.send)
        assertTrue(app.waitFor { app.call("player/coupon/list", "", visitor).takeIf { it.contains("\"from_id\":10001") } } != null)
        assertTrue(pick().findViewById<View>(R.id.sentText).isShown)
    }

    /** 小鹿's card from her profile: WeChat, which the device lacks, shares nothing and nothing is reported; her link copied is reported. */
    @Test
    fun sharingABuddyCard() {
        app.signedIn("13800022005")
        app.row("小鹿")!!.performClick()
        val profile = app.next()!!
        for (target in listOf(R.id.shareToWx, R.id.copyLink)) {
            app.pass(600)
            app.click(R.id.actionShare)
            // the window manager gives the new screen focus, which starts its card's entrance
            app.next()!!.onWindowFocusChanged(true)
            app.click(target)
            app.waitFor { app.pass(100); app.screen!!.isFinishing.takeIf { it } }
            app.back(profile)
            assertEquals(target == R.id.copyLink, app.waitFor(3000) { app.server.reports("shareReport").takeIf { it.isNotEmpty() } } != null)
        }
        val clip = (app.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        assertEquals(app.server.baseUrl + "share/buddy/10001", clip)
    }

    /** From a finished order's page the customer shares its buddy 小鹿's card, which carries its QR code; the link copied is reported as a share of her. */
    @Test
    fun sharingABuddyCardFromAnOrder() {
        app.signedIn("13900000017", 4)
        app.click(R.id.orderLayout)
        app.next()
        app.view<ViewPager>(R.id.viewPager).setCurrentItem(1, false)
        app.row("40.00")!!.performClick()
        val detail = app.next()!!
        app.pass(600)
        app.click(R.id.share)
        app.next()!!.onWindowFocusChanged(true)
        // the card carries the QR code of her link
        assertTrue(app.waitFor { app.view<ImageView>(R.id.qrcode).drawable } != null)
        app.click(R.id.copyLink)
        app.waitFor { app.pass(100); app.screen!!.isFinishing.takeIf { it } }
        app.back(detail)
        assertEquals(listOf("10001"), app.waitFor { app.server.reports("shareReport").firstOrNull() }!!["buddy_id"])
    }
}
