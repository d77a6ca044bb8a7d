package com.netease.easybuddy.ui.main

import android.app.Instrumentation
import android.content.ContentValues
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.netease.easybuddy.AppDriver
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.buddy.CommentListActivity
import com.netease.easybuddy.ui.buddy.ReportActivity
import com.netease.easybuddy.ui.buddy.UserInfoActivity
import com.netease.easybuddy.ui.chatroom.ChatRoomActivity
import com.netease.easybuddy.ui.search.SearchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.util.Locale

/** Home and what it opens, each from the launcher with the stand-in server up. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeJobsTest {
    private val app = AppDriver()

    @After
    fun stop() = app.stop()

    /** Signed in (a new account, or a seeded one by its number), Home past the privacy dialog: Main. */
    private fun home(phone: String): MainActivity {
        return app.signedIn(phone) as MainActivity
    }

    /** The rows [list] shows, each made and bound as the list does. */
    private fun rows(list: RecyclerView): List<View> = list.adapter?.let { a ->
        (0 until a.itemCount).map { a.createViewHolder(list, a.getItemViewType(it)).also { h -> a.bindViewHolder(h, it) }.itemView }
    }.orEmpty()

    private fun texts(list: RecyclerView, id: Int) = rows(list).mapNotNull { it.findViewById<TextView>(id)?.text?.toString() }

    /** The shown game's buddy grid, once it holds [count] buddies. */
    private fun grid(count: Int) = app.waitFor { app.view<RecyclerView>(R.id.ebw_swipe_target).takeIf { texts(it, R.id.name).size == count } }!!

    /** [name]'s card in the grid (a new customer's grid has the free-play header first). */
    private fun card(name: String) = rows(grid(2)).first { it.findViewById<TextView>(R.id.name)?.text == name }

    private fun text(id: Int, expected: String) = app.waitFor { app.screen?.findViewById<TextView>(id)?.text?.toString()?.takeIf { it == expected } }

    /** Home's first game lists that game's buddies; a card opens the buddy's profile. */
    @Test
    fun browsingBuddiesByGame() {
        home("13800015001")
        assertEquals(listOf("小鹿", "糖糖"), texts(grid(2), R.id.name))
        card("糖糖").performClick()
        assertTrue(app.next() is UserInfoActivity)
        assertEquals("糖糖", text(R.id.userNickname, "糖糖"))
    }

    /**
     * As 糖糖, whom 小鹿 follows, 小鹿's profile shows her games and reviews; following her back
     * makes them mutual, which the server keeps. A profile opened from it (a reviewer's) leaves hers as it is.
     */
    @Test
    fun profileAndFollowingBack() {
        home("13900000003")
        card("小鹿").performClick()
        val profile = app.next()!!
        assertEquals("关注", text(R.id.followText, "关注"))
        assertEquals(listOf("王者荣耀", "语音聊天"), app.waitFor { texts(app.view(R.id.goodAtGames), R.id.gameName).takeIf { it.size == 2 } })
        app.click(R.id.follow)
        assertEquals("互相关注", text(R.id.followText, "互相关注"))
        app.pass(1100)
        rows(app.waitFor { app.view<RecyclerView>(R.id.commentList).takeIf { it.adapter!!.itemCount == 2 } }!!)[0].findViewById<View>(R.id.avatar).performClick()
        app.next()
        assertEquals("糖糖", text(R.id.userNickname, "糖糖"))
        assertEquals("小鹿", profile.findViewById<TextView>(R.id.userNickname).text.toString())
        app.open(profile.intent)
        assertEquals("互相关注", text(R.id.followText, "互相关注"))
    }

    /** The device's position goes to the server with its city, and "nearest first" puts the buddy nearest it first, with the distance. */
    @Test
    @Config(shadows = [BeijingGeocoder::class])
    fun sortingByDistance() {
        shadowOf(app.app.getSystemService(LocationManager::class.java)).apply {
            setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
            setLastKnownLocation(LocationManager.NETWORK_PROVIDER, Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 39.95; longitude = 116.4 })
        }
        home("13800015002")
        assertEquals(listOf("小鹿", "糖糖"), texts(grid(2), R.id.name))
        app.click(R.id.sort)
        app.pass(1100)
        app.click(R.id.minDistance)
        val grid = app.waitFor { app.view<RecyclerView>(R.id.ebw_swipe_target).takeIf { texts(it, R.id.name) == listOf("糖糖", "小鹿") } }!!
        assertEquals("5.6km", texts(grid, R.id.distance)[0])
    }

    /** A banner opens its page; a hot room asks for its password first (room 202) and goes on to the room; "more rooms" brings Main's chat-room tab. */
    @Test
    fun bannerAndHotRooms() {
        val main = home("13800015004")
        val banner = app.waitFor { app.view<ViewPager>(R.id.bannerPager).takeIf { it.adapter != null } }!!
        (banner.adapter!!.instantiateItem(banner, 0) as View).performClick()
        assertEquals(app.server.baseUrl + "share/act/1", app.next()!!.intent.getStringExtra("home_url"))
        val rooms = app.waitFor { main.findViewById<RecyclerView>(R.id.hotChatRoomList).takeIf { it.adapter != null } }!!
        app.pass(1100)
        rows(rooms)[texts(rooms, R.id.name).indexOf("私密小屋")].performClick()
        val password = app.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<EditText>(R.id.inputPassword) }!!
        password.setText("1234")
        password.rootView.findViewById<View>(R.id.confirm).performClick()
        val room = app.waitFor { shadowOf(app.app).nextStartedActivity }!!
        assertEquals(ChatRoomActivity::class.java.name, room.component!!.className)
        app.pass(1100)
        main.findViewById<View>(R.id.moreRoom).performClick()
        val more = app.waitFor { shadowOf(app.app).nextStartedActivity }!!
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.app.packageManager.getActivityInfo(more.component!!, 0).launchMode)
        Instrumentation().callActivityOnNewIntent(main, more)
        assertEquals(1, main.findViewById<ViewPager>(R.id.viewPager).currentItem)
    }

    /** The profile's review header opens the reviews: the tag cloud and the reviews, newest first. */
    @Test
    fun readingReviews() {
        home("13800015005")
        card("小鹿").performClick()
        app.next()
        app.waitFor { app.view<RecyclerView>(R.id.commentList).takeIf { it.adapter!!.itemCount == 2 } }
        app.click(R.id.commentHeader)
        assertTrue(app.next() is CommentListActivity)
        val list = app.waitFor { app.view<RecyclerView>(R.id.commentList).takeIf { texts(it, R.id.msgContent).size == 2 } }!!
        assertEquals(listOf("声音好听", "带飞，意识很好"), texts(list, R.id.msgContent))
    }

    /** 小鹿's coupon task asks for a follow: once she is followed her profile shows it done, and its coupon is claimed, once. */
    @Test
    fun unlockingATaskByFollowing() {
        home("13800015007")
        card("小鹿").performClick()
        val profile = app.next()!!
        val status = { app.waitFor { app.view<RecyclerView>(R.id.unlockTasks).takeIf { texts(it, R.id.taskStatus).size == 2 } }!! }
        assertEquals("进度 0/1", texts(status(), R.id.taskStatus)[1])
        app.click(R.id.follow)
        text(R.id.followText, "已关注")
        app.open(profile.intent)
        assertEquals("已完成", app.waitFor { texts(status(), R.id.taskStatus)[1].takeIf { it == "已完成" } })
        app.pass(1100)
        app.waitFor { status().findViewHolderForAdapterPosition(1) }!!.itemView.findViewById<View>(R.id.preview).performClick()
        assertEquals("已领取", app.waitFor { texts(status(), R.id.preview)[1].takeIf { it == "已领取" } })
        app.open(profile.intent)
        assertEquals("已领取", app.waitFor { texts(status(), R.id.preview)[1].takeIf { it == "已领取" } })
    }

    /** The profile's menu reports the user with a tag and a screenshot picked from the device and uploaded (submit waits for both, and for the reason that "其他原因" asks for); the server takes it. */
    @Test
    fun reportingAUser() {
        // a screenshot on the device, as the media store holds it
        app.app.contentResolver.run {
            val shot = insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply { put("_display_name", "shot.png"); put("mime_type", "image/png") })!!
            val file = query(shot, arrayOf("_data"), null, null, null)!!.use { it.moveToFirst(); File(it.getString(0)) }
            file.parentFile!!.mkdirs()
            file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        home("13800015008")
        card("小鹿").performClick()
        app.next()
        app.click(R.id.actionMore)
        rows(app.waitFor { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.recyclerView) }!!)[0].findViewById<View>(R.id.title).performClick()
        val report = app.next() as ReportActivity
        val tags = app.waitFor { app.view<RecyclerView>(R.id.tagList).takeIf { texts(it, R.id.title).size == 4 } }!!
        assertTrue(!app.view<View>(R.id.submit).isEnabled)
        assertTrue(!report.findViewById<View>(R.id.otherReason).isShown && !report.findViewById<View>(R.id.otherReasonCounter).isShown)
        rows(tags)[0].performClick()
        assertTrue(!app.view<View>(R.id.submit).isEnabled && !report.findViewById<View>(R.id.otherReason).isShown)
        rows(tags).first { it.findViewById<TextView>(R.id.title).text == "其他原因" }.performClick()
        assertTrue(app.view<EditText>(R.id.otherReason).apply { setText("刷屏") }.isShown)
        rows(app.view(R.id.imageList))[0].findViewById<View>(R.id.add).performClick()
        val picker = app.next()!!
        (picker.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).apply { (getChildAt(1) as GridView).performItemClick(null, 0, 0) }.getChildAt(0).performClick()
        shadowOf(report).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        app.waitFor { report.findViewById<View>(R.id.submit).takeIf { it.isEnabled } }!!.performClick()
        // on success the page closes a second after its message
        assertEquals(true, app.waitFor(30000) { app.pass(200); report.isFinishing.takeIf { it } })
    }

    /** Home's search box finds a buddy by the name typed and opens the profile; the history keeps the keywords, deletes one and clears. */
    @Test
    fun searchingBuddiesWithHistory() {
        val main = home("13800015003")
        app.click(R.id.search)
        assertTrue(app.next() is SearchActivity)
        val keyword = app.view<EditText>(R.id.keyword)
        for (k in listOf("无此人", "阿")) {
            keyword.setText(k)
            keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            app.pass(10) // the history orders its keywords by the time each was searched
        }
        val results = app.waitFor(15000) { app.screen!!.findViewById<RecyclerView>(R.id.searchResult).takeIf { it.isShown && texts(it, R.id.name).isNotEmpty() } }!!
        rows(results)[0].performClick()
        assertTrue(app.next() is UserInfoActivity)
        assertEquals("阿杰", text(R.id.userNickname, "阿杰"))
        main.findViewById<View>(R.id.search).performClick()
        app.next()
        val history = app.screen!!.findViewById<RecyclerView>(R.id.searchHistory)
        assertEquals(listOf("阿", "无此人"), app.waitFor { texts(history, R.id.keyword).takeIf { it.size == 2 && history.isShown } })
        rows(history)[0].findViewById<View>(R.id.delete).performClick()
        assertEquals(listOf("无此人"), app.waitFor { texts(history, R.id.keyword).takeIf { it.size == 1 } })
        app.pass(1100)
        rows(history).last().performClick()
        assertEquals(false, app.waitFor { history.isShown.takeIf { !it } })
        // by a buddy's ID
        app.view<EditText>(R.id.keyword).apply { setText("10002") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(listOf("阿杰"), app.waitFor(15000) { texts(app.screen!!.findViewById(R.id.searchResult), R.id.name).takeIf { it.isNotEmpty() } })
    }

    /** The chat-room tab's search finds a room by the name typed; a locked room asks for its password before it opens. */
    @Test
    fun searchingRoomsFromTheChatRoomTab() {
        val main = home("13800015009")
        main.findViewById<ViewGroup>(R.id.bottomTab).getChildAt(1).performClick()
        app.click(R.id.searchRoom)
        assertTrue(app.next() is SearchActivity)
        app.view<EditText>(R.id.keyword).apply { setText("小屋") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = app.waitFor(15000) { app.screen!!.findViewById<RecyclerView>(R.id.searchResult).takeIf { it.isShown && texts(it, R.id.name) == listOf("私密小屋") } }!!
        rows(results)[0].performClick()
        val password = app.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<EditText>(R.id.inputPassword) }!!
        password.setText("1234")
        password.rootView.findViewById<View>(R.id.confirm).performClick()
        assertEquals(ChatRoomActivity::class.java.name, app.waitFor { shadowOf(app.app).nextStartedActivity }!!.component!!.className)
    }
}

/** The device's geocoder: every position is in Beijing. */
@Implements(Geocoder::class)
class BeijingGeocoder {
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, max: Int): List<Address> = listOf(Address(Locale.CHINA).apply { locality = "北京" })
}
