/*
 * Supplies the shared user-list screen with the users who follow the current user. Both page loads
 * call the view model's follower-list loader and differ only in the boolean flag.
 */
package com.netease.easybuddy.ui.buddycoupon

import androidx.lifecycle.LiveData
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.User

class FollowerListFragment : BaseUserListFragment() {
    companion object {
        fun newInstance(): FollowerListFragment {
            return FollowerListFragment()
        }
    }

    /**
     * The first page passes true, and the next-page load passes false.
     */
    override fun loadFirstPage(): LiveData<Resource<List<User>>> {
        return viewModel.loadFollowerList(true)
    }

    override fun loadNextPage(): LiveData<Resource<List<User>>> {
        return viewModel.loadFollowerList(false)
    }

    override fun getEmptyText() = "还没关注我的用户哦~"
}
