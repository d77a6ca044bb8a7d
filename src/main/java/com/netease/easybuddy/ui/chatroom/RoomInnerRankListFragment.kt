/*
 * Shows a chat room's rank list, switchable between day, week and total views. newInstance stores
 * the room id and type in the arguments; onActivityCreated reads them, asks the activity-scoped
 * ChatRoomViewModel for the rank data and keeps a successful result in rankInfo. Each tab click
 * restyles the three tabs and sets rankMode. Both the data callback and the tab clicks call
 * populateRankList, which picks the matching list from rankInfo and rebuilds the RecyclerView.
 * Tapping a row opens that user's profile.
 */
package com.netease.easybuddy.ui.chatroom

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.RankUser
import com.netease.easybuddy.model.RoomRankInfo
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.buddy.UserInfoActivity
import com.netease.easybuddy.ui.chatroom.adapter.RoomInnerRankListAdapter
import com.netease.easybuddy.ui.discover.ChatRoomViewModel
import com.netease.easybuddy.util.onClick

class RoomInnerRankListFragment : BaseFragment() {

    /**
     * Latest successful result; stays null until the first SUCCESS arrives, and populateRankList
     * does nothing while it is null.
     */
    private var rankInfo: RoomRankInfo? = null

    // 0 = by day, 1 = by week, anything else = total
    private var rankMode = 0

    /**
     * Read from the "rank_type" argument; it is passed both to the ViewModel request and to each
     * new adapter.
     */
    private var rankType = 0

    /**
     * Comes from the activity, so it is shared with other fragments of that activity rather than
     * owned by this one.
     */
    lateinit var viewModel: ChatRoomViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_room_inner_rank_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With no arguments, both values fall back to 0, so the request uses type 0 and room 0.
        rankType = arguments?.getInt("rank_type") ?: 0
        val roomId = arguments?.getLong("room_id") ?: 0L
        viewModel = getActivityViewModel(ChatRoomViewModel::class.java)
        // The observer is tied to this fragment's lifecycle, so updates stop once it is destroyed.
        viewModel.getRankList(rankType, roomId).observe(this, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    // A success with null data or null info is ignored and the previous list stays
                    // on screen.
                    it.data?.info?.let { info ->
                        rankInfo = info
                        populateRankList()
                    }
                }
                Status.ERROR -> {
                    // A null message shows no toast.
                    it.message?.let { msg -> toast(msg) }
                }
                else -> {}
            }
        })

        // Each tab handler gives its own tab full alpha and bold text, and fades and unbolds the
        // other two. Only the selected tab differs between the three blocks.
        requireView().findViewById<TextView>(R.id.byDay).onClick {
            requireView().findViewById<TextView>(R.id.byDay).setTextColor(Color.parseColor("#111A34"))
            requireView().findViewById<TextView>(R.id.byDay).alpha = 1.0f
            requireView().findViewById<TextView>(R.id.byDay).paint.isFakeBoldText = true

            requireView().findViewById<TextView>(R.id.byWeek).setTextColor(Color.parseColor("#858B9C"))
            requireView().findViewById<TextView>(R.id.byWeek).alpha = 0.5f
            requireView().findViewById<TextView>(R.id.byWeek).paint.isFakeBoldText = false

            requireView().findViewById<TextView>(R.id.total).setTextColor(Color.parseColor("#858B9C"))
            requireView().findViewById<TextView>(R.id.total).alpha = 0.5f
            requireView().findViewById<TextView>(R.id.total).paint.isFakeBoldText = false
            // If tapped before data arrives, the mode is still saved, so the later SUCCESS
            // callback shows this tab's list.
            rankMode = 0
            populateRankList()
        }

        requireView().findViewById<TextView>(R.id.byWeek).onClick {
            requireView().findViewById<TextView>(R.id.byDay).setTextColor(Color.parseColor("#858B9C"))
            requireView().findViewById<TextView>(R.id.byDay).alpha = 0.5f
            requireView().findViewById<TextView>(R.id.byDay).paint.isFakeBoldText = false

            requireView().findViewById<TextView>(R.id.byWeek).setTextColor(Color.parseColor("#111A34"))
            requireView().findViewById<TextView>(R.id.byWeek).alpha = 1f
            requireView().findViewById<TextView>(R.id.byWeek).paint.isFakeBoldText = true

            requireView().findViewById<TextView>(R.id.total).setTextColor(Color.parseColor("#858B9C"))
            requireView().findViewById<TextView>(R.id.total).alpha = 0.5f
            requireView().findViewById<TextView>(R.id.total).paint.isFakeBoldText = false
            rankMode = 1
            populateRankList()
        }

        requireView().findViewById<TextView>(R.id.total).onClick {
            requireView().findViewById<TextView>(R.id.byDay).setTextColor(Color.parseColor("#858B9C"))
            requireView().findViewById<TextView>(R.id.byDay).alpha = 0.5f
            requireView().findViewById<TextView>(R.id.byDay).paint.isFakeBoldText = false

            requireView().findViewById<TextView>(R.id.byWeek).setTextColor(Color.parseColor("#858B9C"))
            requireView().findViewById<TextView>(R.id.byWeek).alpha = 0.5f
            requireView().findViewById<TextView>(R.id.byWeek).paint.isFakeBoldText = false

            requireView().findViewById<TextView>(R.id.total).setTextColor(Color.parseColor("#111A34"))
            requireView().findViewById<TextView>(R.id.total).alpha = 1f
            requireView().findViewById<TextView>(R.id.total).paint.isFakeBoldText = true
            rankMode = 2
            populateRankList()
        }
    }

    /**
     * Rebuilds the list view from the cached rankInfo for the current rankMode, so it can be
     * called again after any data update or tab change.
     */
    private fun populateRankList() {
        rankInfo?.let {
            val rankList: List<RankUser> = when (rankMode) {
                0 -> {
                    it.dayRanks
                }
                1 -> {
                    it.weekRanks
                }
                else -> {
                    it.totalRanks
                }
            }
            // An empty list shows the empty-state layout, but the RecyclerView is still given an
            // empty adapter.
            if (rankList.isEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.empty).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.empty).visibility = View.GONE
            }
            // A new layout manager and adapter are created on every call instead of updating the
            // existing ones.
            requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(requireActivity())
            // The click callback gets the tapped RankUser and opens its profile by userId.
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = RoomInnerRankListAdapter(rankType, rankList, imageLoader) { user ->
                UserInfoActivity.start(requireActivity(), user.userId)
            }
        }
    }

    companion object {
        /**
         * The arguments are read back by onActivityCreated under these same keys, so both places
         * must be changed together.
         */
        fun newInstance(roomId: Long, type: Int): RoomInnerRankListFragment {
            val frag = RoomInnerRankListFragment()
            val args = Bundle()
            args.putLong("room_id", roomId)
            args.putInt("rank_type", type)
            frag.arguments = args
            return frag
        }
    }
}
