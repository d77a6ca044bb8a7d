/*
 * Keeps a LiveData list of NIM recent contacts in step with the SDK. refresh waits for
 * yunxinService.onlineStatus to reach LOGINED, then queries the contacts, seeds recentContacts,
 * and saves a local welcome message from the system account when that account has no session.
 * After initObserver, SDK change batches are filtered against yunxinService.msgDeleted and merged
 * into the list on the main thread; releaseObserver must later unregister the same observer
 * instances. Each list change also queues the contacts' accounts with YunxinUserInfoProvider.
 */
package com.netease.easybuddy.ui.msg

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.android.example.github.AppExecutors
import com.netease.easybuddy.api.ApiService2
import com.netease.easybuddy.im.YunxinUserInfoProvider
import com.netease.easybuddy.im.YunxinService
import com.netease.easybuddy.im.model.TextAttachment
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.repository.AbsentLiveData
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.ui.base.BaseViewModel
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.friend.FriendServiceObserve
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig
import com.netease.nimlib.sdk.msg.model.RecentContact
import javax.inject.Inject

class RecentContactViewModel @Inject constructor(
        val appExecutors: AppExecutors,
        val yunxinService: YunxinService,
        val apiService2: ApiService2
) : BaseViewModel() {
    /**
     * Replaced with a new list on every change and never mutated in place, so observers see each
     * update; it stays null until queryRecentContacts succeeds, and until then updateList and
     * deleteRecentContact leave it untouched.
     */
    val recentContacts = MutableLiveData<List<RecentContact>>()

    // 监听最近联系人列表变化
    private val recentChangeObserver = Observer<List<RecentContact>> { recentMessages ->
        if (recentMessages.isNotEmpty()) {
            (recentMessages as? ArrayList)?.removeAll { imSession -> yunxinService.msgDeleted[imSession.recentMessageId] != null }
        }
        // An empty batch returns at once inside updateList.
        updateList(recentMessages)
    }

    // 监听在线状态
    private fun refreshUserStatus(sessions: List<RecentContact>) {
        // Collects every contact id in order, duplicates included, for a single enqueue call.
        val accounts = arrayListOf<String>()
        sessions.forEach {
            accounts.add(it.contactId)
        }
        YunxinUserInfoProvider.enqueueBuddyRefresh(accounts)
    }

    /**
     * Added and removed accounts are handled the same way, each passed to refreshBlacklist; null
     * or empty lists are skipped.
     */
    private val blackListObserver = Observer<BlackListChangedNotify> { notify ->
        if (notify.addedAccounts != null && notify.addedAccounts.isNotEmpty()) {
            notify.addedAccounts.forEach {
                YunxinUserInfoProvider.refreshBlacklist(it)
            }

        }
        if (notify.removedAccounts != null && notify.removedAccounts.isNotEmpty()) {
            notify.removedAccounts.forEach {
                YunxinUserInfoProvider.refreshBlacklist(it)
            }
        }
    }

    /**
     * Passing true registers these exact observer instances with the NIM SDK, so releaseObserver
     * on the same ViewModel is needed to unregister them.
     */
    fun initObserver() {
        NIMClient.getService(MsgServiceObserve::class.java).observeRecentContact(recentChangeObserver, true)
        NIMClient.getService(FriendServiceObserve::class.java).observeBlackListChangedNotify(blackListObserver, true)
    }

    fun releaseObserver() {
        NIMClient.getService(MsgServiceObserve::class.java).observeRecentContact(recentChangeObserver, false)
        NIMClient.getService(FriendServiceObserve::class.java).observeBlackListChangedNotify(blackListObserver, false)
    }

    /**
     * switchMap reruns on each onlineStatus change: LOGINED starts a fresh query and emits its
     * Resource, while any other status switches to AbsentLiveData. Nothing runs until the returned
     * LiveData is observed.
     */
    fun refresh(): LiveData<Resource<Unit>> {
        return Transformations.switchMap(yunxinService.onlineStatus) { statusCode ->
            if (statusCode == StatusCode.LOGINED) {
                queryRecentContacts()
            } else
                AbsentLiveData.create()
        }
    }

    /**
     * Deletes the session and its local chat history in the SDK first, then on the main thread
     * copies the list and removes the first entry with a matching contactId; the list is
     * reassigned only when a match is found.
     */
    fun deleteRecentContact(contact: RecentContact) {
        NIMClient.getService(MsgService::class.java).deleteRecentContact(contact)
        NIMClient.getService(MsgService::class.java).clearChattingHistory(contact.contactId, contact.sessionType)
        appExecutors.mainThread().execute {
            recentContacts.value?.let {
                val newList = arrayListOf<RecentContact>().apply {
                    addAll(it)
                }
                val iterator = newList.iterator()
                while (iterator.hasNext()) {
                    if (iterator.next().contactId == contact.contactId) {
                        iterator.remove()
                        recentContacts.value = newList
                        break
                    }
                }
            }
        }
    }

    /**
     * Emits loading at once, then success or error from the SDK callback; a null result is an
     * error carrying the SDK code, while any non-null result, even an empty one, succeeds.
     */
    private fun queryRecentContacts(): LiveData<Resource<Unit>> {
        val data = MutableLiveData<Resource<Unit>>()
        data.value = Resource.loading()
        // Setup and the limit reset run on every query, before refreshUserStatus is called in the
        // callback.
        YunxinUserInfoProvider.setup(apiService2)
        YunxinUserInfoProvider.resetRefreshLimit()
        NIMClient.getService(MsgService::class.java).queryRecentContacts().setCallback(
                object : RequestCallbackWrapper<MutableList<RecentContact>>() {
                    override fun onResult(code: Int, result: MutableList<RecentContact>?, exception: Throwable?) {
                        if(result!=null) {
                            recentContacts.value = result
                            refreshUserStatus(result)
                            data.value = Resource.success()
                            // Runs after success is posted; the welcome message it may save is
                            // written locally with the notify flag set, so it can reach the list
                            // through recentChangeObserver while that observer is registered.
                            addSystemSessionIfNecessary(result)
                        } else {
                            data.value = Resource.error("error code:$code")
                        }

                    }
                })
        return data
    }

    /**
     * Merges a batch into a copy of the list: each incoming contact replaces every entry with the
     * same contactId, unmatched ones go to the front, then the list is sorted newest first.
     * Example: [A@100, B@50] with batch [B@200, C@150] becomes [C@150, A@100, B@200], then sorts
     * to [B@200, C@150, A@100].
     */
    private fun updateList(messages: List<RecentContact>) {
        if (messages.isEmpty()) return
        // LiveData.value may only be set on the main thread, so the merge is posted there.
        appExecutors.mainThread().execute {

            recentContacts.value?.let {
                val newList = ArrayList<RecentContact>().apply {
                    addAll(it)
                }
                for (msg in messages) {
                    var contains = false
                    val size = newList.size
                    for (i in 0 until size) {
                        if (newList[i].contactId == msg.contactId) {
                            newList[i] = msg
                            contains = true
                        }
                    }
                    if (!contains) {
                        newList.add(0, msg)
                    }
                }
                // 时间排序
                newList.sortWith(Comparator { o1, o2 ->
                    if (o1.time > o2.time) {
                        -1
                    } else if (o1.time < o2.time) {
                        1
                    } else {
                        0
                    }
                })
                recentContacts.value = newList
            }
        }

        // Runs immediately, before the posted merge, and only for the accounts in this batch.
        refreshUserStatus(messages)
    }

    /**
     * Returns as soon as any session belongs to the configured system account, so the welcome
     * message is created only when that session is missing.
     */
    private fun addSystemSessionIfNecessary(list: MutableList<RecentContact>) {
        val systemAccount = ConfigRepository.cachedConfig.systemAccid
        for (recent in list) {
            if (recent.contactId == systemAccount) {
                return
            }
        }
        YunxinUserInfoProvider.fetchUserInfoFromYunxin(systemAccount)
        val json = """
                    {
                    "type": 2,
                    "title": "黑猪管家",
                    "summary": "欢迎使用黑猪电竞"
                    }
                """.trimIndent()
        val systemMessage = MessageBuilder.createCustomMessage(systemAccount, SessionTypeEnum.P2P, TextAttachment(json))
        // Unread counting is turned off, and status, sender and direction are set, so the saved
        // message looks like a delivered incoming message without raising the unread count.
        val config = CustomMessageConfig()
        config.enableUnreadCount = false
        systemMessage.config = config
        systemMessage.status = MsgStatusEnum.success
        systemMessage.fromAccount = systemAccount
        systemMessage.direct = MsgDirectionEnum.In
        NIMClient.getService(MsgService::class.java).saveMessageToLocal(systemMessage, true)
    }

    /**
     * Sends the ids of the listed contacts; when recentContacts is still null, an empty list is
     * sent.
     */
    fun refreshCachedBuddyStatus() {
        val userS = arrayListOf<String>()
        recentContacts.value?.forEach {
            userS.add(it.contactId)
        }
        YunxinUserInfoProvider.refreshCachedBuddyStatus(userS)
    }
}
