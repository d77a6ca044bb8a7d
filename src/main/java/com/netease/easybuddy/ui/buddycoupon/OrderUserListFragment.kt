/*
 * Supplies the shared user-list screen with users who placed orders before. Both page loads call
 * the view model's order-user loader and differ only in the boolean flag.
 */
package com.netease.easybuddy.ui.buddycoupon

import androidx.lifecycle.LiveData
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.User

class OrderUserListFragment : BaseUserListFragment() {
    companion object {
        fun newInstance(): OrderUserListFragment {
            return OrderUserListFragment()
        }
    }

    /**
     * The first page passes true, and the next-page load passes false.
     */
    override fun loadFirstPage(): LiveData<Resource<List<User>>> {
        return viewModel.loadOrderUserList(true)
    }

    override fun loadNextPage(): LiveData<Resource<List<User>>> {
        return viewModel.loadOrderUserList(false)
    }

    override fun getEmptyText() = "还没历史下单用户哦~"
}
