/*
 * Shows one page of a user list for sharing a room, choosing between three list sources by an
 * integer page type (0, 1, or anything else). It gets the activity-scoped ShareRoomViewModel, sets
 * up a paging adapter, observes the first page and asks for further pages when the adapter calls
 * back. Picking a user writes it to viewModel.shareUser. An empty result shows an empty view with
 * type-specific text.
 */
package com.netease.easybuddy.ui.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.model.User
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.chatroom.adapter.ShareRoomUserListAdapter

class ShareRoomPageFragment : BaseFragment() {
    /**
     * Assigned in onActivityCreated with the activity as scope, so every page in the same activity
     * shares this instance and its shareUser value.
     */
    lateinit var viewModel: ShareRoomViewModel
    private var adapter: ShareRoomUserListAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_share_room_page, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel =
            ViewModelProviders.of(activity!!, viewModelFactory)
                .get(ShareRoomViewModel::class.java)
        // A missing argument falls back to type 0, the first list.
        val type = arguments?.getInt(ARG_PAGE_TYPE) ?: 0
        requireView().findViewById<TextView>(R.id.emptyText).setText(getEmptyText(type))
        val userList = requireView().findViewById<RecyclerView>(R.id.userList)
        userList.layoutManager = LinearLayoutManager(activity!!)
        // The first lambda is the adapter's load-more callback. The second receives the chosen
        // user.
        adapter =
            ShareRoomUserListAdapter(
                imageLoader,
                15,
                {
                    // Each load-more request returns a new LiveData. It is observed with this
                    // fragment as lifecycle owner, so updates stop once the fragment is destroyed.
                    loadNextPage(type).observe(this, Observer {
                        when (it?.status) {
                            Status.LOADING -> adapter?.setLoadBegin()
                            Status.SUCCESS -> {
                                // The count is checked before the new page is appended. If the
                                // adapter still holds no items, the footer is hidden and the empty
                                // view shown instead of calling setLoadFinish.
                                if (adapter?.getRealItemCount() == 0) {
                                    adapter?.showFooter(false)
                                    requireView().findViewById<View>(R.id.emptyView).visibility =
                                        View.VISIBLE
                                } else {
                                    adapter?.setLoadFinish(it.data)
                                }
                            }
                            Status.ERROR -> {
                                // Passing null ends the loading state without adding items. A null
                                // message is shown as the text "null".
                                adapter?.setLoadFinish(null)
                                toast(it.message.toString())
                            }
                            else -> {}
                        }
                    })
                },
                { viewModel.shareUser.value = it }
            )
        userList.adapter = adapter
        loadFirstPage(type).observe(this, Observer {
            when (it?.status) {
                Status.LOADING -> adapter?.setLoadBegin()
                Status.SUCCESS -> {
                    // The page is handed to the adapter first. The empty view is only added on top
                    // when the first page came back null or empty.
                    adapter?.setLoadFinish(it.data)
                    if (it.data == null || it.data!!.isEmpty()) {
                        adapter?.showFooter(false)
                        requireView().findViewById<View>(R.id.emptyView).visibility =
                            View.VISIBLE
                    }
                }
                Status.ERROR -> {
                    adapter?.setLoadFinish(null)
                    toast(it.message.toString())
                }
                else -> {}
            }
        })
    }

    /**
     * true requests the first page and false the next one. Type 0 maps to contacts, 1 to
     * following, and every other value to followers.
     */
    private fun loadFirstPage(type: Int): LiveData<Resource<List<User>>> {
        return when (type) {
            0 -> viewModel.loadContactList(true)
            1 -> viewModel.loadFollowingList(true)
            else -> viewModel.loadFollowerList(true)
        }
    }

    private fun loadNextPage(type: Int): LiveData<Resource<List<User>>> {
        return when (type) {
            0 -> viewModel.loadContactList(false)
            1 -> viewModel.loadFollowingList(false)
            else -> viewModel.loadFollowerList(false)
        }
    }

    /**
     * Uses the same type mapping as the loaders, so the empty text matches the list shown.
     */
    private fun getEmptyText(type: Int): String {
        return when (type) {
            0 -> "还没最近聊天用户哦~"
            1 -> "还没我关注的用户哦~"
            else -> "还没关注我的用户哦~"
        }
    }

    companion object {
        private const val ARG_PAGE_TYPE = "type"
        /**
         * The type goes into the arguments Bundle, which the framework restores when it recreates
         * the fragment, so onActivityCreated can read it again.
         */
        fun newInstance(type: Int): Fragment {
            return ShareRoomPageFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_PAGE_TYPE, type)
                }
            }
        }
    }
}
