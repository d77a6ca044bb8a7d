// Stand-in for the NetEase AV chat SDK's AVChatManager: one-to-one audio calls that move through calling, answered and
// hung up, audio rooms, mute and speaker. No audio flows; the other side's moves come from the test hooks below.
package com.netease.nimlib.sdk.avchat;

import android.os.Handler;
import android.os.Looper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AVChatManager {
    private static final AVChatManager instance = new AVChatManager();
    /** The engine could not start local audio (RTC not enabled). */
    private static final int NO_RTC = -1;

    private final List<Observer<AVChatData>> incoming = new ArrayList<>();
    private final List<Observer<AVChatCommonEvent>> hangUps = new ArrayList<>();
    private final List<Observer<AVChatCalleeAckEvent>> acks = new ArrayList<>();
    private final List<Observer<AVChatOnlineAckEvent>> onlineAcks = new ArrayList<>();
    private final List<AVChatStateObserverLite> states = new ArrayList<>();
    private final List<Observer<Integer>> timeouts = new ArrayList<>();
    private final List<Observer<Integer>> localPhoneHangUps = new ArrayList<>();
    /** How long a one-to-one call rings unanswered before it ends as timed out. */
    private static final long RING_TIMEOUT_MS = 45000;

    private final Map<Long, AVChatData> calls = new HashMap<>();
    private final Set<Long> outgoing = new HashSet<>();
    private final Map<Long, Long> established = new HashMap<>();
    private final Set<String> rooms = new HashSet<>();
    private long nextChatId = 1;
    private boolean rtc;
    private String room;
    private boolean microphoneMute;
    private boolean speaker;
    private boolean remoteAudioMuted;
    private String mixing;
    private boolean mixingPaused;
    private float mixingVolume = 1f;
    private float recordVolume = 1f;
    private int channelProfile;
    private AVChatParameters parameters;

    public static AVChatManager getInstance() {
        return instance;
    }

    /** Test hook: another account calls the signed-in one. */
    public static AVChatData incomingCall(String account) {
        AVChatData data;
        synchronized (instance) {
            data = new AVChatData(instance.nextChatId++, account, AVChatType.AUDIO);
            instance.calls.put(data.getChatId(), data);
        }
        instance.ring(data.getChatId());
        NIMClient.notify(instance.incoming, data);
        return data;
    }

    /** Test hook: the callee of the outgoing call to {@code account} answers. */
    public static void calleeAck(String account, AVChatEventType event) {
        long chatId = instance.chatIdOf(account);
        NIMClient.notify(instance.acks, new AVChatCalleeAckEvent(chatId, event));
        if (event == AVChatEventType.CALLEE_ACK_AGREE) instance.establish(chatId);
        else instance.end(chatId, AVChatRecordState.Rejected);
    }

    /** Test hook: {@code account}, on a call with the signed-in account, hangs up. */
    public static void peerHangUp(String account) {
        long chatId = instance.chatIdOf(account);
        instance.end(chatId, null);
        NIMClient.notify(instance.hangUps, new AVChatCommonEvent(chatId));
    }

    private synchronized long chatIdOf(String account) {
        for (AVChatData data : calls.values()) {
            if (data.getAccount().equals(account)) return data.getChatId();
        }
        return 0;
    }

    private void establish(long chatId) {
        synchronized (this) {
            if (!calls.containsKey(chatId)) return;
            established.put(chatId, System.currentTimeMillis());
        }
        for (AVChatStateObserverLite observer : stateObservers()) NIMClient.post(observer::onCallEstablished);
    }

    /** A call neither side has answered or ended within the timeout ends, and the timeout observers are told. */
    private void ring(long chatId) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            synchronized (this) {
                if (!calls.containsKey(chatId) || established.containsKey(chatId)) return;
            }
            end(chatId, null);
            NIMClient.notify(timeouts, (int) chatId);
        }, RING_TIMEOUT_MS);
    }

    private synchronized List<AVChatStateObserverLite> stateObservers() {
        return new ArrayList<>(states);
    }

    /** Ends a call and keeps its record in the chat history. */
    private void end(long chatId, AVChatRecordState state) {
        AVChatData data;
        boolean out;
        Long since;
        synchronized (this) {
            data = calls.remove(chatId);
            out = outgoing.remove(chatId);
            since = established.remove(chatId);
        }
        if (data == null) return;
        if (state == null) state = since != null ? AVChatRecordState.Success : out ? AVChatRecordState.Canceled : AVChatRecordState.Missed;
        long duration = since == null ? 0 : (System.currentTimeMillis() - since) / 1000;
        IMMessage record = new IMMessage(data.getAccount(), SessionTypeEnum.P2P, MsgTypeEnum.avchat,
                out ? NIMClient.account() : data.getAccount());
        record.setDirect(out ? MsgDirectionEnum.Out : MsgDirectionEnum.In);
        record.setStatus(MsgStatusEnum.success);
        record.setAttachment(new AVChatAttachment(state, duration));
        NIMClient.getService(MsgService.class).saveMessageToLocal(record, true);
    }

    public void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        NIMClient.observe(incoming, observer, register);
    }

    public void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register) {
        NIMClient.observe(hangUps, observer, register);
    }

    public void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register) {
        NIMClient.observe(acks, observer, register);
    }

    public void observeOnlineAckNotification(Observer<AVChatOnlineAckEvent> observer, boolean register) {
        NIMClient.observe(onlineAcks, observer, register);
    }

    public void observeTimeoutNotification(Observer<Integer> observer, boolean register) {
        NIMClient.observe(timeouts, observer, register);
    }

    /** A call that comes in on the phone itself ends the IM call; no phone rings here. */
    public void observeAutoHangUpForLocalPhone(Observer<Integer> observer, boolean register) {
        NIMClient.observe(localPhoneHangUps, observer, register);
    }

    public synchronized void observeAVChatState(AVChatStateObserverLite observer, boolean register) {
        states.remove(observer);
        if (register) states.add(observer);
    }

    /** Starts the engine afresh: the mic, speaker and remote audio are back at their defaults, as in a new process. */
    public synchronized void enableRtc() {
        rtc = true;
        microphoneMute = speaker = remoteAudioMuted = false;
    }

    public synchronized void disableRtc() {
        rtc = false;
        mixing = null;
    }

    private static <T> void answer(AVChatCallback<T> callback, int code, T result) {
        if (callback == null) return;
        NIMClient.post(() -> {
            if (code == 200) callback.onSuccess(result);
            else callback.onFailed(code);
        });
    }

    /**
     * The notify option is ignored here, unlike the real SDK, which uses it for the callee's push
     * notice.
     */
    public void call2(String account, AVChatType type, AVChatNotifyOption option, AVChatCallback<AVChatData> callback) {
        if (NIMClient.getService(FriendService.class).blocks(account, NIMClient.account())) {
            answer(callback, ResponseCode.RES_IN_BLACK_LIST, null);
            return;
        }
        AVChatData data = null;
        synchronized (this) {
            if (rtc) {
                data = new AVChatData(nextChatId++, account, type);
                calls.put(data.getChatId(), data);
                outgoing.add(data.getChatId());
            }
        }
        if (data != null) ring(data.getChatId());
        answer(callback, data == null ? NO_RTC : 200, data);
    }

    public void accept2(long chatId, AVChatCallback<Void> callback) {
        int code;
        synchronized (this) {
            code = !rtc ? NO_RTC : calls.containsKey(chatId) ? 200 : 404;
        }
        if (code == 200) establish(chatId);
        answer(callback, code, null);
    }

    /** Hanging up a ringing incoming call rejects it. */
    public void hangUp2(long chatId, AVChatCallback<Void> callback) {
        boolean ringing;
        synchronized (this) {
            ringing = !outgoing.contains(chatId) && !established.containsKey(chatId);
        }
        end(chatId, ringing ? AVChatRecordState.Rejected : null);
        answer(callback, 200, null);
    }

    /** Command 9 tells the caller the line is busy, which ends that incoming call. */
    public void sendControlCommand(long chatId, byte command, AVChatCallback<Void> callback) {
        if (command == 9) end(chatId, AVChatRecordState.Rejected);
        answer(callback, 200, null);
    }

    public synchronized boolean isMicrophoneMute() {
        return microphoneMute;
    }

    public synchronized void setMicrophoneMute(boolean mute) {
        // Only the flag is kept; no audio is captured or silenced, unlike the real engine, which
        // stops sending the local voice.
        microphoneMute = mute;
    }

    public synchronized boolean speakerEnabled() {
        return speaker;
    }

    public synchronized void setSpeaker(boolean on) {
        // Only the flag is kept; no audio output is switched, unlike the real engine, which routes
        // sound to the loudspeaker.
        speaker = on;
    }

    public synchronized void muteAllRemoteAudio(boolean mute) {
        // Only the flag is kept; nothing is played, so nothing is silenced, unlike the real
        // engine.
        remoteAudioMuted = mute;
    }

    public synchronized boolean startAudioMixing(String path, boolean loopback, boolean replace, int cycle, float volume) {
        if (!rtc || room == null || path == null || !new File(path).canRead()) return false;
        // Only the path, pause state and volume are kept; no file is played, and loopback, replace
        // and cycle are ignored, unlike the real engine, which mixes the file into the sent audio.
        mixing = path;
        mixingPaused = false;
        mixingVolume = volume;
        return true;
    }

    public synchronized void stopAudioMixing() {
        mixing = null;
        mixingPaused = false;
    }

    public synchronized boolean pauseAudioMixing() {
        mixingPaused = mixing != null;
        return mixingPaused;
    }

    public synchronized boolean resumeAudioMixing() {
        if (mixing == null) return false;
        mixingPaused = false;
        return true;
    }

    /** Volume 0..1 of the music mixed into the room. */
    public synchronized void setAudioMixingVolume(float volume) {
        // The volume is stored and never read again; no audio changes, unlike the real engine.
        mixingVolume = volume;
    }

    /** Volume 0..1 of the local voice sent to the room. */
    public synchronized void setRecordVolume(float volume) {
        recordVolume = volume;
    }

    public void createRoom(String name, String extra, AVChatCallback<AVChatChannelInfo> callback) {
        boolean created;
        synchronized (this) {
            created = rooms.add(name);
        }
        // The extra argument is ignored here.
        answer(callback, created ? 200 : 417, created ? new AVChatChannelInfo(name) : null);
    }

    public synchronized void setChannelProfile(int profile) {
        // The profile is stored and never read again, so it changes nothing, unlike the real
        // engine.
        channelProfile = profile;
    }

    public synchronized void setParameters(AVChatParameters parameters) {
        // The parameters are stored and never read again, so they change nothing, unlike the real
        // engine.
        this.parameters = parameters;
    }

    public void joinRoom2(String name, AVChatType type, AVChatCallback<AVChatData> callback) {
        AVChatData data = null;
        synchronized (this) {
            if (rtc) {
                room = name;
                data = new AVChatData(nextChatId++, NIMClient.account(), type);
            }
        }
        answer(callback, data == null ? NO_RTC : 200, data);
    }

    public void leaveRoom2(String name, AVChatCallback<Void> callback) {
        synchronized (this) {
            if (name.equals(room)) {
                room = null;
                mixing = null;
            }
        }
        answer(callback, 200, null);
    }
}
