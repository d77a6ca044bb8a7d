/*
 * Keeps one active chat room and its audio channel for the whole process, and turns incoming room
 * events into shared state that screens observe. enterRoom registers the SDK observers, sets
 * roomId, awaits the chat-room entry, then creates and joins the audio room of the same id.
 * exitRoom and cleanup undo this through clear. Each private *Async helper wraps an SDK callback
 * in a CompletableDeferred that a public suspend function awaits, and most helpers fail at once
 * with ChatRoomNotEnterException while roomId is empty. ChatRoomMessageObserver reads roomId to
 * drop messages from other rooms and routes the rest into msgList, LiveData events and
 * ChatRoomMicManager.
 */
package com.netease.easybuddy.ui.chatroom

import android.content.Context
import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import com.netease.easybuddy.api.ApiConfig
import com.netease.easybuddy.im.AVChatStateObserver
import com.netease.easybuddy.im.getChatRoomEmoticonMsg
import com.netease.easybuddy.im.getChatRoomGiftMsg
import com.netease.easybuddy.im.getChatRoomGlobalGiftMsg
import com.netease.easybuddy.im.getChatRoomLotteryResultMsg
import com.netease.easybuddy.im.model.Emoticon
import com.netease.easybuddy.im.model.EmoticonMsg
import com.netease.easybuddy.im.model.GiftMsg
import com.netease.easybuddy.im.model.MemberInfo
import com.netease.easybuddy.im.model.MicCharmConfig
import com.netease.easybuddy.im.model.MicCountdown
import com.netease.easybuddy.im.model.MicInfo
import com.netease.easybuddy.im.model.MicMusicConfig
import com.netease.easybuddy.im.model.TextAttachment
import com.netease.easybuddy.model.BroadcastMsg
import com.netease.easybuddy.model.ChatRoom
import com.netease.easybuddy.model.ChatRoomCate
import com.netease.easybuddy.repository.SingleLiveEvent
import com.netease.easybuddy.ui.chatroom.adapter.MsgListAnnouncementItem
import com.netease.easybuddy.ui.chatroom.adapter.MsgListEmoticonItem
import com.netease.easybuddy.ui.chatroom.adapter.MsgListGiftItem
import com.netease.easybuddy.ui.chatroom.adapter.MsgListItem
import com.netease.easybuddy.ui.chatroom.adapter.MsgListSystemItem
import com.netease.easybuddy.ui.chatroom.adapter.MsgListTextItem
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.AppSettings
import com.netease.easybuddy.util.Logging
import com.netease.easybuddy.util.jsonDumps
import com.netease.easybuddy.util.jsonLoads
import com.netease.easybuddy.util.jsonLoadsList
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.avchat.AVChatManager
import com.netease.nimlib.sdk.avchat.constant.AVChatType
import com.netease.nimlib.sdk.avchat.model.AVChatData
import com.netease.nimlib.sdk.avchat.model.AVChatParameters
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType
import com.netease.nimlib.sdk.chatroom.constant.MemberType
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData
import com.netease.nimlib.sdk.chatroom.model.ChatRoomUpdateInfo
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData
import com.netease.nimlib.sdk.chatroom.model.MemberOption
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.NotificationType
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomNotification
import java.util.LinkedList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * Process-wide singleton. The message list, roomId and every LiveData here are shared by
 * all screens, and the SDK observers below read them directly.
 */
object ChatRoomManager {


    /**
     * Set only as the last step of a successful enterRoom, so isInChatRoom stays false while entry
     * is still being awaited or after it threw; clear resets it to null.
     */
    var currentRoom: ChatRoom? = null
        private set

    /**
     * Holds the room's yunxinId. The empty string means no room: the *Async helpers, exitRoom and
     * the message observer all test for it before doing anything.
     */
    var roomId: String = ""
        private set
    /**
     * Server-side entry time in milliseconds from the entry result, or the device wall clock when
     * the result has no member; serverTime uses it as its base.
     */
    private var enterTime = 0L
    /**
     * Monotonic elapsedRealtime reading taken together with enterTime, so serverTime can add
     * elapsed time without depending on the device wall clock.
     */
    private var enterUpTime = 0L
    /**
     * Cached entry result. Its member type and announcement are changed in place later by the
     * admin notifications and by UpdateAnnouncementCallback, so selfMemberType reflects those
     * changes.
     */
    var enterResultData: EnterChatRoomResultData? = null
        private set

    /**
     * Local sound-mute flag. toggleMuteSound flips it, avStateObserver reads it when a user joins,
     * and clear sets it back to false.
     */
    var soundMuted = false
        private set

    /**
     * The service is looked up again on every access, not cached in a field.
     */
    private val chatRoomService: ChatRoomService
        get() = NIMClient.getService(ChatRoomService::class.java)

