package com.netease.easybuddy.ui.login

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.netease.easybuddy.AppDriver
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.main.MainActivity
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.ui.settings.BindAccountActivity
import com.netease.easybuddy.ui.settings.ChangeBindPhoneActivity
import com.netease.easybuddy.ui.settings.SettingsActivity
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.AuthServiceObserver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The start's sign-in and account jobs, each from the launcher with the stand-in server up; AppStartTest signs a new number in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginJobsTest {
    private val app = AppDriver()

    @After
    fun stop() = app.stop()

    /** Declining the privacy policy closes Main. */
    @Test
    fun decliningThePolicyClosesMain() {
        val main = app.signIn("13800001112")!!
        app.policyDialog().findViewById<View>(R.id.cancel).performClick()
        assertTrue(main.isFinishing)
    }

    /** A wrong SMS code is refused and the code page stays. */
    @Test
    fun wrongSmsCodeIsRefused() {
        app.skipAd()
        app.toSmsCode("13800001113")
        val code = app.waitFor { app.server.smsCode("13800001113") }!!
        app.view<EditText>(R.id.smsCode).setText(if (code == "000000") "000001" else "000000")
        app.click(R.id.login)
        assertTrue(app.waitFor { app.toast()?.takeIf { it.contains("验证码") } } != null)
        assertNull(UserManager.currentUser())
        app.view<View>(R.id.smsCode)
    }

    /** QQ and WeChat sign-in need the agreement ticked, then answer as on a device without those apps. */
    @Test
    fun wechatSignInNeedsTheAgreementAndTheApp() {
        app.skipAd()
        app.view<CheckBox>(R.id.agreementCheck).isChecked = false
        app.click(R.id.wechatLogin)
        assertEquals(app.app.getString(R.string.alert_agree_agreement), app.toast())
        app.view<CheckBox>(R.id.agreementCheck).isChecked = true
        app.pass(1100)
        app.click(R.id.wechatLogin)
        assertEquals("没有安装微信", app.waitFor { app.toast()?.takeIf { it != app.app.getString(R.string.alert_agree_agreement) } })
        assertTrue(app.screen is LoginActivity)
    }

    /** Signed in as a new account, Settings from the My tab. */
    private fun openSettings(phone: String) {
        app.signIn(phone)
        settingsFromMain()
    }

    private fun settingsFromMain() {
        app.agreePolicy()
        app.view<ViewGroup>(R.id.bottomTab).getChildAt(4).performClick()
        app.click(R.id.settings)
        assertTrue(app.next() is SettingsActivity)
    }

    /** Settings' logout, confirmed, ends the session and goes back to Login. */
    @Test
    fun logoutFromSettings() {
        openSettings("13800001114")
        app.click(R.id.logout)
        app.dialog().findViewById<View>(R.id.ok).performClick()
        assertTrue(app.next() is LoginActivity)
        assertNull(UserManager.currentUser())
    }

    /** Binding WeChat from Settings answers as on a device without WeChat, and it stays unbound. */
    @Test
    fun bindingWechatWithoutTheApp() {
        openSettings("13800001116")
        app.click(R.id.bindAccount)
        assertTrue(app.next() is BindAccountActivity)
        app.click(R.id.wechat)
        assertEquals("没有安装微信", app.waitFor { app.toast()?.takeIf { it == "没有安装微信" } })
        assertEquals(app.app.getString(R.string.unbound), app.view<TextView>(R.id.wechatStatus).text.toString())
    }

    /**
     * An account with no number bound may skip binding at sign-in; Settings' account page then
     * asks for one first (the bind-mobile dialog), and opens once the number is bound.
     */
    @Test
    fun bindingAMobileBeforeTheAccountPage() {
        app.skipAd()
        app.submitSmsCode("13900000004")
        assertTrue(app.next() is BindMobileActivity)
        app.click(R.id.skip)
        app.next()
        settingsFromMain()
        val settings = app.screen!!
        app.click(R.id.bindAccount)
        val bind = app.next() as BindMobileActivity
        shadowOf(bind).setCallingActivity(settings.componentName)
        // the number field's check is a pattern the code keeps hidden: the number is handed on as the page does for an accepted one
        bind.viewModel.requestSms("13800001117")
        app.view<EditText>(R.id.smsCode).setText(app.waitFor { app.server.smsCode("13800001117") })
        app.pass(1100)
        app.click(R.id.bind)
        app.waitFor { bind.isFinishing.takeIf { it } }
        shadowOf(settings).receiveResult(bind.intent, shadowOf(bind).resultCode, null)
        assertTrue(app.next() is BindAccountActivity)
        assertTrue(UserManager.currentUser()!!.isMobileBound())
        assertEquals("13800001117", app.waitFor { app.view<TextView>(R.id.mobileText).text.toString().takeIf { it.isNotEmpty() } })
    }

    /** The bound number's row opens the change-number page, showing that number. */
    @Test
    fun changingTheBoundPhoneStartsFromIt() {
        openSettings("13800001118")
        app.click(R.id.bindAccount)
        app.next()
        app.waitFor { app.view<TextView>(R.id.mobileText).text.toString().takeIf { it.isNotEmpty() } }
        app.click(R.id.mobile)
        assertTrue(app.next() is ChangeBindPhoneActivity)
        assertEquals("13800001118", app.view<TextView>(R.id.mobileNumber).text.toString())
    }

    /** The IM server's kick-out shows the message and signs the IM out. */
    @Test
    fun kickedOffShowsTheMessageAndSignsOut() {
        app.signIn("13800001115")
        app.waitFor { true.takeIf { NIMClient.getService(AuthServiceObserver::class.java).status == StatusCode.LOGINED } }
        NIMClient.getService(AuthServiceObserver::class.java).setStatus(StatusCode.KICKOUT)
        app.idle()
        assertEquals("你的帐号已经在其他设备登录，请重新验证登录", app.toast())
        assertEquals(StatusCode.UNLOGIN, NIMClient.getService(AuthServiceObserver::class.java).status)
    }

    /** Once signed in, the next start goes on from the ad to Main. */
    @Test
    fun signedInStartGoesToMain() {
        app.signIn("13800001119")
        assertTrue(app.skipAd() is MainActivity)
    }

    /** The start-up ad's link opens over the next screen (Login when no one is signed in). */
    @Test
    fun adClickOpensItsLink() {
        app.launch()
        app.view<View>(R.id.skip)
        app.click(R.id.adPic)
        assertEquals(app.server.baseUrl + "share/act/1", app.next()!!.intent.getStringExtra("home_url"))
        assertTrue(app.next() is LoginActivity)
    }
}
