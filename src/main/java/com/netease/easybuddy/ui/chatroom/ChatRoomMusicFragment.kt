/*
 * Shows the chat room's music list with play, delete and add actions, plus a slide-out panel for
 * music and voice volume. onCreate gets the view model and asks it to refresh the list.
 * onActivityCreated then wires the views to that view model and to ChatRoomMicManager, whose
 * LiveData for the current track and playing state drive the title, the play/pause icon and the
 * adapter highlight. Volume levels are read from preferences, pushed to the manager at start, and
 * written back on every slider change.
 */
package com.netease.easybuddy.ui.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Music
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.chatroom.adapter.MusicAdapter
import com.netease.easybuddy.util.PreferenceHelper
import com.netease.easybuddy.util.onClick as clickWithDelay
import kotlinx.android.synthetic.main.fragment_chat_room_music.*
import java.io.File

class ChatRoomMusicFragment : BaseFragment() {
    companion object {
        fun newInstance() = ChatRoomMusicFragment()
    }

    /**
     * Obtained in onCreate, so it is ready before onActivityCreated observes myMusics.
     */
    lateinit var viewModel: ChatRoomMusicViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = getActivityViewModel(ChatRoomMusicViewModel::class.java)
        // The refresh starts before the view exists. Its result reaches the list through the
        // myMusics observer registered in onActivityCreated.
        viewModel.refreshMyMusic()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_chat_room_music, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        
        // 返回按钮
        actionBack.clickWithDelay {
            activity?.onBackPressed()
        }

        // 添加音乐按钮
        actionAdd.clickWithDelay {
            addFragmentWithAnim(ChatRoomMusicScanFragment.newInstance(), "music")
        }

        // 空视图添加按钮
        emptyButton.clickWithDelay {
            addFragmentWithAnim(ChatRoomMusicScanFragment.newInstance(), "music")
        }

        // 音效设置按钮
        voiceSettings.clickWithDelay(300) {
            // Height is read at click time. From translationY 0 with height 200, the panel
            // animates to -200; the next click moves it back by 200 to 0.
            val hideHeight = voiceSettingsPanel.height.toFloat()
            if (voiceSettingsPanel.translationY < 0) {
                voiceSettingsPanel.animate().translationYBy(hideHeight).setDuration(150)
            } else {
                voiceSettingsPanel.animate().translationYBy(-hideHeight).setDuration(150)
            }
        }

        // 音乐列表
        val adapter = MusicAdapter(emptyList(), { music ->
            // 播放音乐
            if (File(music.filepath).exists()) {
                ChatRoomMicManager.playMusic(music)
            } else {
                toast("播放失败，文件已被删除")
            }
        }, { music ->
            // 删除
            if (ChatRoomMicManager.getCurrentMusic().value?.filepath == music.filepath) {
                ChatRoomMicManager.stop()
            }
            viewModel.deleteMusic(music)
        })
        musicList.adapter = adapter
        musicList.layoutManager = LinearLayoutManager(context)

        viewModel.myMusics.observe(this, Observer<List<Music>> {
            adapter.setMusics(it)
            if (it.isEmpty()) {
                emptyView.visibility = View.VISIBLE
            } else {
                emptyView.visibility = View.GONE
            }
            // When nothing is current, the first item is selected so the title shows a track. This
            // only sets the LiveData value and does not call playMusic.
            if (ChatRoomMicManager.getCurrentMusic().value == null && it.isNotEmpty()) {
                ChatRoomMicManager.getCurrentMusic().value = it[0]
            }
        })

        ChatRoomMicManager.isPlaying().observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                // A null value is treated the same as false and shows the play icon.
                if (t == true) {
                    playPause
                        .setImageResource(R.drawable.ic_music_pause_purple)
                } else {
                    playPause
                        .setImageResource(R.drawable.ic_music_play_purple)
                }
            }
        })

        ChatRoomMicManager.getCurrentMusic().observe(this, object : Observer<Music> {
            override fun onChanged(t: Music?) {
                if (t != null) {
                    musicName.text = t.name.toString()
                    adapter.setPlayingMusic(t)
                } else {
                    // For null, only the title changes; the adapter keeps its previous playing
                    // highlight.
                    musicName.text = "暂无音乐播放"
                }
            }
        })

        //音效设置
        // 读取保存的音量（音乐和人声独立保存）
        val savedMusicVolume = PreferenceHelper.get(activity!!, "chat_room_music_volume", 0.5f)
        val savedVoiceVolume = PreferenceHelper.get(activity!!, "chat_room_voice_volume", 0.5f)
        
        // 初始化音量
        ChatRoomMicManager.setMusicVolume(savedMusicVolume)
        ChatRoomMicManager.setVoiceVolume(savedVoiceVolume)
        
        // 设置 SeekBar 初始值
        musicVolume.progress = (savedMusicVolume * 100).toInt()
        voiceVolume.progress = (savedVoiceVolume * 100).toInt()
        
        musicVolume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress 73 becomes 0.73f. It is saved and applied on every change, whether or
                // not fromUser is set.
                val volume = progress / 100f
                PreferenceHelper.put(activity!!, "chat_room_music_volume", volume)
                ChatRoomMicManager.setMusicVolume(volume)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
        
        voiceVolume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                val volume = progress / 100f
                PreferenceHelper.put(activity!!, "chat_room_voice_volume", volume)
                ChatRoomMicManager.setVoiceVolume(volume)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })

        // 播放/暂停按钮
        playPause.clickWithDelay(300) {
            ChatRoomMicManager.togglePlayPause()
        }
    }

}