    val backgroundChanged = SingleLiveEvent<String>()
    val chatRoomChanged = SingleLiveEvent<Unit>()
    val cateChanged = SingleLiveEvent<ChatRoomCate>()
    val nameChanged = SingleLiveEvent<String>()
    /**
     * Posted when a member-in notification carries an Int "user_id"; clear resets it to null, so
     * observers must accept null.
     */
    val memberInEvent = SingleLiveEvent<MemberInfo?>()
    val broadcastMsgReceived = SingleLiveEvent<BroadcastMsg?>()
    val micEmoticonMsgReceived = SingleLiveEvent<EmoticonMsg>()
    val selfReceivedGift = SingleLiveEvent<GiftMsg>()
    /**
     * True only when the entered member type is ADMIN or CREATOR; the manager-add and
     * manager-remove notifications later change it for the current user.
     */
    val isSelfAdmin = MutableLiveData<Boolean>()

    val kickedOut = MutableLiveData<ChatRoomKickOutEvent>()
    val onlineStatus = MutableLiveData<StatusCode>()
    /**
     * Carries the speaker map from onReportSpeaker, which is only reported because
     * joinAudioRoomAsync turns speaker reporting on.
     */
    val speakerEvent = SingleLiveEvent<MutableMap<String, Int>>()

    /**
     * Display list, kept at no more than 100 items by onListMsgReceived and emptied by clear.
     */
    val msgList = LinkedList<MsgListItem>()
    val listMsgReceived = SingleLiveEvent<MsgListItem?>()
    /**
     * Stays null until the first count change or until clear; increaseOnlineCount treats null as
     * 0.
     */
    val onlineCount = MutableLiveData<Int?>()
    val microphoneMuted = MutableLiveData<Boolean>()

    // 是否新用户
    var isFreshUser: Boolean? = null

    fun isInChatRoom(): Boolean {
        return currentRoom != null
    }

    /**
     * Returns false without changes when the same room is already current. Otherwise it leaves any
     * previous room, registers the observers, and awaits chat entry, audio room creation and audio
     * join in that order. If one of these awaits throws, the exception propagates with roomId
     * already set and currentRoom still null; the next enterRoom then sees a non-empty roomId and
     * runs exitRoom first.
     */
    suspend fun enterRoom(chatRoom: ChatRoom): Boolean {
        if (currentRoom != null && currentRoom?.id == chatRoom.id) {
            return false
        }
        // roomId, not currentRoom, is checked, so a half-finished earlier entry is also torn down.
        if (roomId.isNotEmpty()) {
            exitRoom()
        }
        kickedOut.value = null

        // Observers are registered before roomId is set, but dispatchMessages drops every message
        // while roomId is empty, so nothing from the previous room is handled.
        registerObserver(true)
        roomId = chatRoom.yunxinId
        // enter
        enterResultData = enterChatRoomAsync(roomId).await()
        // A missing result or member gives a null type, which leaves isSelfAdmin false.
        val type = enterResultData?.member?.memberType
        isSelfAdmin.value = type == MemberType.ADMIN || type == MemberType.CREATOR
        enterTime = enterResultData?.member?.enterTime ?: System.currentTimeMillis()
        enterUpTime = SystemClock.elapsedRealtime()

        // add msg
        appendAnnouncementMsg(enterResultData?.roomInfo?.announcement)

        // av
        createAudioRoomAsync(roomId).await()
        joinAudioRoomAsync(roomId).await()

        // currentRoom is set only after both audio steps succeed, and ChatRoomMicManager learns
        // the room id only after that.
        currentRoom = chatRoom
        ChatRoomMicManager.onEnterRoom(roomId)
        microphoneMuted.value = AVChatManager.getInstance().isMicrophoneMute
        return true
    }

    /**
     * Does nothing when no room is set. The mic is left, the mic manager reset and the audio room
     * exited inside their own try blocks, so a failure in one step is only logged and the
     * chat-room exit still runs.
     */
    suspend fun exitRoom() {
        if (roomId.isEmpty()) {
            return
        }

        // The id is copied first because clear empties roomId before the exit calls need it.
        val id = roomId
        clear()
        try {
            ChatRoomMicManager.micInfo.value?.let {
                ChatRoomMicManager.leaveMic(it)
            }
        } catch (e: Exception) {
            Logging.e(e.message.toString())
        } finally {
            // Runs in finally, so the reset and audio exit happen even when leaving the mic
            // throws.
            try {
                ChatRoomMicManager.reset()
                exitAudioRoomAsync(id).await()
            } catch (e: Exception) {
                Logging.e(e.message.toString())
            }
        }
        try {
            chatRoomService.exitChatRoom(id)
        } catch (e: Exception) {
            Logging.e(e.message.toString())
        }
    }

    // 根据进入房间时的服务器时间推算当前服务器时间
    fun serverTime(): Long {
        // Example: entry reported server time 1,000,000 with elapsedRealtime 50,000; at
        // elapsedRealtime 53,000 this returns 1,003,000. Before any entry both fields are 0, so
        // the result is just the uptime.
        return enterTime + SystemClock.elapsedRealtime() - enterUpTime
    }

    /**
     * Drops local state and mic state without calling the SDK exit methods that exitRoom uses.
     */
    fun cleanup() {
        clear()
        ChatRoomMicManager.reset()
    }

