package com.netease.easybuddy.ui.chatroom

import androidx.lifecycle.MutableLiveData
import com.netease.easybuddy.im.getChatRoomEmoticonMsg
import com.netease.easybuddy.im.getChatRoomGiftMsg
import com.netease.easybuddy.im.getChatRoomGlobalGiftMsg
import com.netease.easybuddy.im.getChatRoomLotteryResultMsg
import com.netease.easybuddy.im.model.EmoticonMsg
import com.netease.easybuddy.im.model.GiftMsg
import com.netease.easybuddy.im.model.MemberInfo
import com.netease.easybuddy.im.model.TextAttachment
import com.netease.easybuddy.model.BroadcastMsg
import com.netease.easybuddy.repository.SingleLiveEvent
import com.netease.easybuddy.ui.chatroom.adapter.MsgListEmoticonItem
import com.netease.easybuddy.ui.chatroom.adapter.MsgListGiftItem
import com.netease.easybuddy.ui.chatroom.adapter.MsgListItem
import com.netease.easybuddy.ui.chatroom.adapter.MsgListSystemItem
import com.netease.easybuddy.ui.chatroom.adapter.MsgListTextItem
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.Logging
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType
import com.netease.nimlib.sdk.chatroom.constant.MemberType
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.NotificationType
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import kotlinx.coroutines.CompletableDeferred

/**
 * Process-wide singleton. The message list, currentRoomId and every LiveData here are shared by
 * all screens, and the SDK observers below read them directly.
 */
object ChatRoomManager {

  /** 当前进入的房间id */
  var currentRoomId: String = ""

  /** 消息列表 */
  private var listMessage: MutableList<MsgListItem> = mutableListOf()

  var memberInEvent: SingleLiveEvent<MemberInfo?> = SingleLiveEvent()
  /**
   * Null until a room is entered. The safe-call writes below silently do nothing in that case.
   */
  var enterResultData: EnterChatRoomResultData? = null

  var microphoneMuted: MutableLiveData<Boolean?> = MutableLiveData()
  var timeUsedChanges: MutableLiveData<Int> = MutableLiveData()

  //自己收到的礼物
  var selfReceivedGift: MutableLiveData<GiftMsg?> = MutableLiveData()
  var broadcastMsgReceived: MutableLiveData<BroadcastMsg?> = MutableLiveData()
  var micEmoticonMsgReceived = MutableLiveData<EmoticonMsg>()

  //系统消息
  var systemMessage: MutableLiveData<Boolean?> = MutableLiveData()

  //房间成员更改
  var onlineMembers: MutableLiveData<MutableList<ChatRoomMember?>?> = MutableLiveData()

  //在线状态
  var onlineStatus: MutableLiveData<StatusCode?> = MutableLiveData()

  fun init() {
    // Passing true registers the observers. Both are shared objects, so they receive events for
    // all rooms and filter by currentRoomId themselves.
    NIMClient.getService(ChatRoomServiceObserver::class.java)
        .observeReceiveMessage(ChatRoomMessageObserver, true)
    NIMClient.getService(ChatRoomServiceObserver::class.java)
        .observeOnlineStatus(ChatRoomStatusObserver, true)
  }

  /** 更新房间公告 */
  suspend fun updateAnnouncementAsync(announcement: String) {
    val deferred = CompletableDeferred<Unit>()
    getChatRoomService()
        ?.updateChatRoomInfo(
            currentRoomId,
            mapOf(Pair(ChatRoomInfoKey.KEY_ANNOUNCEMENT, announcement)),
            false,
            UpdateAnnouncementCallback(announcement, deferred))
    deferred.await()
  }

  fun clearListMsg() {
    this.listMessage.clear()
  }

  /**
   * Returns the backing list itself, so changes made by callers alter the manager's list.
   */
  fun getListMsg(): MutableList<MsgListItem> {
    return this.listMessage
  }

  //添加聊天消息
  fun addListMsg(item: MsgListItem) {
    listMessage.add(item)
    // setValue must run on the main thread, unlike the postValue calls used elsewhere.
    // systemMessage works as a "list changed" signal, not as data.
    systemMessage.value = true
  }

  //删除聊天消息
  fun deleteListMsg(count: Int) {
    // Removes at most one item from the head, and only when size exceeds count. For example, with
    // count 100, size 101 drops the oldest item and size 100 drops nothing. It must be called
    // after each add to keep the cap.
    if (listMessage.size > count) listMessage.removeAt(0)
  }

