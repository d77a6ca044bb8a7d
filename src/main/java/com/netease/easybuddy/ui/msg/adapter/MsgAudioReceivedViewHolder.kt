package com.netease.easybuddy.ui.msg.adapter

import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.msg.AudioPlayObserver
import com.netease.easybuddy.ui.msg.AudioPlayer
import com.netease.easybuddy.ui.msg.ChatViewModel
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.Logging
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.onClick as setDebouncedClickListener
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

/**
 * 收到的语音消息body
 *
 */
class MsgAudioReceivedViewHolder(itemView: View, imageLoader: ImageLoader, activity: Activity)
    : MsgBaseViewHolder(itemView, imageLoader, activity), AudioPlayObserver {

    lateinit var playAudio: Button
    lateinit var playAudioAnim: ImageView
    lateinit var duration: TextView
    lateinit var progressBar: ProgressBar
    lateinit var newBadge: View
    private var audioUri: String? = null

    override fun bodyLayoutId() = R.layout.msg_body_audio_received

    override fun inflateBody() {
        playAudio = itemView.findViewById<View>(R.id.playAudio) as Button
        playAudioAnim = itemView.findViewById<View>(R.id.playAudioAnim) as ImageView
        duration = itemView.findViewById<View>(R.id.duration) as TextView
        progressBar = itemView.findViewById<View>(R.id.progressBar) as ProgressBar
        newBadge = itemView.findViewById<View>(R.id.newBadge) as View
    }

    override fun bindTo(msg: IMMessage) {
        refreshStatus()
        val attachment = msg.attachment as AudioAttachment
        setDuration(attachment.duration)
        // A local path wins over the remote url. If both are null, nothing is bound and clicks do
        // nothing.
        audioUri = attachment.path ?: attachment.url
        audioUri?.let { uri ->
            if (AudioPlayer.isPlaying() && AudioPlayer.currentAudioUri == uri) {
                // 音频正在播放中，且是同一条消息，则更新回调接口使点击和播放同一消息能够停止
                AudioPlayer.registerObserver(uri, this)
                onAudioStart(uri)
            }
            else {
                // Resets the icon so a recycled holder does not keep the previous message's
                // animation.
                onAudioStop(uri)
            }
        }

        playAudio.setDebouncedClickListener {
            audioUri?.let { uri ->
                AudioPlayer.registerObserver(uri, this)
                if (AudioPlayer.isPlaying() && AudioPlayer.currentAudioUri == uri) {
                    AudioPlayer.stop()
                } else {
                    // Marked read before refreshStatus so the new badge hides at once.
                    msg.status = MsgStatusEnum.read
                    ChatViewModel.updateLocalMsgStatus(msg)
                    refreshStatus()
                    AudioPlayer.play(uri)
                }
            }
        }
    }

    override fun onMsgStatusUpdate(msg: IMMessage) {
        refreshStatus()
    }

    /**
     * 根据消息的下载状态刷新UI
     */
    private fun refreshStatus() {
        Logging.d("msg status: ${message?.status}")
        // Other statuses leave the badge as it was.
        when (message?.status) {
            MsgStatusEnum.success -> {
                newBadge.visibility = View.VISIBLE
            }
            MsgStatusEnum.read -> {
                newBadge.visibility = View.GONE
            }
            else -> {
            }
        }

        when (message?.attachStatus) {
            // Any other status, null included, keeps the spinner showing.
            AttachStatusEnum.transferred, AttachStatusEnum.fail -> {
                progressBar.visibility = View.GONE
            }
            else -> {
                progressBar.visibility = View.VISIBLE
            }
        }
    }

    private fun setDuration(dur: Long) {
        // Integer division truncates, so 1999 ms shows as 1".
        val seconds = dur / 1000
        duration.text = "$seconds\""
        // 按时长在最小宽度和最大宽度之间线性计算按钮宽度
        playAudio.layoutParams.width = (playAudio.minimumWidth + (dur - 1000).toFloat() / 60000 *
                (getPlayAudioMaxWidth() - playAudio.minimumWidth)).toInt()
    }

    // 最大宽度180dp，首次计算后缓存
    private fun getPlayAudioMaxWidth(): Int {
        // Shared by every holder and computed once, with the first holder's context.
        PLAY_AUDIO_MAX_WIDTH?.let { return it }
        val width = dp2px(playAudio.context, 180)
        PLAY_AUDIO_MAX_WIDTH = width
        return width
    }

    override fun onAudioStart(uri: String) {
        // Callbacks for other URIs are ignored.
        if (uri == audioUri) {
            playAudioAnim.setImageResource(R.drawable.ebw_audio_play_small_anim)
            (playAudioAnim.drawable as? AnimationDrawable)?.start()
        }
    }

    override fun onAudioStop(uri: String) {
        if (uri == audioUri) {
            playAudioAnim.setImageResource(R.drawable.ic_wave)
        }
    }

    override fun onAudioError(uri: String) {
        if (uri == audioUri) {
            playAudioAnim.setImageResource(R.drawable.ic_wave)
        }
    }

    companion object {
        var PLAY_AUDIO_MAX_WIDTH: Int? = null
    }
}
