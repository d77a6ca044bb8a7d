/*
 * Supplies the shared user-list screen from the view model's free-play sub-user loader. The
 * first-page and next-page loads call the same loader and differ only in the boolean flag.
 */
package com.netease.easybuddy.ui.buddycoupon

import androidx.lifecycle.LiveData
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.User

class FreePlaySubUserListFragment : BaseUserListFragment() {
    companion object {
        fun newInstance(): FreePlaySubUserListFragment {
            return FreePlaySubUserListFragment()
        }
    }

    /**
     * The first page passes true, and loadNextPage passes false, so the view model decides between
     * restarting and continuing.
     */
    override fun loadFirstPage(): LiveData<Resource<List<User>>> {
        return viewModel.loadFreePlaySubUserList(true)
    }

    override fun loadNextPage(): LiveData<Resource<List<User>>> {
        return viewModel.loadFreePlaySubUserList(false)
    }

    override fun getEmptyText() = "还没已抢预约用户哦~"
}
