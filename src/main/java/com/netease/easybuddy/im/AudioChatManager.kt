/*
 * Runs one one-to-one audio call at a time through the NIM AVChat SDK and publishes its state to
 * the UI as LiveData. A call starts either from incomingAudioCall followed by
 * answerIncomingAudioCall, or from setSessionId followed by outgoingAudioCall. Both paths run
 * init(), which registers the SDK observers, binds AVChatFloatViewService and builds the calling
 * notification. SDK callbacks and observer events flow into updateStatus, which stamps the connect
 * time and refreshes the float view, and into handleEvent, which ends the call by hiding the
 * notification, disabling RTC and calling clear(). sessionId and avChatData are shared by these
 * paths and mark whether a call is in progress.
 */
package com.netease.easybuddy.im

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.repository.AbsentLiveData
import com.netease.easybuddy.repository.SingleLiveEvent
import com.netease.easybuddy.ui.chatroom.ChatRoomManager
import com.netease.easybuddy.util.Logging
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.AuthServiceObserver
import com.netease.nimlib.sdk.avchat.AVChatCallback
import com.netease.nimlib.sdk.avchat.AVChatManager
import com.netease.nimlib.sdk.avchat.AVChatStateObserverLite
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType
import com.netease.nimlib.sdk.avchat.constant.AVChatType
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent
import com.netease.nimlib.sdk.avchat.model.AVChatData
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent
import javax.inject.Inject
import javax.inject.Singleton

/**
 * As a singleton, one set of observers and LiveData objects serves every call in turn, and clear()
 * undoes what init() set up between calls.
 */
@Singleton
class AudioChatManager @Inject constructor(private val context: Context) {

    /**
     * Peer account for the call: it is the callee passed to call2 and the key for the
     * notification's display name, and while it is non-null isBusy() reports true.
     */
    private var sessionId: String? = null
    /**
     * Wall-clock millis of the most recent AUDIO_CONNECTED update; an answered call can reach
     * CONNECTED twice, and the later update wins.
     */
    private var beginTime = 0L

    private val status: MutableLiveData<AVChatStatus> = MutableLiveData<AVChatStatus>()
    /**
     * Carries one-shot outcomes such as PEER_HANGUP or PEER_BUSY, kept apart from status so a UI
     * can react once while status keeps the lasting state.
     */
    private val event: SingleLiveEvent<AVChatEvent> = SingleLiveEvent<AVChatEvent>()
    private val muteEnabled: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    private val speakerEnabled: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    private var notifier: AVChatNotification? = null
    /**
     * Set by incomingAudioCall or by a successful call2. While it is null, the chatId filters in
     * the observers below match only an event whose chatId is also null.
     */
    private var avChatData: AVChatData? = null

