package com.netease.easybuddy

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.stub.StubServer
import com.netease.easybuddy.test.TestHelper
import com.netease.easybuddy.ui.dialog.LoadingDialog
import com.netease.easybuddy.ui.login.LoginActivity
import com.netease.easybuddy.ui.login.PhoneLoginFragment
import com.netease.nimlib.sdk.NIMClient
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

/**
 * Runs the app as a device would: the stand-in server up and the app's environment setting pointing at
 * it, then the manifest's launcher. [next] follows each screen the app opens; [shot] saves what shows.
 */
class AppDriver {
    val server = StubServer().start()
    val app = RuntimeEnvironment.getApplication()
    var screen: Activity? = null
        private set
    private var shots = 0
    private val opened = ArrayList<ActivityController<Activity>>()

    init {
        TestHelper.envHelper.host = server.baseUrl
        // a device has been up a while before the app starts (the debounced clicks measure from boot)
        pass(1000)
        // the user allows what the app asks for
        // (the sign-in's permission lists hold names the code keeps hidden: "")
        shadowOf(app).grantPermissions("", *app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions)
        // the app's process starts afresh: FileProvider keeps the roots it resolved in a static, which here would
        // still hold an earlier test's directories (the host gives each test its own)
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
    }

    /** The launcher that the manifest names. */
    fun launch(): Activity = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    @Suppress("UNCHECKED_CAST")
    fun open(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        screen = Robolectric.buildActivity(type, intent).also { opened.add(it) }.setup().get()
        idle()
        return screen!!
    }

    /** The screen the app started last (on top of any others it started), opened; null when it started none within [timeoutMs]. */
    fun next(timeoutMs: Long = 10000): Activity? =
        waitFor(timeoutMs) { shadowOf(app).nextStartedActivity }?.let { open(it) }

