package com.netease.easybuddy.ui.msg

import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.GridView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.netease.easybuddy.AppDriver
import com.netease.easybuddy.R
import com.netease.easybuddy.im.AVChatFloatViewService
import com.netease.easybuddy.im.model.TextAttachment
import com.netease.easybuddy.ui.buddy.ConfirmOrderActivity
import com.netease.easybuddy.ui.buddycoupon.BuddyCouponActivity
import com.netease.easybuddy.ui.main.MainActivity
import com.netease.easybuddy.ui.login.LoginActivity
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.avchat.AVChatManager
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomNotification
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.File

/** The Messages tab's jobs, each from the launcher with the stand-in server and the IM stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MessageJobsTest {
    private val app = AppDriver()

    @After
    fun stop() = app.stop()

    /** What [peer]'s device sends to the account signed in here. */
    private fun receive(peer: String, text: String) = MsgService.receive(MessageBuilder.createTextMessage(peer, SessionTypeEnum.P2P, text))

    /** The shown text view that reads [text], once [screen] draws it. */
    private fun text(text: String, screen: Activity = app.screen!!): TextView = app.waitFor { app.pass(20); find(screen.window.decorView, text) }
        ?: throw AssertionError("${screen.javaClass.simpleName} shows no \"$text\"")

    private fun find(v: View, text: String): TextView? = when {
        !v.isShown || !v.getGlobalVisibleRect(Rect()) -> null
        v is TextView && v.text.toString().trim() == text -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** The screen the app asks for next (not opened: it belongs to another area's jobs). */
    private fun started(): Intent = app.waitFor { shadowOf(app.app).nextStartedActivity }!!

    /** The list row that shows [text]. */
    private fun row(text: String): View {
        var row: View = text(text)
        while (row.parent !is RecyclerView) row = row.parent as View
        return row
    }

    private fun openRow(text: String) = row(text).performClick()

    /** Signed in as [phone], which [peer] has written to, its chat opened from the Messages tab. */
    private fun chatFromMessages(phone: String, peer: String, name: String, text: String): ChatActivity {
        app.signedIn(phone)
        app.tab(3)
        receive(peer, text)
        openRow(name)
        return app.next() as ChatActivity
    }

    /** A deleted conversation leaves the list; a message from a buddy shows in the Messages tab under the buddy's name with its unread count, and opens the chat. */
    @Test
    fun conversationsShowNamesAndUnreadCounts() {
        app.signedIn("13800001801")
        app.tab(3)
        // long-press deletes a conversation
        receive("eb10002", "删了吧")
        row("阿杰").performLongClick()
        (app.all(app.dialog().window!!.decorView).first { it is TextView && it.text.toString() == "删除" }.parent as View).performClick()
        app.dialog().findViewById<View>(R.id.ok).performClick()
        app.waitFor { (find(app.screen!!.window.decorView, "阿杰") == null).takeIf { it } }!!
        receive("eb10001", "在吗")
        receive("eb10001", "来一局")
        val row = row("小鹿")
        assertEquals("来一局", row.findViewById<TextView>(R.id.content).text.toString())
        assertEquals("2", row.findViewById<TextView>(R.id.unread).text.toString())
        val badge = app.waitFor { find(app.view(R.id.bottomTab), "2") }!!
        assertNotNull(badge.background)
        // a small mark at the icon's top end: no taller than the layout's 16dp, the tab's title still shown
        assertTrue(badge.height <= 16 * badge.resources.displayMetrics.density)
        assertNotNull(find(app.view(R.id.bottomTab), "消息"))
        row.performClick()
        assertTrue(app.next() is ChatActivity)
        assertEquals("小鹿", app.waitFor { app.view<TextView>(R.id.actionTitle).text.toString().takeIf { it.isNotEmpty() } })
    }

    /** A text and an emoji sent in a chat reach the peer, who sees it in its Messages tab and in the chat once it signs in. */
    @Test
    fun aTextReachesThePeer() {
        chatFromMessages("13800001802", "eb10002", "阿杰", "你好")
        text("你好")
        app.view<EditText>(R.id.msgContent).setText("晚上八点开黑")
        app.click(R.id.msgSend)
        text("晚上八点开黑")
        // an emoji from the picker is sent as text
        app.click(R.id.msgEmojiOrInput)
        val grid = app.waitFor { app.pass(100); app.all(app.view(R.id.emotionPicker)).firstOrNull { it is GridView && it.childCount > 0 } as GridView? }!!
        grid.performItemClick(grid.getChildAt(0), 0, 0)
        app.pass(600)
        app.click(R.id.msgSend)
        app.row("\ud83d\ude00")!!
        // the next start signs out (Settings on the My tab), and the peer signs in
        assertTrue(app.signOut() is LoginActivity)
        app.submitSmsCode("13900000002")
        app.next()
        app.tab(3)
        openRow("用户1802")
        app.next()
        text("晚上八点开黑")
    }

    /** A picture from the picker, a voice message held over a second and a photo from the camera are sent; a voice message held shorter is dropped with a hint. */
    @Test
    fun aPictureAndAVoiceMessage() {
        val chat = chatFromMessages("13800001812", "eb10002", "阿杰", "发张图")
        app.click(R.id.msgPlus)
        app.click(R.id.msgImage)
        val picture = File(app.app.cacheDir, "p.png").apply { outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        shadowOf(chat).receiveResult(started(), Activity.RESULT_OK, Intent().putStringArrayListExtra("extra_result_selection_path", arrayListOf(picture.path)))
        val list = chat.findViewById<RecyclerView>(R.id.msgList)
        fun sent(id: Int) = app.waitFor { app.all(list).find { it.id == id && it.isShown } }!!
        sent(R.id.image)
        app.click(R.id.msgSayOrInput)
        val record = app.view<View>(R.id.msgRecord)
        // the recorder times the press by the wall clock
        fun hold(ms: Long) {
            record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
            Thread.sleep(ms)
            record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
            app.idle()
        }
        hold(0)
        assertEquals(app.app.getString(R.string.audio_record_time_too_short), app.toast())
        hold(1200)
        sent(R.id.playAudio)
        // the camera app saves its photo where the chat asks
        val messages = list.adapter!!.itemCount
        app.pass(600)
        app.click(R.id.msgPlus)
        app.click(R.id.msgTakePhoto)
        val camera = started()
        app.app.contentResolver.openOutputStream(camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)!!.use { picture.inputStream().copyTo(it) }
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null)
        app.waitFor { (list.adapter!!.itemCount == messages + 1).takeIf { it } }!!
        // the chat stays as it was, not started again
        assertTrue(!chat.isDestroyed)
    }

    /** A buddy sends a customer a coupon from the chat, and the chat says so; a second one the same day is refused. */
    @Test
    fun aBuddySendsACouponInChat() {
        val chat = chatFromMessages("13900000002", "eb10017", "阿橙", "有券吗")
        app.click(R.id.msgPlus)
        app.click(R.id.msgCoupon)
        assertTrue(app.next() is BuddyCouponActivity)
        app.row("仅限下单阿杰使用")!!.performClick()
        (app.view<View>(R.id.couponList).parent.parent as ViewGroup).let { it.getChildAt(it.childCount - 1) }.performClick()
        app.back(chat)
        app.row("送了你")!!
        app.pass(600)
        app.click(R.id.msgCoupon)
        assertEquals("你今天给TA发过优惠券了哦~", app.waitFor { app.toast()?.takeIf { it.startsWith("你今天") } })
    }

    /** The chat's order bar shows the buddy's service and price, and its button goes on to the order. */
    @Test
    fun orderFromTheChatBar() {
        chatFromMessages("13800001803", "eb10001", "小鹿", "点单吗")
        text("20.00币/小时")
        app.click(R.id.buddyOrder)
        assertEquals(ConfirmOrderActivity::class.java.name, started().component!!.className)
    }

    /** Once the chat's settings blacklist the peer, its messages no longer arrive. */
    @Test
    fun blacklistedPeerNoLongerReaches() {
        val chat = chatFromMessages("13800001806", "eb10003", "糖糖", "哈喽")
        text("哈喽")
        app.click(R.id.actionMore)
        app.next()
        app.view<SwitchCompat>(R.id.shieldSwitch).isChecked = true
        app.waitFor { app.view<SwitchCompat>(R.id.shieldSwitch).isEnabled.takeIf { it } }
        receive("eb10003", "还在吗")
        app.pass(100)
        assertNull(find(chat.window.decorView, "还在吗"))
    }

    /** A call from the chat that the peer never answers times out, and the chat keeps its record. */
    @Test
    fun anUnansweredCallTimesOut() {
        val chat = chatFromMessages("13800001805", "eb10002", "阿杰", "打电话吗")
        app.click(R.id.msgPlus)
        app.click(R.id.msgPhone)
        assertTrue(app.next() is AVChatActivity)
        app.pass(46000)
        assertEquals(app.app.getString(R.string.av_chat_peer_busy), app.toast())
        text("已取消", chat)
    }

    /** An incoming call is answered and timed, its mute and speaker switch, a bubble times it out of full screen, and the caller's hang-up ends it; the chat keeps its length. */
    @Test
    fun anIncomingCallIsAnswered() {
        app.signedIn("13800001815")
        app.tab(3)
        val main = app.screen!!
        // the device lets the app draw over others and binds its bubble's service
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app.app).setComponentNameAndServiceForBindService(ComponentName(app.app, AVChatFloatViewService::class.java),
            Robolectric.buildService(AVChatFloatViewService::class.java).create().get().onBind(null))
        AVChatManager.incomingCall("eb10001")
        assertTrue(app.next() is AVChatActivity)
        app.click(R.id.answer)
        app.waitFor { app.view<TextView>(R.id.duration).text.takeIf { it.isNotEmpty() } }!!
        app.click(R.id.mute)
        app.click(R.id.speaker)
        assertTrue(app.view<View>(R.id.mute).isSelected && app.view<View>(R.id.speaker).isSelected)
        // out of full screen, a bubble times the call; a tap on it brings the call back
        val call = app.screen!!
        app.click(R.id.exitFullscreen)
        // the system pauses and stops the screen it hides
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(call)
        ReflectionHelpers.callInstanceMethod<Any?>(call, "performStop", ClassParameter.from(Boolean::class.java, false), ClassParameter.from(String::class.java, "hidden"))
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.app.getSystemService(Context.WINDOW_SERVICE))
        val bubble = app.waitFor { windows.views.find { (it.layoutParams as? WindowManager.LayoutParams)?.type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY } }!!
        app.waitFor { bubble.findViewById<TextView>(R.id.text).text.takeIf { it.contains(":") } }!!
        bubble.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        bubble.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertTrue(app.next() is AVChatActivity && bubble !in windows.views)
        AVChatManager.peerHangUp("eb10001")
        val hungUp = app.app.getString(R.string.av_chat_peer_hangup)
        assertEquals(hungUp, app.waitFor { app.toast()?.takeIf { it == hungUp } })
        app.pass(1000)
        app.back(main)
        openRow("小鹿")
        app.next()
        // its length in minutes and seconds, not a date
        app.row("聊天时长 00:")!!
    }

    /** The official account's notice shows in its own screen, and its link opens the app page it names. */
    @Test
    fun aSystemNoticeLinkOpensItsPage() {
        app.signedIn("13800001807")
        app.tab(3)
        MsgService.receive(MessageBuilder.createCustomMessage("eb_system", SessionTypeEnum.P2P,
            TextAttachment("""{"type":2,"title":"新人福利","summary":"来认识小鹿","link":"easybuddy:///user?buddyid=10001"}""")))
        openRow("易陪玩官方")
        assertTrue(app.next() is SystemMsgActivity)
        openRow("新人福利")
        assertEquals(10001, started().getIntExtra("buddy_id", 0))
    }

    /** The official account's customer service shows the help page, and its feedback goes to the server once it has an option and a text. */
    @Test
    fun feedbackFromCustomerService() {
        app.signedIn("13800001808")
        app.tab(3)
        openRow("易陪玩官方")
        app.next()
        app.click(R.id.actionService)
        assertEquals(app.server.baseUrl + "share/help", app.waitFor { shadowOf(app.view<WebView>(R.id.webView)).lastLoadedUrl })
        app.click(R.id.feedback)
        assertTrue(app.next() is FeedbackActivity)
        text("订单问题").performClick()
        assertTrue(!app.view<View>(R.id.submit).isEnabled)
        app.view<EditText>(R.id.content).setText("订单付款后没有显示")
        app.click(R.id.submit)
        assertEquals(listOf("2"), app.waitFor { app.server.reports("feedback").firstOrNull() }!!["qtype"])
    }

    /** The server's app push shows a notification; tapping it opens its link and reports both. A message's notice opens its chat. */
    @Test
    fun anAppPushOpensItsLink() {
        app.signedIn("13800001809")
        app.tab(3)
        val link = app.server.baseUrl + "share/act/2"
        MsgService.receive(CustomNotification("""{"type":5,"push_id":9,"title":"周末活动","summary":"充值有礼","link":"$link"}"""))
        val manager = app.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val push = app.waitFor { shadowOf(manager).allNotifications.find { shadowOf(it).contentTitle == "周末活动" } }!!
        app.open(shadowOf(push.contentIntent).savedIntent)
        assertEquals(link, app.next()!!.intent.getStringExtra("home_url"))
        assertEquals(setOf("0", "1"), app.waitFor { (app.server.reports("reportPush") + app.server.reports("pushReport")).map { (it["report_type"] as List<*>)[0] }.toSet().takeIf { it.size == 2 } })
        // a buddy's message, received away from its chat: its notice opens the chat
        receive("eb10001", "上线了吗")
        val notice = app.waitFor { shadowOf(manager).allNotifications.find { shadowOf(it).contentText == "上线了吗" } }!!
        app.open(shadowOf(notice.contentIntent).savedIntent)
        assertEquals("eb10001", (app.next() as ChatActivity).intent.getStringExtra(ChatActivity.ARG_SESSION_ID))
    }

    /** The server's coupon notice pops its tip on Main, and with its visitor notice lights the My tab's wallet and visitor dots. */
    @Test
    fun couponAndVisitorNoticesLightTheMyTab() {
        app.signedIn("13900000001")
        val main = app.screen as MainActivity
        app.waitFor { NIMClient.account()?.let { main.yunxinService.couponMsgReceived.value } }
        MsgService.receive(CustomNotification("""{"type":3,"data":{"show_red_point":true,"show_popup":true}}"""))
        MsgService.receive(CustomNotification("""{"type":4}"""))
        app.waitFor { app.all(main.window.decorView).find { (it as? TextView)?.text?.toString() == "你有新的优惠券哦~" } }!!
        app.tab(4)
        app.view<View>(R.id.walletRedPoint)
        app.view<View>(R.id.visitorRedPoint)
    }
}
