/*
 * Shows one room's rankings in a bottom-sheet dialog with a tab strip over a paged list.
 * newInstance stores the room id in the arguments, onCreateView inflates the layout, and
 * onActivityCreated reads the id back, sizes the sheet and connects the pager, its adapter and the
 * tabs in that order.
 */
package com.netease.easybuddy.ui.chatroom

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import biz.laenger.android.vpbs.BottomSheetUtils
import biz.laenger.android.vpbs.ViewPagerBottomSheetBehavior
import biz.laenger.android.vpbs.ViewPagerBottomSheetDialogFragment
import com.flyco.tablayout.SlidingTabLayout
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.chatroom.adapter.RoomInnerRankPagerAdapter

class ChatRoomRankDialogFragment : ViewPagerBottomSheetDialogFragment() {

    companion object {
        private const val EXTRA_ROOM_ID = "room_id"

        /**
         * Putting the room id in the arguments bundle lets it survive fragment recreation.
         */
        fun newInstance(roomId: Long): ChatRoomRankDialogFragment {
            return ChatRoomRankDialogFragment().apply {
                arguments = Bundle().apply {
                    putLong(EXTRA_ROOM_ID, roomId)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_chat_room_rank, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A missing arguments bundle yields room id 0.
        val roomId = arguments?.getLong(EXTRA_ROOM_ID) ?: 0L
        val view = this.view!!
        var layoutParams = view.layoutParams
        // The sheet behavior belongs to the parent container that the dialog wraps around this
        // view, not to the inflated view itself.
        val behavior = ViewPagerBottomSheetBehavior.from(view.parent as View)
        // Peek height is 78% of screen height: a 2000-pixel screen gives 1560. The same value is
        // set as the view height below, so the sheet opens at its full size.
        behavior.setPeekHeight((activity!!.resources.displayMetrics.heightPixels * 0.78f).toInt())
        // Registers the pager with the bottom-sheet helper, so scrolling inside the current page
        // drives the sheet.
        BottomSheetUtils.setupViewPager(view.findViewById(R.id.roomRankPager))
        view.findViewById<ViewPager>(R.id.roomRankPager).apply {
            // The child fragment manager keeps the page fragments nested in this dialog.
            adapter = RoomInnerRankPagerAdapter(roomId, childFragmentManager)
        }

        layoutParams.height = (activity!!.resources.displayMetrics.heightPixels * 0.78f).toInt()
        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)
        view.layoutParams = layoutParams

        view.findViewById<SlidingTabLayout>(R.id.tabLayout).setViewPager(view.findViewById(R.id.roomRankPager))
        // Calls the tab handler for page 0, so the first tab shows as selected on open.
        view.findViewById<SlidingTabLayout>(R.id.tabLayout).onPageSelected(0)
    }

}
