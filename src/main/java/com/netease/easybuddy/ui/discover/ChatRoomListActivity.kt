/*
 * Shows the chat rooms as a two-column paged grid with a rank header, joining ChatRoomViewModel's
 * listing to ChatRoomListAdapter. onCreate builds the adapter with its four callbacks, observes
 * the rank info, then creates the listing and observes its pages, refresh state and load state.
 * The refresh listener and the footer's retry reach the listing through the stored field, and
 * onDestroy lets the adapter drop its rank data.
 */
package com.netease.easybuddy.ui.discover

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.netease.easybuddy.R
import com.netease.easybuddy.model.ChatRoom
import com.netease.easybuddy.model.NetworkStateEnum
import com.netease.easybuddy.repository.Listing
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.chatroom.ChatRoomActivity
import com.netease.easybuddy.util.onClick
import kotlinx.android.synthetic.main.activity_chat_room_list.*

/**
 * The rooms list reached from the square's banner: the chat-room tab's list on a screen of its own.
 */
class ChatRoomListActivity : BaseActivity() {

    private lateinit var viewModel: ChatRoomViewModel
    private lateinit var adapter: ChatRoomListAdapter
    // Null until the end of onCreate; the retry lambda and the refresh listener read it with ?.,
    // so either one does nothing before then.
    private var listing: Listing<ChatRoom>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_room_list)
        viewModel = getViewModel(ChatRoomViewModel::class.java)
        // Callbacks in order: room click, unsupported room, rank header, footer retry; the room
        // click goes through doWithRoomLockCheck with the room id, and ChatRoomActivity.start gets
        // the value that call hands back.
        adapter = ChatRoomListAdapter(imageLoader, { room ->
            doWithRoomLockCheck(room.id) { ChatRoomActivity.start(this, it) }
        }, {
            toast(getString(R.string.chat_room_unsupported))
        }, {
            ChatRoomRankActivity.startActivity(this)
        }, {
            listing?.retry?.invoke()
        })
        ebw_swipe_target.layoutManager = GridLayoutManager(this, 2)
        ebw_swipe_target.adapter = adapter
        back.onClick { finish() }
        viewModel.roomRankInfo().observe(this, Observer {
            // Null rank info is skipped, so after the view model resets it the header keeps what
            // it last showed; a value sets the data before the header is refreshed, since the
            // header reads it at bind time.
            it?.let {
                adapter.setRankInfo(it)
                adapter.setRankVisible(true)
                adapter.notifyRankChanged()
            }
        })
        // A load already running (the first one set the spinner going, which reaches here too) is not started again.
        refreshLayout.setOnRefreshListener { if (listing?.refreshState?.value?.state != NetworkStateEnum.RUNNING) listing?.refresh?.invoke() }

        // Created after the adapter and the observers above, so the first pages and states go to
        // views already wired.
        listing = viewModel.chatRoomListing().apply {
            pagedList.observe(this@ChatRoomListActivity, Observer { adapter.submitList(it) })
            refreshState.observe(this@ChatRoomListActivity, Observer {
                // The spinner follows only the refresh state: on while RUNNING, off for every
                // other state or null; a failure with no message shows no toast.
                refreshLayout.isRefreshing = it?.state == NetworkStateEnum.RUNNING
                if (it?.state == NetworkStateEnum.FAILED) it.msg?.let { msg -> toast(msg) }
            })
            // Every state that is not running, failed or at the end, null included, hides the
            // footer.
            networkState.observe(this@ChatRoomListActivity, Observer {
                when (it?.state) {
                    NetworkStateEnum.RUNNING -> adapter.setFooterState(true, 1)
                    NetworkStateEnum.FAILED -> adapter.setFooterState(true, 3)
                    NetworkStateEnum.NO_MORE -> adapter.setFooterState(true, 4)
                    else -> adapter.setFooterState(false, 2)
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the rank data the adapter holds.
        adapter.release()
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, ChatRoomListActivity::class.java))
        }
    }
}
