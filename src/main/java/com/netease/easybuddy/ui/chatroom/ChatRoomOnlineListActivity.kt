/*
 * Shows the chat room's online members, either to pick one to invite to a mic seat or to open
 * member actions on a tapped row. The flow starts in start, which packs the mode flag and optional
 * mic info into the intent. onCreate then calls initList, which builds the adapter with paging and
 * tap callbacks, fills it with the current mic members, wires the refresh controls and runs the
 * first refresh. refresh loads the first page and uses isRefreshing so that only one load runs at
 * a time. Paging continues from the enterTime of the last member shown.
 */
package com.netease.easybuddy.ui.chatroom

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.im.model.MicInfo
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.chatroom.adapter.OnlineListAdapter
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.Preferences
import com.netease.easybuddy.util.jsonDumps
import com.netease.easybuddy.util.jsonLoads
import com.netease.easybuddy.util.onClick as setDebouncedClick
import com.netease.easybuddy.util.setStatusBarLightMode
import com.netease.easybuddy.widget.SwipeToLoadLayout
import com.netease.nimlib.sdk.chatroom.constant.MemberType

class ChatRoomOnlineListActivity : BaseActivity() {

    lateinit var viewModel: ChatRoomCoreViewModel

    private var adapter: OnlineListAdapter? = null

    /**
     * Set by refresh and cleared only when the load ends in SUCCESS or ERROR. While it is true,
     * every further refresh call is ignored.
     */
    var isRefreshing = false

    companion object {

        fun start(from: Activity, inviteMic: Boolean = false, micInfo: MicInfo? = null) {
            val intent = Intent(from, ChatRoomOnlineListActivity::class.java)
            intent.putExtra("invite_mic", inviteMic)
            // The mic info is stored as JSON under "mic_info". If jsonDumps returns null, the
            // extra is left out.
            jsonDumps(micInfo)?.apply { intent.putExtra("mic_info", this) }
            from.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_room_online_list)
        setStatusBarLightMode(this)
        viewModel = getViewModel(ChatRoomCoreViewModel::class.java)
        findViewById<ImageButton>(R.id.actionBack).setDebouncedClick { finish() }
        initList()
    }

    private fun initList() {
        // Read once here and captured by the paging, tap and refresh closures below.
        val isInviteMic = intent.getBooleanExtra("invite_mic", false)

        adapter = OnlineListAdapter(imageLoader, 100, loadMore = {
            adapter?.lastMember?.let {
                viewModel.getMembers(it.enterTime, 100).observe(this, Observer {
                    when (it?.status) {
                        Status.LOADING -> {
                            adapter?.showLoading()
                        }
                        Status.SUCCESS -> {
                            if (isInviteMic) {
                                // In invite mode the current user is dropped from the list. If
                                // there is no current user, the compared pigeonId is null and
                                // every member is kept.
                                adapter?.setData(it.data?.filter { member -> member.account != UserManager.currentUser()?.pigeonId })
                            } else {
                                adapter?.setData(it.data)
                            }
                        }
                        Status.ERROR -> {
                            adapter?.setData(null)
                            toast(it.message.toString())
                        }
                        else -> {}
                    }
                })
            }
        }, action = { member, position ->
            if (isInviteMic) {
                // Decodes the mic info passed to start and invites the tapped account. If decoding
                // gives null, the tap does nothing.
                jsonLoads(intent.getStringExtra("mic_info"), MicInfo::class.java)
                    ?.apply { inviteMic(this, member.account) }
            } else {
                ChatRoomMemberActions.show(this, member.account, null) { op, info ->
                    // 5/6: admin granted/revoked, 7/8: member removed, 101: gift target chosen
                    when (op) {
                        5 -> {
                            // The member object is changed in place, and only its row is redrawn.
                            member.memberType = MemberType.ADMIN
                            adapter?.refreshAt(position)
                        }
                        6 -> {
                            member.memberType = MemberType.NORMAL
                            adapter?.refreshAt(position)
                        }
                        7, 8 -> {
                            adapter?.removeAt(position)
                        }
                        101 -> {
                            // The chosen target is saved only when info is non-null. The activity
                            // closes either way.
                            info?.let { target -> Preferences.put("chat_room_gift_target", target) }
                            finish()
                        }
                    }
                }
            }
        })

        // Shows mic members before any network load. Each later mic-info change replaces the whole
        // list with the mic members again.
        adapter?.setData(ChatRoomMicManager.getMicMembers())

        ChatRoomMicManager.getMicInfoLiveData().observe(this, Observer {
            adapter?.setData(ChatRoomMicManager.getMicMembers())
        })

        findViewById<RecyclerView>(R.id.ebw_swipe_target).apply {
            adapter = this@ChatRoomOnlineListActivity.adapter
            layoutManager = LinearLayoutManager(this@ChatRoomOnlineListActivity)
        }

        findViewById<SwipeToLoadLayout>(R.id.refreshLayout).setOnRefreshListener {
            // Pull-to-refresh turns off paging and resets it before reloading from the start.
            // Paging is turned back on only when the refresh succeeds.
            adapter?.setLoadMoreEnabled(false)
            adapter?.resetPaging()
            refresh(isInviteMic, 100)
        }

        refresh(isInviteMic, 100)

        findViewById<Button>(R.id.refreshBtn).setDebouncedClick {
            refresh(isInviteMic, 100)
        }
    }

