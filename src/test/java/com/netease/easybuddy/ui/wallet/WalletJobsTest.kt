package com.netease.easybuddy.ui.wallet

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.netease.easybuddy.AppDriver
import com.netease.easybuddy.R
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The wallet jobs from the launcher: the seed's customer 13900000017 has 100 coins, 200
 * diamonds, a coupon and history; the buddy 13900000003 has 300 of order income and 50 stars.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WalletJobsTest {
    private val app = AppDriver()

    @After
    fun stop() = app.stop()

    /** The text of [id] once it shows [text]. */
    private fun waitText(id: Int, text: String): String? = app.waitFor { app.view<TextView>(id).text.toString().takeIf { it == text } }

    /** A seeded account signed in, My tab → wallet; Main. */
    private fun wallet(phone: String): Activity {
        val main = app.signedIn(phone, 4)
        app.click(R.id.walletLayout)
        assertTrue(app.next() is WalletActivity)
        return main
    }

    /** The customer's wallet shows coins, diamonds and the usable coupon count. */
    @Test
    fun walletShowsBalancesAndCoupons() {
        wallet("13900000017")
        assertEquals("100.00", waitText(R.id.myBalance, "100.00"))
        assertEquals("200.00", app.view<TextView>(R.id.myStarBalance).text.toString())
        assertEquals("1张可用", waitText(R.id.validCouponCount, "1张可用"))
    }

    /** An Alipay recharge of 30 stays unpaid; marked paid, the wallet shows the coins and the bonus coupon. */
    @Test
    fun alipayRechargeCreditsOnceMarkedPaid() {
        val main = wallet("13900000017")
        app.click(R.id.balanceRecharge)
        app.row("¥30")!!.findViewById<View>(R.id.background).performClick()
        app.click(R.id.recharge)
        val pay = app.dialog()
        pay.findViewById<View>(R.id.alipay).performClick()
        pay.findViewById<View>(R.id.pay).performClick()
        val id = app.waitFor { app.server.unpaid().firstOrNull() }!!
        assertEquals("100.00", reopen(main, R.id.myBalance, "100.00"))
        app.server.markPaid(id)
        assertEquals("130.00", reopen(main, R.id.myBalance, "130.00"))
        assertEquals("2张可用", waitText(R.id.validCouponCount, "2张可用"))
    }

    /** The wallet closed and opened again from Main's My tab; the text of [id] once it shows [text]. */
    private fun reopen(main: Activity, id: Int, text: String): String? {
        app.screen!!.finish()
        app.back(main)
        app.pass(600)
        app.click(R.id.walletLayout)
        app.next()
        return waitText(id, text)
    }

    /** The balance history lists the order payment; deleting it from its menu removes it. */
    @Test
    fun deletingABalanceEntry() {
        wallet("13900000017")
        app.click(R.id.myBalanceDetail)
        app.row("订单支出")!!.performLongClick()
        app.all(app.dialog().window!!.decorView).first { it is QMUIDialogMenuItemView && app.all(it).any { t -> t is TextView && t.text == "删除" } }.performClick()
        assertTrue(app.waitFor { true.takeIf { app.row("订单支出", 0) == null } }!!)
        assertTrue(app.row("充值") != null)
    }

    /** The coupons page lists the usable coupon; "全部" shows the expired one under "已过期". */
    @Test
    fun usableAndAllCoupons() {
        wallet("13900000017")
        app.click(R.id.coupon)
        assertTrue(app.waitFor { app.pass(100); app.row("新人优惠券", 0) } != null)   // CouponFragment lists them 200 ms after its answer
        app.click(R.id.allCoupon)
        app.view<ViewPager>(R.id.viewPager).setCurrentItem(2, false)
        assertTrue(app.waitFor { app.pass(100); app.row("周末优惠券", 0) } != null)
    }

    /** The buddy's income home shows order income and stars; the star detail lists the gift. */
    @Test
    fun buddyIncomeAndItsDetail() {
        wallet("13900000003")
        assertEquals("300.00", waitText(R.id.myOrderIncome, "300.00"))
        assertEquals("50.00", app.view<TextView>(R.id.myGiftIncome).text.toString())
        app.click(R.id.starIncomeDetail)
        assertTrue(app.row("收到礼物") != null)
    }

    /** The buddy binds a bank card with the SMS code, then withdraws 100 of the order income (0 can't be sent). */
    @Test
    fun bindingACardAndWithdrawing() {
        wallet("13900000003")
        waitText(R.id.myOrderIncome, "300.00")
        app.click(R.id.orderWithdraw)
        app.dialog().findViewById<View>(R.id.ok).performClick()
        app.view<EditText>(R.id.cardNumber).setText("6228481234567890123")
        assertEquals("中国农业银行", waitText(R.id.bankName, "中国农业银行"))
        app.view<TextView>(R.id.bankCity).text = "杭州"
        app.view<EditText>(R.id.subbranch).setText("西湖支行")
        app.click(R.id.sendSms)
        app.view<EditText>(R.id.smsCode).setText(app.waitFor { app.server.bankSmsCode("13900000003") })
        app.click(R.id.next)
        app.pass(1000)
        app.click(R.id.orderWithdraw)
        app.view<EditText>(R.id.amount).setText("0")
        assertFalse(app.view<View>(R.id.withdraw).isEnabled)
        app.view<EditText>(R.id.amount).setText("100")
        app.click(R.id.withdraw)
        assertEquals("200.00", waitText(R.id.myOrderIncome, "200.00"))
    }

    /** The buddy 糖糖's income page once it shows the 50 stars; Main. */
    private fun buddyStars(): Activity {
        val main = wallet("13900000003")
        waitText(R.id.myGiftIncome, "50.00")
        return main
    }

    /** The buddy adds an Alipay account with a withdraw password, then withdraws the stars. */
    @Test
    fun withdrawingStarsToAlipay() {
        val main = buddyStars()
        val walletScreen = app.screen!!
        app.click(R.id.giftWithdraw)
        val withdraw = app.next()!!
        assertTrue(withdraw is WithdrawAlipayActivity)
        app.click(R.id.account)
        assertTrue(app.next() is AddAccountActivity)
        app.view<EditText>(R.id.inputAccount).setText("lu.xiao@example.com")
        app.view<EditText>(R.id.inputName).setText("陆小鹿")
        app.view<EditText>(R.id.inputPwd).setText("135790")
        app.view<EditText>(R.id.againInputPwd).setText("135790")
        app.click(R.id.actionRight)
        app.back(withdraw)
        assertEquals("lu.xiao@example.com（陆小鹿）", app.view<TextView>(R.id.account).text.toString())
        app.click(R.id.withdraw)
        app.back(walletScreen)
        assertEquals("0.00", reopen(main, R.id.myGiftIncome, "0.00"))
    }

    /** More stars than the balance can't be sent; 20 stars become 2 coins. */
    @Test
    fun exchangingStarsForCoins() {
        buddyStars()
        val walletScreen = app.screen!!
        app.click(R.id.exchangeCoin)
        assertTrue(app.next() is ExchangeCoinActivity)
        app.view<EditText>(R.id.exchangeCount).setText("60")
        assertFalse(app.view<View>(R.id.submit).isEnabled)
        // a leading zero goes from an integer part too long for an Int, and the screen stays
        app.view<EditText>(R.id.exchangeCount).setText("012345678901.5")
        assertEquals("12345678901.5", app.view<EditText>(R.id.exchangeCount).text.toString())
        assertFalse(app.view<View>(R.id.submit).isEnabled)
        app.view<EditText>(R.id.exchangeCount).setText("20")
        app.click(R.id.submit)
        app.back(walletScreen)
        assertEquals("30.00", waitText(R.id.myGiftIncome, "30.00"))
    }
}