  // 主动拉取刷新房间成员
  fun refreshOnlineMembers() {
    // Asks for at most 50 ONLINE_NORMAL members. On any code other than 200, onlineMembers keeps
    // its previous value.
    getChatRoomService()
        ?.fetchRoomMembers(
            currentRoomId,
            MemberQueryType.ONLINE_NORMAL,
            0,
            50,
            object : RequestCallbackWrapper<MutableList<ChatRoomMember?>?>() {
              override fun onResult(
                  code: Int,
                  result: MutableList<ChatRoomMember?>?,
                  exception: Throwable?
              ) {
                if (code != 200) {
                  Logging.d("fetchRoomMembers failed:" + code + ",ex:" + exception)
                  return
                }
                onlineMembers.value = result
              }
            })
  }

  /** 设置/取消管理员 */
  suspend fun markManagerAsync(uid: Int, mark: Boolean): ChatRoomMember {
    val deferred = CompletableDeferred<ChatRoomMember>()
    getChatRoomService()
        ?.markChatRoomManager(uid.toString(), mark, MarkManagerCallback(deferred))
    // Suspends until the callback resolves. A failure or exception is rethrown here as
    // MarkManagerException.
    return deferred.await()
  }

  /** 设置/取消黑名单 */
  suspend fun markBlacklistAsync(uid: Int, mark: Boolean): ChatRoomMember {
    val deferred = CompletableDeferred<ChatRoomMember>()
    getChatRoomService()
        ?.markChatRoomBlackList(uid.toString(), mark, MarkBlacklistCallback(deferred))
    // A failure or exception is rethrown here as MarkBlacklistException.
    return deferred.await()
  }

  /**
   * Runs the same query as refreshOnlineMembers, and both publish to onlineMembers.
   */
  fun refreshMemberList() {
    getChatRoomService()
        ?.fetchRoomMembers(
            currentRoomId,
            MemberQueryType.ONLINE_NORMAL,
            0,
            50,
            object : RequestCallbackWrapper<MutableList<ChatRoomMember?>?>() {
              override fun onResult(
                  code: Int,
                  result: MutableList<ChatRoomMember?>?,
                  exception: Throwable?
              ) {
                if (code != 200) {
                  Logging.d("fetchRoomMembers failed:" + code + ",ex:" + exception)
                  return
                }
                onlineMembers.value = result
              }
            })
  }

  /** 更新房间公告失败 */
  class UpdateRoomInfoException(code: Int = 0, msg: String) : BizException(msg) {
  }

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

  class UpdateAnnouncementCallback(
      private val announcement: String,
      private val deferred: CompletableDeferred<Unit>
  ) : RequestCallback<Void?> {
    override fun onSuccess(param: Void?) {
      // The cached announcement changes only after the server confirms, so the local copy never
      // runs ahead of the server.
      ChatRoomManager.enterResultData?.roomInfo?.announcement = announcement
      deferred.complete(Unit)
    }

    override fun onFailed(code: Int) {
      Logging.d("update chat room info failed:" + code)
      deferred.completeExceptionally(UpdateRoomInfoException(code, "更新房间公告失败"))
    }

    override fun onException(e: Throwable?) {
      Logging.d("update chat room info failed:" + e?.message)
      // The exception path has no result code, so the exception carries the default code 0.
      deferred.completeExceptionally(UpdateRoomInfoException(msg = "更新房间公告失败"))
    }
  }

  object ChatRoomMessageObserver : Observer<List<ChatRoomMessage>> {
    override fun onEvent(list: List<ChatRoomMessage>?) {
      // 回调参数中包含要更新的消息变更
      dispatchMessages(list)
    }

    private fun dispatchMessages(messageList: List<ChatRoomMessage>?) {
      if (messageList.isNullOrEmpty()) return
      // An empty currentRoomId means no room is entered, so every incoming batch is dropped until
      // it is set.
      if (ChatRoomManager.currentRoomId.isEmpty()) return
      for (message in messageList) {
        // Only messages for the current chat room get through. Messages for other sessions or
        // stale rooms are skipped one by one, not as a whole batch.
        if (message.sessionType != SessionTypeEnum.ChatRoom) continue
        if (message.sessionId != ChatRoomManager.currentRoomId) continue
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
                  ChatRoomManager.memberInEvent.postValue(
                      MemberInfo(
                          it,
                          notificationAttachment.operatorNick,
                          notificationAttachment.extension["avatar"] as? String,
                          notificationAttachment.operator,
                          notificationAttachment.extension["gender"] as? Int ?: 2))
                }
                ChatRoomManager.addListMsg(MsgListSystemItem(message, 0))
                ChatRoomManager.refreshMemberList()
              }
              //退出房间
              NotificationType.ChatRoomMemberExit -> {
                ChatRoomManager.refreshOnlineMembers()
              }
              //麦序推送
              NotificationType.ChatRoomQueueChange -> {
                ChatRoomManager.onQueueChange2(message)
              }
              NotificationType.ChatRoomQueueBatchChange -> {
                // A batch change clears the whole local mic queue rather than applying individual
                // entries.
                ChatRoomMicManager.clearMicQueue()
              }