    /** Runs the main thread, and gives the app's network and database threads time, until [cond] answers. */
    fun <T> waitFor(timeoutMs: Long = 10000, cond: () -> T?): T? {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            cond()?.let { return it }
            if (System.currentTimeMillis() > end) return null
            Thread.sleep(50)
        }
    }

    /** Moves the app's clock on, as the time passing on a device. */
    fun pass(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun <V : View> view(id: Int): V = waitFor { screen?.findViewById<V>(id)?.takeIf { it.isShown } }
        ?: throw AssertionError("${screen?.javaClass?.simpleName} shows no view ${app.resources.getResourceEntryName(id)}")

    /**
     * Once the page has settled, as a user waits for it: no request of the app to the server is out (OkHttp names its thread
     * after the request while it runs it and hands on the answer) and the screen's loading spinner (LoadingDialog, which lets
     * no tap through to the page) is gone.
     */
    fun loaded() = waitFor {
        true.takeIf {
            Thread.getAllStackTraces().keys.none { t -> t.name.startsWith("OkHttp " + server.baseUrl.substringBefore("/app/") + "/") } &&
                ShadowDialog.getShownDialogs().none { d -> d is LoadingDialog && d.isShowing && generateSequence(d.context) { (it as? ContextWrapper)?.baseContext }.any { it === screen } }
        }
    }

    fun click(id: Int) {
        loaded()
        view<View>(id).performClick()
        idle()
    }

    /** The dialog on top, once it shows. */
    fun dialog(): Dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        ?: throw AssertionError("${screen?.javaClass?.simpleName} shows no dialog")

    /** The text of the latest toast (the app's own toasts show it in a view of their own, R.id.text). */
    fun toast(): String? = ShadowToast.getLatestToast()?.let { it.view?.findViewById<TextView>(R.id.text)?.text?.toString() }
        ?: ShadowToast.getTextOfLatestToast()

    /** Saves what the screen shows to target/screens and prints where. */
    fun shot(): File {
        val root = screen!!.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/%02d-%s.png".format(++shots, screen!!.javaClass.simpleName))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${file.absolutePath}")
        return file
    }

    /**
     * On the login screen: a phone number and the ticked agreement, then the SMS code page, which
     * sends a code. The number page's "next" stays off (MobileNumChecker's pattern is a string the code
     * keeps hidden), so the number is handed on as that page does for an accepted one.
     */
    fun toSmsCode(phone: String) {
        view<EditText>(R.id.mobileNumber).setText(phone)
        view<CheckBox>(R.id.agreementCheck).isChecked = true
        val login = screen as LoginActivity
        login.viewModel.verifyPhone(phone)
        login.supportFragmentManager.beginTransaction().replace(R.id.container, PhoneLoginFragment.newInstance()).commit()
        click(R.id.resend)
    }

    /** The launcher, skipped past its ad: the screen it goes on to (Login, or Main once signed in). */
    fun skipAd(): Activity? {
        launch()
        click(R.id.skip)
        return next()
    }

    /** From the start to Main: past the ad, then [logIn]. */
    fun signIn(phone: String, gender: Int = R.id.male): Activity? {
        skipAd()
        return logIn(phone, gender)
    }

    /**
     * From the start to Main as [phone], past the privacy dialog, on Main's tab [tab] if given: an account of the seed
     * (139…) signs in with its code, another is made anew. Main.
     */
    fun signedIn(phone: String, tab: Int? = null): Activity {
        skipAd()
        if (phone.startsWith("139")) submitSmsCode(phone).also { next(15000) } else logIn(phone)
        agreePolicy()
        tab?.let { view<ViewGroup>(R.id.bottomTab).getChildAt(it).performClick(); idle() }
        return screen!!
    }

    /** On Main, once the IM has signed in, the tab [index]. */
    fun tab(index: Int) {
        waitFor { NIMClient.account() }
        view<ViewGroup>(R.id.bottomTab).getChildAt(index).performClick()
        idle()
    }

    /** The next start, signed in, signs out from Settings on the My tab: the screen after (Login). */
    fun signOut(): Activity? {
        skipAd()
        tab(4)
        click(R.id.settings)
        next()
        click(R.id.logout)
        dialog().findViewById<View>(R.id.ok).performClick()
        return next()
    }

    /** On Login: a phone number and the SMS code the server sent, sent off. */
    fun submitSmsCode(phone: String) {
        toSmsCode(phone)
        view<EditText>(R.id.smsCode).setText(waitFor { server.smsCode(phone) })
        click(R.id.login)
    }

    /** [submitSmsCode], then a new account picks [gender]. The screen after. */
    fun logIn(phone: String, gender: Int = R.id.male): Activity? {
        submitSmsCode(phone)
        click(gender)
        click(R.id.confirm)
        return next()
    }

    /**
     * Back on [parent] once the screen on top of it has finished, as the system goes back: the top screen pauses,
     * [parent] gets the result it set, if any, and resumes, then the top screen stops and is destroyed.
     */
    fun back(parent: Activity): Activity {
        val child = screen!!
        waitFor { child.isFinishing.takeIf { it } }
        val top = opened.find { it.get() === child }?.pause()
        if (shadowOf(child).resultCode != Activity.RESULT_CANCELED) shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        opened.find { it.get() === parent }?.takeIf { !parent.isFinishing }?.resume()
        top?.stop()?.destroy()
        screen = parent
        idle()
        return parent
    }

    /** On Main: the privacy policy's dialog, once it shows (other dialogs may come after it). */
    fun policyDialog(): Dialog = waitFor(10000) { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.ok) != null } }!!

    /** The privacy policy agreed to. */
    fun agreePolicy() {
        policyDialog().findViewById<View>(R.id.ok).performClick()
        idle()
    }

    /** [v] and every view under it. */
    fun all(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    /** The row of a list on screen that shows [text], once there is one; null if none within [timeoutMs]. */
    fun row(text: String, timeoutMs: Long = 10000): View? = waitFor(timeoutMs) {
        all(screen!!.window.decorView).filter { it is RecyclerView && it.isShown && it.getGlobalVisibleRect(Rect()) }.flatMap { r -> all(r).filter { it.parent === r } }
            .firstOrNull { all(it).any { t -> t is TextView && t.isShown && t.text.contains(text) } }
    }

    /** A form posted to [path] as another account's device would, with its session [sid]: the answer's text. */
    fun call(path: String, form: String, sid: String? = null): String {
        val c = URL(server.baseUrl + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        sid?.let { c.setRequestProperty("token", it) }
        c.outputStream.use { it.write(form.toByteArray()) }
        return c.inputStream.reader().readText()
    }

    /** Another device signed in with [phone]: its session. */
    fun device(phone: String): String {
        call("urs/sms/acquire", "mobile=$phone")
        val urs = call("urs/sms/verify", "mobile=$phone&code=${server.smsCode(phone)}")
        val login = call("applogin", "urs_token=" + Regex("\"token\":\"(.+?)\"").find(urs)!!.groupValues[1])
        return Regex("\"sid\":\"(.+?)\"").find(login)!!.groupValues[1]
    }

    /** The app's process ends: its screens are destroyed (so nothing outliving a test, like WXPayManager's pay result, keeps observing for them), then the server stops. */
    fun stop() {
        opened.asReversed().forEach { if (!it.get().isDestroyed) runCatching { it.close() } }
        server.stop()
    }
}
