/*
 * Drives the buddy-coupon screens: it loads and caches the coupon list, coupon options and today's
 * recipients from ApiService2, pages through candidate recipients from several sources, tracks the
 * picked users, and sends coupons. Each public loader hands back a new MutableLiveData and fills
 * it from a coroutine on uiScope, which catches every exception and turns it into an error
 * Resource. The cached fields are shared between methods. getCouponList sets maxSendCountPerDay,
 * which getLeftCount and toggleUserSelect subtract from, and both send methods add to
 * todaySentUsers and raise a cached coupon's sentCount. The group send needs a logged-in Yunxin
 * client and a pigeonId on every selected user, because a NIM text message follows the server call
 * for each of them.
 */
package com.netease.easybuddy.ui.buddycoupon

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.easybuddy.api.ApiService2
import com.netease.easybuddy.im.YunxinService
import com.netease.easybuddy.model.BuddyCoupon
import com.netease.easybuddy.model.BuddyCouponOptions
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.User
import com.netease.easybuddy.ui.base.BaseViewModel
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.Logging
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * The YunxinService is read only for its onlineStatus. All network and NIM work runs in uiScope,
 * so results are posted on the scope's dispatcher with plain value assignments.
 */
class BuddyCouponViewModel @Inject constructor(
    private val apiService2: ApiService2,
    private val yunxinService: YunxinService
) : BaseViewModel() {

    /**
     * Null means not loaded yet. Once it is set, getCouponList serves it without a request, and
     * addCoupon, deleteCoupon and both send methods edit it in place. Before the first load, those
     * edits are skipped.
     */
    private var buddyCouponList: ArrayList<BuddyCoupon>? = null
    /**
     * Null until the first successful getCouponOptions. After that it is returned from memory and
     * never refreshed.
     */
    private var couponOptions: BuddyCouponOptions? = null

    /**  全局仅维护一份当日已给哪些用户发送过代金券的列表，无论是以何种途径发送的 */
    var todaySentUsers: ArrayList<Int>? = null
    /**
     * Set when the first visitor page is requested, and passed unchanged with every later visitor
     * page, so all pages of one listing share one reference time.
     */
    private var firstPageTime = 0L
    /**
     * Plays the same role as firstPageTime, but for the order-user listing.
     */
    private var orderUserFirstPageTime = 0L
    /**
     * Stays at 50 until getCouponList reads maxCountPerDay from the server. If getLeftCount or
     * toggleUserSelect run first, they count against this default.
     */
    private var maxSendCountPerDay = 50

    /**
     * Keyed by user id, so the same user can't be held twice. Entries are removed by a second
     * toggle, or all at once after a successful group send.
     */
    var selectedUsers = HashMap<Int, User>()
    /**
     * Gets true and then null right away, so an observer sees a one-shot change signal, not a
     * lasting state.
     */
    var selectedUserChanged = MutableLiveData<Boolean>()

    /**
     * This counter and the next three hold the next page number per source. Each is reset to 1 on
     * a first-page call and raised only after a response arrives. A failed request therefore asks
     * for the same page again next time.
     */
    private var visitorPage = 1
    private var orderUserPage = 1
    private var freePlaySubUserPage = 1
    private var followerPage = 1

    /**
     * A cache hit returns success at once, with no loading state. Otherwise the caller sees
     * loading, then success or error.
     */
    fun getCouponList(): LiveData<Resource<ArrayList<BuddyCoupon>>> {
        val liveData = MutableLiveData<Resource<ArrayList<BuddyCoupon>>>()
        if (buddyCouponList != null) {
            liveData.value = Resource.success(buddyCouponList)
            return liveData
        }
        liveData.value = Resource.loading()
        uiScope.launch {
            try {
                val response = apiService2.buddyCouponList().await()
                val wrapper = response.body()
                val couponList = wrapper?.data
                // If the body, data or items are missing, this cast or the !! below throws. The
                // catch then reports an error, and the cache stays null, so the next call tries
                // again.
                buddyCouponList = couponList?.items as ArrayList<BuddyCoupon>
                // Reading the daily limit here is what makes later left-count maths use the server
                // value.
                maxSendCountPerDay = couponList!!.maxCountPerDay
                liveData.value = Resource.success(buddyCouponList)
            } catch (e: Exception) {
                liveData.value = Resource.error(e.message.toString())
            }
        }
        return liveData
    }

    /**
     * Same cache-or-fetch flow as getCouponList. A response without data stores null and reports
     * success with null, so the next call fetches again.
     */
    fun getCouponOptions(): LiveData<Resource<BuddyCouponOptions>> {
        val liveData = MutableLiveData<Resource<BuddyCouponOptions>>()
        if (couponOptions != null) {
            liveData.value = Resource.success(couponOptions)
            return liveData
        }
        liveData.value = Resource.loading()
        uiScope.launch {
            try {
                val response = apiService2.buddyCouponOptions().await()
                val wrapper = response.body()
                couponOptions = wrapper?.data
                liveData.value = Resource.success(couponOptions)
            } catch (e: Exception) {
                liveData.value = Resource.error(e.message.toString())
            }
        }
        return liveData
    }

    /**
     * The new coupon is appended to the cache only when both the cache and the returned data
     * exist. The success value may be null if the body has no data.
     */
    fun addCoupon(money: Double, days: Int): LiveData<Resource<BuddyCoupon>> {
        val liveData = MutableLiveData<Resource<BuddyCoupon>>()
        liveData.value = Resource.loading()
        uiScope.launch {
            try {
                val response = apiService2.buddyCouponMake(money, days).await()
                val wrapper = response.body()
                wrapper?.data?.let {
                    buddyCouponList?.add(it)
                }
                liveData.value = Resource.success(wrapper?.data)
            } catch (e: Exception) {
                liveData.value = Resource.error(e.message.toString())
            }
        }
        return liveData
    }

    /**
     * The cached entry is removed even though the response body isn't checked. The success value
     * is the server's message text.
     */
    fun deleteCoupon(couponId: Long): LiveData<Resource<String>> {
        val liveData = MutableLiveData<Resource<String>>()
        liveData.value = Resource.loading()
        uiScope.launch {
            try {
                val response = apiService2.buddyCouponDelete(couponId).await()
                val wrapper = response.body()
                buddyCouponList?.let { list ->
                    var index = 0
                    // The index is tracked by hand so the first matching coupon can be removed by
                    // position. The break right after removeAt stops the loop before the iterator
                    // would move on over the changed list.
                    for (coupon in list) {
                        if (coupon.id == couponId) {
                            list.removeAt(index)
                            break
                        }
                        index++
                    }
                }
                liveData.value = Resource.success(wrapper?.message)
            } catch (e: Exception) {
                liveData.value = Resource.error(e.message.toString())
            }
        }
        return liveData
    }

    /**
     * Returns the daily limit minus the users already sent to today. For example, with a limit of
     * 50 and 12 ids loaded, it reports 38. The network path posts no loading state, only success
     * or error.
     */
    fun getLeftCount(): LiveData<Resource<Int>> {
        val liveData = MutableLiveData<Resource<Int>>()
        if (todaySentUsers != null) {
            liveData.value = Resource.success(maxSendCountPerDay - (todaySentUsers?.size ?: 0))
            return liveData
        }
        uiScope.launch {
            try {
                val response = apiService2.buddyCouponTodaySentUsers().await()
                val wrapper = response.body()
                // Once this is set, later calls are answered from memory. Sends keep the list
                // current by appending to it.
                todaySentUsers = wrapper?.data?.items as ArrayList<Int>
                liveData.value = Resource.success(
                    maxSendCountPerDay - (todaySentUsers?.size ?: 0)
                )
            } catch (e: Exception) {
                liveData.value = Resource.error(e.message.toString())
            }
        }
        return liveData
    }

    /**
     * Each call returns only the users of one page. The caller must pass firstPage=true to restart
     * from page 1 and take a new firstPageTime.
     */
    fun loadVisitorList(firstPage: Boolean): LiveData<Resource<List<User>>> {
        val liveData = MutableLiveData<Resource<List<User>>>()
        liveData.value = Resource.loading()
        uiScope.launch {
            try {
                if (firstPage) {
                    visitorPage = 1
                    firstPageTime = System.currentTimeMillis()
                }
                val response = apiService2.userVisitorHistoryList(
                    visitorPage,
                    PAGE_SIZE,
                    firstPageTime
                ).await()
                val wrapper = response.body()

                val userList = mutableListOf<User>()
                // Entries with userId 0 are dropped. The rest have their Long id narrowed to Int,
                // to match User.id and the selection keys.
                wrapper?.data?.visitorList?.filter {
                    it.userId != 0L
                }?.forEach {
                    userList.add(
                        User(
                            id = it.userId.toInt(),
                            nickname = it.nickName,
                            pigeonId = it.pigeonId,
                            avatar = it.avatar
                        )
                    )
                }
                visitorPage++
                liveData.value = Resource.success(userList)
            } catch (e: Exception) {
                liveData.value = Resource.error(e.message.toString())
            }
        }
        return liveData
    }

    /**
     * Paged like loadVisitorList, with its own page counter and snapshot time. No entries are
     * filtered out here.
     */
    fun loadOrderUserList(firstPage: Boolean): LiveData<Resource<List<User>>> {
        val liveData = MutableLiveData<Resource<List<User>>>()
        liveData.value = Resource.loading()
        uiScope.launch {
            try {
                if (firstPage) {
                    orderUserPage = 1
                    orderUserFirstPageTime = System.currentTimeMillis()
                }
                val response =
                    apiService2.orderUserList(orderUserPage, PAGE_SIZE, orderUserFirstPageTime).await()
                val wrapper = response.body()

                val userList = mutableListOf<User>()
                wrapper?.data?.users?.forEach {
                    userList.add(
                        User(
                            id = it.id,
                            nickname = it.nickname,
                            pigeonId = it.pigeonId,
                            avatar = it.avatar
                        )
                    )
                }
                orderUserPage++
                liveData.value = Resource.success(userList)
            } catch (e: Exception) {
                liveData.value = Resource.error(e.message.toString())
            }
        }
        return liveData
    }

    /**
     * Unlike the visitor and order lists, this source has no snapshot time. Only the page number
     * and size are sent.
     */
    fun loadFreePlaySubUserList(firstPage: Boolean): LiveData<Resource<List<User>>> {
        val liveData = MutableLiveData<Resource<List<User>>>()
        liveData.value = Resource.loading()
        uiScope.launch {
            try {
                if (firstPage) {
                    freePlaySubUserPage = 1
                }
                val response = apiService2.freePlaySubUserList(freePlaySubUserPage, PAGE_SIZE).await()
                val wrapper = response.body()

                val userList = mutableListOf<User>()
                wrapper?.data?.users?.forEach {
                    userList.add(
                        User(
                            id = it.id,
                            nickname = it.nickname,
                            pigeonId = it.pigeonId,
                            avatar = it.avatar
                        )
                    )
                }
                freePlaySubUserPage++
                liveData.value = Resource.success(userList)
            } catch (e: Exception) {
                liveData.value = Resource.error(e.message.toString())
            }
        }
        return liveData
    }

    /**
     * Each follower entry wraps a user, and the User is rebuilt from that inner object.
     */
    fun loadFollowerList(firstPage: Boolean): LiveData<Resource<List<User>>> {
        val liveData = MutableLiveData<Resource<List<User>>>()
        liveData.value = Resource.loading()
        uiScope.launch {
            try {
                if (firstPage) {
                    followerPage = 1
                }
                val response = apiService2.followerList(followerPage, PAGE_SIZE).await()
                val wrapper = response.body()

                val userList = mutableListOf<User>()
                wrapper?.data?.forEach {
                    userList.add(
                        User(
                            id = it.user.id,
                            nickname = it.user.nickname,
                            pigeonId = it.user.pigeonId,
                            avatar = it.user.avatar
                        )
                    )
                }
                followerPage++
                liveData.value = Resource.success(userList)
            } catch (e: Exception) {
                liveData.value = Resource.error(e.message.toString())
            }
        }
        return liveData
    }

    /**
     * Recent contacts come from the NIM client in a single batch. Calls with firstPage=false
     * return an empty success at once, which ends paging for this source.
     */
    fun loadContactList(firstPage: Boolean): LiveData<Resource<List<User>>> {
        val liveData = MutableLiveData<Resource<List<User>>>()
        if (!firstPage) {
            liveData.value = Resource.success(emptyList())
            return liveData
        }
        liveData.value = Resource.loading()
        uiScope.launch {
            try {
                val yunxinContactList = loadYunxinContactListAsync().await()
                val yunxinIds = mutableListOf<String>()
                yunxinContactList.forEach {
                    // ignore self
                    if (it.contactId != UserManager.currentUser()?.pigeonId) {
                        yunxinIds.add(it.contactId)
                    }
                }
                // With no contact ids left, the server lookup is skipped and an empty list is
                // reported.
                if (yunxinIds.isEmpty()) {
                    liveData.value = Resource.success(listOf<User>())
                    return@launch
                }
                val response = apiService2.yunxinUserInfoList(yunxinIds).await()
                val wrapper = response.body()
                // Users with id 0 are dropped from the server's answer. If the body has no users,
                // success carries null.
                liveData.value = Resource.success(wrapper?.data?.users?.filter {
                    it.id != 0
                })
            } catch (e: Exception) {
                liveData.value = Resource.error(e.message.toString())
            }
        }
        return liveData
    }

    /**
     * Turns NIM's callback query into a Deferred so it can be awaited inside a coroutine. A null
     * result becomes an empty list, and a failure code is wrapped in an Exception that carries the
     * code. Either error makes await throw into the caller's catch.
     */
    private fun loadYunxinContactListAsync(): Deferred<List<RecentContact>> {
        val deferred = CompletableDeferred<List<RecentContact>>()
        NIMClient.getService(MsgService::class.java)
            .queryRecentContacts()
            .setCallback(object : RequestCallback<List<RecentContact>> {
                override fun onSuccess(p0: List<RecentContact>?) {
                    deferred.complete(p0 ?: emptyList())
                }

                override fun onFailed(p0: Int) {
                    deferred.completeExceptionally(Exception("query recent contacts failed $p0"))
                }

                override fun onException(p0: Throwable?) {
                    deferred.completeExceptionally(p0!!)
                }
            })
        return deferred
    }

    /**
     * Removing a user always succeeds. Adding one fails if today's list already has the user, or
     * if no slots are left. For example, with a limit of 50, 48 sent today and 2 selected,
     * leftCount is 0 and the add is refused.
     */
    fun toggleUserSelect(user: User): Resource<Unit> {
        if (selectedUsers.containsKey(user.id)) {
            selectedUsers.remove(user.id)
        } else {
            if (todaySentUsers?.contains(user.id) == true) {
                return Resource.error("你今天给TA发过优惠券了哦~")
            }
            // 今日剩余可选人数大于当前已选人数，是可进行选择的
            val leftCount =
                maxSendCountPerDay - (todaySentUsers?.size
                    ?: 0) - selectedUsers.size
            if (leftCount <= 0) {
                // The error names the current selection size when some users are already picked.
                // It names the daily cap when none are, because then today's sends alone used up
                // the slots.
                val msg = if (selectedUsers.size > 0) {
                    "同时最多可选${selectedUsers.size}个"
                } else {
                    "今日赠送人数已达上限，不能选更多啦~"
                }
                return Resource.error(msg)
            }
            selectedUsers[user.id] = user
        }
        // 先通知观察者选中用户已变化，再重置
        selectedUserChanged.value = true
        selectedUserChanged.value = null
        return Resource.success()
    }

    /**
     * 给选中的用户发送优惠券，成功后更新本地数据，并逐个给这些用户发送im消息。
     */
    fun sendCouponToSelectedUsers(couponId: Long): MutableLiveData<Resource<String>> {
        val liveData = MutableLiveData<Resource<String>>()
        // An empty selection returns a LiveData that never gets a value, so observers get nothing
        // at all.
        if (selectedUsers.size == 0) {
            return liveData
        }
        // 需要检查每个用户都是有accid的，如果没有则发送彻底失败。不允许有部分用户没有accid的发生，因为后续要给所有成功的用户发送im。
        if (yunxinService.onlineStatus.value != StatusCode.LOGINED) {
            Logging.e("send coupon failed: yunxin not login")
            liveData.value = Resource.error("网络出错，请稍后再试")
            return liveData
        }
        // These checks run synchronously, before loading is posted. A failure shows up as an
        // immediate error, with no request made and the selection kept.
        selectedUsers.values.forEach {
            if (it.pigeonId == null) {
                liveData.value = Resource.error("服务器忙，请稍后再试")
                return liveData
            }
        }
        liveData.value = Resource.loading()
        uiScope.launch {
            try {
                // The keys are copied into a new list, so the request carries the ids as they are
                // at this moment.
                val response = apiService2.buddyCouponSend(couponId, ArrayList(selectedUsers.keys)).await()
                val wrapper = response.body()

                // Recipients are recorded only if getLeftCount has already loaded the list.
                // Otherwise the next getLeftCount fetches a fresh list from the server.
                todaySentUsers?.addAll(ArrayList(selectedUsers.keys))
                buddyCouponList?.forEach { coupon ->
                    if (coupon.id == couponId) {
                        // Example: a coupon with sentCount 3 sent to 5 users becomes 8.
                        coupon.sentCount += selectedUsers.size
                        return@forEach
                    }
                }

                // 所有发送成功的用户都发一条专属im消息
                for (user in selectedUsers.values) {
                    // Messages go out one at a time, and each is awaited. A failed message is
                    // logged and the loop goes on, because the coupons were already sent.
                    try {
                        sendCouponMsg(user).await()
                    } catch (e: Exception) {
                        Logging.e("send coupon msg failed: ${e.message}")
                    }
                }

                // The selection is cleared only on the success path. If buddyCouponSend throws,
                // the picked users stay selected and can be sent to again.
                selectedUsers.clear()

                // Success carries the server's message text, which may be null if the body is
                // missing.
                liveData.value = Resource.success(wrapper?.message)
            } catch (e: Exception) {
                liveData.value = Resource.error(e.message.toString())
            }
        }
        return liveData
    }

    /**
     * Unlike the group send, this does not check the Yunxin login or the user's pigeonId before
     * calling the server.
     */
    fun sendCouponToUser(couponId: Long, userId: Int): MutableLiveData<Resource<String>> {
        val liveData = MutableLiveData<Resource<String>>()
        liveData.value = Resource.loading()
        uiScope.launch {
            try {
                val response =
                    apiService2.buddyCouponSend(couponId, listOf(userId)).await()
                val wrapper = response.body()
                // The single-user send updates todaySentUsers and the cached coupon sentCount. It
                // does not change the selection, or send an IM message.
                todaySentUsers?.add(userId)
                buddyCouponList?.forEach { coupon ->
                    if (coupon.id == couponId) {
                        // Every cached coupon with this id is incremented by one, since the loop
                        // doesn't stop at the first match.
                        coupon.sentCount += 1
                    }
                }
                liveData.value = Resource.success(wrapper?.message)
            } catch (e: Exception) {
                liveData.value = Resource.error(e.message.toString())
            }
        }
        return liveData
    }

    /**
     * Builds a one-to-one text message to the user's pigeonId with COUPON_MSG as the body. The
     * message's push payload is a JSON string holding a type value and the sender's pigeonId. The
     * NIM send callback is bridged to a Deferred: success completes it with true, and a failure
     * code or exception completes it exceptionally, which the caller logs.
     */
    private fun sendCouponMsg(user: User): Deferred<Boolean> {
        val deferred = CompletableDeferred<Boolean>()
        val msg = MessageBuilder.createTextMessage(
            user.pigeonId,
            SessionTypeEnum.P2P,
            COUPON_MSG
        )
        // If UserManager.currentUser() is null, the text "null" is placed in the from field.
        msg.pushPayload = mapOf(
            "msg" to "{\"type\":101, \"from\":\"${UserManager.currentUser()?.pigeonId}\"}"
        )
        NIMClient.getService(MsgService::class.java)
            .sendMessage(msg, true)
            .setCallback(object : RequestCallback<Void> {
                override fun onSuccess(p0: Void?) {
                    deferred.complete(true)
                }

                override fun onFailed(code: Int) {
                    deferred.completeExceptionally(Exception("send coupon msg to accid ${user.pigeonId} failed: $code"))
                }

                override fun onException(p0: Throwable?) {
                    deferred.completeExceptionally(p0!!)
                }
            })
        return deferred
    }

    companion object {
        /**
         * This is the text body of every coupon IM message sent by sendCouponMsg.
         */
        const val COUPON_MSG =
            "送了你\u2f00张优惠券[钱包-优惠券]，希望\u2f7c板多多找我玩游戏啊~么么\ud83d\ude18"
        /**
         * The page size sent by all four paged loaders: visitors, order users, free-play sub users
         * and followers.
         */
        const val PAGE_SIZE = 15
    }

}
