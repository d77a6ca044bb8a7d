/*
 * Backs the shared user-list screen with the visitor list, loading either the first page or the
 * next page, and gives the text shown when the list is empty.
 */
package com.netease.easybuddy.ui.buddycoupon

import androidx.lifecycle.LiveData
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.User

class VisitorListFragment : BaseUserListFragment() {
    companion object {
        fun newInstance(): VisitorListFragment {
            return VisitorListFragment()
        }
    }

    override fun loadFirstPage(): LiveData<Resource<List<User>>> {
        // true requests the first page and false requests the next one.
        return viewModel.loadVisitorList(true)
    }

    override fun loadNextPage(): LiveData<Resource<List<User>>> {
        return viewModel.loadVisitorList(false)
    }

    override fun getEmptyText(): String {
        return "还没最近来访用户哦~"
    }
}
