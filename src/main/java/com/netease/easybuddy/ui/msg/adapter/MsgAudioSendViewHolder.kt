/*
 * Renders a sent voice message in the chat list and keeps its play animation in step with the
 * shared AudioPlayer. bindTo shows the duration, sizes the button to match it, and picks the
 * attachment's local path or else its URL as the key for playback. AudioPlayer callbacks arrive
 * with a URI and are ignored unless it matches that key. The progress bar follows the attachment's
 * transfer status.
 */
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
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.onClick as clickWithDelay
import com.netease.easybuddy.util.dp2px
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

class MsgAudioSendViewHolder(itemView: View, imageLoader: ImageLoader, activity: Activity) : MsgBaseViewHolder(itemView, imageLoader, activity),
    AudioPlayObserver {

    companion object{
        /**
         * Max bubble width in pixels, shared by every instance and filled on first use by
         * getPlayAudioMaxWidth.
         */
        var PLAY_AUDIO_MAX_WIDTH:Int? = null
    }

    lateinit var playAudio: Button
    lateinit var playAudioAnim: ImageView
    lateinit var duration: TextView
    lateinit var progressBar: ProgressBar

    /**
     * Set on each bind, so a recycled holder compares callbacks against its current message only.
     */
    private var audioUri: String? = null

    override fun inflateBody() {
        playAudio = itemView.findViewById(R.id.playAudio)
        playAudioAnim = itemView.findViewById(R.id.playAudioAnim)
        duration = itemView.findViewById(R.id.duration)
        progressBar = itemView.findViewById(R.id.progressBar)
    }

    override fun bindTo(msg: IMMessage) {
        refreshStatus()
        val attachment = msg.attachment as AudioAttachment
        setDuration(attachment.duration)
        audioUri = attachment.path ?: attachment.url
        audioUri?.run {
            // Restores the running animation when a row is rebound to the audio that is already
            // playing.
            if (AudioPlayer.isPlaying() && AudioPlayer.currentAudioUri == this) {
                AudioPlayer.registerObserver(this, this@MsgAudioSendViewHolder)
                onAudioStart(this)
            } else {
                onAudioStop(this)
            }
            playAudio.clickWithDelay {
                // Registers before toggling so this holder receives the start or stop event it
                // triggers.
                AudioPlayer.registerObserver(this, this@MsgAudioSendViewHolder)
                if (AudioPlayer.isPlaying() && AudioPlayer.currentAudioUri == this) {
                    AudioPlayer.stop()
                } else {
                    AudioPlayer.play(this)
                }
            }
        }
    }

    override fun onMsgStatusUpdate(msg: IMMessage) {
        refreshStatus()
    }

    override fun onAudioStart(uri: String) {
        audioUri?.run {
            if (uri == this) {
                playAudioAnim.setImageResource(R.drawable.ebw_audio_play_small_anim)
                (playAudioAnim.drawable as? AnimationDrawable)?.start()
            }
        }
    }

    override fun onAudioStop(uri: String) {
        audioUri?.run {
            if (uri == this) {
                playAudioAnim.setImageResource(R.drawable.ic_wave)
            }
        }
    }

    override fun onAudioError(uri: String) {
        audioUri?.run {
            if (uri == this) {
                playAudioAnim.setImageResource(R.drawable.ic_wave)
            }
        }
    }

    private fun refreshStatus() {
        // Only transferred or fail hide the bar; any other status, or a null message, shows it.
        when (message?.attachStatus) {
            AttachStatusEnum.transferred,
            AttachStatusEnum.fail -> {
                progressBar.visibility = View.GONE
            }
            else -> {
                progressBar.visibility = View.VISIBLE
            }
        }
    }

    override fun bodyLayoutId(): Int {
        return R.layout.msg_body_audio_send
    }

    /**
     * 显示语音长度 && 调整语音条长度
     */
    private fun setDuration(dur: Long) {
        // Integer division truncates, so 2500 ms shows 2".
        val s = dur / 1000
        this.duration.text = "$s\""

        val minWidth = playAudio.minimumWidth
        // Width grows linearly from the minimum at 1000 ms to the maximum at 61000 ms. For
        // example, with min 100 and max 540, 31000 ms gives 100 + 0.5 × 440 = 320.
        val two = minWidth + (dur - 1000) / 60000f * (getPlayAudioMaxWidth() - playAudio.minimumWidth)
        playAudio.layoutParams.width = two.toInt()
    }

    private fun getPlayAudioMaxWidth():Int{
        // 180 dp is converted with the first caller's context and cached for later calls.
        return PLAY_AUDIO_MAX_WIDTH ?: playAudio.context.dp2px(180).also {
                PLAY_AUDIO_MAX_WIDTH = it
            }
    }
}
