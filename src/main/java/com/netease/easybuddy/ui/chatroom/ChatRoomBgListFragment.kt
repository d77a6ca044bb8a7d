/*
 * Loads the available chat room backgrounds from ChatRoomSettingsViewModel and shows them in a
 * three-column grid so one can be applied. The fetch's status stream drives a progress dialog, and
 * on success populate builds the grid and wires the confirm button. Confirming with the current
 * background still chosen just goes back. Otherwise setRoomBg is called, and on success the chosen
 * resource is written to ChatRoomManager's current room and published on backgroundChanged before
 * leaving.
 */
package com.netease.easybuddy.ui.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.netease.easybuddy.R
import com.netease.easybuddy.model.ChatRoomBgList
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.chatroom.adapter.ChatRoomBgAdapter
import com.netease.easybuddy.util.onClick as setOnDebounceClick

class ChatRoomBgListFragment : BaseFragment() {

    companion object {
        fun newInstance() = ChatRoomBgListFragment()
    }

    lateinit var viewModel: ChatRoomSettingsViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_chat_room_bg_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = getActivityViewModel(ChatRoomSettingsViewModel::class.java)

        // Toolbar back forwards straight to the activity's back handling, with no check for an
        // unconfirmed selection.
        requireView().findViewById<ImageButton>(R.id.actionBack).setOnDebounceClick {
            activity?.onBackPressed()
        }

        // LOADING shows progress. SUCCESS hides it and builds the grid only when data is non-null.
        // ERROR hides it and toasts the message.
        viewModel.fetchBgList().observe(this, {
            when (it?.status) {
                Status.SUCCESS -> {
                    dismissInProgressDialog()
                    it.data?.let { bgList -> populate(bgList) }
                }
                Status.ERROR -> {
                    dismissInProgressDialog()
                    toast(it.message.toString())
                }
                Status.LOADING -> {
                    showInProgressDialog()
                }
                else -> {}
            }
        })
    }

    /**
     * Each call creates a new adapter and re-registers the confirm click. That click captures this
     * adapter and this bgList, so it always compares against the list it was built from.
     */
    private fun populate(bgList: ChatRoomBgList) {
        val rv = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Three spans stacked vertically, so items fill rows of three and the grid scrolls up and
        // down.
        rv.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        val adapter = ChatRoomBgAdapter(
            bgList.bgList,
            bgList.currentBg,
            imageLoader)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        requireView().findViewById<Button>(R.id.actionConfirm).setOnDebounceClick {
            // Comparison is by id, so choosing the background already applied skips the request
            // and simply goes back.
            if (adapter.selected.id == bgList.currentBg.id) {
                activity?.onBackPressed()
            } else {
                viewModel.setRoomBg(adapter.selected.id).observe(this, {
                    when (it?.status) {
                        Status.SUCCESS -> {
                            dismissInProgressDialog()
                            toast("设置成功")
                            // The in-memory current room, when there is one, is updated directly
                            // so it matches the new background without refetching.
                            ChatRoomManager.currentRoom?.let {
                                it.background = adapter.selected.resource
                            }
                            // Publishing the chosen resource here lets anything observing
                            // backgroundChanged react to the change.
                            ChatRoomManager.backgroundChanged.value = adapter.selected.resource
                            activity?.onBackPressed()
                        }
                        Status.ERROR -> {
                            dismissInProgressDialog()
                            toast(it.message.toString())
                        }
                        Status.LOADING -> {
                            showInProgressDialog()
                        }
                        else -> {}
                    }
                })
            }
        }
    }
}
