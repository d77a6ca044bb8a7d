/*
 * Plays a looping call ring through a SoundPool on the ring stream and reacts to ringer-mode
 * changes. play() builds the pool once, registers a ringer-mode receiver and loads the ring sound
 * only in normal mode. Playback itself starts later, in the load-complete listener. stop() undoes
 * all of this, so the next play() starts fresh. The receiver shares ringMode and audioManager with
 * initSoundPool and calls play() again when the mode changes.
 */
package com.netease.easybuddy.im

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.SoundPool
import com.netease.easybuddy.R
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AVChatSoundPlayer @Inject constructor(val app: Application) {

    //呼叫的系统声音player
    private var soundPool: SoundPool? = null

    //系统声音管理器
    private lateinit var audioManager: AudioManager
    //呼叫声音的加载索引，用于播放和卸载呼叫声音
    private var soundId: Int = 0

    //呼叫流索引，用于停止呼叫声音的播放
    private var streamId: Int = 0

    //是否注册声音模式改变广播标记
    private var isRingModeRegister = false

    //声音模式改变广播接收器
    private var ringModeChangeReceiver: RingModeChangeReceiver?=null

    //呼叫声音资源索引
    private val ringId = R.raw.avchat_ring

    /**
     * Last ringer mode seen; it stays -1 until initSoundPool() first runs, and while it is -1 the
     * receiver ignores every broadcast.
     */
    private var ringMode = -1

    fun play() {
        initSoundPool()
        registerVolumeReceiver(true)
        if (audioManager.ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            // Outside normal mode nothing is loaded, so the listener never plays; if the pool is
            // null, soundId stays 0.
            soundId = soundPool?.load(app, ringId, 1) ?: 0
        }
    }

    fun stop() {
        if (soundPool != null) {
            // Each id is reset to 0 after use, so a repeated stop() skips it.
            if (streamId != 0) {
                soundPool!!.stop(streamId)
                streamId = 0
            }
            if (soundId != 0) {
                soundPool!!.unload(soundId)
                soundId = 0
            }
            // Nulling the field after release lets initSoundPool() build a new pool on the next
            // play().
            soundPool!!.release()
            soundPool = null
        }
        // The flag guards unregisterReceiver, which throws IllegalArgumentException for a receiver
        // that is not registered.
        if (isRingModeRegister) {
            registerVolumeReceiver(false)
        }
    }

    private fun initSoundPool() {
        // audioManager is assigned only below, so play() must call this before reading it.
        if (soundPool != null) {
            return
        }
        audioManager = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        soundPool = SoundPool(1, AudioManager.STREAM_RING, 0)
        soundPool!!.setOnLoadCompleteListener { soundPool, sampleId, status ->
            if (soundId != 0 && status == 0 && audioManager.ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                val volume = audioManager.getStreamVolume(AudioManager.STREAM_RING).toFloat()
                streamId = soundPool.play(soundId, volume, volume, 1, -1, 1f)
            }
        }
        ringMode = audioManager.ringerMode
    }

    private fun registerVolumeReceiver(register: Boolean) {
        // One instance is created lazily and reused, so unregistering removes the same object that
        // was registered.
        if (ringModeChangeReceiver == null) {
            ringModeChangeReceiver = RingModeChangeReceiver()
        }
        if (register) {
            isRingModeRegister = true
            val filter = IntentFilter()
            filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION)
            app.registerReceiver(ringModeChangeReceiver, filter)
        } else {
            app.unregisterReceiver(ringModeChangeReceiver)
            isRingModeRegister = false
        }
    }

    /**
     * 响铃模式改变接收器
     * <br></br> 响铃模式改变后重新调用 play()，切换回铃声模式时重新打开呼叫铃声
     */
    inner class RingModeChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Skips broadcasts where the mode did not change, for example a stored 2 while the
            // current mode is still 2.
            if (ringMode == -1 || ringMode == audioManager.ringerMode) {
                return
            }
            if (intent != null) {
                val action = intent.action
                if (action != null && action == AudioManager.RINGER_MODE_CHANGED_ACTION) {
                    ringMode = audioManager.ringerMode
                    play()
                    return
                }
            }
        }
    }
}