    private fun refresh(inviteMic: Boolean, limit: Int) {
        if (isRefreshing) return
        isRefreshing = true
        findViewById<LinearLayout>(R.id.networkErrorLayout).visibility = View.GONE
        // An offset of 0 asks for the first page.
        viewModel.getMembers(0, limit).observe(this, Observer {
            when (it?.status) {
                Status.LOADING -> {
                    adapter?.showLoading()
                    findViewById<SwipeToLoadLayout>(R.id.refreshLayout).setRefreshing(true)
                }
                Status.SUCCESS -> {
                    adapter?.hideLoading()
                    if (inviteMic) {
                        val list = it.data?.filter { member -> member.account != UserManager.currentUser()?.pigeonId }
                        adapter?.setData(list)
                        // The empty view appears only in invite mode, when the filtered list
                        // exists but has no members. Null data hides it.
                        if (list != null && list.isEmpty()) {
                            findViewById<LinearLayout>(R.id.emptyView).visibility = View.VISIBLE
                        } else {
                            findViewById<LinearLayout>(R.id.emptyView).visibility = View.GONE
                        }
                    } else {
                        adapter?.setData(it.data)
                    }
                    findViewById<SwipeToLoadLayout>(R.id.refreshLayout).setRefreshing(false)
                    isRefreshing = false
                    adapter?.setLoadMoreEnabled(true)
                }
                Status.ERROR -> {
                    adapter?.hideLoading()
                    // Clears the list and shows the network error layout, which is hidden again
                    // when the next refresh starts. Paging stays as it was, so after a failed
                    // pull-to-refresh it remains off.
                    adapter?.setData(null)
                    findViewById<SwipeToLoadLayout>(R.id.refreshLayout).setRefreshing(false)
                    isRefreshing = false
                    toast(it.message.toString())
                    findViewById<LinearLayout>(R.id.networkErrorLayout).visibility = View.VISIBLE
                }
                else -> {}
            }
        })
    }

    private fun inviteMic(micInfo: MicInfo, pigeonId: String) {
        // A progress dialog is shown while loading. On success the activity closes. On error the
        // dialog is dismissed and a toast is shown, so another member can be picked.
        viewModel.inviteMicToRoom(micInfo, pigeonId).observe(this, Observer {
            when (it?.status) {
                Status.LOADING -> showInProgressDialog()
                Status.SUCCESS -> {
                    dismissInProgressDialog()
                    finish()
                }
                Status.ERROR -> {
                    dismissInProgressDialog()
                    toast(it.message.toString())
                }
                else -> {}
            }
        })
    }

}
