package com.netease.easybuddy.ui.chatroom

import android.content.Context
import android.os.SystemClock
import com.netease.easybuddy.api.ApiConfig
import com.netease.easybuddy.im.AVChatStateObserver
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
import com.netease.easybuddy.ui.chatroom.adapter.MsgListItem
import com.netease.easybuddy.ui.chatroom.adapter.MsgListTextItem
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.AppSettings
import com.netease.easybuddy.util.Logging
import com.netease.easybuddy.util.jsonDumps
import com.netease.easybuddy.util.jsonLoads
import com.netease.easybuddy.util.jsonLoadsList
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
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
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData
import com.netease.nimlib.sdk.chatroom.model.ChatRoomUpdateInfo
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData
import com.netease.nimlib.sdk.chatroom.model.MemberOption
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.model.CustomNotification
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import java.util.LinkedList

object ChatRoomManager {

    var currentRoom: ChatRoom? = null
        private set

    private var roomId: String = ""
    private var enterTime = 0L
    private var enterUpTime = 0L
    var enterResultData: EnterChatRoomResultData? = null
        private set

    var soundMuted = false
        private set

    private val chatRoomService: ChatRoomService = NIMClient.getService(ChatRoomService::class.java)

    val backgroundChanged = SingleLiveEvent<String>()
    val chatRoomChanged = SingleLiveEvent<Unit>()
    val cateChanged = SingleLiveEvent<ChatRoomCate>()
    val nameChanged = SingleLiveEvent<String>()
    val memberInEvent = SingleLiveEvent<MemberInfo?>()
    val broadcastMsgReceived = SingleLiveEvent<BroadcastMsg?>()
    val micEmoticonMsgReceived = SingleLiveEvent<EmoticonMsg>()
    val selfReceivedGift = SingleLiveEvent<GiftMsg>()
    val isSelfAdmin = MutableLiveData<Boolean>()

    val kickedOut = MutableLiveData<ChatRoomKickOutEvent>()
    val onlineStatus = MutableLiveData<StatusCode>()
    val speakerEvent = SingleLiveEvent<MutableMap<String, Int>>()

    val msgList = LinkedList<MsgListItem>()
    val listMsgReceived = SingleLiveEvent<MsgListItem?>()
    val onlineCount = MutableLiveData<Int?>()
    val microphoneMuted = MutableLiveData<Boolean>()

    // 是否新用户
    var isFreshUser: Boolean? = null

    fun isInChatRoom(): Boolean {
        return currentRoom != null
    }

    suspend fun enterRoom(chatRoom: ChatRoom): Boolean {
        // Entering the room already entered returns false and does nothing. Entering a different
        // room leaves the current one first.
        if (currentRoom != null && currentRoom?.id == chatRoom.id) {
            return false
        }
        if (currentRoom != null) {
            exitRoom()
        }

        // Observers are registered before entering, so status, message and kick-out events sent
        // during entry are not missed.
        registerObserver(true)
        roomId = chatRoom.roomId
        // enter
        enterResultData = enterChatRoomAsync(roomId).await()
        val type = enterResultData?.member?.memberType
        // Both ADMIN and CREATOR count as admin here.
        isSelfAdmin.value = type == MemberType.ADMIN || type == MemberType.CREATOR
        // If the member has no enter time, the local wall clock is used instead, which makes
        // serverTime() depend on the device clock.
        enterTime = enterResultData?.member?.enterTime ?: System.currentTimeMillis()
        enterUpTime = SystemClock.elapsedRealtime()

        // add msg
        appendAnnouncementMsg(enterResultData?.roomInfo?.announcement)

        // av
        createAudioRoomAsync(roomId).await()
        joinAudioRoomAsync(roomId).await()

        // currentRoom is set only after the chat room and the audio room have both been joined, so
        // isInChatRoom() stays false until then. An exception from any await leaves it null.
        currentRoom = chatRoom
        ChatRoomMicManager.onEnterRoom(roomId)
        microphoneMuted.value = AVChatManager.getInstance().isMicrophoneMute
        return true
    }

