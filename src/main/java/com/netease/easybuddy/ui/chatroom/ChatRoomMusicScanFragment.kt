/*
 * Runs a local music scan for the chat room and lets the user pick tracks from the results. On
 * activity creation it gets ChatRoomMusicViewModel, starts the scan and observes two LiveData
 * values. isScanning drives the radar animation and hint. scannedMusics chooses between the empty
 * view and the list. The list adapter reports selection counts back to enable the add button and
 * set the select-all label. Add hands the selected tracks to the same view model, which holds the
 * shared state, and then leaves the screen.
 */
package com.netease.easybuddy.ui.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.lottie.LottieDrawable
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Music
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.chatroom.adapter.MusicScannedListAdapter
import com.netease.easybuddy.util.onClick as debounceClick
import kotlinx.android.synthetic.main.fragment_chat_room_music_scan.*

class ChatRoomMusicScanFragment : BaseFragment() {

    companion object {

        fun newInstance(): ChatRoomMusicScanFragment {
            return ChatRoomMusicScanFragment()
        }
    }

    lateinit var viewModel: ChatRoomMusicViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_chat_room_music_scan, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = getActivityViewModel(ChatRoomMusicViewModel::class.java)
        // The scan starts before the observers attach, but LiveData delivers its latest value once
        // the fragment starts, so no state change is missed.
        viewModel.scanLocalMusics()
        // While scanning, the list, select-all and add controls are hidden. When the scan ends,
        // only the animation and hint are hidden, and the scannedMusics observer decides what
        // shows next.
        viewModel.isScanning.observe(this, Observer {
            when (it) {
                true -> {
                    scanAnim.resumeAnimation()
                    scanAnim.visibility = View.VISIBLE
                    scanHint.visibility = View.VISIBLE
                    actionSelectAll.visibility = View.GONE
                    musicList.visibility = View.GONE
                    add.visibility = View.GONE
                }
                else -> {
                    scanAnim.pauseAnimation()
                    scanAnim.visibility = View.GONE
                    scanHint.visibility = View.GONE
                }
            }
        })
        actionBack.debounceClick {
            activity?.onBackPressed()
        }
        // The image folder is set before setAnimation so the animation's image assets resolve.
        // Playback starts here unconditionally; the isScanning observer pauses and hides it later
        // if no scan is running.
        scanAnim.imageAssetsFolder = "images/radar/"
        scanAnim.repeatCount = LottieDrawable.INFINITE
        scanAnim.setAnimation("radar.json")
        scanAnim.playAnimation()
        viewModel.scannedMusics.observe(this, Observer {
            // A null value is ignored. An empty list shows only the empty view.
            it ?: return@Observer
            if (it.isEmpty()) {
                emptyView.visibility = View.VISIBLE
                musicList.visibility = View.GONE
                actionSelectAll.visibility = View.GONE
                add.visibility = View.GONE
            } else {
                emptyView.visibility = View.GONE
                musicList.visibility = View.VISIBLE
                actionSelectAll.visibility = View.VISIBLE
                add.visibility = View.VISIBLE
                populateList(it)
            }
        })
        add.debounceClick {
            // The cast relies on populateList having already set a MusicScannedListAdapter. The
            // add button only becomes visible after a non-empty list was populated.
            val adapter = musicList.adapter
            viewModel.addMusics((adapter as MusicScannedListAdapter).getSelectedMusics())
            activity?.onBackPressed()
        }
    }


    private fun populateList(musics: ArrayList<Music>) {
        // The callback gets selected and total counts. With 0 of 3 selected, add is disabled. With
        // 3 of 3 selected, the label switches to the cancel-all text.
        val adapter = MusicScannedListAdapter(musics) { selected, total ->
            add.isEnabled = selected > 0
            if (selected == total) {
                actionSelectAll.text = "取消全选"
            } else {
                actionSelectAll.text = "全选"
            }
        }
        musicList.adapter = adapter
        musicList.layoutManager = LinearLayoutManager(requireContext())
        // Each repopulation rebinds this click to the newest adapter, with a 300 ms debounce.
        actionSelectAll.debounceClick(300L) {
            adapter.toggleSelectAll()
        }
    }
}