    fun showNotification(context: Context) {
        currentRoom?.let {
            ChatRoomNotification.showNotification(context, it)
        }
    }

    fun cancelNotification(context: Context) {
        ChatRoomNotification.cancelNotification(context)
    }

    /**
     * Unregisters the observers first, then resets every room field and event. soundMuted goes
     * back to false here, but the SDK remote-audio mute is not touched.
     */
    private fun clear() {
        // messageObserver and onlineStatusObserver are the same objects that init registers, so
        // this also removes those registrations.
        registerObserver(false)
        roomId = ""
        currentRoom = null
        enterResultData = null
        msgList.clear()
        listMsgReceived.value = null
        onlineCount.value = null
        microphoneMuted.value = null
        broadcastMsgReceived.value = null
        memberInEvent.value = null
        soundMuted = false
        ChatRoomGuideManager.countdownBeginTime = 0L
    }

    // 成员信息
    suspend fun fetchMemberInfo(pigeonId: String): ChatRoomMember {
        return fetchMemberInfoAsync(pigeonId).await()
    }

    // 设置或移除管理
    suspend fun markAdmin(memberInfo: MemberInfo, isAdd: Boolean): ChatRoomMember {
        return markManagerAsync(memberInfo, isAdd).await()
    }

    // 黑名单
    suspend fun markBlacklist(memberInfo: MemberInfo, isAdd: Boolean): ChatRoomMember {
        return markBlacklistAsync(memberInfo, isAdd).await()
    }

    // 踢出用户
    suspend fun kickOut(memberInfo: MemberInfo) {
        return kickOutAsync(memberInfo).await()
    }

    // 分批获取所有固定成员
    suspend fun fetchNormalMembers(): ArrayList<ChatRoomMember> {
        // Pages backwards by update time in batches of 100, using the last member's updateTime as
        // the next cursor. It stops only on an empty page: 230 members take pages of 100, 100, 30
        // and then an empty fourth call.
        val list = ArrayList<ChatRoomMember>()
        var updateTime = System.currentTimeMillis()
        var roomMembers: ArrayList<ChatRoomMember>
        do {
            roomMembers = fetchMemberListAsync(MemberQueryType.NORMAL, updateTime, 100).await()
            if (roomMembers.isNotEmpty()) {
                list.addAll(roomMembers)
                updateTime = roomMembers[roomMembers.lastIndex].updateTime
            }
        } while (roomMembers.isNotEmpty())
        return list
    }

    // 获取所有在线普通用户
    suspend fun fetchNormalOnlineMembers(): ArrayList<ChatRoomMember> {
        // Same paging, but it stops as soon as a page has fewer than 100 entries: 230 members take
        // 3 calls, and exactly 200 take 100, 100, then an empty third page.
        val list = ArrayList<ChatRoomMember>()
        var updateTime = System.currentTimeMillis()
        var roomMembers: ArrayList<ChatRoomMember>
        do {
            roomMembers = fetchMemberListAsync(MemberQueryType.ONLINE_NORMAL, updateTime, 100).await()
            if (roomMembers.isNotEmpty()) {
                list.addAll(roomMembers)
                updateTime = roomMembers[roomMembers.lastIndex].updateTime
            }
        } while (roomMembers.size >= 100)
        return list
    }

    // 获取在线游客
    suspend fun fetchOnlineQuests(time: Long, limit: Int): ArrayList<ChatRoomMember> {
        // One page only, starting at the caller's time with the caller's limit.
        return fetchMemberListAsync(MemberQueryType.GUEST, time, limit).await()
    }

    // 设置公告
    suspend fun setAnnouncement(content: String) {
        // Throws when filtering changes the text, including the rejected case, where the filter
        // returns null and null differs from content. Only unchanged text is sent.
        val filterText = filterSensitiveWord(content)
        if (content != filterText) {
            throw UpdateRoomInfoException(msg = "说明包含敏感、非法信息")
        }
        return updateAnnouncementAsync(content).await()
    }

    fun selfMemberType(): MemberType {
        // With no entry result this reports GUEST.
        return enterResultData?.member?.memberType ?: MemberType.GUEST
    }

    fun toggleMuteSound() {
        // The flag is flipped before it is applied to both the AV engine and the mic manager, so
        // all three stay in step.
        soundMuted = !soundMuted
        AVChatManager.getInstance().muteAllRemoteAudio(soundMuted)
        ChatRoomMicManager.muteSound(soundMuted)
    }

    fun toggleMuteMicrophone() {
        AVChatManager.getInstance().apply {
            // The state is read back from the engine after setting it, so the LiveData shows what
            // the engine reports rather than the requested value.
            val mute = isMicrophoneMute
            setMicrophoneMute(!mute)
            microphoneMuted.value = isMicrophoneMute
        }
    }

    fun sendTextMsg(msg: String): ChatRoomMessage? {
        // Sending requires text, an entered room and a LOGINED status from ChatRoomStatusObserver;
        // otherwise it returns null without sending.
        if (msg.isEmpty() || roomId.isEmpty() || onlineStatus.value != StatusCode.LOGINED) {
            return null
        }
        // A rejected message returns null; a replaced message is sent with the replacement text.
        val text = filterSensitiveWord(msg) ?: return null
        val message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, text)