    suspend fun exitRoom() {
        if (roomId.isEmpty()) {
            return
        }

        // roomId is copied before clear() empties it. The audio and chat exits need the real id,
        // and exitAudioRoomAsync fails on an empty one.
        val id = roomId
        clear()
        // Each teardown step has its own try. A failing downMic still runs reset and the audio
        // exit, and a failing audio exit still leaves the chat room.
        try {
            ChatRoomMicManager.micInfo.value?.let {
                ChatRoomMicManager.downMic(it)
            }
        } catch (e: Exception) {
            Logging.e(e.message.toString())
        } finally {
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
        // Server time is the server's enter time plus the monotonic time elapsed since entering,
        // so it ignores changes to the device clock. For example, enterTime 1_000_000, enterUpTime
        // 5_000 and elapsedRealtime 65_000 give 1_060_000.
        return enterTime + SystemClock.elapsedRealtime() - enterUpTime
    }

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

    private fun clear() {
        // Observers are removed first, so no incoming event can refill the state that is being
        // reset below.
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
        ChatRoomGuideManager.setCountdownBeginTime(0L)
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
        val list = ArrayList<ChatRoomMember>()
        // Pages of 100 are fetched, starting from now. Each next page starts from the updateTime
        // of the last member received. The loop stops only on an empty page, so it always makes
        // one extra request.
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
        return fetchMemberListAsync(MemberQueryType.GUEST, time, limit).await()
    }

    // 设置公告
    suspend fun setAnnouncement(content: String) {
        val filterText = filterSensitiveWord(content)
        // The text is rejected if the filter changed it or blocked it. A blocked result is null,
        // which never equals content.
        if (content != filterText) {
            throw UpdateRoomInfoException(message = "说明包含敏感、非法信息")
        }
        return updateAnnouncementAsync(content).await()
    }

    fun selfMemberType(): MemberType {
        // Before entering, and after leaving, this reports GUEST.
        return enterResultData?.member?.memberType ?: MemberType.GUEST
    }

    fun toggleMuteSound() {
        soundMuted = !soundMuted
        AVChatManager.getInstance().muteAllRemoteAudio(soundMuted)
        ChatRoomMicManager.muteSound(soundMuted)
    }

    fun toggleMuteMicrophone() {
        AVChatManager.getInstance().apply {
            val mute = isMicrophoneMute
            setMicrophoneMute(!mute)
            // The state is read back from the manager after setting it, rather than assumed to be
            // the toggled value.
            microphoneMuted.value = isMicrophoneMute
        }
    }

    fun sendTextMsg(msg: String): ChatRoomMessage? {
        // Sending needs a non-empty message, an entered room and a LOGINED chat room status.
        // Otherwise null is returned and nothing is sent.
        if (msg.isEmpty() || roomId.isEmpty() || onlineStatus.value != StatusCode.LOGINED) {
            return null
        }
        val text = filterSensitiveWord(msg) ?: return null
        val message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, text)

        chatRoomService.sendMessage(message, false)
        // The sent message is added to the local list right away, without waiting for the send
        // result.
        onListMsgReceived(MsgListTextItem(message))
        return message
    }

