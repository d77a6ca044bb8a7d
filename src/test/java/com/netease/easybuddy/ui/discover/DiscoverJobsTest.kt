package com.netease.easybuddy.ui.discover

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.AppDriver
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Moment
import com.netease.easybuddy.ui.main.ChatRoomFragment
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The Discover tab's jobs, each from the launcher with the stand-in server up. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DiscoverJobsTest {
    private val app = AppDriver()

    @After
    fun stop() = app.stop()

    /**
     * The recommended feed shows the seed's picture moment with its bar; a like counts, a
     * comment runs in the barrage, and a reply to that barrage item is posted under the moment.
     */
    @Test
    fun recommendedFeedLikeCommentAndReply() {
        app.signedIn("13800001601", 2)
        val feed = app.view<View>(R.id.galleryRecyclerView).parent as View
        val card = app.waitFor(10000) { app.pass(50); feed.findViewById<RecyclerView>(R.id.galleryRecyclerView).getChildAt(0)?.takeIf { it.findViewById<View>(R.id.bottom).isShown } }!!
        assertEquals("小鹿", card.findViewById<TextView>(R.id.nickname).text.toString())
        // the comment switch shows beside the only card
        assertTrue(app.waitFor { app.pass(50); feed.findViewById<View>(R.id.switch_layout).takeIf { it.isShown } } != null)
        card.findViewById<View>(R.id.click_like).performClick()
        assertEquals("1", app.waitFor { card.findViewById<TextView>(R.id.like_count).text.toString().takeIf { it == "1" } })

        // each barrage item as it starts across the card
        var item: View? = null
        var replied = false
        val danmu = feed.findViewById<ViewGroup>(R.id.danmuView)
        danmu.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) {
                val texts = app.all(child).filterIsInstance<TextView>().map { it.text.toString() }
                if ("一起上分" in texts) item = child
                replied = replied || "带我一个" in texts
            }

            override fun onChildViewRemoved(parent: View, child: View) {}
        })
        feed.findViewById<CompoundButton>(R.id.switchView).isChecked = true
        // the input shows over the keyboard, which the host has none of: its text and send are used as they are
        feed.findViewById<EditText>(R.id.comment_input).setText("一起上分")
        feed.findViewById<View>(R.id.send_dynamic).performClick()
        app.waitFor { app.pass(100); item }!!.performClick()
        feed.findViewById<EditText>(R.id.comment_input).setText("带我一个")
        feed.findViewById<View>(R.id.send_dynamic).performClick()
        assertTrue(app.waitFor { app.pass(100); replied.takeIf { it } }!!)
    }

    /**
     * My tab's "recent" → the own moments page's post button → the picker → a picture and text,
     * sent: the picture is uploaded and the new moment, with the upload's address, heads the page.
     */
    @Test
    fun postingAMomentWithAPicture() {
        val mine = pickAPicture("13800001602").first
        app.view<EditText>(R.id.content).setText("新的一局")
        app.click(R.id.send_dynamic)
        app.back(mine)
        val list = mine.findViewById<RecyclerView>(R.id.ebw_swipe_target).adapter as AllMomentListAdapter
        val moment = app.waitFor { list.currentList?.firstOrNull()?.takeIf { it.content == "新的一局" } }!!
        assertTrue(moment.url[0].startsWith(app.server.baseUrl + "fp/file/"))
        assertEquals(moment.url, moment.cover)
    }

    /** With its picture taken out again, the moment isn't sent. */
    @Test
    fun postingNeedsAPictureOrVideo() {
        val send = pickAPicture("13800001608").second
        app.click(R.id.delete)
        app.click(R.id.send_dynamic)
        assertEquals("一定要有媒体文件", app.toast())
        assertFalse(send.isFinishing)
    }

    /** My tab's "recent", its post button and a picture picked: the own moments page and the new moment's page. */
    private fun pickAPicture(phone: String): Pair<AllDynamicActivity, SendDynamicActivity> {
        app.signedIn(phone, 4)
        app.click(R.id.recentLayout)
        val mine = app.next() as AllDynamicActivity
        app.click(R.id.right_action)
        val picker = app.next()!!
        // the picker lists the device's media store, which the host has none of: a picture comes back as its "Done" returns it
        val picture = File(app.app.cacheDir, "pick.png").apply { outputStream().use { Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        shadowOf(mine).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("extra_result_selection_path", arrayListOf(picture.path)))
        return mine to app.next() as SendDynamicActivity
    }

    /** The first cell of a moments grid once it shows, tapped. */
    private fun openFirstMoment(grid: RecyclerView) =
        app.waitFor { grid.findViewHolderForAdapterPosition(0) }!!.itemView.performClick()

    /**
     * The seed's 小鹿 opens her own moment from My's "recent": a like, a comment in the sheet
     * and its deletion, then the moment deleted from the menu, which closes the page once no moment
     * is left.
     */
    @Test
    fun ownMomentLikeCommentAndDelete() {
        app.signedIn("13900000001", 4)
        app.click(R.id.recentLayout)
        openFirstMoment((app.next() as AllDynamicActivity).findViewById(R.id.ebw_swipe_target))
        val page = app.next() as DynamicListActivity
        app.click(R.id.like_layout)
        assertEquals("1", app.waitFor { app.view<TextView>(R.id.like_count).text.toString().takeIf { it == "1" } })
        app.click(R.id.comment_layout)
        app.view<EditText>(R.id.comment_input).setText("今天连胜")
        app.click(R.id.send_dynamic)
        assertEquals("评论成功", app.waitFor { app.toast()?.takeIf { it == "评论成功" } })
        assertEquals("评论(1)", app.view<TextView>(R.id.commentCount).text.toString())
        // her own comment: a long press offers its deletion
        app.row("今天连胜")!!.performLongClick()
        shadowOf(app.app).latestPopupWindow.contentView.findViewById<View>(R.id.menu_delete).performClick()
        assertEquals("评论(0)", app.waitFor { app.view<TextView>(R.id.commentCount).text.toString().takeIf { it == "评论(0)" } })
        app.click(R.id.actionMore)
        app.dialog().findViewById<View>(R.id.delete).performClick()
        assertTrue(app.waitFor { page.isFinishing.takeIf { it } }!!)
    }

    /** A moment's author, from the feed's avatar, then her profile's moments: all of them in a grid. */
    @Test
    fun aUsersMomentsFromTheProfile() {
        app.signedIn("13800001603", 2)
        app.waitFor(10000) { app.view<View>(R.id.galleryRecyclerView).let { (it as RecyclerView).getChildAt(0) } }!!.findViewById<View>(R.id.avatar).performClick()
        app.next()
        app.click(R.id.momentTitle)
        val all = app.next() as AllDynamicActivity
        val grid = all.findViewById<RecyclerView>(R.id.ebw_swipe_target)
        assertEquals(listOf(500L), app.waitFor { (grid.adapter as AllMomentListAdapter).currentList?.map { it.id }?.takeIf { it.isNotEmpty() } })
        openFirstMoment(grid)
        assertTrue(app.next() is DynamicListActivity)
        assertEquals("今天也要上分", app.view<TextView>(R.id.dynamic_content).text.toString())
    }

    /**
     * Another account likes and comments 小鹿's moment; she sees both under Discover's bell,
     * replies to the comment, and a like opens the moment.
     */
    @Test
    fun momentNoticesReplyAndOpen() {
        val fan = app.device("13800001604")
        app.call("moment/like", "moment_id=500", fan)
        app.call("moment/comment/new", "target_id=500&content=%E6%B1%82%E5%B8%A6", fan)
        app.signedIn("13900000001", 2)
        app.click(R.id.discover_notification)
        app.next()
        app.row("求带")!!.findViewById<View>(R.id.reply).performClick()
        app.view<EditText>(R.id.comment_input).setText("谢谢")
        app.click(R.id.send_dynamic)
        // the reply is kept under her moment
        assertTrue(app.waitFor { app.call("moment/comment/list", "type=1&moment_id=500&page=1&npp=10").takeIf { "谢谢" in it } } != null)
        app.click(R.id.like)
        // the likes' page, which the pager holds beside the comments'
        app.waitFor { app.all(app.screen!!.window.decorView).filterIsInstance<RecyclerView>().flatMap { r -> app.all(r).filter { it.parent === r } }
            .firstOrNull { app.all(it).any { t -> t is TextView && t.text.contains("赞了你的动态") } } }!!.performClick()
        assertEquals(500L, ((app.next() as DynamicListActivity).intent.getSerializableExtra("moment") as Moment).id)
    }

    /**
     * Another account, with diamonds it paid for, gives 小鹿 two roses today; the chat-room tab's
     * rank strip opens the rankings: charm by day has her first, the total has the seed's 糖糖 after
     * her, and the contribution page has the giver first.
     */
    @Test
    fun chatRoomRankingsByDayTotalAndContribution() {
        val fan = app.device("13800001605")
        app.server.markPaid(Regex("\"order_id\":(\\d+)").find(app.call("player/wallet/recharge/info", "account_type=1&option_id=3&pay_type=1", fan))!!.groupValues[1].toLong())
        app.call("chatroom/gift/send", "target_uids%5B%5D=10001&room_id=200&gift_id=2&amount=2&use_bag=0", fan)
        app.signedIn("13800001606", 1)
        val rooms = (app.screen as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<ChatRoomFragment>().single().requireView()
        app.waitFor { rooms.findViewById<RecyclerView>(R.id.ebw_swipe_target).findViewHolderForAdapterPosition(0) }!!.itemView.performClick()
        val rank = app.next() as ChatRoomRankActivity
        val (charm, contribution) = app.waitFor { rank.supportFragmentManager.fragments.filterIsInstance<RoomRankListFragment>().sortedBy { it.requireArguments().getInt("rank_type") }.takeIf { it.size == 2 } }!!.map { it.requireView() }
        fun name(page: View, id: Int) = app.waitFor { page.findViewById<TextView>(id).text.toString().takeIf { it.isNotEmpty() } }
        assertEquals("小鹿", name(charm, R.id.nickname1))
        assertTrue(app.waitFor { app.pass(20); charm.findViewById<View>(R.id.nickname1).getGlobalVisibleRect(Rect()).takeIf { it } } == true)
        charm.findViewById<View>(R.id.total).performClick()
        assertEquals("糖糖", name(charm, R.id.nickname2))
        assertEquals("用户1605", name(contribution, R.id.nickname1))
    }

    /**
     * The user follows 小鹿 from her card; at the next start Discover's square shows her moment
     * under the banner, which leads to the chat-room list, and the moment opens its page.
     */
    @Test
    fun followingFeedAndItsBanner() {
        app.signedIn("13800001607", 2)
        val card = app.waitFor(10000) { app.view<RecyclerView>(R.id.galleryRecyclerView).getChildAt(0) }!!
        card.findViewById<View>(R.id.add_follow).performClick()
        app.waitFor { app.pass(200); card.findViewById<View>(R.id.add_follow).takeIf { !it.isShown } }!!
        app.skipAd()
        app.view<ViewGroup>(R.id.bottomTab).getChildAt(2).performClick()
        app.click(R.id.discover_follow)
        val square = (app.screen as FragmentActivity).supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<FollowFragment>().single()
        val grid = square.requireView().findViewById<RecyclerView>(R.id.ebw_swipe_target)
        assertEquals(500L, app.waitFor { (grid.adapter as FollowMomentListAdapter).currentList?.firstOrNull()?.id })
        app.waitFor { grid.findViewHolderForAdapterPosition(0) as? FollowMomentListAdapter.HeaderViewHolder }!!.itemView.performClick()
        assertTrue(app.next() is ChatRoomListActivity)
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(app.next() is DynamicListActivity)
        assertEquals("今天也要上分", app.view<TextView>(R.id.dynamic_content).text.toString())
    }
}
