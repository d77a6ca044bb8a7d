/*
 * Shows chat room categories as wrapping rows of tags, with the category id passed in already
 * marked. It shares ChatRoomSettingsViewModel with the host activity. It watches roomCateList to
 * swap the loading view for the list. On confirm it writes the chosen category into roomTag and
 * goes back. The list is built only after a SUCCESS result, so confirm does nothing until then.
 */
package com.netease.easybuddy.ui.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.netease.easybuddy.R
import com.netease.easybuddy.model.ChatRoomCate
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.chatroom.adapter.ChatRoomCateAdapter
import com.netease.easybuddy.util.onClick as clickWithDelay
import com.netease.easybuddy.widget.LoadingView

class ChatRoomTagListFragment: BaseFragment() {


    companion object {
        /**
         * The id stored here is read back in onActivityCreated, which returns early, wiring no
         * observer or buttons, if arguments is null.
         */
        fun newInstance(cateId: Int) = ChatRoomTagListFragment().apply {
            arguments = Bundle().apply {
                putInt("select_cate_id", cateId)
            }
        }
    }

    lateinit var viewModel: ChatRoomSettingsViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_chat_room_tag_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoping to the activity lets roomTag reach other screens sharing this ViewModel; the !!
        // throws when no activity is attached.
        viewModel = activity?.let { ViewModelProviders.of(it, viewModelFactory) }?.get(ChatRoomSettingsViewModel::class.java)!!
        val selectCateId = arguments?.getInt("select_cate_id") ?: return

        viewModel.roomCateList().observe(this, Observer {
            // Only SUCCESS shows the tag layout; ERROR just hides the loading view, and other
            // statuses change nothing.
            when(it.status) {
                Status.SUCCESS -> {
                    val layout = requireView().findViewById<View>(R.id.selectTagLayout)
                    layout.visibility = View.VISIBLE
                    val loading = requireView().findViewById<LoadingView>(R.id.loading)
                    loading.visibility = View.GONE
                    it.data?.let { cateList ->
                        populate(cateList.cateList, selectCateId)
                    }
                }
                Status.ERROR -> {
                    val loading = requireView().findViewById<LoadingView>(R.id.loading)
                    loading.visibility = View.GONE
                }
                else -> {}
            }
        })

        val backBtn = requireView().findViewById<ImageButton>(R.id.actionBack)
        backBtn.clickWithDelay {
            activity?.onBackPressed()
        }
        val confirmBtn = requireView().findViewById<Button>(R.id.actionConfirm)
        confirmBtn.clickWithDelay {
            // The safe cast gives null before populate has set an adapter, so confirm is then
            // ignored.
            val adapter = requireView().findViewById<RecyclerView>(R.id.cateList).adapter as? ChatRoomCateAdapter
            adapter?.let { rvAdapter ->
                // Only report the tag when it differs from the one passed in
                for (cate in rvAdapter.items) {
                    if (cate.isSelected) {
                        if (cate.cate != selectCateId) {
                            viewModel.roomTag.value = cate
                        }
                        // Goes back on the first selected item whether or not it changed; with
                        // nothing selected the screen stays.
                        activity?.onBackPressed()
                        break
                    }
                }

            }
        }
    }

    private fun populate(data: List<ChatRoomCate>, selectId: Int) {
        val layoutManager = FlexboxLayoutManager(activity!!)
        // FlexboxLayoutManager values: 0 is row direction and 1 is wrap, so tags flow left to
        // right onto new lines.
        layoutManager.flexDirection = 0
        layoutManager.flexWrap = 1
        requireView().findViewById<RecyclerView>(R.id.cateList).layoutManager = layoutManager

        if (data.isNotEmpty()) {
            // Marks only the first item whose cate matches; with no match nothing starts selected.
            data.find {
                it.cate == selectId
            }?.isSelected = true
        }
        requireView().findViewById<RecyclerView>(R.id.cateList).adapter = ChatRoomCateAdapter(data) {
            // Clearing every item before marking the tapped one keeps exactly one selected, and
            // the full refresh redraws the old and new marks.
            for (i in data) {
                i.isSelected = false
            }
            it.isSelected = true
            requireView().findViewById<RecyclerView>(R.id.cateList).adapter?.notifyDataSetChanged()
        }
    }
}
