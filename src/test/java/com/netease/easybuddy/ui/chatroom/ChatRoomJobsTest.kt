package com.netease.easybuddy.ui.chatroom

import android.app.Notification
import android.app.NotificationManager
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager.widget.ViewPager
import com.netease.easybuddy.AppDriver
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.chatroom.adapter.MusicAdapter
import com.netease.easybuddy.ui.lottery.LotteryAwardsDialog
import com.netease.easybuddy.ui.main.ChatRoomFloatView
import com.netease.easybuddy.ui.main.ChatRoomFragment
import com.netease.easybuddy.ui.main.MainActivity
import com.netease.easybuddy.im.model.MemberInfo
import com.netease.easybuddy.im.model.Emoticon
import com.netease.easybuddy.im.model.EmoticonMsg
import com.netease.easybuddy.im.model.TextAttachment
import com.netease.easybuddy.ui.buddy.UserInfoActivity
import com.netease.easybuddy.im.model.MicInfo
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.ui.wallet.WalletActivity
import com.netease.easybuddy.util.jsonDumps
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.netease.nimlib.sdk.chatroom.constant.MemberType
import com.netease.easybuddy.widget.SwipeToLoadLayout
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

/** The voice chat-room jobs, each from the launcher through the chat-room tab, with the stand-in server up. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatRoomJobsTest {
    private val app = AppDriver()

    /** The room screens opened, destroyed at the end: ChatRoomManager's one-reader events outlive a test. */
    private val roomScreens = ArrayList<ChatRoomActivity>()

    @After
    fun stop() {
        roomScreens.forEach { InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(it) }
        ChatRoomManager.cleanup()
        app.stop()
    }

    /** Signed in as [phone], the chat-room tab once its list shows [count] rooms. */
    private fun openRooms(phone: String, count: Int = 3): RecyclerView {
        if (phone.startsWith("139")) {  // an account of the seed (signed in already when the app starts again)
            if (app.skipAd() !is MainActivity) {
                app.submitSmsCode(phone)
                app.next()
            }
        } else app.signIn(phone)
        app.view<ViewGroup>(R.id.bottomTab).getChildAt(1).performClick()
        val tab = (app.screen as FragmentActivity).supportFragmentManager.fragments.first { it is ChatRoomFragment }.view!!
        val list = tab.findViewById<RecyclerView>(R.id.ebw_swipe_target)
        app.waitFor { list.takeIf { rooms(it).size >= count } }
        return list
    }

    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<TextView>(R.id.name) != null }

    private fun rooms(list: RecyclerView) = rows(list).map { it.findViewById<TextView>(R.id.name).text.toString() }

    /** Taps the room called [name] in the list. */
    private fun tapRoom(list: RecyclerView, name: String) {
        rows(list).first { it.findViewById<TextView>(R.id.name).text == name }.performClick()
        app.idle()
    }

    /** Signed in as [phone], in the room called [name] from the list. */
    private fun enter(phone: String, name: String): ChatRoomActivity {
        tapRoom(openRooms(phone), name)
        val room = app.next() as ChatRoomActivity
        roomScreens.add(room)
        app.waitFor { ChatRoomManager.currentRoom }
        return room
    }

    /** The view [id] once its texts hold all of [parts] (the clock moves on for its layout). */
    private fun shows(id: Int, vararg parts: String) = app.waitFor { app.pass(100); app.view<View>(id).takeIf { v -> texts(v).joinToString().let { t -> parts.all { it in t } } } }

    /** Picks the item holding [text] in the list dialog on top, once it shows. */
    private fun pick(text: String) {
        val list = app.waitFor {
            ShadowDialog.getShownDialogs().mapNotNull { (it as? AlertDialog)?.takeIf { d -> d.isShowing }?.listView }
                .lastOrNull { l -> (0 until l.adapter.count).any { "${l.adapter.getItem(it)}".contains(text) } }
        }!!
        val at = (0 until list.adapter.count).first { "${list.adapter.getItem(it)}".contains(text) }
        list.performItemClick(null, at, at.toLong())
        app.idle()
    }

    /** Signed in as [phone] in 王者开黑, where 小鹿 is on the first mic: [count] of [gift] for her from the gift panel. */
    private fun sendGift(phone: String, gift: String, count: String) {
        enter(phone, "王者开黑")
        onMic(0, 10001, "小鹿", "eb10001")
        app.click(R.id.giftButton)
        pick(gift)
        pick(count)
    }

    /** Another member (from their own device) takes seat [index]. */
    private fun onMic(index: Int, id: Int, nick: String, account: String) {
        NIMClient.getService(ChatRoomService::class.java).updateQueue(ChatRoomManager.roomId, "mic_$index", jsonDumps(MicInfo(index, 2, MemberInfo(id, nick, null, account)))!!)
        app.idle()
    }

    /** Picks [title] in the bottom menu on top. */
    private fun menu(title: String) {
        val items = app.waitFor { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.recyclerView) != null } }!!.findViewById<RecyclerView>(R.id.recyclerView)
        app.waitFor { textView(items, title) }!!.performClick()
        app.idle()
    }

    /** The text view under [v] that shows [text]. */
    private fun textView(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { textView(v.getChildAt(it), text) }
        else -> null
    }

    /** Every text under [v]. */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** In the online list: [action] on the member called [name]. */
    private fun memberAction(name: String, action: Int) {
        val list = app.view<RecyclerView>(R.id.ebw_swipe_target)
        app.waitFor { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { name in texts(it) } }!!.performClick()
        menu(app.app.getString(action))
    }

    /** [text] into the dialog on top, confirmed. */
    private fun answerDialog(field: Int, text: String) {
        val dialog = app.waitFor { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(field) != null } }!!
        dialog.findViewById<EditText>(field).setText(text)
        app.pass(1100)
        dialog.findViewById<View>(R.id.confirm).performClick()
        app.idle()
    }

    /** The tab lists the server's rooms and its refresh spinner stops once they show. */
    @Test
    fun roomListLoads() {
        val list = openRooms("13800019001")
        assertEquals(listOf("深夜电台", "王者开黑", "私密小屋"), rooms(list))
        assertFalse((list.parent as SwipeToLoadLayout).isRefreshing)
    }

    /** A locked room asks its password (a wrong one is refused); Back leaves the mini player and the ongoing notice, whose close leaves the room. */
    @Test
    fun lockedRoomThenMiniPlayer() {
        val list = openRooms("13800019002")
        val main = app.screen!!
        tapRoom(list, "私密小屋")
        answerDialog(R.id.inputPassword, "1111")
        assertNotNull(app.waitFor { app.toast()?.takeIf { it == "密码错误，请重新输入" } })
        answerDialog(R.id.inputPassword, "1234")
        val room = app.next() as ChatRoomActivity
        assertEquals(202L, app.waitFor { ChatRoomManager.currentRoom?.id })
        room.onBackPressed()
        app.back(main)
        val notices = shadowOf(app.app.getSystemService(NotificationManager::class.java))
        val posted = { notices.allNotifications.any { "${it.extras.getCharSequence(Notification.EXTRA_TITLE)}" == "私密小屋" } }
        assertTrue(posted())
        val float = app.waitFor { (main.findViewById<ViewGroup>(android.R.id.content)).let { c -> (0 until c.childCount).map { c.getChildAt(it) }.firstOrNull { it is ChatRoomFloatView } } }!!
        float.findViewById<View>(R.id.close).performClick()
        assertTrue(app.waitFor { ChatRoomManager.currentRoom == null } == true)
        assertFalse(posted())
    }

    /** What the user types shows in the room, and so does what another member says there; an emoticon picked from the panel shows too. */
    @Test
    fun talkInTheRoom() {
        enter("13800019003", "王者开黑")
        app.view<EditText>(R.id.msgInput).setText("大家好")
        app.click(R.id.msgSend)
        ChatRoomService.receive("eb10001", ChatRoomMessage("201", MsgTypeEnum.text, "eb10001", ChatRoomMessageExtension("小鹿", null)).apply { content = "欢迎" })
        assertNotNull(shows(R.id.msgList, "：大家好", "小鹿：欢迎"))
        app.click(R.id.msgEmoji)
        val grid = app.waitFor { app.pass(100); app.all(app.view(R.id.emotionPicker)).firstOrNull { it is GridView && it.childCount > 0 } as GridView? }!!
        grid.performItemClick(grid.getChildAt(0), 0, 0)
        assertNotNull(app.waitFor { app.view<View>(R.id.msgList).findViewById<View>(R.id.webp) })
    }

    /** The name on another member's emoticon offers a gift, which opens their profile; for an account the server doesn't know, its error shows. */
    @Test
    fun profileOfAMemberTheServerDoesNotKnow() {
        enter("13800019016", "王者开黑")
        ChatRoomService.enter("201", "eb99999", "路人", null)
        ChatRoomService.receive("eb99999", ChatRoomMessage("201", MsgTypeEnum.custom, "eb99999", ChatRoomMessageExtension("路人", null)).apply {
            attachment = TextAttachment(EmoticonMsg(emoticon = Emoticon(1, "鼓掌", "https://share.example/emo/1.png", null), fromAccount = "eb99999").jsonDumps())
        })
        app.waitFor { app.pass(100); textView(app.view(R.id.msgList), "路人:") }!!.performClick()
        menu(app.app.getString(R.string.chat_room_member_gift))
        assertTrue(app.next() is UserInfoActivity)
        assertNotNull(app.waitFor { app.pass(100); app.toast()?.takeIf { it == "用户不存在" } })
    }

    /** An empty seat takes the user onto the mic, the mic switch mutes it, and a tap on the seat leaves it. */
    @Test
    fun takeAndLeaveAMic() {
        enter("13800019004", "王者开黑")
        val seat = app.view<ViewGroup>(R.id.micSeats).getChildAt(2)
        seat.performClick()
        assertNotNull(shows(R.id.micSeats, UserManager.currentUser()!!.nickname!!))
        app.click(R.id.micSwitch)
        assertTrue(app.view<View>(R.id.micSwitch).isSelected)
        app.pass(600)
        seat.performClick()
        assertEquals(true, app.waitFor { ChatRoomMicManager.micChangvList[2].member == null && ChatRoomMicManager.micInfo.value == null })
    }

    /** A gift for the member on a mic, with no diamonds to pay for it, offers the recharge page. */
    @Test
    fun giftWithoutDiamondsOffersRecharge() {
        sendGift("13800019005", "钻戒", "x1")
        val tip = app.waitFor { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<TextView>(R.id.tip)?.text == "钻石余额不足" } }!!
        tip.findViewById<View>(R.id.ok).performClick()
        assertTrue(app.next() is WalletActivity)
    }

    /** A user without a room names one (an emptied name is refused) and is in it as its creator; the settings rename it, and show the new name after the tag page. */
    @Test
    fun createMyRoomThenRenameIt() {
        openRooms("13800019008")
        app.click(R.id.createRoom)
        assertTrue(app.next() is CreateRoomActivity)
        app.view<EditText>(R.id.roomName).setText("")
        assertFalse(app.view<View>(R.id.createRoom).isEnabled)
        app.view<EditText>(R.id.roomName).setText("周末开黑")
        app.waitFor { app.view<RecyclerView>(R.id.cateList).childCount.takeIf { it > 0 } }
        app.click(R.id.createRoom)
        roomScreens.add(app.next() as ChatRoomActivity)
        assertEquals("周末开黑", app.waitFor { ChatRoomManager.currentRoom?.roomName })
        assertEquals(MemberType.CREATOR, ChatRoomManager.selfMemberType())
        app.click(R.id.roomMore)
        menu(app.app.getString(R.string.chat_room_settings_title))
        assertTrue(app.next() is ChatRoomSettingsActivity)
        app.click(R.id.roomNameTitle)
        answerDialog(R.id.inputName, "周末上分")
        assertEquals("周末上分", app.waitFor { app.view<TextView>(R.id.roomName).text.toString().takeIf { it == "周末上分" } })
        assertEquals("周末上分", ChatRoomManager.currentRoom?.roomName)
        app.click(R.id.roomTagTitle)
        app.view<View>(R.id.cateList)
        app.click(R.id.actionBack)
        assertEquals("周末上分", app.view<TextView>(R.id.roomName).text.toString())
    }

    /** The owner blacklists another member from the online list; the settings' blacklist then lists them. */
    @Test
    fun blacklistFromTheOnlineList() {
        val room = enter("13900000003", "深夜电台")
        ChatRoomService.enter("200", "eb10001", "小鹿", mapOf("user_id" to 10001, "gender" to 2))
        app.click(R.id.roomMore)
        menu(app.app.getString(R.string.chat_room_online_title))
        assertTrue(app.next() is ChatRoomOnlineListActivity)
        memberAction("小鹿", R.string.chat_room_member_blacklist)
        assertNotNull(app.waitFor { app.view<View>(R.id.ebw_swipe_target).takeIf { "小鹿" !in texts(it) } })
        room.findViewById<View>(R.id.roomMore).performClick()
        menu(app.app.getString(R.string.chat_room_settings_title))
        assertTrue(app.next() is ChatRoomSettingsActivity)
        app.click(R.id.blacklist)
        assertNotNull(shows(R.id.memberList, "小鹿"))
    }

    /** The owner of a locked room, on a mic, invites a member to an empty one, makes her an admin and kicks another out from the online list; her settings show the room locked and list the admin. */
    @Test
    fun inviteAdminAndKickInALockedRoom() {
        val room = enter("13900000002", "私密小屋")
        ChatRoomService.enter("202", "eb10001", "小鹿", mapOf("user_id" to 10001, "gender" to 2))
        ChatRoomService.enter("202", "eb10003", "糖糖", mapOf("user_id" to 10003, "gender" to 2))
        val seats = app.view<ViewGroup>(R.id.micSeats)
        seats.getChildAt(0).performClick()
        app.waitFor { ChatRoomMicManager.micInfo.value }
        seats.getChildAt(3).performClick()
        assertTrue(app.next() is ChatRoomOnlineListActivity)
        app.row("小鹿")!!.performClick()
        app.back(room)
        assertNotNull(shows(R.id.micSeats, "小鹿"))
        app.click(R.id.roomMore)
        menu(app.app.getString(R.string.chat_room_online_title))
        assertTrue(app.next() is ChatRoomOnlineListActivity)
        memberAction("小鹿", R.string.chat_room_member_admin_add)
        memberAction("糖糖", R.string.chat_room_member_kick)
        assertNotNull(app.waitFor { app.view<View>(R.id.ebw_swipe_target).takeIf { "糖糖" !in texts(it) } })
        room.findViewById<View>(R.id.roomMore).performClick()
        menu(app.app.getString(R.string.chat_room_settings_title))
        assertTrue(app.next() is ChatRoomSettingsActivity)
        assertTrue(app.view<SwitchCompat>(R.id.roomLockSwitch).isChecked)
        app.click(R.id.admin)
        assertNotNull(shows(R.id.memberList, "小鹿"))
    }

    /** A newcomer in a room gets a free heart (its hint shows), and once the rose's countdown has run out a free rose, which the rose's tip sends from the bag to the member on a mic. */
    @Test
    fun newcomerFreeRose() {
        val room = enter("13800019015", "王者开黑")
        assertNotNull(app.waitFor { textView(room.window.decorView, app.app.getString(R.string.chat_room_free_heart_hint))?.takeIf { it.isShown } })
        onMic(0, 10001, "小鹿", "eb10001")
        val rose = app.waitFor { room.findViewById<View>(R.id.roseHintRose) }!!
        assertFalse(rose.isEnabled)
        app.pass(181_000)
        assertTrue(rose.isEnabled)
        app.waitFor { app.server.callAs("13800019015", "chatRoomBagInfo").toString().takeIf { "爱心" in it && "玫瑰" in it } }!!
        rose.performClick()
        pick(app.app.getString(R.string.chat_room_bag_item_format, "玫瑰", 1))
        pick("x1")
        assertNotNull(shows(R.id.msgList, "送给 小鹿"))
        assertFalse(rose.isShown)
    }

    /** Ten roses, paid with the seed's diamonds, for the member on a mic show in the room, and her seat's charm again after leaving and entering it; the sender heads the room's contribution rank. */
    @Test
    fun giftShowsInTheRoomAndItsRank() {
        sendGift("13900000017", "玫瑰", "x10")
        assertNotNull(shows(R.id.msgList, "阿橙 送给 小鹿", "x10"))
        NIMClient.getService(ChatRoomService::class.java).updateQueue(ChatRoomManager.roomId, "mic_hotlevel", """[{"mic_index":0,"mic_show":1}]""")  // the room shows the seats' charm
        app.click(R.id.roomMore)
        menu(app.app.getString(R.string.chat_room_exit))
        app.waitFor { (ChatRoomManager.currentRoom == null).takeIf { it } }
        val charm = enter("13900000017", "王者开黑").findViewById<ViewGroup>(R.id.micSeats).getChildAt(0).findViewById<TextView>(R.id.micCharm)
        assertNotNull(app.waitFor { charm.takeIf { it.isShown && it.text == "100" } })
        app.click(R.id.roomMore)
        menu(app.app.getString(R.string.chat_room_rank_title))
        val rank = app.waitFor { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.byDay) != null } }!!
        assertNotNull(app.waitFor { app.pass(100); rank.findViewById<View>(R.id.recyclerView).takeIf { "阿橙" in texts(it) } })
    }

    /** A draw on the room's premium wheel, paid with the seed's diamonds, shows what it won, and the next finds too few diamonds; Lucky Fish then counts the user in its round, the draw's diamonds in its pool, and when the round's time is up names her its winner. */
    @Test
    fun drawThePremiumWheelThenLuckyFish() {
        enter("13900000017", "王者开黑")
        app.click(R.id.roomMore)
        menu(app.app.getString(R.string.chat_room_lottery))
        val sheet = app.waitFor { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.viewPager) != null } }!!
        sheet.findViewById<ViewPager>(R.id.viewPager).setCurrentItem(1, false)
        val premium = { v: View -> FragmentManager.findFragment<Fragment>(v).arguments?.getInt("lottery_draw_type") == 1 }
        val draw = { app.waitFor { app.all(sheet.window!!.decorView).firstOrNull { it is TextView && it.text == "抽奖" && it.isEnabled && premium(it) } }!!.performClick() }
        draw()
        assertNotNull(app.waitFor(20000) { app.pass(500); ShadowDialog.getShownDialogs().lastOrNull { it is LotteryAwardsDialog && it.isShowing } })
        draw()
        assertNotNull(app.waitFor { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<TextView>(R.id.tip)?.text == "钻石余额不足" } })
        app.all(sheet.window!!.decorView).first { it.id == R.id.fish && premium(it) }.performClick()
        assertNotNull(app.waitFor { app.pass(100); sheet.findViewById<TextView>(R.id.currDmd)?.takeIf { it.text == "200" } })
        assertTrue(sheet.findViewById<TextView>(R.id.desc).text.startsWith("你已激活"))
        app.server.pass(600_000)  // the round's ten minutes, on the server and on the device (whose countdown runs a little behind)
        app.pass(590_000)
        assertNotNull(app.waitFor { app.pass(1000); sheet.findViewById<TextView>(R.id.awardUserName).takeIf { it.text == "阿橙" } })
        app.pass(5000)
        assertNotNull(app.waitFor { app.pass(100); sheet.findViewById<View>(R.id.lastAwardLayout).findViewById<TextView>(R.id.name).takeIf { it.text == "阿橙" } })
    }

    /** On a mic, the user adds a song the scan finds on the device to her music and plays it into the room; once its file is gone it can't be played. */
    @Test
    fun playMusicIntoTheRoom() {
        val song = File(Environment.getExternalStorageDirectory(), "晚风.mp3").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(64)) }.canonicalPath
        ShadowMediaMetadataRetriever.addMetadata(song, MediaMetadataRetriever.METADATA_KEY_TITLE, "晚风")  // what the device's decoder reads
        ShadowMediaMetadataRetriever.addMetadata(song, MediaMetadataRetriever.METADATA_KEY_DURATION, "180000")
        enter("13800019011", "王者开黑")
        app.view<ViewGroup>(R.id.micSeats).getChildAt(2).performClick()
        app.waitFor { ChatRoomMicManager.micInfo.value }
        app.click(R.id.roomMore)
        menu(app.app.getString(R.string.chat_room_music_title))
        assertTrue(app.next() is ChatRoomMusicActivity)
        app.click(R.id.actionAdd)
        app.row("晚风")!!.performClick()
        app.click(R.id.add)
        app.waitFor { app.pass(100); app.row("晚风", 0)?.takeIf { (it.parent as RecyclerView).adapter is MusicAdapter } }!!.performClick()
        assertEquals("晚风", app.waitFor { app.pass(100); ChatRoomMicManager.music.value?.takeIf { ChatRoomMicManager.isPlaying().value == true }?.name })
        File(song).delete()
        app.pass(600)
        app.row("晚风")!!.performClick()
        assertEquals("播放失败，文件已被删除", app.toast())
    }

    /** The owner shares her room with someone she follows, who gets its link message and enters the room from it. */
    @Test
    fun shareTheRoom() {
        enter("13900000001", "王者开黑")
        app.click(R.id.roomMore)
        menu(app.app.getString(R.string.chat_room_share_title))
        val share = app.next() as ShareChatRoomActivity
        val name = app.waitFor { app.pass(100); textView(share.window.decorView, "糖糖") }!!
        generateSequence(name) { it.parent as? View }.first { it.parent is RecyclerView }.performClick()
        app.waitFor { share.isFinishing.takeIf { it } }
        var recent: List<RecentContact>? = null
        NIMClient.getService(MsgService::class.java).queryRecentContacts().setCallback(object : RequestCallbackWrapper<List<RecentContact>>() {
            override fun onResult(code: Int, result: List<RecentContact>?, exception: Throwable?) { recent = result }
        })
        assertEquals("eb10003", app.waitFor { recent?.firstOrNull() }?.contactId)
        // the next start signs out (Settings on the My tab), and 糖糖 signs in and taps the link in 小鹿's message
        app.signOut()
        app.submitSmsCode("13900000003")
        app.next()
        app.tab(3)
        app.row("小鹿")!!.performClick()
        app.next()
        val link = app.waitFor { app.pass(20); app.all(app.screen!!.window.decorView).firstOrNull { it is TextView && it.isShown && "进入房间" in it.text } as TextView? }!!
        (link.text as Spanned).getSpans(0, link.text.length, ClickableSpan::class.java).first().onClick(link)
        roomScreens.add(app.next() as ChatRoomActivity)
        assertEquals(201L, app.waitFor { ChatRoomManager.currentRoom?.id })
    }

    /** From the My tab's profile page, the gift wall leads to the gift records, where a gift the user sent reads as sent. */
    @Test
    fun giftRecordsOfASender() {
        app.skipAd()
        app.submitSmsCode("13900000002")
        app.next()
        app.view<ViewGroup>(R.id.bottomTab).getChildAt(4).performClick()
        app.click(R.id.modifyProfile)
        app.next()
        app.waitFor { app.view<View>(R.id.giftMore).takeIf { it.hasOnClickListeners() } }!!.performClick()
        assertTrue(app.next() is GiftWallActivity)
        app.click(R.id.actionRight)
        assertTrue(app.next() is GiftDealActivity)
        assertNotNull(shows(R.id.ebw_swipe_target, "送出玫瑰x1"))
    }
}
