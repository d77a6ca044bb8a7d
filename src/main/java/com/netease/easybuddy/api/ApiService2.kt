/*
 * Maps the app's server endpoints (account binding, coupons, buddy tags, chat rooms and their
 * lottery and lucky-fish features, the free-play activity, feedback, profile, login and room
 * management) onto Kotlin functions that Retrofit implements at runtime from the annotations.
 * Every call returns a Deferred, so a caller starts the request and must await it inside a
 * coroutine to get the result. Most methods wrap the body in Response, so callers can check the
 * HTTP status before unpacking the JsonResponse envelope; the buddy-tag calls return the body
 * alone. The methods share no state except userDetail's default accid, which is read from
 * UserManager on each call.
 */
package com.netease.easybuddy.api

import com.netease.easybuddy.im.model.EmoticonList
import com.netease.easybuddy.im.model.GiftList
import com.netease.easybuddy.model.MsgOrderInfo
import com.netease.easybuddy.model.CommentsInfo
import com.netease.easybuddy.model.AppPolicy
import com.netease.easybuddy.model.BagInfo
import com.netease.easybuddy.model.Banner
import com.netease.easybuddy.model.BindList
import com.netease.easybuddy.model.BindMobileInfo
import com.netease.easybuddy.model.BuddyCoupon
import com.netease.easybuddy.model.BuddyCouponList
import com.netease.easybuddy.model.BuddyCouponOptions
import com.netease.easybuddy.model.BuddySearchedList
import com.netease.easybuddy.model.BuddyTag
import com.netease.easybuddy.model.BuddyTags
import com.netease.easybuddy.model.ChatRoom
import com.netease.easybuddy.model.ChatRoomBgList
import com.netease.easybuddy.model.ChatRoomCateList
import com.netease.easybuddy.model.ChatRoomList
import com.netease.easybuddy.model.ChatRoomRank
import com.netease.easybuddy.model.FeedbackOptionList
import com.netease.easybuddy.model.FilepickerToken
import com.netease.easybuddy.model.FollowInfo
import com.netease.easybuddy.model.FollowUnSeen
import com.netease.easybuddy.model.FreeGifts
import com.netease.easybuddy.model.FreePlayDetailInfo
import com.netease.easybuddy.model.FreshGuideInfo
import com.netease.easybuddy.model.HotChatRoomInfo
import com.netease.easybuddy.model.LoginInfo
import com.netease.easybuddy.model.LotteryDrawResult
import com.netease.easybuddy.model.LotteryInfo
import com.netease.easybuddy.model.LotteryRankInfo
import com.netease.easybuddy.model.LotteryRecordInfo
import com.netease.easybuddy.model.LotteryRules
import com.netease.easybuddy.model.LuckyFishAwardResult
import com.netease.easybuddy.model.LuckyFishInfo
import com.netease.easybuddy.model.LuckyFishRecordInfo
import com.netease.easybuddy.model.MicCharmList
import com.netease.easybuddy.model.MineUnSeen
import com.netease.easybuddy.model.MomentList
import com.netease.easybuddy.model.PreCheckResult
import com.netease.easybuddy.model.RoomSearchedList
import com.netease.easybuddy.model.SubscribeBuddyList
import com.netease.easybuddy.model.UserDetail
import com.netease.easybuddy.model.UserFreePlayInfo
import com.netease.easybuddy.model.UserIdList
import com.netease.easybuddy.model.UserInfo
import com.netease.easybuddy.model.UserInfoList
import com.netease.easybuddy.model.UserList
import com.netease.easybuddy.model.VisitorRecordList
import com.netease.easybuddy.model.WalletInfo
import com.netease.easybuddy.model.YunxinTokenInfo
import com.netease.easybuddy.ui.my.UserManager
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService2 {
    //region 个人设置
    @FormUrlEncoded
    @POST("account/bind/mobile")
    fun bindMobile(
        @Field("urs_token") ursToken: String,
        @Field("urs_id") ursId: String,
        @Field("mobile") mobile: String,
        @Field("channel") channel: String
    ): Deferred<Response<JsonResponse<BindMobileInfo>>>

    @GET("account/bind/list")
    fun bindAccountList(): Deferred<Response<JsonResponse<BindList>>>

    /**
     * Posts the same urs_token and urs_id credential pair that login and bindMobile send; the
     * result body is a plain String.
     */
    @FormUrlEncoded
    @POST("account/bind/tp")
    fun bindAccount(
        @Field("urs_token") ursToken: String,
        @Field("urs_id") ursId: String
    ): Deferred<Response<JsonResponse<String>>>

    /**
     * account_type is an Int form field, the same type login sends under that name.
     */
    @FormUrlEncoded
    @POST("account/unbind/tp")
    fun unbindAccount(
        @Field("account_type") accountType: Int
    ): Deferred<Response<JsonResponse<String>>>

    @POST("logout")
    fun logout(): Deferred<Response<JsonResponse<String>>>
    //endregion

    //region 陪玩券
    @GET("user/mine/unseen")
    fun mineUseen(): Deferred<Response<JsonResponse<MineUnSeen>>>

    /**
     * The body is decoded into Any, so only the envelope and HTTP status carry meaning for the
     * caller.
     */
    @FormUrlEncoded
    @POST("user/mine/unseen/popup/clear")
    fun clearUnseenCouponPopup(@Field("type") type: Int): Deferred<Response<JsonResponse<Any>>>
    
    @GET("buddy/coupon/list")
    fun buddyCouponList(): Deferred<Response<JsonResponse<BuddyCouponList>>>
    
    /**
     * Returns the created BuddyCoupon in the envelope, while buddyCouponDelete and buddyCouponSend
     * decode to Any.
     */
    @FormUrlEncoded
    @POST("buddy/coupon/make")
    fun buddyCouponMake(@Field("money") money: Double, @Field("valid_days") validDays: Int): Deferred<Response<JsonResponse<BuddyCoupon>>>
    
    @FormUrlEncoded
    @POST("buddy/coupon/delete")
    fun buddyCouponDelete(@Field("buddy_coupon_id") id: Long): Deferred<Response<JsonResponse<Any>>>
    
    @GET("buddy/coupon/options")
    fun buddyCouponOptions(): Deferred<Response<JsonResponse<BuddyCouponOptions>>>

    @GET("buddy/coupon/today_sent_users")
    fun buddyCouponTodaySentUsers(): Deferred<Response<JsonResponse<UserIdList>>>

    /**
     * The user_ids[] field repeats once per element, so listOf(7, 9) sends
     * user_ids[]=7&user_ids[]=9. An empty list adds no user_ids[] pair at all.
     */
    @FormUrlEncoded
    @POST("buddy/coupon/send")
    fun buddyCouponSend(@Field("buddy_coupon_id") couponId: Long, @Field("user_ids[]") userIds: List<Int>): Deferred<Response<JsonResponse<Any>>>
    //endregion

    //region 陪玩标签
    @GET("buddy_tags/tag_list")
    fun getBuddyTagList(): Deferred<JsonResponse<BuddyTags>>

    /**
     * Unlike the surrounding calls, the buddy-tag methods return the decoded body without a
     * Response wrapper. A non-2xx status therefore reaches the caller as an exception thrown by
     * await, not as a Response to inspect.
     */
    @FormUrlEncoded
    @POST("buddy_tags/create")
    fun createBuddyTag(@Field("cate_type") cateType: Int, @Field("name") name: String): Deferred<JsonResponse<BuddyTag>>

    /**
     * The return type Any means the converter decodes the body without a target model. The tags
     * value goes out as a single string field, not as a repeated array field.
     */
    @FormUrlEncoded
    @POST("buddy_tags/bind_tags")
    fun bindBuddyTag(@Field("tags") tags: String): Deferred<Any>

    /**
     * Sends cate_type alongside tag_id, the same category field that createBuddyTag takes.
     */
    @FormUrlEncoded
    @POST("buddy_tags/delete_tag")
    fun deleteBuddyTag(@Field("cate_type") cateType: Int, @Field("tag_id") tagId: Int): Deferred<Any>
    //endregion

    //region 聊天室
    @GET("chatroom/gift/list")
    fun chatRoomGiftList(): Deferred<Response<JsonResponse<GiftList>>>

    @GET("chatroom/bag/info")
    fun chatRoomBagInfo(): Deferred<Response<JsonResponse<BagInfo>>>

    /**
     * A POST with four form fields, while the wheelsurf info, records, rank and rules reads below
     * are GETs that take query parameters.
     */
    @FormUrlEncoded
    @POST("chatroom/wheelsurf/take_action")
    fun lotteryDraw(@Field("ws_type") type: Int, @Field("action_type") actionType: Int, @Field("room_id") roomId: Long, @Field("version") version: Int): Deferred<Response<JsonResponse<LotteryDrawResult>>>

    /**
     * ws_type is a query parameter here but a form field in lotteryDraw, so the same selector
     * travels differently for reads and for draws.
     */
    @GET("chatroom/wheelsurf/info")
    fun wheelsurfInfo(@Query("ws_type") type: Int): Deferred<Response<JsonResponse<LotteryInfo>>>

    /**
     * The page and npp pair recurs across the paged endpoints in this interface. No defaults are
     * set here, so each caller chooses both values.
     */
    @GET("chatroom/wheelsurf/action_records")
    fun wheelsurfRecordInfo(@Query("page") page: Int, @Query("npp") npp: Int): Deferred<Response<JsonResponse<LotteryRecordInfo>>>

    @GET("chatroom/wheelsurf/rank_info")
    fun wheelsurfRankInfo(@Query("rank_type") type: Int): Deferred<Response<JsonResponse<LotteryRankInfo>>>

    @GET("chatroom/wheelsurf/rules")
    fun wheelsurfRules(): Deferred<Response<JsonResponse<LotteryRules>>>

    @GET("chatroom/room/rank_info_list")
    fun hotChatRoom(): Deferred<Response<JsonResponse<HotChatRoomInfo>>>

    /**
     * Kotlin fills default values at the call site, so Retrofit only sees final values. For
     * example, chatRoomBgList(42) requests room_id=42&page=1&num=500.
     */
    @GET("chatroom/room/bg_list")
    fun chatRoomBgList(
        @Query("room_id") roomId: Long,
        @Query("page") page: Int = 1,
        @Query("num") num: Int = 500
    ): Deferred<Response<JsonResponse<ChatRoomBgList>>>

    @FormUrlEncoded
    @POST("chatroom/room/set_bg")
    fun chatRoomSetBg(
        @Field("room_id") roomId: Long,
        @Field("bg_id") bgId: Long
    ): Deferred<Response<JsonResponse<Any>>>
    
    /**
     * A null pwd drops the pwd query parameter, so chatRoomQuery(5, null) requests only room_id=5.
     */
    @GET("chatroom/room/query")
    fun chatRoomQuery(
        @Query("room_id") roomId: Long,
        @Query("pwd") pwd: String?
    ): Deferred<Response<JsonResponse<ChatRoom>>>
    
    /**
     * Sits in the chat room region but posts to the free-play activity path, with status sent as
     * an Int form field.
     */
    @FormUrlEncoded
    @POST("activity/free_play/update_buddy_status")
    fun setSubscribeStatus(
        @Field("status") status: Int
    ): Deferred<Response<JsonResponse<Any>>>
    //endregion

    //region 聊天室-快速入群
    @GET("chatroom/fresh_guide/info")
    fun chatRoomFreshGuideInfo(@Query("room_id") roomId: Long = 0): Deferred<Response<JsonResponse<FreshGuideInfo>>>
    /**
     * Both gift_type and room_id must be passed here, while the fresh-guide info call above
     * defaults room_id to 0.
     */
    @FormUrlEncoded
    @POST("chatroom/fresh_guide/ask_for_gifts")
    fun chatRoomFreshAskGifts(@Field("gift_type") giftType: Int, @Field("room_id") roomId: Long): Deferred<Response<JsonResponse<FreeGifts>>>
    //endregion

    //region 陪玩详情页
    @POST("activity/free_play/buddy_join")
    fun joinFreePlay(): Deferred<Response<JsonResponse<Any>>>

    @POST("activity/free_play/buddy_exit")
    fun exitFreePlay(): Deferred<Response<JsonResponse<Any>>>

    @GET(" activity/free_play/detail_info_for_buddy")
    fun getFreePlayDetailInfo(): Deferred<Response<JsonResponse<FreePlayDetailInfo>>>

    @GET("activity/free_play/check_user_info")
    fun checkUserInfo(): Deferred<Response<JsonResponse<UserFreePlayInfo>>>

    /**
     * subscribeBuddy and unSubscribeBuddy post the same Long buddy_id field to paired paths, and
     * both decode to Any.
     */
    @FormUrlEncoded
    @POST("activity/free_play/sub_buddy")
    fun subscribeBuddy(@Field("buddy_id") buddyId: Long): Deferred<Response<JsonResponse<Any>>>

    @FormUrlEncoded
    @POST("activity/free_play/unsub_buddy")
    fun unSubscribeBuddy(@Field("buddy_id") buddyId: Long): Deferred<Response<JsonResponse<Any>>>

    @GET("activity/free_play/sub_buddy_list")
    fun getSubscribeBuddyList(): Deferred<Response<JsonResponse<SubscribeBuddyList>>>
    
    /**
     * Paged by page and npp like the other list calls, and decoded into the same UserList model
     * that orderUserList returns.
     */
    @GET("activity/free_play/sub_user_list")
    fun freePlaySubUserList(@Query("page") page: Int, @Query("npp") npp: Int): Deferred<Response<JsonResponse<UserList>>>
    
    /**
     * Posts only buddy_id and returns a PreCheckResult for that buddy.
     */
    @FormUrlEncoded
    @POST("activity/free_play/new_order_precheck")
    fun preCheck(@Field("buddy_id") buddyId: Long): Deferred<Response<JsonResponse<PreCheckResult>>>
    //endregion

    //region 幸运鱼
    @GET("chatroom/wheelsurf/lucky_fish/info")
    fun luckyFishInfo(): Deferred<Response<JsonResponse<LuckyFishInfo>>>

    @GET("chatroom/wheelsurf/lucky_fish/award_info")
    fun luckyFishAwardInfo(): Deferred<Response<JsonResponse<LuckyFishAwardResult>>>

    /**
     * Paged by page and npp, mirroring wheelsurfRecordInfo but decoded into LuckyFishRecordInfo.
     */
    @GET("chatroom/wheelsurf/lucky_fish/win_records")
    fun luckyFishRecordInfo(@Query("page") page: Int, @Query("npp") npp: Int): Deferred<Response<JsonResponse<LuckyFishRecordInfo>>>

    /**
     * Decodes into LotteryRules, the same model as wheelsurfRules, but fetches it from the
     * lucky-fish path.
     */
    @GET("chatroom/wheelsurf/lucky_fish/rules")
    fun luckyFishRules(): Deferred<Response<JsonResponse<LotteryRules>>>
    //endregion

    //region 帮助与反馈
    @GET("question/types")
    fun feedbackOptions(): Deferred<Response<JsonResponse<FeedbackOptionList>>>

    /**
     * Each element of images becomes one images[] pair. Passing null for images or contact omits
     * that field, and an empty images list also sends no images[] pair.
     */
    @FormUrlEncoded
    @POST("question/new")
    fun feedback(
        @Field("qtype") qtype: Int,
        @Field("content") content: String,
        @Field("images[]") images: List<String>?,
        @Field("contact") contact: String?
    ): Deferred<Response<JsonResponse<String>>>
    //endregion

    //region 个人中心：粉丝列表
    @GET("user/follower/list")
    fun followerList(@Query("page") page: Int, @Query("npp") npp: Int): Deferred<Response<JsonResponse<List<FollowInfo>>>>
    //endregion

    //region 基础
    @GET("banner/list")
    fun getBanner(@Query("type") type: Int = 2): Deferred<Response<JsonResponse<Banner>>>

    @GET("gentoken/fp")
    fun filePickerToken(@Query("file_type") fileType: Int): Deferred<Response<JsonResponse<FilepickerToken>>>

    @GET("chatroom/room/cate_list")
    fun chatRoomCateList(): Deferred<Response<JsonResponse<ChatRoomCateList>>>

    @GET("config/policy")
    fun getAppPolicy(): Deferred<Response<JsonResponse<AppPolicy>>>

    @GET("chatroom/room/my_room")
    fun myRoom(): Deferred<Response<JsonResponse<ChatRoomList>>>

    @GET("emoticon/list")
    fun emoticonList(): Deferred<Response<JsonResponse<EmoticonList>>>

    /**
     * client_type defaults to 3, the same constant that login and reportLocation send by default
     * as client_platform.
     */
    @GET("yunxin/token/get")
    fun yunxinToken(@Query("client_type") clientType: Int = 3): Deferred<Response<JsonResponse<YunxinTokenInfo>>>

    /**
     * Decodes data directly into a List<FollowInfo> instead of a wrapper model, the same as
     * followerList.
     */
    @GET("user/following/list")
    fun followingList(@Query("page") page: Int, @Query("npp") npp: Int): Deferred<Response<JsonResponse<List<FollowInfo>>>>

    /**
     * A null roomId drops room_id from the query, so only rank_type is sent.
     */
    @GET("chatroom/room/rank")
    fun getChatRoomRank(@Query("room_id") roomId: Int?, @Query("rank_type") type: Int): Deferred<Response<JsonResponse<ChatRoomRank>>>

    /**
     * Uses the same path and result type as getWalletInfo further down, so both calls fetch the
     * same WalletInfo.
     */
    @GET("player/wallet/index_new")
    fun walletInfo(): Deferred<Response<JsonResponse<WalletInfo>>>
    
    @FormUrlEncoded
    @POST("share/report")
    fun shareReport(@Field("type") type: String, @Field("buddy_id") buddyId: Int): Deferred<Response<JsonResponse<Any>>>

    /**
     * first_page_access_time is sent with every page request alongside page and npp;
     * userVisitorHistoryList takes the same three parameters.
     */
    @GET("buddy/order/user/list")
    fun orderUserList(@Query("page") page: Int, @Query("npp") npp: Int, @Query("first_page_access_time") firstPageAccessTime: Long): Deferred<Response<JsonResponse<UserList>>>

    /**
     * Only entry_type is always sent. Each null among userId, page, npp and the two cursors is
     * left out, so a cursor-based call can pass null for page and npp, and a page-based call can
     * pass null for both cursors.
     */
    @GET("moment/list")
    fun getMomentList(
        @Query("entry_type") entryType: Int,
        @Query("user_id") userId: Long?,
        @Query("page") page: Int?,
        @Query("npp") npp: Int?,
        @Query("before_cursor") beforeCursor: String?,
        @Query("after_cursor") afterCursor: String?
    ): Deferred<Response<JsonResponse<MomentList>>>

    @GET("moment/following/unseen")
    fun getFollowUnSeen(): Deferred<Response<JsonResponse<FollowUnSeen>>>

    /**
     * ext_str is omitted when extra is null; push_id, push_type and report_type are always sent.
     */
    @FormUrlEncoded
    @POST("push/report")
    fun pushReport(
        @Field("push_id") pushId: Long,
        @Field("push_type") pushType: Int,
        @Field("report_type") reportType: Int,
        @Field("ext_str") extra: String?
    ): Deferred<Response<JsonResponse<Any>>>

    /**
     * accids[] repeats once per element, so listOf("a", "b") posts accids[]=a&accids[]=b, and the
     * matches come back together as one UserInfoList.
     */
    @FormUrlEncoded
    @POST("yunxin/sysusers")
    fun yunxinUserInfoList(@Field("accids[]") accids: List<String>): Deferred<Response<JsonResponse<UserInfoList>>>

    /**
     * Single-user GET counterpart of yunxinUserInfoList, returning one UserInfo instead of a list.
     */
    @GET("yunxin/sysuser")
    fun yunxinUserInfo(@Query("accid") accid: String): Deferred<Response<JsonResponse<UserInfo>>>

    /**
     * Takes the same page, npp and first_page_access_time parameters as orderUserList.
     */
    @GET("user/visitor/history/list")
    fun userVisitorHistoryList(@Query("page") page: Int, @Query("npp") npp: Int, @Query("first_page_access_time") firstPageAccessTime: Long): Deferred<Response<JsonResponse<VisitorRecordList>>>

    /**
     * Posts only gender, and the envelope carries an Int as its data.
     */
    @FormUrlEncoded
    @POST("profile/init")
    fun initProfile(@Field("gender") gender: Int): Deferred<Response<JsonResponse<Int>>>

    /**
     * Sends up to fourteen form fields. mobile is dropped when left at its null default, and
     * client_platform is sent as 3 unless the caller overrides it.
     */
    @FormUrlEncoded
    @POST("applogin")
    fun login(
        @Field("urs_token") ursToken: String,
        @Field("urs_id") ursId: String,
        @Field("app_version") appVersion: String,
        @Field("maf") manufactor: String,
        @Field("channel") channel: String,
        @Field("resolution") resolution: String,
        @Field("screen_size") screenSize: String,
        @Field("device_id") deviceId: String,
        @Field("imei") imei: String,
        @Field("rom_version") romVersion: String,
        @Field("device_model") model: String,
        @Field("account_type") accountType: Int,
        @Field("mobile") mobile: String? = null,
        @Field("client_platform") clientPlatform: Int = 3
    ): Deferred<Response<JsonResponse<LoginInfo>>>

    /**
     * Every parameter defaults to null and nulls are omitted, so updateProfile(nickname = "x")
     * posts only nickname=x and leaves every other profile field out of the request. Each array
     * field, such as tasks_id[] or games_remark[], repeats once per element of its own list.
     */
    @FormUrlEncoded
    @POST("user/profile/update")
    fun updateProfile(
        @Field("avatar") avatar: String? = null,
        @Field("nickname") nickname: String? = null,
        @Field("province") province: String? = null,
        @Field("city") city: String? = null,
        @Field("bio") bio: String? = null,
        @Field("birthday") birthday: String? = null,
        @Field("audio") audio: String? = null,
        @Field("video") video: String? = null,
        @Field("photos[]") photos: List<String>? = null,
        @Field("tasks_id[]") taskIds: List<Int>? = null,
        @Field("tasks_url[]") taskUrls: List<String>? = null,
        @Field("tasks_cover[]") taskCovers: List<String>? = null,
        @Field("tasks_extra[]") taskExtras: List<String>? = null,
        @Field("tasks_show_type[]") taskShowTypes: List<Int>? = null,
        @Field("games_id[]") gameIds: List<Int>? = null,
        @Field("games_service_option_id[]") gameServiceOptionIds: List<Int>? = null,
        @Field("games_remark[]") gameRemarks: List<String>? = null,
        @Field("games_skills[]") gameSkills: List<String>? = null,
        @Field("is_ready") isReady: Int? = null,
        @Field("ready_begin_time") beginTime: String? = null,
        @Field("ready_end_time") endTime: String? = null,
        @Field("need_update_ready_time") isNeedUpdateTime: Int? = null
    ): Deferred<Response<JsonResponse<String>>>

    /**
     * longitude, latitude and city are always sent, and client_platform defaults to 3 as it does
     * in login.
     */
    @FormUrlEncoded
    @POST("location/report")
    fun reportLocation(
        @Field("longitude") longitude: Double,
        @Field("latitude") latitude: Double,
        @Field("city") city: String,
        @Field("client_platform") clientPlatform: Int = 3
    ): Deferred<Response<JsonResponse<String>>>

    /**
     * The accid default is evaluated on every call, not once. It reads UserManager.currentUser()
     * at that moment, and if there is no current user or its pigeonId is null, accid is omitted
     * from the query. retrieve_guest_state_info defaults to 0.
     */
    @GET("user/detail")
    fun userDetail(
        @Query("user_id") userId: Int,
        @Query("retrieve_guest_state_info") guest: Int = 0,
        @Query("accid") accid: String? = UserManager.currentUser()?.pigeonId
    ): Deferred<Response<JsonResponse<UserDetail>>>

    /**
     * Posts a numeric type with a free-form string value and returns the envelope with String
     * data.
     */
    @FormUrlEncoded
    @POST("event/stats")
    fun eventStat(@Field("type") type: Int, @Field("value") value: String): Deferred<Response<JsonResponse<String>>>
    //endregion

    //region 房间
    @FormUrlEncoded
    @POST("chatroom/room/create_room")
    fun createRoom(@Field("name") name: String, @Field("cover") cover: String?, @Field("cate") cate: Int): Deferred<Response<JsonResponse<ChatRoom>>>

    /**
     * Only room_id is always sent. Passing null for name, cover or cate leaves that field out, so
     * a rename alone posts room_id and name.
     */
    @FormUrlEncoded
    @POST("chatroom/room/update_room")
    fun updateRoom(
        @Field("room_id") roomId: Long,
        @Field("name") name: String?,
        @Field("cover") cover: String?,
        @Field("cate") cate: Int?
    ): Deferred<Response<JsonResponse<Any>>>

    /**
     * A null pwd omits the pwd field, so the request then carries only room_id.
     */
    @FormUrlEncoded
    @POST("chatroom/room/update_passwd")
    fun updateRoomPwd(
        @Field("room_id") roomId: Long,
        @Field("pwd") pwd: String?
    ): Deferred<Response<JsonResponse<Any>>>
    
    @GET("chatroom/room/search")
    fun roomSearch(@Query("keyword") keyword: String): Deferred<Response<JsonResponse<RoomSearchedList>>>

    @GET("chatroom/room/mic_charms")
    fun chatRoomMicCharms(@Query("room_id") roomId: Long): Deferred<Response<JsonResponse<MicCharmList>>>

    /**
     * When micIndex stays at its null default, mic_pos is not sent; passing an index adds mic_pos
     * for that position.
     */
    @FormUrlEncoded
    @POST("chatroom/room/reset_mic_charm")
    fun chatRoomResetMicCharm(
        @Field("room_id") roomId: Long,
        @Field("mic_pos") micIndex: Int? = null
    ): Deferred<Response<JsonResponse<Any>>>

    /**
     * A null roomId drops room_id from the form, and action_type defaults to 1 when no value is
     * given.
     */
    @FormUrlEncoded
    @POST("chatroom/room/action_report")
    fun chatRoomActionReport(
        @Field("room_id") roomId: Long?,
        @Field("action_type") action: Int = 1
    ): Deferred<Response<JsonResponse<Any>>>

    /**
     * target_uids[] and mic_pos[] each repeat once per element, and a null micIndexes omits
     * mic_pos[] entirely. room_id, gift_id, amount and use_bag are always sent as given.
     */
    @FormUrlEncoded
    @POST("chatroom/gift/send")
    fun chatRoomGiftSend(
        @Field("target_uids[]") userIds: List<Int>,
        @Field("room_id") roomId: Long,
        @Field("gift_id") giftId: Long,
        @Field("amount") amount: Int,
        @Field("mic_pos[]") micIndexes: List<Int>?,
        @Field("use_bag") useBag: Int
    ): Deferred<Response<JsonResponse<Any>>>
    //endregion

    //region 标签
    @GET("buddy/search")
    fun buddySearch(@Query("keyword") keyword: String): Deferred<Response<JsonResponse<BuddySearchedList>>>
    //endregion

    @GET("player/wallet/index_new")
    fun getWalletInfo(): Deferred<Response<JsonResponse<WalletInfo>>>

    /**
     * Paged by page and npp for a single buddy_id, decoded into CommentsInfo.
     */
    @GET("buddy/evaluation/list")
    fun getCommentsInfo(
        @Query("buddy_id") buddyId: Int,
        @Query("page") page: Int,
        @Query("npp") npp: Int
    ): Deferred<Response<JsonResponse<CommentsInfo>>>

    /**
     * Posts only task_id, and the body is decoded into Any.
     */
    @FormUrlEncoded
    @POST("user/task/award")
    fun receiveTaskAward(@Field("task_id") taskId: Int): Deferred<Response<JsonResponse<Any>>>

    /** A chat's order bar: the latest order with the peer and the peer's buddy card for the game. */
    @GET("msg/order_info")
    fun msgOrderInfo(@Query("accid") accid: String, @Query("game_id") gameId: Int?): Deferred<Response<JsonResponse<MsgOrderInfo>>>
}
