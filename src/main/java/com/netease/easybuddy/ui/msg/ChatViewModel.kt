/*
 * Backs a one-to-one chat screen on the NIM instant-messaging SDK: it loads message history in
 * pages of 20, sends text, audio and image messages, and forwards live messages for the current
 * conversation. The `sessionId` field is shared state. It must be set before `registerObservers`,
 * `enterChatting`, the send methods or `filterMsg` run, because each of them uses or compares
 * against it. Incoming and loaded lists both pass through `filterMsg`, which drops other sessions
 * and some order-status messages. Coupon methods combine the local user, a user-detail cache and
 * `apiService2` calls to decide whether a coupon may be sent.
 */
package com.netease.easybuddy.ui.msg

import android.os.Handler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.easybuddy.api.ApiClient
import com.netease.easybuddy.api.ApiService2
import com.netease.easybuddy.im.YunxinService
import com.netease.easybuddy.im.getOrderStatusMsg
import com.netease.easybuddy.im.model.OrderStatusMsg
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.UserDetail
import com.netease.easybuddy.repository.SingleLiveEvent
import com.netease.easybuddy.repository.UserRepository
import com.netease.easybuddy.ui.base.BaseViewModel
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.Logging
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.ResponseCode
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.friend.FriendService
import com.netease.nimlib.sdk.friend.FriendServiceObserve
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum
import javax.inject.Inject
import kotlinx.coroutines.launch
import java.io.File