              //房间信息变化通知
              NotificationType.ChatRoomInfoUpdated -> {
                (notificationAttachment.extension?.get("announcement") as? String)?.let {
                  // The cache is updated before the message is appended, so the list and room info
                  // agree. This is skipped when enterResultData is null.
                  ChatRoomManager.enterResultData?.roomInfo?.announcement = it
                  ChatRoomManager.appendAnnouncementMsg(it)
                }
              }
              //添加管理员
              NotificationType.ChatRoomManagerAdd -> {
                // Only applies when the current user's account is among the targets. Gaining admin
                // sets microphoneMuted to true and losing it sets it to false.
                if (notificationAttachment.targets.contains(UserManager.getCurrentUser()?.account)) {
                  ChatRoomManager.enterResultData?.member?.memberType = MemberType.ADMIN
                  ChatRoomManager.microphoneMuted.value = true
                }
                ChatRoomManager.addListMsg(MsgListSystemItem(message, 2))
              }
              //移除管理员
              NotificationType.ChatRoomManagerRemove -> {
                if (notificationAttachment.targets.contains(UserManager.getCurrentUser()?.account)) {
                  ChatRoomManager.enterResultData?.member?.memberType = MemberType.NORMAL
                  ChatRoomManager.microphoneMuted.value = false
                }
              }
              //拉黑成员
              NotificationType.ChatRoomMemberBlackAdd -> {
                // refreshOnlineMembers runs once per target, so N targets trigger N identical
                // fetches.
                for (target in notificationAttachment.targets) {
                  // 被拉黑的用户移出麦序
                  ChatRoomMicManager.removeMic(target)
                  ChatRoomManager.refreshOnlineMembers()
                }
              }
              //踢人
              NotificationType.ChatRoomMemberKicked -> {
                for (target in notificationAttachment.targets) {
                  // 被踢的用户移出麦序
                  ChatRoomMicManager.removeMic(target)
                  ChatRoomManager.refreshOnlineMembers()
                }
                // Kicks add a system item to the list. Blacklisting adds none.
                ChatRoomManager.addListMsg(MsgListSystemItem(message, 1))
              }
              else -> {
              }
            }
          }
          // The four custom parsers run one after another with no else. A single message matching
          // more than one of them produces every matching output.
          message.msgType == MsgTypeEnum.custom -> {
            // 礼物消息解析
            val giftMsg = getChatRoomGiftMsg(message)
            if (giftMsg != null) {
              // 添加礼物显示消息
              ChatRoomManager.addListMsg(MsgListGiftItem(message, giftMsg))
              // selfReceivedGift is posted at most once per gift, even if the current user appears
              // several times in users.
              for (user in giftMsg.users) {
                if (user.uid == UserManager.getCurrentUser()?.uid) {
                  // postValue may coalesce. If several gifts arrive before the main thread runs,
                  // observers see only the last one.
                  ChatRoomManager.selfReceivedGift.postValue(giftMsg)
                  break
                }
              }
              ChatRoomMicManager.handleGift(giftMsg)
            }

            // 全局广播礼物消息
            val globalGiftMsg = getChatRoomGlobalGiftMsg(message)
            if (globalGiftMsg != null) {
              // 全局广播
              ChatRoomManager.broadcastMsgReceived.postValue(BroadcastMsg(globalGiftMsg))
            }

            // 表情消息解析
            val emoticonMsg = getChatRoomEmoticonMsg(message)
            if (emoticonMsg != null) {
              // The emoticon goes to micEmoticonMsgReceived only when its sender holds a mic. It
              // is always added to the chat list.
              if (ChatRoomMicManager.getMic(emoticonMsg.account) != null) {
                // 麦上用户的表情消息
                ChatRoomManager.micEmoticonMsgReceived.postValue(emoticonMsg)
              }
              ChatRoomManager.addListMsg(
                  MsgListEmoticonItem(message, emoticonMsg.emoticon))
            }

            // 全局抽奖中奖广播
            val lotteryResultMsg = getChatRoomLotteryResultMsg(message)
            if (lotteryResultMsg != null) {
              ChatRoomManager.broadcastMsgReceived.postValue(BroadcastMsg(lotteryResultMsg = lotteryResultMsg))
            }

            val textAttachment = message.attachment as? TextAttachment
            Logging.d("custom message:" + textAttachment?.content)
          }
          message.msgType == MsgTypeEnum.text -> {
            ChatRoomManager.addListMsg(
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
      // Mic state is restored on every transition into LOGINED, including reconnects.
      if (status == StatusCode.LOGINED) {
        ChatRoomMicManager.restore()
      }
    }
  }
}
