package com.netease.easybuddy.im

import android.app.Application
import android.content.Context
import android.os.Handler
import android.util.LruCache
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.android.example.github.AppExecutors
import com.netease.easybuddy.api.ApiHelper
import com.netease.easybuddy.api.ApiService2
import com.netease.easybuddy.db.AppDatabase
import com.netease.easybuddy.im.model.ChatRoomNotifyMsg
import com.netease.easybuddy.im.model.OrderStatusMsg
import com.netease.easybuddy.im.model.PushMsg
import com.netease.easybuddy.model.CouponPopupState
import com.netease.easybuddy.model.Preference
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.YunxinTokenInfo
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.repository.LiveEvent
import com.netease.easybuddy.repository.SingleLiveEvent
import com.netease.easybuddy.repository.UserRepository
import com.netease.easybuddy.ui.chatroom.ChatRoomManager
import com.netease.easybuddy.ui.msg.AVChatActivity
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.Logging
import com.netease.easybuddy.util.jsonDumps
import com.netease.easybuddy.util.jsonLoads
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.AuthServiceObserver
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.avchat.AVChatManager
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomNotification
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.RecentContact
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.leolin.shortcutbadger.ShortcutBadger
import org.json.JSONObject

class YunxinService(
    val context: Context,
    val apiService2: ApiService2,
    val appExecutors: AppExecutors,
    val db: AppDatabase,
    val app: Application,
    val avChatManager: AudioChatManager,
    private val userRepository: UserRepository
) {
    val accountChanged = LiveEvent<Boolean>()
    val orderStatusMsgReceived = SingleLiveEvent<OrderStatusMsg>()
    val msgReceived = SingleLiveEvent<List<IMMessage>>()
    val chatRoomNotifyMsgReceived = SingleLiveEvent<ChatRoomNotifyMsg>()
    val visitorMsgReceived = MutableLiveData<Boolean>()
    val couponMsgReceived = MutableLiveData<CouponPopupState>()
    val onlineStatus = MutableLiveData<StatusCode?>()
    val connected: LiveData<Boolean> = Transformations.map(onlineStatus) { it == StatusCode.LOGINED }
    private var loginBusy = false
    val msgDeleted = LruCache<String, IMMessage>(5)
    private var isInitialized = false

    private val loginInfo = MutableLiveData<YunxinTokenInfo?>()
    private val uiScope = CoroutineScope(Dispatchers.Main)
    private var incomingMsgObserver: Observer<List<IMMessage>>? = null
    private var onlineStatusObserver: Observer<StatusCode>? = null
    private var customNotificationObserver: Observer<CustomNotification>? = null
    private val recentChangeObserver = Observer<List<RecentContact?>> {
        appExecutors.mainThread().execute {
            val unreadCount =
                NIMClient.getService(MsgService::class.java).totalUnreadCount
            appExecutors.diskIO().execute { db.preferenceDao().setPreference(Preference(1, unreadCount)) }
            ShortcutBadger.applyCount(app.applicationContext, unreadCount)
        }
    }

    fun login(): LiveData<Resource<YunxinTokenInfo?>> {
        val data = MutableLiveData<Resource<YunxinTokenInfo?>>()
        data.value = Resource.loading()
        uiScope.launch {
            try {
                // 等待正在进行的登录结束
                while (loginBusy) {
                    delay(10L)
                }
                loginBusy = true
                // 已登陆则直接返回
                if (loginInfo.value != null && onlineStatus.value == StatusCode.LOGINED) {
                    Logging.d("yunxin already logined")
                    data.setValue(Resource.success(loginInfo.value))
                    return@launch
                }
                if (UserManager.currentUser() != null) {
                    init()
                    val res = apiService2.yunxinToken().await()
                    val token = res.body()?.data ?: throw Exception("empty token")
                    yunxinLogin(token).await()
                    data.value = Resource.success(token)
                    loginInfo.value = token
                    loginBusy = false
                } else {
                    Logging.v("login to app server first")
                    data.value = Resource.error("login to app server first")
                }
            } catch (e: Exception) {
                Logging.v(e.message.toString())
                data.value = Resource.error(e.message.toString())
            } finally {
                loginBusy = false
            }
        }
        return data
    }

    /**
     * 先注销，再登陆
     */
    suspend fun reLogin() {
        logout()
        delay(300L)
        login()
    }

    fun logout() {
        loginInfo.value = null
        onlineStatus.value = StatusCode.UNLOGIN
        visitorMsgReceived.value = false
        couponMsgReceived.value = CouponPopupState(false, false)
        NIMClient.getService(AuthService::class.java).logout()
    }

    /**
     * 要重新登陆成功时再注册该观察者
     */
    private fun registerMessageObserver() {
        if (incomingMsgObserver == null) {
            incomingMsgObserver = Observer { messages ->
                val msgs = filterMsg(messages)
                if (!msgs.isNullOrEmpty()) {
                    Logging.d("yunxin message received, type:${messages[0].msgType}, content${messages[0].content}")
                    msgReceived.value = msgs
                }
            }
            NIMClient.getService(MsgServiceObserve::class.java)
                .observeReceiveMessage(incomingMsgObserver, true)
        }
    }

    private fun registerCustomNotificationObserver() {
        if (customNotificationObserver == null) {
            customNotificationObserver = Observer { t ->
                Logging.d("custom notification: ${t.content}")
                try {
                    val json = JSONObject(t.content)
                    val type = json.getInt("type")
                    when (type) {
                        4 -> {
                            visitorMsgReceived.postValue(true)
                            userRepository.refreshVisitorBadge()
                        }
                        3 -> {
                            val msg = CouponPopupState(true, true)
                            val data = json.optJSONObject("data")
                            if (data != null) {
                                val redPoint = data.optBoolean("show_red_point")
                                val popup = data.optBoolean("show_popup")
                                msg.showRedPoint = redPoint
                                msg.showPopup = popup
                            }
                            couponMsgReceived.postValue(msg)
                            userRepository.refreshCouponBadge()
                            clearUnseenCouponPopup()
                        }
                        10 -> {
                            val msg = jsonLoads(t.content, ChatRoomNotifyMsg::class.java)
                            if (msg != null) {
                                chatRoomNotifyMsgReceived.postValue(msg)
                            }
                        }
                        5 -> {
                            val msg = jsonLoads(t.content, PushMsg::class.java)
                            if (msg != null) {
                                PushNotification.showNotification(context, msg)
                                pushReport(msg.pushId, msg.type, 0, msg.extStr)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            NIMClient.getService(MsgServiceObserve::class.java)
                .observeCustomNotification(customNotificationObserver, true)
        }
    }

    private fun clearUnseenCouponPopup() = uiScope.launch {
        try {
            apiService2.clearUnseenCouponPopup(4).await()
        } catch (e: Exception) {
        }
    }

    private fun pushReport(id: Long, type: Int, reportType: Int, extra: String?) =
        uiScope.launch {
            if (!ApiHelper.isLoggedIn()) return@launch
            try {
                apiService2.pushReport(id, type, reportType, extra).await()
                Logging.d("report push received success -------------")
            } catch (e: Exception) {
                Logging.v("report push received failed:${e.message}")
            }
        }

    private fun registerOnlineStatusObserver() {
        if (onlineStatusObserver == null) {
            onlineStatusObserver = Observer { code ->
                Logging.d("yunxin online status changed:$code")
                onlineStatus.value = code
                when (code) {
                    StatusCode.FORBIDDEN -> {
                        // 被拉入黑名单
                        val msg = ConfigRepository.cachedConfig.accountForbiddenTip
                            ?: "你的帐号已被禁用，如有疑问请联系客服QQ：123456789。"
                        ApiHelper.showMessage(msg)
                        logout()
                    }
                    StatusCode.KICK_BY_OTHER_CLIENT, StatusCode.KICKOUT -> {
                        // 在其他设备登陆，本地聊天室需要退出
                        ChatRoomManager.cleanup()
                        ApiHelper.showMessage("你的帐号已经在其他设备登录，请重新验证登录")
                        logout()
                        accountChanged.value = true
                    }
                    else -> {
                    }
                }
            }
            NIMClient.getService(AuthServiceObserver::class.java)
                .observeOnlineStatus(onlineStatusObserver, true)
        }
    }

    private fun filterMsg(messages: List<IMMessage>?): List<IMMessage>? {
        // 拦截自定义消息, 并删除
        val msgs = ArrayList<IMMessage>()
        var iterator: MutableIterator<IMMessage>? = null
        if (messages is ArrayList<IMMessage>) {
            iterator = messages.iterator()
        }

        if (iterator != null) {
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item.msgType == MsgTypeEnum.custom) {
                    val msg = getSystemMsg(item)
                    msg?.let { pushReport(it.pushId ?: 0, it.type ?: 0, 0, it.extStr) }
                    val sysMsg = getOrderStatusMsg(item)
                    if (sysMsg != null) {
                        Logging.d("order:" + jsonDumps(sysMsg))
                        orderStatusMsgReceived.value = sysMsg
                        msgs.add(item)
                        if ((sysMsg.hideForSender && item.direct == MsgDirectionEnum.Out) || sysMsg.pushcontent.isNullOrEmpty()) {
                            // 不需展示的订单消息从列表中移除并删除本地记录
                            iterator.remove()
                            deleteMsg(item)
                        }
                    }
                }
            }
        }

        return messages
    }

    private fun deleteMsg(msg: IMMessage) {
        Logging.d("delete msg:${msg.uuid},${msg.pushContent}")
        msgDeleted.put(msg.uuid, msg)
        Handler().postDelayed({
            NIMClient.getService(MsgService::class.java).deleteChattingHistory(msg)
        }, 300)
    }

    fun init() {
        if (!isInitialized) {
            NIMClient.updateStatusBarNotificationConfig(NimSDKOptionConfig.getNotificationConfig())
            NIMClient.toggleNotification(true)
            NIMClient.getService(MsgService::class.java)
                .registerCustomAttachmentParser(CustomAttachmentParser())
            NIMClient.getService(MsgServiceObserve::class.java)
                .observeRecentContact(recentChangeObserver, true)
            registerIncomingCallObserver()
            registerOnlineStatusObserver()
            registerCustomNotificationObserver()
            isInitialized = true
        }
    }

    private fun registerIncomingCallObserver() {
        AVChatManager.getInstance().observeIncomingCall(Observer { data ->
            Logging.d("received incoming call: ${data?.account}")
            if (avChatManager.isBusy()) {
                AVChatManager.getInstance().sendControlCommand(
                    data.chatId,
                    9, null
                )
                Logging.d("reject incoming call as local is busy")
            } else {
                AVChatActivity.incomingCall(app, data)
            }
        }, true)
    }

    private fun yunxinLogin(info: YunxinTokenInfo): Deferred<LoginInfo> {
        Logging.d("yunxinLogin(${info.accid}, ***)")
        val result = CompletableDeferred<LoginInfo>()

        val yunxinInfo = LoginInfo(info.accid, info.token)
        NIMClient.getService(AuthService::class.java).login(yunxinInfo)
            .setCallback(object : RequestCallback<LoginInfo> {
                override fun onSuccess(param: LoginInfo) {
                    Logging.d("yunxin login success")
                    registerMessageObserver()
                    result.complete(param)
                }

                override fun onFailed(code: Int) {
                    result.completeExceptionally(Exception("yunxin login error:" + code))
                }

                override fun onException(exception: Throwable?) {
                    result.completeExceptionally(Exception("yunxin login error:" + exception?.message.toString()))
                }
            })
        return result
    }

    companion object {
        fun init(context: Context) {
            NIMClient.init(
                context.applicationContext,
                null,
                NimSDKOptionConfig.getSDKOptions(context)
            )
        }
    }

}