class ChatViewModel @Inject constructor(
    val yunxinService: YunxinService,
    val apiService2: ApiService2,
    val userRepository: UserRepository
) : BaseViewModel() {

    companion object {
        /**
         * Writes the message's current status back to the SDK's local message store, without
         * needing a view model instance.
         */
        fun updateLocalMsgStatus(msg: IMMessage) {
            NIMClient.getService(MsgService::class.java).updateIMMessageStatus(msg)
        }
    }

    /**
     * The peer account of the open P2P conversation. When it is null, `filterMsg` drops every
     * message that has a non-null session id.
     */
    var sessionId: String? = null

    val incomingMsg = SingleLiveEvent<List<IMMessage>>()
    val incomingOrderStatusMsg = SingleLiveEvent<OrderStatusMsg>()

    /**
     * Runs for each batch that `YunxinService` publishes. It filters the batch in place and emits
     * it only when something is left. A null batch, such as the one `registerObservers` sets,
     * emits nothing.
     */
    val yunxinMsgObserver = androidx.lifecycle.Observer<List<IMMessage>> { msg ->
        msg?.let(::filterMsg)?.also {
            if (it.isNotEmpty()) {
                incomingMsg.value = it
                Logging.d("incoming message:${it.size}")
            }
        }
    }

    /**
     * Forwards an order-status message only if it belongs to the current session; all others are
     * ignored.
     */
    val yunxinOrderStatusObserver = androidx.lifecycle.Observer<OrderStatusMsg> { msg ->
        if (msg?.sessionId == sessionId) incomingOrderStatusMsg.value = msg
    }

    fun registerObservers() {
        // Clearing the value first stops `observeForever` from replaying the last batch, which may
        // be stale or from another chat, to the new observer.
        yunxinService.msgReceived.value = null
        yunxinService.msgReceived.observeForever(yunxinMsgObserver)
        yunxinService.orderStatusMsgReceived.observeForever(yunxinOrderStatusObserver)
    }

    /**
     * Must be called with the same observer instances that were registered, otherwise the
     * forever-observers stay attached after the screen is gone.
     */
    fun unregisterObservers() {
        yunxinService.msgReceived.removeObserver(yunxinMsgObserver)
        yunxinService.orderStatusMsgReceived.removeObserver(yunxinOrderStatusObserver)
    }

    fun enterChatting() {
        // Tells the SDK which P2P conversation is open. `existChatting` clears this with
        // `MSG_CHATTING_ACCOUNT_NONE`.
        NIMClient.getService(MsgService::class.java).setChattingAccount(sessionId, SessionTypeEnum.P2P)
    }

    fun existChatting() {
        NIMClient.getService(MsgService::class.java).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.P2P)
    }

    fun loadInit(sessionId: String): LiveData<Resource<List<IMMessage>>> {
        val result = MutableLiveData<Resource<List<IMMessage>>>()
        result.value = Resource.loading(null)
        // The empty anchor is stamped one minute in the future. With `QUERY_OLD`, every stored
        // message up to now is therefore older than the anchor, including those with slightly
        // later clocks.
        val anchor = MessageBuilder.createEmptyMessage(sessionId, SessionTypeEnum.P2P, System.currentTimeMillis() + 60000)
        // Asks for 20 messages older than the anchor. The final `true` sets the SDK's ordering
        // option for the results.
        NIMClient.getService(MsgService::class.java).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 20, true).setCallback(object : RequestCallbackWrapper<List<IMMessage>>() {
            override fun onResult(code: Int, data: List<IMMessage>?, exception: Throwable?) {
                // Success needs both the SDK success code and no exception. Anything else becomes
                // an error that carries only the code.
                if (code == ResponseCode.RES_SUCCESS.toInt() && exception == null) {
                    Logging.d("msg count:${data?.size}")
                    result.value = Resource.success(data?.let(::filterMsg))
                } else {
                    result.value = Resource.error("error code:$code")
                }
            }
        })
        return result
    }

    /**
     * Pages backwards from `anchor`, normally the oldest message already shown, 20 at a time.
     */
    fun loadBefore(anchor: IMMessage): LiveData<Resource<List<IMMessage>>> {
        val result = MutableLiveData<Resource<List<IMMessage>>>()
        result.value = Resource.loading(null)
        NIMClient.getService(MsgService::class.java).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 20, true).setCallback(object : RequestCallbackWrapper<List<IMMessage>>() {
            override fun onResult(code: Int, data: List<IMMessage>?, exception: Throwable?) {
                if (code == ResponseCode.RES_SUCCESS.toInt() && exception == null) {
                    Logging.d("msg count:${data?.size}")
                    // `Handler()` binds to the looper of the callback's thread. The success value
                    // is posted 200 ms later, while an error is set immediately.
                    Handler().postDelayed({
                        result.value = Resource.success(data?.let(::filterMsg))
                    }, 200)
                } else {
                    result.value = Resource.error("error code:$code")
                }
            }
        })
        return result
    }

    fun sendTextMsg(content: String): IMMessage {
        // The text goes through local anti-spam first. A replaced version is sent, and the
        // original text is sent when no action is needed.
        filterSensitiveWord(content)?.also {
            return MessageBuilder.createTextMessage(sessionId, SessionTypeEnum.P2P, it).apply {
                addApnsPayload(this)
                NIMClient.getService(MsgService::class.java).sendMessage(this, false).setCallback(object : RequestCallbackWrapper<Void>() {
                    override fun onResult(code: Int, result: Void?, exception: Throwable?) {
                        // Only a blacklist rejection code gets special handling. Every result is
                        // logged.
                        handleFailForBlacklist(code, this@apply)
                        Logging.d("text msg send, code=$code, content=$content")
                    }
                })
            }
        }
        // Reached only when the anti-spam check returns null. The message is built and returned
        // but never sent.
        return MessageBuilder.createTextMessage(sessionId, SessionTypeEnum.P2P, content)
    }

    /**
     * Same flow as text, minus the anti-spam step. The returned message is the one being sent, so
     * callers can show it at once.
     */
    fun sendAudioMsg(file: File, duration: Long): IMMessage {
        return MessageBuilder.createAudioMessage(sessionId, SessionTypeEnum.P2P, file, duration).apply {
            addApnsPayload(this)
            NIMClient.getService(MsgService::class.java).sendMessage(this, false).setCallback(object : RequestCallbackWrapper<Void>() {
                override fun onResult(code: Int, result: Void?, exception: Throwable?) {
                    handleFailForBlacklist(code, this@apply)
                    Logging.d("audio msg send, code=$code")
                }
            })
        }
    }

    fun sendImageMsg(file: File): IMMessage {
        return MessageBuilder.createImageMessage(sessionId, SessionTypeEnum.P2P, file).apply {
            addApnsPayload(this)
            NIMClient.getService(MsgService::class.java).sendMessage(this, false).setCallback(object : RequestCallbackWrapper<Void>() {
                override fun onResult(code: Int, result: Void?, exception: Throwable?) {
                    handleFailForBlacklist(code, this@apply)
                    Logging.d("image msg send, code=$code")
                }
            })
        }
    }

    private fun addApnsPayload(message: IMMessage) {
        // Attaches the push payload under the key "msg": a JSON string with type 101 and the
        // current user's pigeonId. If no user is logged in, "from" becomes "null".
        message.pushPayload = mapOf("msg" to """{"type":101, "from":"${UserManager.currentUser()?.pigeonId}"}""")
    }

    fun isInBlacklist(): Boolean {
        return sessionId?.let {
            // When the IM login status is anything but LOGINED, this returns false without asking
            // the SDK.
            if (yunxinService.onlineStatus.value != StatusCode.LOGINED) return false
            return NIMClient.getService(FriendService::class.java).isInBlackList(sessionId)
        } ?: false
    }

    /**
     * With `true` the observer is added; the unregister method passes `false` to remove the same
     * observer.
     */
    fun registerBlackListChangeObserver(observer: Observer<BlackListChangedNotify>) {
        NIMClient.getService(FriendServiceObserve::class.java).observeBlackListChangedNotify(observer, true)
    }

    fun unRegisterBlackListChangeObserver(observer: Observer<BlackListChangedNotify>) {
        NIMClient.getService(FriendServiceObserve::class.java).observeBlackListChangedNotify(observer, false)
    }

    /**
     * 消息发送失败时的特出检查
     */
    private fun handleFailForBlacklist(code: Int, message: IMMessage) {
        // Compares as a Short because `RES_IN_BLACK_LIST` is a short code. Other failures add
        // nothing.
        if (code.toShort() == ResponseCode.RES_IN_BLACK_LIST) {
            // Saves a local tip in the same session saying the peer refuses your messages. It is
            // marked success, so it is not shown as failed.
            MessageBuilder.createTipMessage(message.sessionId, message.sessionType).let {
                it.content = "对方已拒绝接收你的消息"
                it.status = MsgStatusEnum.success
                // Disabling unread count keeps this local notice from raising the conversation's
                // unread badge.
                it.config = CustomMessageConfig().apply { enableUnreadCount = false }
                NIMClient.getService(MsgService::class.java).saveMessageToLocal(it, true)
            }
        }
    }

    /**
     * Removes items from the given list itself and returns that same list. This only works when
     * the runtime type is `ArrayList`; any other list comes back untouched.
     */
    private fun filterMsg(messages: List<IMMessage>): List<IMMessage> {
        val iterator = (messages as? ArrayList<IMMessage>)?.iterator()
        iterator?.apply {
            while (hasNext()) {
                val msg = next()
                // Messages from any other conversation are dropped first, so order-status checks
                // only see this session's messages.
                if (msg.sessionId != sessionId) {
                    Logging.d("ignore message from other session:${msg.sessionId} != $sessionId")
                    remove()
                    continue
                }

                // Custom messages that fail to parse as order status are kept.
                if (msg.msgType == MsgTypeEnum.custom) {
                    val orderStatusMsg = getOrderStatusMsg(msg)
                    if (orderStatusMsg != null) {
                        // && binds tighter than ||: drop when (hidden for the sender and sent by this side) or
                        // when the text is null or empty.
                        if (orderStatusMsg.hideForSender && msg.direct == MsgDirectionEnum.Out || orderStatusMsg.pushcontent.isNullOrEmpty()) {
                            Logging.d("drop order status msg")
                            remove()
                        }
                    }
                }
            }
        }
        return messages
    }

    // 发送自己给对方优惠券
    fun requestSendCoupon(): MutableLiveData<Resource<Int>> {
        // Returns the peer's user id on success. Errors come back as already-localized message
        // strings.
        val result = MutableLiveData<Resource<Int>>()
        result.value = Resource.loading(null)
        uiScope.launch {
            try {
                // A missing peer id falls back to 0, so the check below compares 0 against the
                // list of users already sent to today.
                val otherId = apiService2.yunxinUserInfo(sessionId ?: "").await().body()?.data?.user?.id ?: 0
                // Each request runs in order, awaited on `uiScope`. A missing daily limit defaults
                // to 50.
                val totalLimit = apiService2.buddyCouponList().await().body()?.data?.maxCountPerDay ?: 50
                val sentUsers = apiService2.buddyCouponTodaySentUsers().await().body()?.data?.items ?: listOf()
                if (otherId in sentUsers) {
                    result.value = Resource.error("你今天给TA发过优惠券了哦~")
                    return@launch
                }
                // Example: with limit 50 and 50 users already sent today, 50 <= 50 gives an error.
                // With 49 sent, the send is allowed.
                if (totalLimit <= sentUsers.size) {
                    result.value = Resource.error("本\u2f47赠送优惠券\u2f08数已达上限")
                    return@launch
                }
                result.value = Resource.success(otherId)
            } catch (e: Exception) {
                // Any exception thrown by the requests is turned into an error resource that holds
                // its message.
                result.value = Resource.error(e.message.toString())
            }
        }
        return result
    }

    /**
     * The LiveData stays without a value until the coroutine finishes, unless an early return sets
     * false right away.
     */
    fun isSendCouponEnabled(): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        val me = UserManager.currentUser()
        // Users with `userType` 1, or an unavailable `ApiClient`, get false without any lookup.
        if (me?.userType == 1 || !ApiClient.isAvailable()) {
            result.value = false
            return result
        }

        val myId = UserManager.currentUser()?.id
        myId?.also {
            // The fetched detail is awaited before the answer is set.
            uiScope.launch {
                // The cached detail is used first. Only when it is missing is the detail fetched,
                // and fetch failures are swallowed to null.
                var cachedMyInfo: UserDetail? = userRepository.getUserDetail()
                if (cachedMyInfo == null) {
                    try {
                        cachedMyInfo = apiService2.userDetail(myId).await().body()?.data
                    } catch (e: Exception) {
                    }
                }
                if (cachedMyInfo == null) {
                    result.value = false
                } else {
                    cachedMyInfo?.let { info ->
                        userRepository.saveUserDetail(info)
                        // Re-saves the detail, even when it came from the cache. The answer is
                        // true only if a menu entry is named "buddy_coupon"; a null menu list
                        // gives false.
                        result.value = info.menus?.any { it.name == "buddy_coupon" } ?: false
                    }
                }
            }
        } ?: run {
            result.value = false
        }
        return result
    }

    private fun filterSensitiveWord(str: String): String? {
        // Checks the text against the SDK's local anti-spam, with "**" given as the replacement
        // string.
        val result = NIMClient.getService(MsgService::class.java).checkLocalAntiSpam(str, "**")
        // 1：使用替换后的内容；2：不发送
        return when (result.operator) {
            1 -> {
                result.content
            }
            2 -> {
                null
            }
            else -> str
        }
    }
}