    fun sendEmoticonMsg(emoticon: Emoticon): ChatRoomMessage? {
        val emoticonMsg = EmoticonMsg(
                emoticon = emoticon,
                pigeonId = UserManager.getUser()?.pigeonId ?: ""
        )
        val message = TextAttachment(emoticonMsg.jsonDumps()).let {
            ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, it)
        }
        chatRoomService.sendMessage(message, false)
        // The emoticon is also shown on the mic only while ChatRoomMicManager.speakerOn is true.
        if (ChatRoomMicManager.speakerOn.value == true) {
            micEmoticonMsgReceived.value = emoticonMsg
        }
        onListMsgReceived(MsgListEmoticonItem(message, emoticon))
        return message
    }

    private fun filterSensitiveWord(msg: String): String? {
        val service = NIMClient.getService(MsgService::class.java)
        val result = service.checkLocalAntiSpam(msg, "**")
        // Operator 1 returns the content the SDK gives back after replacement with "**". Operator
        // 2 returns null, so callers drop the message. Any other value keeps msg as it is.
        return when (result.operator) {
            1 -> result.content
            2 -> null
            else -> msg
        }
    }

    private fun debugInfo(): String {
        return "cv:[${ApiConfig.version()}] channel:[${ApiConfig.channel()}] rom:[${AppSettings.rom()}] " +
                "manufacturer:[${AppSettings.manufacturer()}] model:[${AppSettings.model()}] " +
                "screenSize:[${AppSettings.screenSize()}] resolution:[${AppSettings.resolution()}]"
    }

    private fun enterChatRoomAsync(id: String): Deferred<EnterChatRoomResultData> {
        val enterResult = CompletableDeferred<EnterChatRoomResultData>()

        val user = UserManager.getUser()
        // With no logged-in user, entry fails with UserNotInitException and no request is made.
        if (user == null) {
            enterResult.completeExceptionally(UserNotInitException())
            return enterResult
        }
        val data = EnterChatRoomData(id).apply {
            avatar = user.avatar
            nick = user.nick
            extension = mapOf(
                    "debug_info" to debugInfo(),
                    "gender" to UserManager.getUser()?.gender
            )
            notifyExtension = mapOf(
                    "user_id" to UserManager.getUser()?.id,
                    "avatar" to UserManager.getUser()?.avatar,
                    "gender" to UserManager.getUser()?.gender
            )
        }
        chatRoomService.enterChatRoom(data).setCallback(
                EnterChatRoomCallback(enterResult))
        return enterResult
    }

    private fun createAudioRoomAsync(id: String): Deferred<Boolean> {
        val createResult = CompletableDeferred<Boolean>()

        AVChatManager.getInstance().createRoom(id, "",
                CreateAudioRoomCallback(createResult))
        return createResult
    }

    private fun joinAudioRoomAsync(id: String): Deferred<AVChatData> {
        // enable rtc
        val joinResult = CompletableDeferred<AVChatData>()

        AVChatManager.getInstance().enableRtc()
        // 设置通话场景
        AVChatManager.getInstance().setChannelProfile(0)
        val parameters = AVChatParameters()
        // These parameters must be set before joinRoom2 to take effect for this join.
        // KEY_AUDIO_REPORT_SPEAKER is what makes onReportSpeaker fire and feed speakerEvent.
        parameters.setInteger(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE, 1)
        parameters.setBoolean(AVChatParameters.KEY_AUDIO_HIGH_QUALITY, true)
        parameters.setBoolean(AVChatParameters.KEY_AUDIO_REPORT_SPEAKER, true)
        parameters.setBoolean(AVChatParameters.KEY_AUDIO_CALL_PROXIMITY, false)
        AVChatManager.getInstance().setParameters(parameters)

        AVChatManager.getInstance().joinRoom2(id, AVChatType.AUDIO,
                JoinAudioRoomCallback(joinResult))
        return joinResult
    }

    private fun exitAudioRoomAsync(id: String): Deferred<Boolean> {
        val exitResult = CompletableDeferred<Boolean>()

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

        if (roomId.isEmpty()) {
            setResult.completeExceptionally(ChatRoomNotEnterException())
            return setResult
        }

        val updateInfo = ChatRoomUpdateInfo().apply {
            announcement = text
        }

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

        MemberOption(roomId, info.accountId).apply {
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

        MemberOption(roomId, info.accountId).apply {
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

        chatRoomService.kickMember(roomId, info.accountId,
                mapOf("reason" to "kick", "gender" to info.gender)).setCallback(KickOutCallback(result))
        return result
    }

    private fun fetchMemberListAsync(type: MemberQueryType, time: Long, limit: Int): Deferred<ArrayList<ChatRoomMember>> {
        val result = CompletableDeferred<ArrayList<ChatRoomMember>>()

        if (roomId.isEmpty()) {
            result.completeExceptionally(ChatRoomNotEnterException())
            return result
        }

        chatRoomService.fetchRoomMembers(roomId, type, time, limit)
                .setCallback(FetchMemberListCallback(result))
        return result
    }

    private val onlineStatusObserver: Observer<ChatRoomStatusChangeData> = ChatRoomStatusObserver

    private val avStateObserver = object : AVChatStateObserver() {
        override fun onReportSpeaker(speakers: MutableMap<String, Int>?, mixedEnergy: Int) {
            super.onReportSpeaker(speakers, mixedEnergy)
            // speakers may be null and is passed on as is.
            speakerEvent.value = speakers
        }

        // While sound is muted, the remote mute is applied again on every join, so users who join
        // later are muted too.
        override fun onUserJoined(account: String?) {
            if (soundMuted) {
                AVChatManager.getInstance().muteAllRemoteAudio(soundMuted)
            }
        }

        // Only reason code 3104 ends music mixing on the mic.
        override fun onAudioMixingEvent(reason: Int) {
            if (reason == 3104) {
                ChatRoomMicManager.onMixingFinished()
            }
        }
    }

    private val messageObserver: Observer<List<ChatRoomMessage>> = ChatRoomMessageObserver

    private val customNotificationObserver: Observer<CustomNotification> = CustomNotificationObserver

    private val kickOutObserver: Observer<ChatRoomKickOutEvent> = KickOutEventObserver

    private fun registerObserver(register: Boolean) {
        // Registering always unregisters first, so calling this twice never leaves duplicate
        // observers attached.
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
        // Only queue-change attachments are handled. The keys mic_music, mic_countdown and
        // mic_hotlevel go to their own handlers, and any other key is parsed as MicInfo. Content
        // that fails to parse is ignored.
        if (chatRoomMessage.attachment is ChatRoomQueueChangeAttachment) {
            val attachment = chatRoomMessage.attachment as ChatRoomQueueChangeAttachment
            Logging.d("onQueueChange(): ${attachment.content}")

            if (attachment.key == "mic_music") {
                attachment.content.jsonLoads<MicMusicConfig>()?.let {
                    ChatRoomMicManager.onMicMusicConfig(it)
                }
                return
            }

            if (attachment.key == "mic_countdown") {
                attachment.content.jsonLoadsList<MicCountdown>()?.let {
                    ChatRoomMicManager.onMicCountdowns(it)
                }
                return
            }

            if (attachment.key == "mic_hotlevel") {
                attachment.content.jsonLoadsList<MicCharmConfig>()?.let {
                    ChatRoomMicManager.onMicCharmConfigs(it)
                }
                return
            }

            attachment.content.jsonLoads<MicInfo>()?.let {
                ChatRoomMicManager.onMicInfo(it)
            }
        }
    }

    // 超过上限时移除最早的消息，但保留排在最前面的公告
    fun onListMsgReceived(item: MsgListItem) {
        msgList.addLast(item)
        if (msgList.size > 100) {
            if (msgList.first.viewType == 4) {
                if (msgList[1].viewType != 4) {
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
        // Null or empty announcements add no item.
        if (text.isNullOrEmpty()) {
            return
        }
        val message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, text)
        onListMsgReceived(MsgListAnnouncementItem(message))
    }

    fun increaseOnlineCount() {
        // A null count is treated as 0, so the first increase gives 1.
        onlineCount.value = (onlineCount.value ?: 0) + 1
    }

    fun decreaseOnlineCount() {
        // The count never drops below 0, and a null count stays null.
        if ((onlineCount.value ?: 0) > 0) {
            onlineCount.value = (onlineCount.value ?: 1) - 1
        }
    }

}