    /**
     * floatViewServiceBinding means bindService was requested and must be undone.
     * floatViewServiceBounded becomes true only once onServiceConnected runs, so float view calls
     * before then do nothing.
     */
    private var floatViewServiceBounded = false
    private var floatViewServiceBinding = false
    private var floatViewService: AVChatFloatViewService? = null
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // A binder of any other type leaves floatViewService null while
            // floatViewServiceBounded is still set, and the safe calls on it then do nothing.
            floatViewService = (binder as? AVChatFloatViewService.AVChatBinder)?.getService()
            floatViewServiceBounded = true
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // floatViewService is not cleared here; the bounded flag alone stops further float
            // view updates.
            floatViewServiceBounded = false
        }
    }

    private val avChatStateObserver: AVChatStateObserverLite =
        object : AVChatStateObserver() {
            override fun onCallEstablished() {
                Logging.d("onCallEstablished()")
                updateStatus(AVChatStatus.AUDIO_CONNECTED)
                sendEvent(AVChatEvent.CONNECTED)
            }
        }

    private val callHangupObserver: Observer<AVChatCommonEvent> = object : Observer<AVChatCommonEvent> {
        override fun onEvent(event: AVChatCommonEvent?) {
            // Drops hangup notices that belong to any call other than the current one.
            if (avChatData?.chatId == event?.chatId) {
                handleEvent(AVChatEvent.PEER_HANGUP)
            }
        }
    }

    private val callAckObserver = object : Observer<AVChatCalleeAckEvent> {
        override fun onEvent(event: AVChatCalleeAckEvent?) {
            if (avChatData?.chatId == event?.chatId) {
                when(event?.event) {
                    AVChatEventType.CALLEE_ACK_AGREE -> updateStatus(AVChatStatus.AUDIO_CONNECTING)
                    AVChatEventType.CALLEE_ACK_REJECT -> handleEvent(AVChatEvent.PEER_REJECT)
                    // The busy event is sent before hangup(), which then ends the call as a local
                    // HANGUP and sets AUDIO_FINISH.
                    AVChatEventType.CALLEE_ACK_BUSY -> {
                        sendEvent(AVChatEvent.PEER_BUSY)
                        hangup()
                    }
                    else -> {}
                }
            }
        }
    }

    private val onlineAckObserver = object : Observer<AVChatOnlineAckEvent> {
        override fun onEvent(event: AVChatOnlineAckEvent?) {
            if (avChatData?.chatId == event?.chatId) {
            }
        }

    }

    private val autoHangupForLocalPhoneObserver = object : Observer<Int> {
        override fun onEvent(integer: Int?) {
            // CANCEL sets AUDIO_FINISH without sending a one-shot event.
            handleEvent(AVChatEvent.CANCEL)
        }
    }

    private val timeoutObserver = object : Observer<Int> {
        override fun onEvent(code: Int?) {
            // A call timeout is reported to the UI the same way as a busy peer.
            handleEvent(AVChatEvent.PEER_BUSY)
        }

    }

    private val userStatusObserver = Observer<StatusCode> { }

    fun getSessionId() = sessionId

    fun setSessionId(sessionId: String?) {
        this.sessionId = sessionId
    }

    fun getStatus(): MutableLiveData<AVChatStatus> {
        return status
    }

    fun getEvent(): SingleLiveEvent<AVChatEvent> {
        return event
    }

    fun getMuteEnabled(): MutableLiveData<Boolean> {
        return muteEnabled
    }

    fun getSpeakerEnabled(): MutableLiveData<Boolean> {
        return speakerEnabled
    }


    fun getBeginTime(): Long {
        return beginTime
    }

    /**
     * Also reports busy while the user is in a chat room, so a caller can refuse a second call.
     */
    fun isBusy() = sessionId != null || ChatRoomManager.isInChatRoom()

    /**
     * Sets the status before init(), because init() refreshes nothing itself. The notification is
     * built only if sessionId was already set through setSessionId.
     */
    fun incomingAudioCall(data: AVChatData) {
        avChatData = data
        updateStatus(AVChatStatus.AUDIO_BEING_CALLED)
        init()
    }

    fun answerIncomingAudioCall(): LiveData<Resource<Unit>> {
        avChatData?.apply {
            // Answering is allowed only from AUDIO_BEING_CALLED, so a repeated or late answer
            // returns an absent LiveData.
            if (status.value != AVChatStatus.AUDIO_BEING_CALLED) {
                return AbsentLiveData.create()
            }
            val result = MutableLiveData<Resource<Unit>>()
            val loadingIndicator = Resource.loading<Unit>()
            result.value = loadingIndicator
            // CONNECTING is set before RTC is enabled and accept2 is sent, so the UI leaves the
            // ringing state at once.
            updateStatus(AVChatStatus.AUDIO_CONNECTING)
            AVChatManager.getInstance().enableRtc()
            AVChatManager.getInstance().accept2(chatId, object : AVChatCallback<Void> {
                override fun onSuccess(result2: Void?) {
                    Logging.d("answer incoming call success")
                    result.value = Resource.success()
                    // Reaching CONNECTED here stamps beginTime through updateStatus.
                    updateStatus(AVChatStatus.AUDIO_CONNECTED)
                }

                override fun onFailed(code: Int) {
                    Logging.d("answer incoming call failed:$code")
                    // -1: local audio could not be started
                    val errorMessage =
                        if (code == -1) {
                            "本地音频启动失败"
                        } else
                            "建立连接失败"
                    result.value = Resource.failure(errorMessage)
                    // Any failure ends the call locally: handleEvent(CANCEL) sets AUDIO_FINISH and
                    // runs clear().
                    handleEvent(AVChatEvent.CANCEL)
                }

                override fun onException(exception: Throwable?) {
                    Logging.d("answer incoming call exception:${exception?.message}")
                    result.value = Resource.failure("建立连接出现异常")
                    handleEvent(AVChatEvent.CANCEL)
                }
            })
            return result
        }
        return AbsentLiveData.create()
    }

    fun outgoingAudioCall(): LiveData<Resource<Unit>> {
        // Inside apply, this is the peer account string, so no call is placed when sessionId was
        // never set.
        sessionId?.apply {
            // init() runs before call2 so the callee-ack, hangup and timeout observers are
            // registered by the time the peer answers.
            init()
            updateStatus(AVChatStatus.AUDIO_CALLING)
            val result = MutableLiveData<Resource<Unit>>()
            val loadingIndicator = Resource.loading<Unit>()
            result.value = loadingIndicator
            val notificationConfig = AVChatNotifyOption()
            Logging.d("outgoing call to: $this")
            AVChatManager.getInstance().enableRtc()
            AVChatManager.getInstance().call2(
                this,
                AVChatType.AUDIO,
                notificationConfig,
                object : AVChatCallback<AVChatData> {
                    override fun onSuccess(data: AVChatData?) {
                        Logging.d("outgoing call success")
                        // Storing the returned data is what lets the chatId filters in the
                        // observers match events of this call.
                        avChatData = data
                        result.value = Resource.success()
                    }

                    override fun onFailed(code: Int) {
                        Logging.d("outgoing call failed:$code")
                        // 7101: the callee has blacklisted the caller
                        if (code.toShort() == 7101.toShort()) {
                            // PEER_BLACKLIST falls to the else branch of handleEvent, which tears
                            // the call down without changing status; the event is then sent
                            // separately.
                            handleEvent(AVChatEvent.PEER_BLACKLIST)
                            sendEvent(AVChatEvent.PEER_BLACKLIST)
                        } else {
                            handleEvent(AVChatEvent.CANCEL)
                            result.value = Resource.failure("error code:$code")
                        }
                    }

                    override fun onException(exception: Throwable?) {
                        Logging.d("outgoing call exception:${exception?.message}")
                        handleEvent(AVChatEvent.CANCEL)
                        result.value = Resource.failure("${exception?.message}")
                    }
                })
            return result
        }
        return AbsentLiveData.create()
    }

    fun hangup(): LiveData<Resource<Unit>> {
        // it keeps the chatId, because handleEvent below runs clear() and sets avChatData to null
        // before hangUp2 is called.
        avChatData?.let {
            val result = MutableLiveData<Resource<Unit>>()
            // Local teardown happens before the SDK answers. The returned LiveData reports only
            // the result of hangUp2.
            handleEvent(AVChatEvent.HANGUP)
            AVChatManager.getInstance().hangUp2(it.chatId, HangupCallback(result))
            AVChatManager.getInstance().disableRtc()
            return result
        }
        return AbsentLiveData.create()
    }

    fun toggleMute() {
        // The current state is read from the SDK rather than from muteEnabled, so the LiveData is
        // brought back in line with the SDK on each toggle.
        val muted = AVChatManager.getInstance().isMicrophoneMute
        AVChatManager.getInstance().setMicrophoneMute(!muted)
        muteEnabled.value = !muted
    }

    fun toggleSpeaker() {
        val enabled = AVChatManager.getInstance().speakerEnabled()
        AVChatManager.getInstance().setSpeaker(!enabled)
        speakerEnabled.value = !enabled
    }

    /**
     * PEER_* cases set AUDIO_FINISH and send the matching event, and local CANCEL, HANGUP and
     * REJECT set AUDIO_FINISH only. Every case, including unmatched ones, then hides the
     * notification, disables RTC and clears the session.
     */
    private fun handleEvent(event: AVChatEvent) {
        when(event) {
            AVChatEvent.PEER_HANGUP -> {
                updateStatus(AVChatStatus.AUDIO_FINISH)
                sendEvent(AVChatEvent.PEER_HANGUP)
            }
            AVChatEvent.PEER_BUSY -> {
                updateStatus(AVChatStatus.AUDIO_FINISH)
                sendEvent(AVChatEvent.PEER_BUSY)
            }
            AVChatEvent.PEER_REJECT -> {
                updateStatus(AVChatStatus.AUDIO_FINISH)
                sendEvent(AVChatEvent.PEER_REJECT)
            }
            AVChatEvent.CANCEL, AVChatEvent.HANGUP, AVChatEvent.REJECT -> {
                updateStatus(AVChatStatus.AUDIO_FINISH)
            }
            else -> {

            }
        }
        showCallingNotification(false)
        AVChatManager.getInstance().disableRtc()
        clear()
    }

    private fun init() {
        // Clears the event of the previous call before the new call starts.
        event.value = null
        // Mute and speaker LiveData start from the SDK's current device state, not from a default.
        muteEnabled.value = AVChatManager.getInstance().isMicrophoneMute
        speakerEnabled.value =  AVChatManager.getInstance().speakerEnabled()
        AVChatManager.getInstance().observeAVChatState(avChatStateObserver, true)
        AVChatManager.getInstance().observeHangUpNotification(callHangupObserver, true)
        AVChatManager.getInstance().observeCalleeAckNotification(callAckObserver, true)
        AVChatManager.getInstance().observeOnlineAckNotification(onlineAckObserver, true)
        AVChatManager.getInstance().observeTimeoutNotification(timeoutObserver, true)
        AVChatManager.getInstance().observeAutoHangUpForLocalPhone(autoHangupForLocalPhoneObserver, true)
        NIMClient.getService(AuthServiceObserver::class.java).observeOnlineStatus(userStatusObserver, true)
        // Binding is asynchronous. floatViewServiceBounded turns true only in onServiceConnected,
        // so the first status updates of a call may not reach the float view.
        context.bindService(Intent(context, AVChatFloatViewService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
        floatViewServiceBinding = true
        // The lookup uses an empty account when sessionId is null, but its result is used only
        // when sessionId is set.
        val name = YunxinUserInfoProvider.getUserInfo(sessionId ?: "")?.name
        if (sessionId != null) {
            // notifier is not reset by clear(), so it stays until a later init() with a sessionId
            // replaces it.
            notifier = AVChatNotification(context, sessionId!!, name ?: "")
        }
    }

    /**
     * Unregisters every observer added in init(). It unbinds whenever init() bound the service,
     * and resets avChatData.
     */
    fun clear() {
        // Resetting sessionId is what makes isBusy() turn false once a call ends.
        sessionId = null
        avChatData = null
        AVChatManager.getInstance().observeAVChatState(avChatStateObserver, false)
        AVChatManager.getInstance().observeHangUpNotification(callHangupObserver, false)
        AVChatManager.getInstance().observeCalleeAckNotification(callAckObserver, false)
        AVChatManager.getInstance().observeOnlineAckNotification(onlineAckObserver, false)
        AVChatManager.getInstance().observeTimeoutNotification(timeoutObserver, false)
        AVChatManager.getInstance().observeAutoHangUpForLocalPhone(autoHangupForLocalPhoneObserver, false)
        NIMClient.getService(AuthServiceObserver::class.java).observeOnlineStatus(userStatusObserver, false)
        // The flag guards against a second unbind when clear() runs with no binding in place, for
        // example when the hangup path calls it again.
        if (floatViewServiceBinding) {
            context.unbindService(serviceConnection)
            floatViewServiceBinding = false
            floatViewServiceBounded = false
        }
    }

    private fun updateStatus(status: AVChatStatus) {
        Logging.d("av chat status: $status")
        // Only CONNECTED updates beginTime; other statuses leave the previous stamp in place.
        if (status == AVChatStatus.AUDIO_CONNECTED) {
            beginTime = System.currentTimeMillis()
        }
        this.status.value = status
        // Every status change is mirrored to the float view when the service is connected.
        updateFloatView()
    }

    private fun sendEvent(event: AVChatEvent) {
        Logging.d("av chat event: $event")
        this.event.value = event
    }

    fun showFloatView() {
        if(floatViewServiceBounded) {
            floatViewService?.addFloatView()
            // Pushes the current status right after the view is added, so it does not stay blank
            // until the next status change.
            updateFloatView()
        }
    }

    fun hideFloatView() {
        if(floatViewServiceBounded) {
            floatViewService?.removeFloatView()
        }
    }

    private fun updateFloatView() {
        if(floatViewServiceBounded) {
            // Nothing is pushed before the first status is set.
            status.value?.apply {
                floatViewService?.updateFloatView(this)
            }
        }
    }

    fun showCallingNotification(show: Boolean) {
        // Does nothing when no notifier was ever built, which happens when no sessionId was set
        // before init().
        notifier?.activeCallingNotification(show)
    }

    /**
     * Converts the result of hangUp2 into a Resource on the LiveData that hangup() returned.
     * Failures carry the SDK code or the exception message.
     */
    class HangupCallback(private val liveData: MutableLiveData<Resource<Unit>>) :
        AVChatCallback<Void> {

        override fun onSuccess(t: Void?) {
            liveData.value = Resource.success()
        }

        override fun onFailed(code: Int) {
            liveData.value = Resource.failure("code:$code")
        }

        override fun onException(e: Throwable?) {
            liveData.value = Resource.failure("${e?.message}")
        }

    }
}
