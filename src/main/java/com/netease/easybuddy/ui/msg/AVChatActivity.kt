/*
 * Runs the audio call screen for both incoming and outgoing calls. The companion launchers put
 * extras on the intent. onCreate checks those extras, stores the call account in AudioChatManager,
 * starts or receives the call, and observes the manager's status, event, mute and speaker LiveData
 * to redraw the screen. updateUi switches the controls and the ringing sound for each
 * AVChatStatus, and handleChatEvent shows peer outcomes and closes the screen through
 * finishAfterDelay. The view model's finished flag, set in finish, decides in onStop whether the
 * call carries on in a notification and floating view or the sound is stopped.
 */
package com.netease.easybuddy.ui.msg

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.im.AVChatEvent
import com.netease.easybuddy.im.AudioChatManager
import com.netease.easybuddy.im.AVChatSoundPlayer
import com.netease.easybuddy.im.AVChatStatus
import com.netease.easybuddy.im.YunxinUserInfoProvider
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.checkOverlayPermission
import com.netease.easybuddy.util.checkSelfPermission
import com.netease.easybuddy.util.onClick as setClickListener
import com.netease.easybuddy.util.setTranslucentStatusBar
import com.netease.easybuddy.util.showAppSettings
import com.netease.easybuddy.util.showManageOverlayPermission
import com.netease.nimlib.sdk.avchat.model.AVChatData
import de.hdodenhof.circleimageview.CircleImageView
import java.io.Serializable
import javax.inject.Inject
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class AVChatActivity : BaseActivity() {
    companion object {
        /**
         * Launches with no extras. onCreate then sees neither call flag and a null account, so it
         * relies on a session id the manager already holds, and finishes if there is none.
         */
        fun start(from: Context) {
            val intent = Intent(from, AVChatActivity::class.java)
            // NEW_TASK lets a non-Activity context start the screen. With SINGLE_TOP, an instance
            // already on top is reused instead of recreated, so onCreate does not run again for
            // that launch.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            from.startActivity(intent)
        }

        fun outgoingCall(from: Context, account: String) {
            val intent = Intent(from, AVChatActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtra("account", account)
            intent.putExtra("outgoing_call", true)
            from.startActivity(intent)
        }

        fun incomingCall(from: Context, avChatData: AVChatData) {
            val intent = Intent(from, AVChatActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // The cast picks the Serializable overload of putExtra, which matches the
            // getSerializableExtra read in onCreate.
            intent.putExtra("av_chat_data", avChatData as Serializable)
            intent.putExtra("incoming_call", true)
            from.startActivity(intent)
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var avChatSoundPlayer: AVChatSoundPlayer

    @Inject
    lateinit var avChatManager: AudioChatManager

    lateinit var viewModel: AVChatViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTranslucentStatusBar(this)

        setContentView(R.layout.activity_av_chat)

        viewModel = ViewModelProviders.of(this, viewModelFactory)
                .get(AVChatViewModel::class.java)

        var account = intent.getStringExtra("account")
        val incomingCall = intent.getBooleanExtra("incoming_call", false)
        val outgoingCall = intent.getBooleanExtra("outgoing_call", false)
        val avChatData = intent.getSerializableExtra("av_chat_data") as? AVChatData

        // Because && binds tighter than ||, this closes the screen only for an incoming call
        // without call data or an outgoing call without an account. For example,
        // incoming_call=true with no av_chat_data finishes here.
        if (incomingCall && avChatData == null
                || outgoingCall && account == null) {
            finish()
            return
        }

        // For an incoming call the account comes from the call data rather than from an extra.
        if (account == null) {
            account = avChatData?.account
        }

        // When no account is found, as with start(), the manager keeps whatever session id it
        // already had.
        if (account != null) {
            avChatManager.setSessionId(account)
        }

        val sessionId = avChatManager.getSessionId()
        if (sessionId == null) {
            finish()
            return
        }

        // User info may be missing, and name and avatar are each applied only when present.
        YunxinUserInfoProvider.getUserInfo(sessionId)?.let {
            it.name?.let {
                findViewById<TextView>(R.id.nickname).text = it
            }

            it.avatar?.let {
                // Once the avatar loads, a blurred copy of its bitmap fills the background view,
                // but only when the loaded drawable is a BitmapDrawable.
                imageLoader.load(it, findViewById<CircleImageView>(R.id.avatar),
                        onLoaded = {
                            val avatarView = findViewById<CircleImageView>(R.id.avatar)
                            val drawable = avatarView.drawable as? BitmapDrawable
                            drawable?.bitmap?.let {
                                // Blur the loaded avatar into the background view
                                jp.wasabeef.blurry.Blurry.with(this)
                                        .radius(10)
                                        .sampling(16)
                                        .from(it)
                                        .into(findViewById<ImageView>(R.id.background))
                            }
                        })
            }
        }

        // The incoming call is handed to the manager here; screen changes then arrive through the
        // status observer below.
        if (incomingCall) {
            avChatData?.let {
                avChatManager.incomingAudioCall(it)
            }
        } else if (outgoingCall) {
            // The returned LiveData only drives the status text. LOADING shows calling, SUCCESS
            // shows waiting for an answer, and ERROR clears the text and shows the message.
            avChatManager.outgoingAudioCall().observe(this, Observer { resource ->
                when (resource?.status) {
                    Status.SUCCESS -> {
                        findViewById<TextView>(R.id.statusText)
                                .text = getString(R.string.av_chat_waiting_for_answer)
                    }

                    Status.ERROR -> {
                        findViewById<TextView>(R.id.statusText).text = ""
                        toast(resource.message.toString())
                    }

                    Status.LOADING -> {
                        findViewById<TextView>(R.id.statusText)
                                .text = getString(R.string.av_chat_calling)
                    }
                    else -> {
                    }
                }
            })
        }

        // Status drives the layout, the ringing sound and the call timer through updateUi; null
        // values are ignored.
        avChatManager.getStatus().observe(this, Observer {
            it?.let {
                updateUi(it)
            }
        })

        avChatManager.getEvent().observe(this, Observer {
            it?.let {
                handleChatEvent(it)
            }
        })

        avChatManager.getMuteEnabled().observe(this, Observer {
            it?.let {
                findViewById<Button>(R.id.mute).isSelected = it
            }
        })

        avChatManager.getSpeakerEnabled().observe(this, Observer {
            it?.let {
                findViewById<Button>(R.id.speaker).isSelected = it
            }
        })

        // The generated wrapper asks for RECORD_AUDIO first and calls answerPhone only once it is
        // granted.
        findViewById<Button>(R.id.answer).setClickListener {
            answerPhoneWithPermissionCheck()
        }

        // Hangup closes the screen after the delay on both success and error; LOADING is ignored.
        // Each click adds a new observer.
        findViewById<Button>(R.id.hangup).setClickListener {
            avChatManager.hangup()
                    .observe(this, Observer { resource ->
                        when (resource?.status) {
                            Status.SUCCESS -> finishAfterDelay()

                            Status.ERROR -> {
                                toast(resource.message.toString())
                                finishAfterDelay()
                            }
                            else -> {
                            }
                        }
                    })
        }

        // The button's selected state is not changed here; it follows the getMuteEnabled observer
        // above.
        findViewById<Button>(R.id.mute).setClickListener {
            avChatManager.toggleMute()
        }

        findViewById<Button>(R.id.speaker).setClickListener {
            avChatManager.toggleSpeaker()
        }

        findViewById<ImageView>(R.id.exitFullscreen).setClickListener {
            exitFullScreen()
        }
    }

    /**
     * Back in the foreground, the background call notification and floating view are removed.
     */
    override fun onResume() {
        super.onResume()

        avChatManager.showCallingNotification(false)

        avChatManager.hideFloatView()
    }

    /**
     * If the call was not finished, it carries on in the background: a calling notification is
     * shown, plus a floating view when overlay permission is held. A finished screen stops the
     * ringing sound instead.
     */
    override fun onStop() {
        super.onStop()

        if (!viewModel.finished) {
            avChatManager.showCallingNotification(true)

            if (checkOverlayPermission(this)) {
                avChatManager.showFloatView()
            }
        } else {
            avChatSoundPlayer.stop()
        }
    }

    /**
     * The flag is set before super.finish so that the later onStop treats the call as over.
     */
    override fun finish() {
        viewModel.finished = true
        super.finish()
    }

    /**
     * Leaving this empty stops Back from closing the call screen.
     */
    override fun onBackPressed() {
        // Back is ignored while the call screen is shown
    }

    /**
     * PEER_BUSY, PEER_BLACKLIST, PEER_REJECT, PEER_HANGUP and CALLING_TIMEOUT each show a message
     * and then close the screen. CONNECTED only shows a message, and other events do nothing.
     * Blacklist and reject show the same text.
     */
    private fun handleChatEvent(event: AVChatEvent) {
        when (event) {
            AVChatEvent.PEER_BUSY -> {
                toast(getString(R.string.av_chat_peer_busy))
                finishAfterDelay()
            }

            AVChatEvent.PEER_BLACKLIST, AVChatEvent.PEER_REJECT -> {
                toast(getString(R.string.av_chat_peer_reject))
                finishAfterDelay()
            }

            AVChatEvent.CONNECTED -> {
                toast(getString(R.string.av_chat_connected))
            }

            AVChatEvent.PEER_HANGUP -> {
                toast(getString(R.string.av_chat_peer_hangup))
                finishAfterDelay()
            }

            AVChatEvent.CALLING_TIMEOUT -> {
                toast(getString(R.string.av_chat_calling_timeout))
                finishAfterDelay()
            }
            else -> {
            }
        }
    }

    /**
     * AUDIO_CONNECTING, AUDIO_CONNECTED and AUDIO_CALLING show the mute and speaker controls.
     * AUDIO_BEING_CALLED shows only answer, and AUDIO_FINISH changes just the text and the sound.
     */
    private fun updateUi(status: AVChatStatus) {
        when (status) {
            AVChatStatus.AUDIO_CONNECTING -> {
                findViewById<Button>(R.id.answer).visibility = View.GONE
                findViewById<TextView>(R.id.answerText).visibility = View.GONE
                findViewById<Button>(R.id.mute).visibility = View.VISIBLE
                findViewById<TextView>(R.id.muteText).visibility = View.VISIBLE
                findViewById<Button>(R.id.speaker).visibility = View.VISIBLE
                findViewById<TextView>(R.id.speakerText).visibility = View.VISIBLE
                findViewById<TextView>(R.id.hangupText).text = getString(R.string.phone_hangup)

                findViewById<TextView>(R.id.statusText)
                        .text = getString(R.string.av_chat_connecting)
                avChatSoundPlayer.stop()
            }

            // Starts the duration timer and observes it each time CONNECTED is delivered, writing
            // the view model's text into the duration view.
            AVChatStatus.AUDIO_CONNECTED -> {
                findViewById<Button>(R.id.answer).visibility = View.GONE
                findViewById<TextView>(R.id.answerText).visibility = View.GONE
                findViewById<Button>(R.id.mute).visibility = View.VISIBLE
                findViewById<TextView>(R.id.muteText).visibility = View.VISIBLE
                findViewById<Button>(R.id.speaker).visibility = View.VISIBLE
                findViewById<TextView>(R.id.speakerText).visibility = View.VISIBLE
                findViewById<TextView>(R.id.hangupText).text = getString(R.string.phone_hangup)

                findViewById<TextView>(R.id.statusText)
                        .text = getString(R.string.av_chat_talking)

                avChatSoundPlayer.stop()
                viewModel.startDuration()
                viewModel.getDuration()
                        .observe(this, Observer {
                            findViewById<TextView>(R.id.duration).text = it
                        })
            }

            // While the caller waits, the hangup label reads cancel and the ringing sound plays.
            AVChatStatus.AUDIO_CALLING -> {
                findViewById<Button>(R.id.answer).visibility = View.GONE
                findViewById<TextView>(R.id.answerText).visibility = View.GONE
                findViewById<Button>(R.id.mute).visibility = View.VISIBLE
                findViewById<TextView>(R.id.muteText).visibility = View.VISIBLE
                findViewById<Button>(R.id.speaker).visibility = View.VISIBLE
                findViewById<TextView>(R.id.speakerText).visibility = View.VISIBLE
                findViewById<TextView>(R.id.hangupText).text = getString(R.string.cancel)

                findViewById<TextView>(R.id.statusText)
                        .text = getString(R.string.av_chat_waiting_for_answer)

                avChatSoundPlayer.play()
            }

            // The callee sees the answer control with mute and speaker hidden, and the ringing
            // sound plays.
            AVChatStatus.AUDIO_BEING_CALLED -> {
                findViewById<Button>(R.id.answer).visibility = View.VISIBLE
                findViewById<TextView>(R.id.answerText).visibility = View.VISIBLE
                findViewById<Button>(R.id.mute).visibility = View.GONE
                findViewById<TextView>(R.id.muteText).visibility = View.GONE
                findViewById<Button>(R.id.speaker).visibility = View.GONE
                findViewById<TextView>(R.id.speakerText).visibility = View.GONE

                findViewById<TextView>(R.id.statusText)
                        .text = getString(R.string.av_chat_invite_for_audio_chat)

                avChatSoundPlayer.play()
            }

            // The view model is notified here, but the screen is not finished; closing comes from
            // events or the hangup result.
            AVChatStatus.AUDIO_FINISH -> {
                findViewById<TextView>(R.id.statusText)
                        .text = ""

                avChatSoundPlayer.stop()
                viewModel.onCallFinished()
            }
        }
    }

    /**
     * Waits 1000 ms by default so a toast can be seen, and blocks touches so no second action can
     * start during the wait.
     */
    private fun finishAfterDelay(delay: Long = 1000) {
        // Block touches until the activity is finished
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        // Handler() binds to the current thread's looper, which is the main thread here because
        // calls come from observers and click listeners.
        Handler().postDelayed({
            finish()
        }, delay)
    }

    /**
     * Without overlay permission, the user is asked to grant it. With it, super.finish skips the
     * finished flag, so onStop keeps the call going in the notification and floating view.
     */
    private fun exitFullScreen() {
        if (!checkOverlayPermission(this)) {
            alert(getString(R.string.please_open_overlay_permission),
                    getString(R.string.confirm)) {
                showManageOverlayPermission(this@AVChatActivity)
            }
        } else {
            super.finish()
        }
    }

    /**
     * Reached only through the generated permission wrapper. LOADING shows connecting, SUCCESS
     * clears the text, and ERROR clears it and shows the message.
     */
    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    fun answerPhone() {
        avChatManager.answerIncomingAudioCall()
                .observe(this, Observer { resource ->
                    when (resource?.status) {
                        Status.SUCCESS -> {
                            findViewById<TextView>(R.id.statusText).text = ""
                        }

                        Status.ERROR -> {
                            findViewById<TextView>(R.id.statusText).text = ""

                            toast(resource.message.toString())
                        }

                        Status.LOADING -> {
                            findViewById<TextView>(R.id.statusText)
                                    .text = getString(R.string.av_chat_connecting)
                        }
                        else -> {
                        }
                    }
                })
    }

    /**
     * Runs when RECORD_AUDIO was denied with never ask again; the dialog button opens the app
     * settings.
     */
    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    fun onAudioRecordPermissionNeverAskAgain() {
        alert(getString(R.string.please_open_audio_record_permission),
                getString(R.string.go_settings)) {
            showAppSettings(this@AVChatActivity)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The generated two-argument overload routes the result to answerPhone or the
        // never-ask-again handler. The grant array it gets comes from re-checking the permissions
        // with checkSelfPermission rather than from grantResults.
        onRequestPermissionsResult(requestCode, checkSelfPermission(applicationContext, permissions))
    }
}