        chatRoomService.sendMessage(message, false)
        // The sent message is added to the local list right after the send call, without waiting
        // for a callback.
        onListMsgReceived(MsgListTextItem(message))
        return message
    }

    fun sendEmoticonMsg(emoticon: Emoticon): ChatRoomMessage? {
        // The sender is recorded as the current user's pigeonId, or an empty string when there is
        // no user.
        val emoticonMsg = EmoticonMsg(
                emoticon = emoticon,
                fromAccount = UserManager.currentUser()?.pigeonId ?: ""
        )
        val message = TextAttachment(emoticonMsg.jsonDumps()).let {
            ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, it)
        }
        chatRoomService.sendMessage(message, false)
        // The local mic emoticon event fires only while this user's mic is linked. Incoming
        // emoticons are checked against ChatRoomMicManager.getMic instead.
        if (ChatRoomMicManager.micLinked.value == true) {
            micEmoticonMsgReceived.value = emoticonMsg
        }
        onListMsgReceived(MsgListEmoticonItem(message, emoticon))
        return message
    }

    private fun filterSensitiveWord(msg: String): String? {
        // Local check with "**" as the replacement. Operator 1 returns the SDK's replaced content,
        // 2 returns null to reject, and any other value returns the input unchanged.
        val service = NIMClient.getService(MsgService::class.java)
        val result = service.checkLocalAntiSpam(msg, "**")
        return when (result.operator) {
            1 -> result.content
            2 -> null
            else -> msg
        }
    }

    private fun debugInfo(): String {
        // Built into the "debug_info" entry of the entry extension.
        return "cv:[${ApiConfig.version()}] channel:[${ApiConfig.channel()}] rom:[${AppSettings.rom()}] " +
                "manufacturer:[${AppSettings.manufacturer()}] model:[${AppSettings.model()}] " +
                "screenSize:[${AppSettings.screenSize()}] resolution:[${AppSettings.resolution()}]"
    }

    private fun enterChatRoomAsync(id: String): Deferred<EnterChatRoomResultData> {
        val enterResult = CompletableDeferred<EnterChatRoomResultData>()

        val user = UserManager.currentUser()
        // Without a current user the deferred fails at once with UserNotInitException, so
        // enterRoom throws before any SDK call.
        if (user == null) {
            enterResult.completeExceptionally(UserNotInitException())
            return enterResult
        }
        val data = EnterChatRoomData(id).apply {
            avatar = user.avatar
            nick = user.nickname
            extension = mapOf(
                    "user_id" to user.id,
                    "debug_info" to debugInfo(),
                    "gender" to UserManager.currentUser()?.gender
            )
            // These keys match the ones dispatchMessages reads from the extension of member-in
            // notifications: "user_id" as an Int, "avatar" and "gender".
            notifyExtension = mapOf(
                    "user_id" to UserManager.currentUser()?.id,
                    "avatar" to UserManager.currentUser()?.avatar,
                    "gender" to UserManager.currentUser()?.gender
            )
        }
        // The deferred is completed only by EnterChatRoomCallback.
        chatRoomService.enterChatRoom(data).setCallback(
                EnterChatRoomCallback(enterResult))
        return enterResult
    }

    private fun createAudioRoomAsync(id: String): Deferred<Boolean> {
        val createResult = CompletableDeferred<Boolean>()

        // An empty string is passed as the second argument.
        AVChatManager.getInstance().createRoom(id, "",
                CreateAudioRoomCallback(createResult))
        return createResult
    }

    private fun joinAudioRoomAsync(id: String): Deferred<AVChatData> {
        // enable rtc
        val joinResult = CompletableDeferred<AVChatData>()

        // RTC is enabled and the parameters are set before joinRoom2, so they apply to the join.
        AVChatManager.getInstance().enableRtc()
        // 设置通话场景
        AVChatManager.getInstance().setChannelProfile(0)
        val parameters = AVChatParameters()
        parameters.setInteger(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE, 1)
        parameters.setBoolean(AVChatParameters.KEY_AUDIO_HIGH_QUALITY, true)
        // Speaker reporting feeds avStateObserver.onReportSpeaker and from there speakerEvent.
        // Proximity handling is turned off.
        parameters.setBoolean(AVChatParameters.KEY_AUDIO_REPORT_SPEAKER, true)
        parameters.setBoolean(AVChatParameters.KEY_AUDIO_CALL_PROXIMITY, false)
        AVChatManager.getInstance().setParameters(parameters)

        AVChatManager.getInstance().joinRoom2(id, AVChatType.AUDIO,
                JoinAudioRoomCallback(joinResult))
        return joinResult
    }

    private fun exitAudioRoomAsync(id: String): Deferred<Boolean> {
        val exitResult = CompletableDeferred<Boolean>()

        // An empty id fails at once. Otherwise disableRtc runs right after leaveRoom2 is issued,
        // without waiting for its callback.
        if (id.isEmpty()) {
            exitResult.completeExceptionally(ExitAudioRoomException())
            return exitResult
        }

        // leave room
        AVChatManager.getInstance().leaveRoom2(id, ExitAudioRoomCallback(exitResult))
        // leave rtc
        AVChatManager.getInstance().disableRtc()
        return exitResult
    }

    private fun updateAnnouncementAsync(text: String): Deferred<Unit> {
        val setResult = CompletableDeferred<Unit>()

        // Same guard as the other helpers: no SDK call is made while roomId is empty.
        if (roomId.isEmpty()) {
            setResult.completeExceptionally(ChatRoomNotEnterException())
            return setResult
        }

        val updateInfo = ChatRoomUpdateInfo().apply {
            announcement = text
        }

        // The "announcement" extension key is the one the ChatRoomInfoUpdated branch of
        // dispatchMessages reads to refresh the cached announcement and append it to the list.
        chatRoomService.updateRoomInfo(roomId, updateInfo, true, mapOf(
                "announcement" to text
        )).setCallback(UpdateAnnouncementCallback(text, setResult))
        return setResult
    }

    private fun fetchMemberInfoAsync(pigeonId: String): Deferred<ChatRoomMember> {
        val result = CompletableDeferred<ChatRoomMember>()

        if (roomId.isEmpty()) {
            result.completeExceptionally(ChatRoomNotEnterException())
            return result
        }

        // Asks for exactly one account; FetchMemberInfoCallback settles the deferred.
        chatRoomService.fetchRoomMembersByIds(roomId, listOf(pigeonId))
                .setCallback(FetchMemberInfoCallback(result))
        return result
    }

    private fun markManagerAsync(info: MemberInfo, isManager: Boolean): Deferred<ChatRoomMember> {
        val result = CompletableDeferred<ChatRoomMember>()

        if (roomId.isEmpty()) {
            result.completeExceptionally(ChatRoomNotEnterException())
            return result
        }

        // The target's gender goes into the notification extension; the same pattern is used for
        // the blacklist.
        MemberOption(roomId, info.pigeonId).apply {
            notifyExtension = mapOf("gender" to info.gender)
        }.let {
            chatRoomService.markChatRoomManager(isManager, it)
                    .setCallback(MarkManagerCallback(result))
        }
        return result
    }

    private fun markBlacklistAsync(info: MemberInfo, isBlack: Boolean): Deferred<ChatRoomMember> {
        val result = CompletableDeferred<ChatRoomMember>()

        if (roomId.isEmpty()) {
            result.completeExceptionally(ChatRoomNotEnterException())
            return result
        }

        MemberOption(roomId, info.pigeonId).apply {
            notifyExtension = mapOf("gender" to info.gender)
        }.let {
            chatRoomService.markChatRoomBlackList(isBlack, it)
                    .setCallback(MarkBlacklistCallback(result))
        }
        return result
    }

    private fun kickOutAsync(info: MemberInfo): Deferred<Unit> {
        val result = CompletableDeferred<Unit>()

        if (roomId.isEmpty()) {
            result.completeExceptionally(ChatRoomNotEnterException())
            return result
        }

        // The extension carries "reason" set to "kick" plus the target's gender.
        chatRoomService.kickMember(roomId, info.pigeonId,
                mapOf("reason" to "kick", "gender" to info.gender)).setCallback(KickOutCallback(result))
        return result
    }

    private fun fetchMemberListAsync(type: MemberQueryType, time: Long, limit: Int): Deferred<ArrayList<ChatRoomMember>> {
        val result = CompletableDeferred<ArrayList<ChatRoomMember>>()

        if (roomId.isEmpty()) {
            result.completeExceptionally(ChatRoomNotEnterException())
            return result
        }

        // Shared by the three member-list fetches; the time works as a paging cursor and limit
        // caps the page size.
        chatRoomService.fetchRoomMembers(roomId, type, time, limit)
                .setCallback(FetchMemberListCallback(result))
        return result
    }

    /**
     * Points at the shared ChatRoomStatusObserver object, so registering here and in init affects
     * the same observer.
     */
    private val onlineStatusObserver: Observer<ChatRoomStatusChangeData> = ChatRoomStatusObserver

    /**
     * Sends AV engine callbacks into this manager's state and into ChatRoomMicManager.
     */
    private val avStateObserver = object : AVChatStateObserver() {
        override fun onReportSpeaker(speakers: MutableMap<String, Int>?, mixedEnergy: Int) {
            super.onReportSpeaker(speakers, mixedEnergy)
            speakerEvent.value = speakers
        }

        // Applies the remote-audio mute again whenever a user joins while soundMuted is set.
        override fun onUserJoined(account: String?) {
            if (soundMuted) {
                AVChatManager.getInstance().muteAllRemoteAudio(soundMuted)
            }
        }

        override fun onAudioMixingEvent(reason: Int) {
            // Only this reason code finishes mixing in ChatRoomMicManager; any other code is
            // ignored.
            if (reason == 3104) {
                ChatRoomMicManager.onMixingFinished()
            }
        }
    }

    private val messageObserver: Observer<List<ChatRoomMessage>> = ChatRoomMessageObserver

    private val customNotificationObserver: Observer<CustomNotification> = CustomNotificationObserver

    private val kickOutObserver: Observer<ChatRoomKickOutEvent> = KickOutEventObserver

    /**
     * Passing true first unregisters everything, so every enter starts from a clean set of
     * registrations. The custom notification, message, kick-out, online status and AV state
     * observers are switched together.
     */
    private fun registerObserver(register: Boolean) {
        if (register) {
            registerObserver(false)
        }

        NIMClient.getService(MsgServiceObserve::class.java)
                .observeCustomNotification(customNotificationObserver, register)

        NIMClient.getService(ChatRoomServiceObserver::class.java).apply {
            observeReceiveMessage(messageObserver, register)
            observeKickOutEvent(kickOutObserver, register)
            observeOnlineStatus(onlineStatusObserver, register)
        }

        AVChatManager.getInstance().observeAVChatState(avStateObserver, register)
    }

    private fun onQueueChange(chatRoomMessage: ChatRoomMessage) {
        // Messages without a queue-change attachment are ignored.
        if (chatRoomMessage.attachment is ChatRoomQueueChangeAttachment) {
            val attachment = chatRoomMessage.attachment as ChatRoomQueueChangeAttachment
            Logging.d("onQueueChange(): ${attachment.content}")

            // Each special key is handled and returns early; content that fails to parse yields
            // null and is skipped silently.
            if (attachment.key == "mic_music") {
                attachment.content.jsonLoads<MicMusicConfig>()?.let {
                    ChatRoomMicManager.onMicMusicConfig(it)
                }
                return
            }

            if (attachment.key == "mic_countdown") {
                jsonLoadsList(attachment.content, MicCountdown::class.java)?.let {
                    ChatRoomMicManager.onMicCountdowns(it)
                }
                return
            }

            if (attachment.key == "mic_hotlevel") {
                jsonLoadsList(attachment.content, MicCharmConfig::class.java)?.let {
                    ChatRoomMicManager.onMicCharmConfigs(it)
                }
                return
            }

            // Any other key is treated as the state of a single mic.
            attachment.content.jsonLoads<MicInfo>()?.let {
                ChatRoomMicManager.onMicInfo(it)
            }
        }
    }

    // 超过上限时移除最早的消息，但保留排在最前面的公告
    fun onListMsgReceived(item: MsgListItem) {
        // Adds at the tail, then trims one item when the size goes past 100. Example: at 101 items
        // with a viewType 4 item first and a non-4 item second, index 1 is removed so the first
        // stays; if both are viewType 4, or the first is not, the head is removed. The event uses
        // setValue, which LiveData allows only on the main thread.
        msgList.addLast(item)
        if (msgList.size > 100) {
            if (msgList.first.viewType() == 4) {
                if (msgList[1].viewType() != 4) {
                    msgList.removeAt(1)
                } else {
                    msgList.removeFirst()
                }
            } else {
                msgList.removeFirst()
            }
        }
        listMsgReceived.value = item
    }

    private fun appendAnnouncementMsg(text: String?) {
        // Null or empty text adds nothing.
        if (text.isNullOrEmpty()) {
            return
        }
        val message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, text)
        onListMsgReceived(MsgListAnnouncementItem(message))
    }

    fun increaseOnlineCount() {
        // Null counts as 0, so the first join gives 1.
        onlineCount.value = (onlineCount.value ?: 0) + 1
    }

    fun decreaseOnlineCount() {
        // The count never goes below 0, and a null count stays null.
        if ((onlineCount.value ?: 0) > 0) {
            onlineCount.value = (onlineCount.value ?: 1) - 1
        }
    }

  var timeUsedChanges: MutableLiveData<Int> = MutableLiveData()

  //房间成员更改
  var onlineMembers: MutableLiveData<MutableList<ChatRoomMember>?> = MutableLiveData()

  /**
   * Registers only the message and online-status observers, independently of enterRoom; clear
   * unregisters these same objects.
   */
  fun init() {
    // Passing true registers the observers. Both are shared objects, so they receive events for
    // all rooms and filter by roomId themselves.
    NIMClient.getService(ChatRoomServiceObserver::class.java)
        .observeReceiveMessage(ChatRoomMessageObserver, true)
    NIMClient.getService(ChatRoomServiceObserver::class.java)
        .observeOnlineStatus(ChatRoomStatusObserver, true)
  }

  // 主动拉取刷新房间成员
  fun refreshOnlineMembers() {
    // Fetches up to 50 online normal members from time 0; there is no roomId check, so roomId must
    // be set before calling.
    chatRoomService
        .fetchRoomMembers(roomId, MemberQueryType.ONLINE_NORMAL, 0, 50)
        .setCallback(
            object : RequestCallbackWrapper<List<ChatRoomMember>>() {
              override fun onResult(
                  code: Int,
                  result: List<ChatRoomMember>?,
                  exception: Throwable?
              ) {
                // Any code other than 200 is logged and leaves onlineMembers as it was; a null
                // result on success sets it to null.
                if (code != 200) {
                  Logging.d("fetchRoomMembers failed:" + code + ",ex:" + exception)
                  return
                }
                onlineMembers.value = result?.toMutableList()
              }
            })
  }

  /** 更新房间公告失败 */
  class UpdateRoomInfoException(code: Int = 0, msg: String) : BizException(msg) {
  }

  /**
   * Settles the deferred exactly once: with the member on success, or with MarkManagerException
   * carrying either the failure code or the exception.
   */
  class MarkManagerCallback(private val deferred: CompletableDeferred<ChatRoomMember>) :
      RequestCallback<ChatRoomMember> {
    override fun onSuccess(param: ChatRoomMember) {
      deferred.complete(param)
    }

    override fun onFailed(code: Int) {
      Logging.v("mark manager failed:" + code)
      deferred.completeExceptionally(MarkManagerException(code))
    }

    override fun onException(exception: Throwable) {
      deferred.completeExceptionally(MarkManagerException(exception))
    }
  }

  class MarkBlacklistCallback(private val deferred: CompletableDeferred<ChatRoomMember>) :
      RequestCallback<ChatRoomMember> {
    override fun onSuccess(param: ChatRoomMember) {
      deferred.complete(param)
    }

    override fun onFailed(code: Int) {
      Logging.v("mark blacklist failed:" + code)
      deferred.completeExceptionally(MarkBlacklistException(code))
    }

    override fun onException(exception: Throwable) {
      deferred.completeExceptionally(MarkBlacklistException(exception))
    }
  }

  /**
   * On success the cached announcement is updated first, so readers see the new text once the
   * awaiting caller resumes.
   */
  class UpdateAnnouncementCallback(
      private val announcement: String,
      private val deferred: CompletableDeferred<Unit>
  ) : RequestCallback<Void?> {
    override fun onSuccess(param: Void?) {
      ChatRoomManager.enterResultData?.roomInfo?.announcement = announcement
      deferred.complete(Unit)
    }

    override fun onFailed(code: Int) {
      Logging.d("update chat room info failed:" + code)
      deferred.completeExceptionally(UpdateRoomInfoException(code, "更新房间公告失败"))
    }

    /**
     * The exception itself is not attached; only its message is logged.
     */
    override fun onException(e: Throwable?) {
      Logging.d("update chat room info failed:" + e?.message)
      deferred.completeExceptionally(UpdateRoomInfoException(msg = "更新房间公告失败"))
    }
  }

  /**
   * Shared singleton. It reads ChatRoomManager.roomId on every event, so it only acts between
   * entry and clear.
   */
  object ChatRoomMessageObserver : Observer<List<ChatRoomMessage>> {
    override fun onEvent(list: List<ChatRoomMessage>?) {
      // 回调参数中包含要更新的消息变更
      dispatchMessages(list)
    }

    private fun dispatchMessages(messageList: List<ChatRoomMessage>?) {
      // A null or empty batch, or no current room, ends the call early.
      if (messageList.isNullOrEmpty()) return
      if (ChatRoomManager.roomId.isEmpty()) return
      for (message in messageList) {
        // Each message must be a chat-room message for the current roomId.
        if (message.sessionType != SessionTypeEnum.ChatRoom) continue
        if (message.sessionId != ChatRoomManager.roomId) continue
        when {
          // 通知消息
          message.attachment is ChatRoomNotificationAttachment -> {
            val notificationAttachment = message.attachment as ChatRoomNotificationAttachment
            Logging.d(
                "notification received [" +
                    notificationAttachment.type +
                    "]: [" +
                    notificationAttachment +
                    "]")
            when (notificationAttachment.type) {
              //加入房间
              NotificationType.ChatRoomMemberIn -> {
                (notificationAttachment.extension?.get("user_id") as? Int)?.let {
                  // Posted only when "user_id" is an Int; the gender defaults to 2 when it is
                  // missing. The list item, member refresh and count increase run either way.
                  ChatRoomManager.memberInEvent.postValue(
                      MemberInfo(
                          it,
                          notificationAttachment.operatorNick,
                          notificationAttachment.extension["avatar"] as? String,
                          notificationAttachment.operator,
                          notificationAttachment.extension["gender"] as? Int ?: 2))
                }
                ChatRoomManager.onListMsgReceived(MsgListSystemItem(message, 0))
                ChatRoomManager.refreshOnlineMembers()
                ChatRoomManager.increaseOnlineCount()
              }
              //退出房间
              NotificationType.ChatRoomMemberExit -> {
                // No list item is added for exits.
                ChatRoomManager.refreshOnlineMembers()
                ChatRoomManager.decreaseOnlineCount()
              }
              //麦序推送
              NotificationType.ChatRoomQueueChange -> {
                ChatRoomManager.onQueueChange(message)
              }
              NotificationType.ChatRoomQueueBatchChange -> {
                // A batch queue change clears the whole mic queue instead of parsing the batch.
                ChatRoomMicManager.clearMicQueue()
              }

              //房间信息变化通知
              NotificationType.ChatRoomInfoUpdated -> {
                (notificationAttachment.extension?.get("announcement") as? String)?.let {
                  // Each update that carries a string announcement both updates the cached value
                  // and appends a new list item, so repeated updates add repeated items.
                  ChatRoomManager.enterResultData?.roomInfo?.announcement = it
                  ChatRoomManager.appendAnnouncementMsg(it)
                }
              }
              //添加管理员
              NotificationType.ChatRoomManagerAdd -> {
                // Only applies when the current user's account is among the targets. Gaining admin
                // sets isSelfAdmin to true and losing it sets it to false.
                if (notificationAttachment.targets.contains(UserManager.currentUser()?.pigeonId)) {
                  // The cached member type is changed so that selfMemberType agrees; the system
                  // list item is added for every target.
                  ChatRoomManager.enterResultData?.member?.memberType = MemberType.ADMIN
                  ChatRoomManager.isSelfAdmin.value = true
                }
                ChatRoomManager.onListMsgReceived(MsgListSystemItem(message, 2))
              }
              //移除管理员
              NotificationType.ChatRoomManagerRemove -> {
                if (notificationAttachment.targets.contains(UserManager.currentUser()?.pigeonId)) {
                  ChatRoomManager.enterResultData?.member?.memberType = MemberType.NORMAL
                  ChatRoomManager.isSelfAdmin.value = false
                }
              }
              //拉黑成员
              NotificationType.ChatRoomMemberBlackAdd -> {
                // A refresh is issued once per target, so a notification with three targets starts
                // three fetches.
                for (target in notificationAttachment.targets) {
                  // 被拉黑的用户移出麦序
                  ChatRoomMicManager.removeMic(target)
                  ChatRoomManager.refreshOnlineMembers()
                }
              }
              //踢人
              NotificationType.ChatRoomMemberKicked -> {
                // Each kicked target leaves the mic and causes a refresh, then one system item is
                // added for the whole notification.
                for (target in notificationAttachment.targets) {
                  // 被踢的用户移出麦序
                  ChatRoomMicManager.removeMic(target)
                  ChatRoomManager.refreshOnlineMembers()
                }
                ChatRoomManager.onListMsgReceived(MsgListSystemItem(message, 1))
              }
              else -> {
              }
            }
          }
          // The parsers run one after another and independently, so a single custom message can
          // produce several of these events.
          message.msgType == MsgTypeEnum.custom -> {
            // 礼物消息解析
            val giftMsg = getChatRoomGiftMsg(message)
            if (giftMsg != null) {
              // 添加礼物显示消息
              ChatRoomManager.onListMsgReceived(MsgListGiftItem(message, giftMsg))
              // selfReceivedGift is posted at most once, even if the current user appears more
              // than once among the receivers.
              for (user in giftMsg.receivers) {
                if (user.id == UserManager.currentUser()?.id) {
                  ChatRoomManager.selfReceivedGift.postValue(giftMsg)
                  break
                }
              }
              ChatRoomMicManager.handleGift(giftMsg)
            }

            // 全局广播礼物消息
            val globalGiftMsg = getChatRoomGlobalGiftMsg(message)
            // Global gifts are only broadcast and are not added to msgList.
            if (globalGiftMsg != null) {
              // 全局广播
              ChatRoomManager.broadcastMsgReceived.postValue(BroadcastMsg(globalGiftMsg))
            }

            // 表情消息解析
            val emoticonMsg = getChatRoomEmoticonMsg(message)
            if (emoticonMsg != null) {
              // The mic emoticon event fires only when the sender currently holds a mic; the list
              // item is added either way.
              if (ChatRoomMicManager.getMic(emoticonMsg.fromAccount) != null) {
                // 麦上用户的表情消息
                ChatRoomManager.micEmoticonMsgReceived.postValue(emoticonMsg)
              }
              ChatRoomManager.onListMsgReceived(
                  MsgListEmoticonItem(message, emoticonMsg.emoticon))
            }

            // 全局抽奖中奖广播
            val lotteryResultMsg = getChatRoomLotteryResultMsg(message)
            if (lotteryResultMsg != null) {
              ChatRoomManager.broadcastMsgReceived.postValue(BroadcastMsg(lotteryResultMsg = lotteryResultMsg))
            }

            // A custom message that no parser matched is only logged here.
            val textAttachment = message.attachment as? TextAttachment
            Logging.d("custom message:" + textAttachment?.content)
          }
          message.msgType == MsgTypeEnum.text -> {
            ChatRoomManager.onListMsgReceived(
                MsgListTextItem(message))
          }
          else -> {
          }
        }
      }
    }
  }

  object ChatRoomStatusObserver : Observer<ChatRoomStatusChangeData> {
    override fun onEvent(chatRoomStatus: ChatRoomStatusChangeData) {
      // 显示在线状态
      val status = chatRoomStatus.status
      Logging.d("chat room online status:" + status)
      ChatRoomManager.onlineStatus.postValue(status)
      // Every status is posted, and only LOGINED also makes ChatRoomMicManager restore its state.
      // sendTextMsg reads this posted status before sending.
      if (status == StatusCode.LOGINED) {
        ChatRoomMicManager.restore()
      }
    }
  }
}
