/*
 * Shows one chat-room member list, either admins (type 0) or the blacklist (type 1), chosen by the
 * "member_type" argument set in newInstance. In onActivityCreated it gets the shared
 * ChatRoomSettingsViewModel, sets the title and observes the matching LiveData list. Each emission
 * goes through populateList, which either shows the empty view or builds a new adapter. A row's
 * remove action calls the view model, and only on SUCCESS drops that row locally, switching to the
 * empty view when none remain.
 */
package com.netease.easybuddy.ui.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.easybuddy.R
import com.netease.easybuddy.im.model.MemberInfo
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.buddy.UserInfoActivity
import com.netease.easybuddy.ui.chatroom.adapter.MemberManageListAdapter
import com.netease.easybuddy.util.onClick as setOnDebounceClickListener
import kotlinx.android.synthetic.main.fragment_chat_room_user_list.*

class ChatRoomUserListFragment : BaseFragment() {

    //聊天室管理员或者黑名单 列表
    companion object {
        /**
         * Any memberType other than 0 or 1 leaves the title unset and observes no list.
         */
        fun newInstance(memberType : Int) : ChatRoomUserListFragment {
            val fragment = ChatRoomUserListFragment()
            val args = Bundle().apply { putInt("member_type", memberType) }
            fragment.arguments = args
            return fragment
        }
    }

    // Assigned in onActivityCreated; touching it before then throws because it is lateinit.
    lateinit var viewModel: ChatRoomSettingsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_chat_room_user_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = getActivityViewModel(ChatRoomSettingsViewModel::class.java)
        // Missing arguments fall back to 0, so the admin list is shown.
        val memberType = arguments?.getInt("member_type") ?: 0
        if (memberType == 0) {           // 管理员
            actionTitle.text = "管理员"
            // Every emission builds a fresh adapter, which drops any local removals made since the
            // last one.
            viewModel.adminList.observe(this, Observer { list ->
                populateList(memberType, list)
            })
        } else if (memberType == 1) {   //黑名单
            actionTitle.text = "黑名单"
            viewModel.blacklist.observe(this, Observer { list ->
                populateList(memberType, list)
            })
        }
        //返回按钮
        actionBack.setOnDebounceClickListener {
            activity?.onBackPressed()
        }

    }

    /**
     * 填充列表
     * @param members 黑名单成员或管理员成员
     */
    private fun populateList(type: Int, members: ArrayList<MemberInfo>) {
        if (members.isEmpty()) {
            showEmptyView(type)
        } else {
            emptyView.visibility = View.GONE
            // The first callback opens the tapped user's profile; the second routes removal by the
            // type captured here.
            val adapter = MemberManageListAdapter(members, imageLoader, {
                // activity!! throws if the fragment is detached when a row is tapped.
                UserInfoActivity.start(activity!!, it)
            }, { user, position ->
                if (type == 0) {         //管理员
                    removeAdmin(user, position)
                } else {
                    removeBlacklist(user, position)
                }
            })

            memberList.adapter = adapter
            memberList.layoutManager = LinearLayoutManager(context)
        }
    }

    private fun removeAdmin(info: MemberInfo, position : Int) {
        // markAdmin(info, false) returns its own LiveData: LOADING shows the progress dialog and
        // SUCCESS or ERROR dismisses it. position is the index captured when the row was bound.
        viewModel.markAdmin(info, false).observe(this, Observer { resource ->
            when (resource?.status) {
                Status.SUCCESS -> {
                    dismissInProgressDialog()

                    // The cast holds because this path is only reachable from the adapter set in
                    // populateList.
                    val adapter = memberList.adapter as MemberManageListAdapter
                    adapter.removeItem(position)
                    // For example, removing the only admin drops the count from 1 to 0, which
                    // shows the admin empty text.
                    if (adapter.getItemCount() == 0) {
                        showEmptyView(0)
                    }
                }
                Status.LOADING -> {
                    showInProgressDialog()
                }
                Status.ERROR -> {
                    dismissInProgressDialog()
                    toast(resource.message.toString())
                }
                else -> {}
            }
        })
    }

    private fun removeBlacklist(info: MemberInfo, position: Int) {
        // Same flow as removeAdmin, but it calls markBlacklist and shows the blacklist empty text.
        viewModel.markBlacklist(info, false).observe(this, Observer { resource ->
            when (resource?.status) {
                Status.SUCCESS -> {
                    dismissInProgressDialog()

                    //把当前position项删除
                    val adapter = memberList.adapter as MemberManageListAdapter
                    adapter.removeItem(position)
                    if (adapter.getItemCount() == 0) {
                        showEmptyView(1)
                    }
                }
                Status.LOADING -> {
                    showInProgressDialog()
                }
                Status.ERROR -> {
                    dismissInProgressDialog()
                    toast(resource.message.toString())
                }
                else -> {}
            }
        })
    }

    private fun showEmptyView(memberType: Int) {
        // memberList is not hidden here; the empty view is only made visible.
        emptyView.visibility = View.VISIBLE
        if (memberType == 0) {
            emptyText.text = "还没有管理员哦~"
        } else if (memberType == 1) {
            emptyText.text = "没有人被拉黑啦~"
        }
    }
}
