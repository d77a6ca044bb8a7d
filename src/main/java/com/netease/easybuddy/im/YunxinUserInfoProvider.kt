/*
 * Keeps an in-memory cache of IM user profiles keyed by account and fills it from three sources:
 * the IM SDK's local store, the SDK's remote fetch and the app's own API. Every write ends in
 * updateUserInfo, which merges into any existing entry and notifies observers through
 * updateSubject. Status refreshes are queued, then drained on the handler in batches of at most
 * 15, one second apart, and an account fetched in the last 10 seconds is skipped. setup must
 * supply an ApiService2 first; until then each refresh only logs an error.
 */
package com.netease.easybuddy.im

import android.os.Handler
import android.util.LruCache
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.easybuddy.api.ApiService2
import com.netease.easybuddy.im.model.YunxinUserInfo
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.User
import com.netease.easybuddy.model.UserDetail
import com.netease.easybuddy.util.Logging
import com.netease.easybuddy.util.WeakObserverPattern
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.friend.FriendService
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object YunxinUserInfoProvider : WeakObserverPattern<String, YunxinUserInfo>() {
    private var apiService2: ApiService2? = null
    /**
     * Non-null while a RefreshRunnable chain is posted or running, so enqueueBuddyRefresh starts
     * at most one chain at a time.
     */
    private var refreshCallback: Runnable? = null

    /**
     * Holds at most 200 profiles, evicting the least recently used. Entries are mutated in place,
     * so observers keep receiving the same instance.
     */
    private val cachedUserInfo =
        LruCache<String, YunxinUserInfo>(200)
    /**
     * Time of the last successful app-API status fetch per account, used for the 10-second skip in
     * refreshUserStatus.
     */
    private val lastFetchNimTime = LruCache<String, Long>(200)
    /**
     * Time of the last SDK fetch through fetchUserInfoFromYunxin, used for its own 10-second
     * window.
     */
    private val lastRefreshUserTime = LruCache<String, Long>(30)
    private val blacklist = HashSet<String>()
    private val refreshQueue = LinkedBlockingQueue<String>()
    private val refreshHandler = Handler()

    fun setup(apiService2: ApiService2) {
        this.apiService2 = apiService2
    }

    /**
     * 将好友添加到刷新队列，这个队列会慢速执行刷新，避免获取好友状态请求堆积
     */
    fun enqueueBuddyRefresh(account: String) {
        enqueueBuddyRefresh(listOf(account))
    }

    /**
     * 将好友添加到刷新队列，这个队列会慢速执行刷新，避免获取好友状态请求堆积
     */
    fun enqueueBuddyRefresh(accounts: List<String>) {
        // Accounts that are already queued can be added again; the 10-second skip in
        // refreshUserStatus drops the second fetch if the first succeeded.
        refreshQueue.addAll(accounts)
        if (refreshCallback == null) {
            refreshCallback = RefreshRunnable
            refreshHandler.post(refreshCallback!!)
        }
    }

    override fun keyOf(value: YunxinUserInfo): String {
        return value.account
    }

    /**
     * Rebuilds the whole set from the SDK. When an account is given, only its inBlackList flag is
     * pushed; the null fields leave the cached values untouched.
     */
    fun refreshBlacklist(account: String? = null) {
        val yunxinBlackList =
            NIMClient.getService(FriendService::class.java).blackList
        blacklist.clear()
        if (yunxinBlackList != null) {
            blacklist.addAll(yunxinBlackList)
        }
        account ?: return
        updateUserInfo(
            YunxinUserInfo(
                account = account,
                inBlackList = blacklist.contains(account)
            )
        )
    }

    /**
     * Reads the cached profile, not the set, so an account that is not cached returns false even
     * if it is in the set.
     */
    fun isInBlacklist(account: String): Boolean {
        return cachedUserInfo.get(account)?.inBlackList ?: false
    }

    /**
     * Clears the fetch times, so the next batch refetches every account whatever its last fetch
     * time.
     */
    fun resetRefreshLimit(){
        lastFetchNimTime.evictAll()
    }

    // 未强制刷新时，跳过10秒内已刷新过的账号
    private fun refreshUserStatus(accountList: List<String>, force: Boolean = false) {
        clearReleasedObservers()
        if (apiService2 == null) {
            Logging.e("ApiService2 is null")
            return
        }
        // Copies the list so that removals do not alter the caller's list.
        val accounts = ArrayList<String>().apply {
            addAll(accountList)
        }
        var now = System.currentTimeMillis()
        if (!force){
            accounts.listIterator().apply {
                while (hasNext()){
                    val account = next()
                    // Example: now is 25000 and the last fetch was 18000. The gap of 7000 is under
                    // 10000, so the account is dropped. An account never fetched counts as 0 and
                    // is kept.
                    if (now - (lastFetchNimTime.get(account) ?:0) < 10000L) {
                        remove()
                    }
                }
            }
        }
        if (accounts.isEmpty()){
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val text = apiService2?.yunxinUserInfoList(accounts)?.await()
                    ?.body() ?: return@launch
                val response = text.data ?: return@launch
                val users = response.users ?: return@launch
                for (user in users) {
                    val account = user.pigeonId ?: continue
                    putUserInfo(account, user)
                }
                // Stamps every requested account, including any missing from the response. An
                // exception or an early return leaves the stamps unset, so those accounts can be
                // retried at once.
                now = System.currentTimeMillis()
                for (account in accounts){
                    lastFetchNimTime.put(account, now)
                }
            } catch (e: Exception) {
                Logging.e("refresh user status failed! " + e.message)
            }
        }
    }

    /**
     * Selects cached profiles whose relation is 2 or 3, optionally limited to targetAccounts, and
     * queues them rather than fetching directly.
     */
    fun refreshCachedBuddyStatus(targetAccounts: List<String>? = null) {
        clearReleasedObservers()
        val buddyAccounts = ArrayList<String>()
        for (userInfo in cachedUserInfo.snapshot().values) {
            if (userInfo.relation == 3 || userInfo.relation == 2) {
                if (targetAccounts == null || targetAccounts.contains(userInfo.account)) {
                    buddyAccounts.add(userInfo.account)
                }
            }
        }
        enqueueBuddyRefresh(buddyAccounts)
    }

    // 更新内存中的用户信息
    fun putUserInfo(account: String, user: User) {
        updateUserInfo(
            YunxinUserInfo(
                account,
                user.nickname,
                user.avatar,
                user.userType,
                null,
                user.userStatus,
                user.userStatusDesc,
                inBlackList = blacklist.contains(account),
                userId = user.id
            )
        )
    }

    // 更新内存中的用户信息
    fun putUserInfo(account: String, userDetail: UserDetail) {
        updateUserInfo(
            YunxinUserInfo(
                account,
                userDetail.nickname,
                userDetail.avatar,
                userDetail.userType,
                userDetail.relationship,
                userDetail.userStatus,
                userDetail.statusDesc,
                inBlackList = blacklist.contains(account),
                userId = userDetail.id
            )
        )
    }

    // 通过account检查缓存，如无缓存，从云信SDK获取，仍没有则向云信拉取
    fun getUserInfo(account: String?): YunxinUserInfo? {
        account ?: return null
        // A profile found in the SDK store is cached directly, without updateSubject, so observers
        // are not told about it.
        val userInfo = cachedUserInfo.get(account) ?: NIMClient.getService(UserService::class.java)
            .getUserInfo(account)?.let {
                val info = YunxinUserInfo(
                    it.account,
                    it.name,
                    it.avatar
                )
                cachedUserInfo.put(account, info)
                info
            }
        // On a miss the caller gets null now; SyncUserInfoCallback later fills the cache and
        // notifies observers.
        if (userInfo == null){
            fetchUserInfos(listOf(account))
        }
        return userInfo
    }

    fun fetchUserInfoFromYunxin(account: String): LiveData<Resource<YunxinUserInfo>> {
        Logging.d("fetch user info" + account)
        val data = MutableLiveData<Resource<YunxinUserInfo>>()
        val cachedInfo = cachedUserInfo.get(account)
        if (cachedInfo != null) {
            // The cached value is posted at once. The SDK fetch below still runs unless this
            // account was fetched through this method in the last 10 seconds.
            data.value = Resource.success(cachedInfo)
            val lastRefresh = lastRefreshUserTime.get(account) ?: 0
            if (System.currentTimeMillis() - lastRefresh < 10000L) {
                Logging.d("return cached user info")
                return data
            }
        }
        NIMClient.getService(UserService::class.java).fetchUserInfo(listOf(account))
            .setCallback(FetchUserInfoCallback(account, data))
        return data
    }

    // 从云信拉取用户信息，返回后更新到缓存
    private fun fetchUserInfos(accounts: List<String>) {
        Logging.d("fetch user info")
        NIMClient.getService(UserService::class.java).fetchUserInfo(accounts)
            .setCallback(SyncUserInfoCallback())
    }

    /**
     * Merges only the non-null fields. Example: cached name "A", avatar null; incoming name null,
     * avatar "x". The result keeps name "A" and gets avatar "x". Because the instance is the same,
     * the returned object is what observers and callers hold.
     */
    private fun updateUserInfo(userInfo: YunxinUserInfo): YunxinUserInfo {
        val cachedUserInfo = cachedUserInfo.get(userInfo.account)
        if (cachedUserInfo != null) {
            userInfo.name?.let { cachedUserInfo.name = it }
            userInfo.avatar?.let { cachedUserInfo.avatar = it }
            userInfo.status?.let { cachedUserInfo.status = it }
            userInfo.statusText?.let { cachedUserInfo.statusText = it }
            userInfo.userType?.let { cachedUserInfo.userType = it }
            userInfo.relation?.let { cachedUserInfo.relation = it }
            userInfo.inBlackList?.let { cachedUserInfo.inBlackList = it }
            userInfo.mobile?.let { cachedUserInfo.mobile = it }
            userInfo.userId?.let { cachedUserInfo.userId = it }
            updateSubject(cachedUserInfo)
            return cachedUserInfo
        } else {
            this.cachedUserInfo.put(userInfo.account, userInfo)
            updateSubject(userInfo)
            return userInfo
        }
    }

    private class FetchUserInfoCallback(
        val account: String,
        private val data: MutableLiveData<Resource<YunxinUserInfo>>
    ) : RequestCallbackWrapper<List<NimUserInfo>>() {
        override fun onResult(
            code: Int,
            result: List<NimUserInfo>?,
            exception: Throwable?
        ) {
            // A null result leaves the LiveData with the cached value, if there was one, and does
            // not stamp the time, so the next call fetches again.
            if (result == null) {
                return
            }
            lastRefreshUserTime.put(
                account, System.currentTimeMillis()
            )
            for (nimUserInfo in result) {
                val userInfo = YunxinUserInfo(
                    nimUserInfo.account,
                    nimUserInfo.name,
                    nimUserInfo.avatar
                )
                // Each result overwrites the value; with one requested account the last posted
                // value is that account's merged profile.
                data.value = Resource.success(updateUserInfo(userInfo))
            }
        }
    }

    /**
     * Used by getUserInfo misses; it only updates the cache and observers, with nothing returned
     * to a caller.
     */
    private class SyncUserInfoCallback : RequestCallbackWrapper<List<NimUserInfo>>() {
        override fun onResult(code: Int, result: List<NimUserInfo>?, exception: Throwable?) {
            if (result == null) {
                return
            }
            for (nimUserInfo in result) {
                val userInfo = YunxinUserInfo(
                    nimUserInfo.account,
                    nimUserInfo.name,
                    nimUserInfo.avatar
                )
                updateUserInfo(userInfo)
            }
        }
    }

    // 每次最多刷新15个账号，队列未空时1秒后继续
    private object RefreshRunnable : Runnable {
        override fun run() {
            val accountList = arrayListOf<String>()
            // Example: 40 queued accounts drain as 15, 15 and 10 over about two seconds.
            while (accountList.size < 15 && !refreshQueue.isEmpty()) {
                accountList.add(refreshQueue.poll())
            }

            refreshUserStatus(accountList)
            if (!refreshQueue.isEmpty()) {
                refreshHandler.postDelayed(refreshCallback!!, 1000L)
            } else {
                // Clearing this lets the next enqueueBuddyRefresh post a new chain.
                refreshCallback = null
            }
        }

    }
}
