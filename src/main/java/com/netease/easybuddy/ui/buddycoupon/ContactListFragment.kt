/*
 * Supplies the shared user-list screen with users from recent chats. Both page loads call the view
 * model's contact-list loader and differ only in the boolean flag.
 */
package com.netease.easybuddy.ui.buddycoupon

import androidx.lifecycle.LiveData
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.User

class ContactListFragment : BaseUserListFragment() {
    companion object {
        fun newInstance(): ContactListFragment {
            return ContactListFragment()
        }
    }

    /**
     * The first page passes true, and the next-page load passes false.
     */
    override fun loadFirstPage(): LiveData<Resource<List<User>>> {
        return viewModel.loadContactList(true)
    }

    override fun loadNextPage(): LiveData<Resource<List<User>>> {
        return viewModel.loadContactList(false)
    }

    override fun getEmptyText() = "还没最近聊天用户哦~"
}
