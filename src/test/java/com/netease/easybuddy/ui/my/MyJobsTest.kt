package com.netease.easybuddy.ui.my

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.viewpager.widget.ViewPager
import android.content.ClipboardManager
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.AppDriver
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.apply.RecordAudioActivity
import com.netease.easybuddy.ui.common.ImageViewerActivity
import com.netease.easybuddy.ui.common.VideoPlayerActivity
import com.netease.easybuddy.ui.common.WebViewActivity
import com.netease.easybuddy.ui.free.FirstOrderFreeActivity
import com.netease.easybuddy.ui.main.DownloadService
import com.netease.easybuddy.ui.settings.SettingsActivity
import com.netease.easybuddy.ui.wallet.WalletActivity
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.net.URLEncoder
import java.util.Calendar

/** The My tab and what it opens (with the VIP, coupon, free-play and scratch-card rows), each from the launcher. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MyJobsTest {
    private val app = AppDriver()

    @After
    fun stop() = app.stop()

    /** The view [id] of the dialog on top, once a dialog with it shows. */
    private fun dialogWith(id: Int): View = app.waitFor(15000) { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(id) }!!

    /** The page the app started answers [data] (the host has no media store or microphone to pick or record from). */
    private fun answer(on: Activity, data: Intent) {
        val request = app.waitFor { shadowOf(app.app).nextStartedActivity }!!
        shadowOf(on).receiveResult(request, Activity.RESULT_OK, data)
        app.idle()
    }

    /** The picker answers with [paths], as the user picks those files. */
    private fun pick(on: Activity, vararg paths: String) = answer(on, Intent().putStringArrayListExtra("extra_result_selection_path", arrayListOf(*paths))
        .putParcelableArrayListExtra("extra_result_selection", paths.mapTo(ArrayList()) { Uri.fromFile(File(it)) }))

    /** A picture the user has, saved as [name]: its path. */
    private fun picture(name: String) = File(app.app.cacheDir, name).apply {
        outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(0xff3366cc.toInt()) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.path

    /** A video the user has: its path. */
    private fun video() = File(app.app.cacheDir, "v.mp4").apply { writeBytes(byteArrayOf(0, 0, 0, 24) + "ftypmp42".toByteArray()) }.path

    /** The cropping page that [parent] started, its selection kept. */
    private fun crop(parent: Activity) {
        app.open(app.waitFor { shadowOf(app.app).nextStartedActivity }!!)
        app.pass(500)
        app.click(R.id.ebw_cropping_select)
        app.back(parent)
    }

    /** On the nickname page: [name] typed, and handed back as the page does for a name its hidden check (NicknameChecker) accepts. */
    private fun nickname(parent: Activity, name: String) {
        val page = app.next()!!
        app.view<EditText>(R.id.nickname).setText(name)
        page.setResult(Activity.RESULT_OK, Intent().putExtra("nick_name", name))
        page.finish()
        app.back(parent)
    }

    /** Whether the screen shows [text], once it does. */
    private fun shows(text: String) = app.waitFor {
        ArrayList<View>().also { app.screen!!.window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.takeIf { it.isNotEmpty() }
    } != null

    private fun clipboard() = (app.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    /** Taps what shows [text] (or the row holding it). */
    private fun tap(text: String) {
        var v: View = app.waitFor { ArrayList<View>().also { app.screen!!.window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull { it.isShown } }!!
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        app.idle()
    }

    /** The profile editor, from the My tab's "modify profile" through my profile page. */
    private fun editProfile(phone: String): EditMyInfoActivity {
        app.signedIn(phone, 4)
        app.click(R.id.modifyProfile)
        app.next()
        app.click(R.id.actionEdit)
        return app.next() as EditMyInfoActivity
    }


    /** A buddy's My tab shows the server's menu rows (coupons, free play), and its red point for them; free play opens the buddy's page of it. */
    @Test
    fun myTabShowsTheServersMenus() {
        app.skipAd()
        app.submitSmsCode("13900000001")
        // Main lays out its pages before the server answers, as on a device, where a round trip takes longer than a
        // frame (an earlier answer lets MyProfileFragment clear the point): the stand-in answers under its lock, held meanwhile
        val main = app.waitFor(15000) { shadowOf(app.app).nextStartedActivity }!!
        synchronized(app.server) { app.open(main) }
        app.agreePolicy()
        // the My tab's red point shows for the menu entries not yet opened
        val myTab = app.view<ViewGroup>(R.id.bottomTab).getChildAt(4)
        assertTrue(app.waitFor { myTab.findViewById<View>(R.id.icon_red_point).takeIf { it.isShown && it.background != null } } != null)
        myTab.performClick()
        assertEquals("陪玩券", app.view<TextView>(R.id.couponTools).text.toString())
        app.click(R.id.firstFreeOrder)
        assertTrue(app.next() is FirstOrderFreeActivity)
    }

    /** A customer's scratch-card row opens its page. */
    @Test
    fun scratchCardOpensItsPage() {
        app.signedIn("13800002102", 4)
        app.click(R.id.scratchCardFree)
        val web = app.next()!!
        assertTrue(web is WebViewActivity)
        // The page loads, and a call from it (a served page, which the whitelist admits) is answered
        val page = web.findViewById<WebView>(R.id.webView)
        assertEquals(app.server.baseUrl + "share/act/scratch", app.waitFor { page.url })
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "easybuddy:///toast?msg=刮开了"))
        assertEquals("刮开了", app.toast())
        // The page shares its link; the copy target puts it on the clipboard
        val link = URLEncoder.encode(page.url, "UTF-8")
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "easybuddy:///share?target=copy&type=web&title=刮刮卡&desc=免费陪玩&url=$link&thumb=$link")
        assertEquals(page.url, clipboard())
        // the sheet of all targets: "更多" hands the link to the system's share sheet
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "easybuddy:///share?target=all&type=web&title=刮刮卡&desc=免费陪玩&url=$link&thumb=$link")
        app.all(app.dialog().window!!.decorView).first { it.contentDescription == "更多" }.performClick()
        val send = app.waitFor { shadowOf(app.app).nextStartedActivity }!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("免费陪玩 ${page.url}", send.getStringExtra(Intent.EXTRA_TEXT))
        // The page asks for the user's sign-in; its callback gets the server's token and the app's version
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "easybuddy:///logininfo?callback=app.onLogin")
        assertTrue(app.waitFor { shadowOf(page).lastLoadedUrl.takeIf { it.startsWith("javascript:app.onLogin(") && it.contains("token") && it.contains("2.1.2") } } != null)
        // The page asks for the app's version
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "easybuddy:///appinfo?callback=app.onInfo")
        assertTrue(shadowOf(page).lastLoadedUrl.contains("2.1.2"))
    }

    /** Picks item [index] of the list dialog on top. */
    private fun pickItem(index: Int) {
        val list = (app.dialog() as AlertDialog).listView
        list.performItemClick(list.adapter.getView(index, null, list), index, 0)
        app.idle()
    }

    /** A buddy changes a game's price and a skill from their profile page; the server keeps them. */
    @Test
    fun editingAGoodAtGame() {
        app.signedIn("13900000001", 4)
        app.click(R.id.modifyProfile)
        app.next()
        app.click(R.id.edit)
        app.next()
        app.click(R.id.price)
        pickItem(1)
        tap("段位")
        pickItem(2)
        app.click(R.id.save)
        assertTrue(app.waitFor { app.call("user/detail", "user_id=10001").takeIf { it.contains("\"unit_price_choosen\":{\"id\":12") && it.contains("\"value\":[\"王者\"]") } } != null)
    }

    /** Once a newer version is out, the network coming back leaves Main as it is (it loads its start-up once); About's "check for update" offers it, and its download ends in the APK's install. */
    @Test
    fun updatingTheApp() {
        app.signedIn("13800002106", 4)
        app.server.release("2.2.0")
        // the network coming back does not load Main's start-up again, with its update offer
        val connectivity = app.app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        assertNull(app.waitFor(3000) { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.update_btn) })
        app.click(R.id.settings)
        app.next()
        app.click(R.id.about)
        app.next()
        // the system runs the download service that the app binds to
        val service = Robolectric.buildService(DownloadService::class.java).create().get()
        shadowOf(app.app).setComponentNameAndServiceForBindService(ComponentName(app.app, DownloadService::class.java), service.onBind(null))
        app.pass(600)
        app.click(R.id.checkForUpdate)
        dialogWith(R.id.update_btn).performClick()
        val install = app.waitFor(10000) { shadowOf(app.app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW } }!!
        assertEquals("application/vnd.android.package-archive", install.type)
    }

    /** An application (sent here as the user's other device would) is decided by the reviewers; passed, the apply page shows its games passed. */
    @Test
    fun passedApplicationShowsItsGames() {
        val game = URLEncoder.encode("{\"game_id\":1,\"game_nickname\":\"雷神\",\"game_remark\":\"打野\",\"game_photos[]\":[],\"isSave\":true}", "UTF-8")
        app.call("buddy/apply", "name=李雷&id_card=330106900101123&apply_type=1&nickname=雷雷&games[]=$game", app.device("13800002107"))
        app.server.decideApplication("13800002107")
        app.signedIn("13800002107", 4)
        app.click(R.id.qualificationApply)
        app.next()
        val apply = app.screen!!
        assertTrue(shows("王者荣耀"))
        assertTrue(shows("已通过"))
        // The buddy applies for another game: its nickname, and a screenshot after the game's example
        game(apply, "和平精英", "雷神2")
        app.dialog().findViewById<View>(R.id.ok).performClick()
        assertEquals("提交成功", app.waitFor(30000) { app.toast()?.takeIf { it.startsWith("提交") } })
        assertTrue(app.server.callAs("13800002107", "getApplyStatus").toString().contains("game_nickname=雷神2, game_photos=[${app.server.baseUrl}fp/file/"))
        assertTrue(shows("审核中"))
    }

    /** On the apply page: [game] opened, the nickname [name] and a screenshot after its example given, and saved. */
    private fun game(apply: Activity, game: String, name: String) {
        app.row(game)!!.performClick()
        app.click(R.id.game_nickname_layout)
        nickname(apply, name)
        app.click(R.id.add_photo_layout)
        pick(apply, picture("shot.png"))
        app.click(R.id.save)
    }

    /** On the recorder [parent] opened, the button held over a second and the take kept. The host's MediaRecorder writes no file: the test writes the take to the recorder's file. */
    private fun record(parent: Activity) {
        val page = app.next() as RecordAudioActivity
        val mic = app.view<View>(R.id.recorder)
        // the press grows the button (500 ms), then records until released or for 60 s, timing the take by the wall clock:
        // the screen's frames come as the clock moves (not all at once, which would end the take at once)
        ShadowChoreographer.setPaused(true)
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        app.pass(1000)
        Thread.sleep(800)
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        File(app.waitFor { app.pass(100); page.audioFilePath }!!).writeBytes(ByteArray(64))
        ShadowChoreographer.setPaused(false)
        app.pass(100)
        app.dialog().findViewById<View>(R.id.ok).performClick()
        app.back(parent)
    }

    /** Step three of the application, once it shows. */
    private fun stepThree() = app.waitFor(30000) { app.screen!!.findViewById<View>(R.id.recordAudio)?.takeIf { it.isShown } }!!

    /** A customer fills in the four steps of the application from the My tab (the voice recorded on the recorder page) and submits it, its files uploaded; it is under review until the reviewers reject it for a reason, and is sent again from the draft the server gave back. */
    @Test
    fun applyingToBeABuddy() {
        app.signedIn("13800002111", 4)
        val main = app.screen!!
        app.click(R.id.qualificationApply)
        val apply = app.next()!!
        // step one: name, ID number, the agreement, the ID card's photo
        app.view<EditText>(R.id.input_name).setText("韩梅梅")
        app.view<EditText>(R.id.input_id_card).setText("110101199003071233")
        app.click(R.id.agree)
        app.click(R.id.add_photo)
        pick(apply, picture("id.png"))
        app.click(R.id.next_step)
        // step two: avatar, nickname, birthday, city, a description (which may not be left empty)
        app.click(R.id.avatar_layout)
        pick(apply, picture("me.png"))
        crop(apply)
        app.click(R.id.nickname_layout)
        nickname(apply, "梅子")
        for (id in listOf(R.id.birthday_layout, R.id.city_layout)) {
            app.click(id)
            app.dialog().findViewById<View>(R.id.ebw_picker_ok).performClick()
        }
        app.click(R.id.personal_desc_layout)
        app.next()
        app.click(R.id.actionConfirm)
        assertEquals("个人说明不能为空", app.toast())
        app.view<EditText>(R.id.selfIntro).setText("会唱歌")
        app.pass(600)
        app.click(R.id.actionConfirm)
        app.back(apply)
        app.click(R.id.next_step)
        // step three (once step two's avatar is uploaded): five photos, a video, a voice recorded
        stepThree()
        app.click(R.id.add)
        pick(apply, *(1..5).map { picture("p$it.png") }.toTypedArray())
        app.click(R.id.pickVideo)
        pick(apply, video())
        app.click(R.id.recordAudio)
        record(apply)
        app.click(R.id.next_step)
        // step four: a game with its nickname and screenshot, then the application sent
        game(apply, "王者荣耀", "梅梅")
        app.click(R.id.submit)
        assertEquals("提交成功！", app.waitFor(60000) { app.toast()?.takeIf { it.startsWith("提交") } })
        assertTrue(app.server.callAs("13800002111", "getApplyStatus").toString().contains("audio=${app.server.baseUrl}fp/file/"))
        app.back(main)
        app.click(R.id.qualificationApply)
        app.next()
        assertTrue(shows(app.app.getString(R.string.apply_under_review)))
        // rejected, the page gives the reason, and the application goes again from what the server kept
        app.server.decideApplication("13800002111", listOf("身份证照片不清晰"))
        app.click(R.id.back)
        app.back(main)
        app.pass(600)
        app.click(R.id.qualificationApply)
        app.next()
        assertTrue(app.waitFor { app.all(app.dialog().window!!.decorView).find { it is TextView && it.text.endsWith("身份证照片不清晰") } } != null)
        app.dialog().findViewById<View>(R.id.ok).performClick()
        app.click(R.id.next_step)
        app.click(R.id.next_step)
        stepThree()
        app.click(R.id.next_step)
        app.row("王者荣耀")!!.performClick()
        app.click(R.id.save)
        app.click(R.id.submit)
        assertEquals("提交成功！", app.waitFor(30000) { app.toast()?.takeIf { it.startsWith("提交") && app.server.callAs("13800002111", "getApplyStatus").toString().contains("reject_reasons=null") } })
    }

    /** A buddy makes a coupon the reward of an unlock task (1 to the lowest price less 1; any other number, however long, gets that range as a hint); the server keeps it among the tasks. */
    @Test
    fun unlockTaskWithACoupon() {
        app.signedIn("13900000001", 4)
        app.click(R.id.modifyProfile)
        app.next()
        tap("下单1次")
        app.next()
        app.click(R.id.couponLayout)
        app.view<EditText>(R.id.inputCoupon).setText("20")
        app.click(R.id.save)
        assertEquals("14", app.toast())
        app.pass(600)
        ShadowToast.reset()
        app.view<EditText>(R.id.inputCoupon).setText("12345678901")
        app.click(R.id.save)
        assertEquals("14", app.toast())
        app.view<EditText>(R.id.inputCoupon).setText("7")
        app.pass(600)
        app.click(R.id.save)
        app.dialog().findViewById<View>(R.id.ok).performClick()
        assertTrue(app.waitFor { app.call("user/detail", "user_id=10001").takeIf { it.contains("\"extra\":\"7\"") } } != null)
    }

    /** A buddy turns quick-response mode on from the My tab; the server keeps it, and Main's float indicator (off the My tab) shows it on. */
    @Test
    fun quickResponseMode() {
        app.signedIn("13900000001", 4)
        app.click(R.id.responsiveSwitch)
        assertTrue(app.waitFor { app.call("user/detail", "user_id=10001").takeIf { it.contains("\"is_ready\":1") } } != null)
        app.view<ViewGroup>(R.id.bottomTab).getChildAt(0).performClick()
        val float = app.view<ViewGroup>(R.id.id_float_view)
        assertTrue(app.waitFor { app.all(float).find { it is TextView && it.text == "不限\n时段" } } != null)
    }

    /** Home's banner with an app link (easybuddy:///recharge) opens the wallet, not a web page. */
    @Test
    fun bannersAppLinkOpensTheWallet() {
        app.signedIn("13800002110")
        val banners = app.waitFor { app.view<ViewPager>(R.id.bannerPager).takeIf { it.childCount > 1 } }!!
        banners.currentItem = 1
        app.idle()
        banners.getChildAt(1).performClick()
        assertTrue(app.next() is WebViewActivity)
        assertTrue(app.next() is WalletActivity)
    }

    /** A photo in the profile editor's gallery opens full screen (a chat picture: [chatPictureOpensFullSize]; a video: [editingTheGalleryAndVideo]). */
    @Test
    fun profilePhotoOpensFullScreen() {
        editProfile("13900000001")
        app.pass(600)
        app.click(R.id.image)
        assertTrue(app.next() is FullscreenMediaActivity)
    }

    /** A picture 阿杰 sends opens full size from the chat. */
    @Test
    fun chatPictureOpensFullSize() {
        app.signedIn("13800002112")
        app.waitFor { NIMClient.account() }
        app.view<ViewGroup>(R.id.bottomTab).getChildAt(3).performClick()
        app.idle()
        MsgService.receive(MessageBuilder.createTextMessage("eb10002", SessionTypeEnum.P2P, "看图"))
        var row: View = app.waitFor { app.pass(20); app.all(app.screen!!.window.decorView).find { it is TextView && it.text.toString() == "阿杰" && it.getGlobalVisibleRect(Rect()) } }!!
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        val list = app.next()!!.findViewById<RecyclerView>(R.id.msgList)
        val file = File(picture("sent.png"))
        MsgService.receive(MessageBuilder.createImageMessage("eb10002", SessionTypeEnum.P2P, file))
        app.waitFor { app.all(list).find { it.id == R.id.image && it.isShown } }!!.performClick()
        assertEquals(Uri.fromFile(file).toString(), (app.next() as ImageViewerActivity).intent.getStringExtra("image_uri"))
    }

    /** A buddy adds a tag of their own (in Chinese only) and saves it; the server binds it. */
    @Test
    fun characterTags() {
        editProfile("13900000001")
        app.click(R.id.characterTagsLayout)
        app.next()
        tap("+")
        val dialog = app.dialog()
        dialog.findViewById<EditText>(R.id.inputTag).setText("ab")
        dialog.findViewById<View>(R.id.confirm).performClick()
        assertEquals("标签必须为中文", app.toast())
        dialog.findViewById<EditText>(R.id.inputTag).setText("爱笑")
        app.pass(600)
        dialog.findViewById<View>(R.id.confirm).performClick()
        assertTrue(shows("爱笑"))
        app.click(R.id.nextStep)
        app.next()
        app.click(R.id.save)
        assertTrue(app.waitFor { app.call("user/detail", "user_id=10001").takeIf { it.contains("爱笑") } } != null)
    }

    /** Settings' auto-play on mobile data, switched on, is kept. */
    @Test
    fun autoPlaySettingIsKept() {
        app.signedIn("13800002105", 4)
        app.click(R.id.settings)
        val settings = app.next() as SettingsActivity
        app.pass(600)
        app.click(R.id.autoPlayVideo)
        assertTrue(app.view<SwitchCompat>(R.id.autoPlayVideoSwitch).isChecked)
        val saved = settings.viewModel.getAutoPlayVideoIfNotWifi().apply { observeForever { } }
        assertEquals(true, app.waitFor { saved.value?.takeIf { it } })
    }

    /** Someone who follows the user shows under 粉丝, and is followed back from there. */
    @Test
    fun followersAndFollowing() {
        app.signedIn("13800002103", 4)
        app.call("user/follow", "user_id=${UserManager.currentUser()!!.id}", app.device("13900000002"))
        app.click(R.id.followerLayout)
        app.next()
        assertTrue(shows("阿杰"))
        assertEquals(View.GONE, app.screen!!.findViewById<View>(R.id.emptyView).visibility)
        app.pass(600)
        app.click(R.id.follow)
        assertTrue(app.waitFor { app.toast()?.takeIf { it == app.app.getString(R.string.followed) } } != null)
        assertTrue(app.call("user/detail", "user_id=${UserManager.currentUser()!!.id}").contains("\"following_count\":1"))
    }

    /** A buddy sees who opened their profile. */
    @Test
    fun visitorsShowWhoOpenedTheProfile() {
        app.call("user/detail", "user_id=10001", app.device("13800002104"))
        app.signedIn("13900000001", 4)
        app.click(R.id.visitorLayout)
        app.next()
        assertTrue(shows("用户2104"))
        assertTrue(app.waitFor { true.takeIf { ShadowDialog.getLatestDialog()?.isShowing != true } } != null)
    }

    /** Whether the dialog on top shows [text], once it does. */
    private fun dialogShows(text: String) = app.waitFor { app.all(app.dialog().window!!.decorView).find { it is TextView && it.text == text } } != null

    /** A VIP reads the rules and finds no record yet; presents a goddess from the VIP row, the share card's link being the server's share of that present, which the record then shows. */
    @Test
    fun vipPresentsAGoddessAndSharesIt() {
        app.signedIn("13900000005", 4)
        app.click(R.id.vipPrivilege)
        app.next()
        app.waitFor { app.view<RecyclerView>(R.id.recyclerView).getChildAt(0) }!!.performClick()
        val page = app.next()!!
        app.click(R.id.activityRules)
        assertTrue(dialogShows("1. 每位VIP每月可赠送一次女神陪玩"))
        app.dialog().findViewById<View>(R.id.close).performClick()
        app.click(R.id.collectionRecord)
        assertEquals("暂无领取记录", app.toast())
        app.click(R.id.presenting_goddess)
        // the window manager gives the new screen focus, which starts its card's entrance
        app.next()!!.onWindowFocusChanged(true)
        app.click(R.id.copyLink)
        assertTrue(clipboard().startsWith(app.server.baseUrl + "share/present/"))
        // the page opened again records the present, not yet claimed
        app.open(page.intent)
        app.view<View>(R.id.presenting_goddess)
        app.click(R.id.collectionRecord)
        assertTrue(dialogShows("未领取"))
        // sent this year
        assertTrue(app.all(app.dialog().window!!.decorView).any { it is TextView && it.text.startsWith("${Calendar.getInstance().get(Calendar.YEAR)}-") })
    }

    /** The avatar, picked and cropped, is uploaded, and the server keeps the upload's URL; a new nickname is kept too. */
    @Test
    fun editingTheProfileUploadsTheAvatar() {
        val edit = editProfile("13800002101")
        app.click(R.id.avatarTitle)
        pick(edit, picture("me.png"))
        crop(edit)
        val me = UserManager.currentUser()!!.id
        assertTrue(app.waitFor(30000) { app.call("user/detail", "user_id=$me").takeIf { it.contains("\"avatar\":\"${app.server.baseUrl}fp/file/") } } != null)
        // the nickname's check is a pattern the code keeps hidden: the name is handed on as the page does for an accepted one
        edit.viewModel.setProfile("小雨点")
        assertTrue(app.waitFor { app.call("user/detail", "user_id=$me").takeIf { it.contains("\"nickname\":\"小雨点\"") } } != null)
    }

    /** A buddy's gallery keeps five photos at least, and her video can't be left empty; four photos added to her one, and a video, are uploaded and kept; the video plays. */
    @Test
    fun editingTheGalleryAndVideo() {
        val edit = editProfile("13900000001")
        app.click(R.id.editGallery)
        app.click(R.id.finishEditGallery)
        assertEquals("照片不能少于5张", app.toast())
        app.all(edit.window.decorView).first { it.id == R.id.add && it.isShown }.performClick()
        pick(edit, *(1..4).map { picture("g$it.png") }.toTypedArray())
        app.pass(600)
        app.click(R.id.finishEditGallery)
        assertTrue(app.waitFor(30000) { app.call("user/detail", "user_id=10001").takeIf { it.split("${app.server.baseUrl}fp/file/").size >= 5 } } != null)
        app.click(R.id.editVideo)
        app.click(R.id.finishEditVideo)
        assertEquals(app.app.getString(R.string.please_set_video), app.toast())
        app.click(R.id.videoAdd)
        pick(edit, video())
        app.pass(600)
        app.click(R.id.finishEditVideo)
        assertTrue(app.waitFor(30000) { app.call("user/detail", "user_id=10001").takeIf { it.contains("\"video\":\"${app.server.baseUrl}fp/file/") } } != null)
        // The video plays
        app.click(R.id.mobileNetworkPlay)
        assertTrue(app.next() is VideoPlayerActivity)
    }

    /** A buddy makes a coupon from the coupon row, and the server lists it; deleted, it is gone. */
    @Test
    fun buddyMakesACoupon() {
        app.signedIn("13900000001", 4)
        app.click(R.id.couponTools)
        app.next()
        app.click(R.id.actionAdd)
        app.click(R.id.add)
        assertEquals("添加成功", app.waitFor { app.toast()?.takeIf { it == "添加成功" } })
        assertTrue(app.call("buddy/coupon/list", "", app.device("13900000001")).contains("\"owner_id\":10001"))
        app.pass(600)
        app.row("有效期")!!.findViewById<View>(R.id.delete).performClick()
        app.dialog().findViewById<View>(R.id.ok).performClick()
        assertEquals("已删除优惠券", app.waitFor { app.toast()?.takeIf { it == "已删除优惠券" } })
        assertTrue(!app.call("buddy/coupon/list", "", app.device("13900000001")).contains("\"owner_id\":10001"))
    }
}

