/*
 * Declares the app server's endpoints for Retrofit, and ApiClient.create turns the interface into
 * a working service on the shared OkHttp client. Every call therefore also carries the device
 * headers, plus the token header when UserManager holds one. Each method returns ApiLiveData,
 * which the LiveDataCallAdapterFactory registered in ApiClient handles, because
 * DeferredCallAdapterFactory returns null for non-Deferred types and its code checks never run
 * here. GET methods put @Query parameters in the URL, and @FormUrlEncoded POSTs send @Field pairs
 * as a form body. A null argument is left out of the request, and list or array arguments repeat
 * their key once per element.
 */
package com.netease.easybuddy.api

import androidx.lifecycle.LiveData
import com.netease.easybuddy.im.model.ReceivedGiftList
import com.netease.easybuddy.model.ReasonsData
import com.netease.easybuddy.model.SubscribeList
import com.netease.easybuddy.model.OrderConfirmInfo
import com.netease.easybuddy.model.OrderPreview
import com.netease.easybuddy.model.BarrageList
import com.netease.easybuddy.model.DynamicComment
import com.netease.easybuddy.model.MomentDetail
import com.netease.easybuddy.model.ActivityList
import com.netease.easybuddy.model.AptitudeApplyResult
import com.netease.easybuddy.model.BankInfo
import com.netease.easybuddy.model.BankList
import com.netease.easybuddy.model.BindMobileInfo
import com.netease.easybuddy.model.BuddyGift
import com.netease.easybuddy.model.BuddyIdList
import com.netease.easybuddy.model.BuddyList
import com.netease.easybuddy.model.ChatRoomIdList
import com.netease.easybuddy.model.ChatRoomList
import com.netease.easybuddy.model.DynamicCommentData
import com.netease.easybuddy.model.EvaluationData
import com.netease.easybuddy.model.FilepickerToken
import com.netease.easybuddy.model.GameList
import com.netease.easybuddy.model.GiftRecordList
import com.netease.easybuddy.model.LoginInfo
import com.netease.easybuddy.model.MomentList
import com.netease.easybuddy.model.OrderDetail
import com.netease.easybuddy.model.OrderList
import com.netease.easybuddy.model.OrderOperatorResponse
import com.netease.easybuddy.model.PresentBuddyData
import com.netease.easybuddy.model.RechargeInfo
import com.netease.easybuddy.model.ReportTagList
import com.netease.easybuddy.model.ServerConfig
import com.netease.easybuddy.model.StarWithdrawInfo
import com.netease.easybuddy.model.StartUpAdList
import com.netease.easybuddy.model.SysMessageList
import com.netease.easybuddy.model.TagList
import com.netease.easybuddy.model.UserDetail
import com.netease.easybuddy.model.WalletCouponList
import com.netease.easybuddy.model.WalletDetail
import com.netease.easybuddy.model.WalletIncomeDetail
import com.netease.easybuddy.model.WalletIncomeInfo
import com.netease.easybuddy.model.WalletInfo
import com.netease.easybuddy.model.WebApiConfig
import com.netease.easybuddy.model.WebViewToken
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Shape of every result below: a LiveData of an ApiResponse, such as an ApiSuccessResponse holding
 * the parsed JsonResponse or an ApiErrorResponse holding a message.
 */
typealias ApiLiveData<T> = LiveData<ApiResponse<JsonResponse<T>>>

/**
 * Methods have no bodies; Retrofit reads each one's annotations on its first call and builds the
 * request from the arguments in parameter order.
 */
interface ApiService {
    //region 登录与配置
    @FormUrlEncoded
    @POST("applogin")
    fun login(
        @Field("urs_id") ursId: String,
        @Field("urs_token") ursToken: String,
        @Field("imei") imei: String,
        @Field("device_id") deviceId: String,
        @Field("channel") channel: String,
        @Field("device_model") model: String,
        @Field("rom_version") romVersion: String,
        @Field("app_version") appVersion: String,
        @Field("maf") manufactor: String,
        @Field("screen_size") screenSize: String,
        @Field("account_type") accountType: Int,
        @Field("mobile") mobile: String?
    ): ApiLiveData<LoginInfo>

    // Sends the urs_id and urs_token pair with the mobile number; unlike login's mobile, none of
    // these three fields is optional.
    @FormUrlEncoded
    @POST("account/bind/mobile")
    fun bindMobile(
        @Field("urs_id") ursId: String,
        @Field("urs_token") ursToken: String,
        @Field("mobile") mobile: String
    ): ApiLiveData<BindMobileInfo>

    // The result type is Any, so Moshi reads the data as whatever JSON the server sends: a map,
    // list, string, number, boolean or null.
    @FormUrlEncoded
    @POST("profile/init")
    fun setGender(@Field("gender") gender: Int): ApiLiveData<Any>

    // Takes device id, app version and channel as query parameters, the same three values the
    // interceptor also sends as headers from ApiConfig.
    @GET("config/server")
    fun getServerConfig(
        @Query("device_id") deviceId: String,
        @Query("app_version") appVersion: String,
        @Query("channel") channel: String
    ): ApiLiveData<ServerConfig>

    // Parameterless GET; only the headers ApiClient adds vary between calls.
    @GET("config/webapi")
    fun getWebApiConfig(): ApiLiveData<WebApiConfig>

    // A relative @Url resolves against the base URL. ApiConfig.DeviceInfo.startUpAdListUrl builds
    // one with screen_size already in its query, e.g. "startup/ad/list?screen_size=1080x1920".
    @GET
    fun getStartUpAdList(@Url url: String): ApiLiveData<StartUpAdList>

    // Both fields are required; banner_type is an Int and banner_id a String.
    @FormUrlEncoded
    @POST("banner/click/report")
    fun reportClickBanner(@Field("banner_type") type: Int, @Field("banner_id") bannerId: String): ApiLiveData<String>

    // ext_str is left out when extra is null, while the three numeric fields are always sent.
    @FormUrlEncoded
    @POST("push/report")
    fun reportPush(
        @Field("push_id") pushId: Long,
        @Field("push_type") pushType: Int,
        @Field("report_type") reportType: Int,
        @Field("ext_str") extra: String?
    ): ApiLiveData<Any>

    // file_type goes as an Int query parameter and selects which FilepickerToken comes back.
    @GET("gentoken/fp")
    fun getFilepickerToken(@Query("file_type") fileType: Int): ApiLiveData<FilepickerToken>

    @GET("gentoken/webview")
    fun getWebViewToken(): ApiLiveData<WebViewToken>
    //endregion

    //region 用户与陪玩
    @GET("user/detail")
    fun getUserDetail(@Query("user_id") userId: Int): ApiLiveData<UserDetail>

    // Every field is nullable, so a call sends only the fields it passes. Each tasks_*[] and
    // games_*[] list is sent as a repeated key in list order; e.g. gameIds [4, 9] gives two
    // games_id[] pairs, 4 then 9.
    @FormUrlEncoded
    @POST("user/profile/update")
    fun updateUserSettings(
        @Field("avatar") avatar: String?,
        @Field("nickname") nickname: String?,
        @Field("province") province: String?,
        @Field("city") city: String?,
        @Field("bio") bio: String?,
        @Field("birthday") birthday: String?,
        @Field("audio") audio: String?,
        @Field("video") video: String?,
        @Field("photos[]") photos: List<String>?,
        @Field("tasks_id[]") taskIds: List<Int>?,
        @Field("tasks_url[]") taskUrls: List<String>?,
        @Field("tasks_cover[]") taskCovers: List<String>?,
        @Field("tasks_extra[]") taskExtras: List<String>?,
        @Field("games_id[]") gameIds: List<Int>?,
        @Field("games_service_option_id[]") gameServiceOptionIds: List<Int>?,
        @Field("games_remark[]") gameRemarks: List<String>?,
        @Field("games_skills[]") gameSkills: List<String>?,
        @Field("is_ready") isReady: Int?,
        @Field("ready_begin_time") beginTime: String?,
        @Field("ready_end_time") endTime: String?,
        @Field("need_update_ready_time") isNeedUpdateTime: Int?
    ): ApiLiveData<String>

    // Whole game list in one GET, with no paging parameters.
    @GET("game/list")
    fun getGameList(): ApiLiveData<GameList>

    // @QueryMap adds each map entry as a query parameter after game_id. @JvmSuppressWildcards
    // keeps the Java type Map<String, Object>, because Retrofit rejects parameter types that
    // contain wildcards. A null key or value in the map makes Retrofit throw.
    @GET("buddy/id_list")
    fun getBuddyIds(
        @Query("game_id") gameId: Int,
        @QueryMap request: Map<String, @JvmSuppressWildcards Any>
    ): ApiLiveData<BuddyIdList>

    // One buddy_ids[] query parameter per id, so [3, 7] adds two; an empty list adds none and
    // sends only game_id.
    @GET("buddy/list")
    fun getBuddies(@Query("game_id") gameId: Int, @Query("buddy_ids[]") buddyIds: List<Int>): ApiLiveData<BuddyList>

    @GET("buddy/apply/status")
    fun getApplyStatus(): ApiLiveData<AptitudeApplyResult>

    // All six profile fields are non-null, so each request carries every one of them.
    @FormUrlEncoded
    @POST("buddy/apply/profile")
    fun applyBuddySet(
        @Field("avatar") avatar: String,
        @Field("nickname") nickname: String,
        @Field("birthday") birthday: String,
        @Field("city") city: String,
        @Field("province") province: String,
        @Field("bio") bio: String
    ): ApiLiveData<Any>

    // Only apply_type and games[] are required; the rest are omitted when null. games is an
    // Array<String?> and Retrofit skips null elements, so an array of two entries with one null
    // sends a single games[] pair.
    @FormUrlEncoded
    @POST("buddy/apply")
    fun applyAptitude(
        @Field("name") name: String?,
        @Field("id_card") idCard: String?,
        @Field("id_card_path") idCardPath: String?,
        @Field("apply_type") applyType: Int,
        @Field("avatar") avatar: String?,
        @Field("nickname") nickname: String?,
        @Field("birthday") birthday: String?,
        @Field("city") city: String?,
        @Field("province") province: String?,
        @Field("bio") bio: String?,
        @Field("audio") audio: String?,
        @Field("video") video: String?,
        @Field("photos[]") photos: List<String>?,
        @Field("games[]") games: Array<String?>
    ): ApiLiveData<Any>

    // game_skills alone is optional; photos is non-null, but an empty list sends no photos[] pair
    // at all.
    @FormUrlEncoded
    @POST("buddy/apply/game")
    fun applyGameSet(
        @Field("game_id") gameId: Int,
        @Field("nickname") nickname: String,
        @Field("remark") remark: String,
        @Field("game_skills") gameSkills: String?,
        @Field("photos[]") photos: List<String>
    ): ApiLiveData<Any>

    // Tags for one target_type, passed as an Int query parameter.
    @GET("report/tags")
    fun getReportTagList(@Query("target_type") targetType: Int): ApiLiveData<ReportTagList>

    // tags[] carries Int tag ids. content is omitted when null, and an empty images or tags list
    // sends no pair for that key.
    @FormUrlEncoded
    @POST("report/new")
    fun report(
        @Field("target_id") targetId: Long,
        @Field("content") content: String?,
        @Field("images[]") images: List<String>,
        @Field("tags[]") tags: List<Int>,
        @Field("target_type") targetType: Int
    ): ApiLiveData<String>
    //endregion

    //region 动态、消息、聊天室
    @GET("moment/list")
    fun fetchMoments(
        @Query("entry_type") entryType: Int,
        @Query("user_id") userId: Long?,
        @Query("page") page: Int?,
        @Query("npp") npp: Int?,
        @Query("before_cursor") beforeCursor: String?,
        @Query("after_cursor") afterCursor: String?
    ): ApiLiveData<MomentList>

    // Same parameters as fetchMoments on a different path; any null argument, including either
    // cursor, is left out of the query.
    @GET("moment/following/list")
    fun getFollowMoments(
        @Query("entry_type") entryType: Int,
        @Query("user_id") userId: Long?,
        @Query("page") page: Int?,
        @Query("npp") npp: Int?,
        @Query("before_cursor") beforeCursor: String?,
        @Query("after_cursor") afterCursor: String?
    ): ApiLiveData<MomentList>

    // page is required here, while npp may be null; a null momentId is omitted.
    @GET("moment/video/list")
    fun getMomentList(
        @Query("moment_id") momentId: Long?,
        @Query("page") page: Int,
        @Query("npp") npp: Int?
    ): ApiLiveData<MomentList>

    // comment_ids is a single String, not a list, and null leaves it out; page and npp are both
    // required.
    @GET("moment/comment/list")
    fun getDynamicComments(
        @Query("type") type: Int,
        @Query("moment_id") momentId: Long,
        @Query("comment_ids") commentIds: String?,
        @Query("page") page: Int,
        @Query("npp") npp: Int
    ): ApiLiveData<DynamicCommentData>

    // Page-based paging in which category, page and npp are all required Ints.
    @GET("message/sys/list")
    fun getSysMessageList(
        @Query("category") category: Int,
        @Query("page") page: Int,
        @Query("npp") npp: Int
    ): ApiLiveData<SysMessageList>

    // Returns room ids only; getChatRooms takes a list of ids and returns the rooms.
    @GET("chatroom/room/id_list")
    fun getChatRoomIds(): ApiLiveData<ChatRoomIdList>

    // One room_ids[] query parameter per element, in list order.
    @GET("chatroom/room/list")
    fun getChatRooms(@Query("room_ids[]") roomIds: List<Int>): ApiLiveData<ChatRoomList>

    // Cursor paging: a null cursor is left out of the query, and npp is required.
    @GET("chatroom/gift/records")
    fun getGiftRecords(
        @Query("user_id") userId: Int,
        @Query("cursor") cursor: String?,
        @Query("npp") npp: Int
    ): ApiLiveData<GiftRecordList>

    @GET("chatroom/gift/received")
    fun getReceivedGifts(@Query("user_id") userId: Int): ApiLiveData<ReceivedGiftList>
    //endregion

    //region 活动
    @GET("activity/buddy_gift/info")
    fun getBuddyGiftDetailInfo(): ApiLiveData<BuddyGift>

    @GET("activity/hot/list")
    fun getHotActivityList(): ApiLiveData<ActivityList>

    // The buddy id goes in the form field named id, as a Long.
    @FormUrlEncoded
    @POST("activity/buddy_gift/present")
    fun presentGoddess(@Field("id") buddyId: Long): ApiLiveData<PresentBuddyData>
    //endregion

    //region 订单
    @GET("order/list")
    fun getOrderList(
        @Query("cursor") cursor: String?,
        @Query("npp") npp: Int,
        @Query("status") status: Int?
    ): ApiLiveData<OrderList>

    // Same query as the order/list call above, but on the buddy/ path; a null cursor or status is
    // omitted.
    @GET("buddy/order/list")
    fun getServerOrderList(
        @Query("cursor") cursor: String?,
        @Query("npp") npp: Int,
        @Query("status") status: Int?
    ): ApiLiveData<OrderList>

    // Identical request to getServerOrderList, with the same path and parameters, so the two
    // differ only by method name.
    @GET("buddy/order/list")
    fun refreshOrderList(
        @Query("cursor") cursor: String?,
        @Query("npp") npp: Int,
        @Query("status") status: Int?
    ): ApiLiveData<OrderList>

    // version names the order detail format the client reads; ApiConstants.instance() returns that
    // number, 1.
    @GET("order/detail")
    fun getOrderDetail(@Query("order_id") orderId: Long, @Query("version") version: Int): ApiLiveData<OrderDetail>

    // Same query pair as getOrderDetail, on the buddy/ path.
    @GET("buddy/order/detail")
    fun getServerOrderDetail(@Query("order_id") orderId: Long, @Query("version") version: Int): ApiLiveData<OrderDetail>

    // Each order action POST from here through submitComplain sends order_id as a Long form field,
    // and all of them except deleteOrder return OrderOperatorResponse.
    @FormUrlEncoded
    @POST("buddy/order/take")
    fun takingOrder(@Field("order_id") orderId: Long): ApiLiveData<OrderOperatorResponse>

    // reason_id and reason are both non-null, so every reject sends both fields along with
    // order_id.
    @FormUrlEncoded
    @POST("buddy/order/reject")
    fun rejectOrder(
        @Field("order_id") orderId: Long,
        @Field("reason_id") reasonId: Int,
        @Field("reason") reason: String
    ): ApiLiveData<OrderOperatorResponse>

    // Same field set as rejectOrder, posted to order/cancel.
    @FormUrlEncoded
    @POST("order/cancel")
    fun cancelOrder(
        @Field("order_id") orderId: Long,
        @Field("reason_id") reasonId: Int,
        @Field("reason") reason: String
    ): ApiLiveData<OrderOperatorResponse>

    // Posted under buddy/, while agreeService and rejectService below post to order/service/; all
    // three send only order_id.
    @FormUrlEncoded
    @POST("buddy/order/service/apply")
    fun applyService(@Field("order_id") orderId: Long): ApiLiveData<OrderOperatorResponse>

    @FormUrlEncoded
    @POST("order/service/agree")
    fun agreeService(@Field("order_id") orderId: Long): ApiLiveData<OrderOperatorResponse>

    @FormUrlEncoded
    @POST("order/service/reject")
    fun rejectService(@Field("order_id") orderId: Long): ApiLiveData<OrderOperatorResponse>

    @FormUrlEncoded
    @POST("order/end")
    fun endOrder(@Field("order_id") orderId: Long): ApiLiveData<OrderOperatorResponse>

    // Same field set as cancelOrder, posted to order/refund/apply.
    @FormUrlEncoded
    @POST("order/refund/apply")
    fun applyRefund(
        @Field("order_id") orderId: Long,
        @Field("reason_id") reasonId: Int,
        @Field("reason") reason: String
    ): ApiLiveData<OrderOperatorResponse>

    // agreeApplyRefund and rejectApplyRefund below both post only order_id under
    // buddy/order/refund/.
    @FormUrlEncoded
    @POST("buddy/order/refund/agree")
    fun agreeApplyRefund(@Field("order_id") orderId: Long): ApiLiveData<OrderOperatorResponse>

    @FormUrlEncoded
    @POST("buddy/order/refund/reject")
    fun rejectApplyRefund(@Field("order_id") orderId: Long): ApiLiveData<OrderOperatorResponse>

    // Returns Any instead of OrderOperatorResponse, so its data is read as untyped JSON.
    @FormUrlEncoded
    @POST("order/delete")
    fun deleteOrder(@Field("order_id") orderId: Long): ApiLiveData<Any>

    // Each element of the images Array becomes one images[] pair, and an empty array sends none;
    // desc and phone are required.
    @FormUrlEncoded
    @POST("order/complain")
    fun submitComplain(
        @Field("order_id") orderId: Long,
        @Field("desc") desc: String,
        @Field("images[]") images: Array<String>,
        @Field("phone") phone: String
    ): ApiLiveData<OrderOperatorResponse>

    // The tags depend on both game_id and buddy_type, two required Int query parameters.
    @GET("order/evaluate/tags")
    fun getTagList(@Query("game_id") gameId: Int, @Query("buddy_type") buddyType: Int): ApiLiveData<TagList>

    // rating is an Int and content is non-null; tags [2, 5] sends two tags[] pairs.
    @FormUrlEncoded
    @POST("order/evaluate")
    fun newEvaluate(
        @Field("order_id") orderId: Long,
        @Field("rating") rating: Int,
        @Field("content") content: String,
        @Field("tags[]") tags: List<Int>
    ): ApiLiveData<OrderOperatorResponse>

    // GET keyed by order_id, whereas newReply below is keyed by evaluation_id.
    @GET("order/evaluation")
    fun getEvaluationDetail(@Query("order_id") orderId: Long): ApiLiveData<EvaluationData>

    @FormUrlEncoded
    @POST("buddy/order/evaluation/reply")
    fun newReply(@Field("evaluation_id") evaluationId: Long, @Field("reply") reply: String): ApiLiveData<OrderOperatorResponse>
    //endregion

    //region 钱包
    @GET("player/wallet/index_new")
    fun getWalletInfo(): ApiLiveData<WalletInfo>

    // Cursor-paged by account_type; a null cursor is left out.
    @GET("player/wallet/history")
    fun getWalletHistory(
        @Query("account_type") accountType: Int,
        @Query("cursor") cursor: String?,
        @Query("npp") npp: Int
    ): ApiLiveData<WalletDetail>

    // Takes account_type together with the row id, and both are required.
    @FormUrlEncoded
    @POST("player/wallet/history/delete")
    fun deleteBalanceHistory(@Field("account_type") accountType: Int, @Field("id") id: Long): ApiLiveData<Any>

    @GET("player/wallet/income/info")
    fun getIncomeInfo(): ApiLiveData<WalletIncomeInfo>

    // Same paging fields as getWalletHistory, on the income path.
    @GET("player/wallet/income/history")
    fun getIncomeHistory(
        @Query("account_type") accountType: Int,
        @Query("cursor") cursor: String?,
        @Query("npp") npp: Int
    ): ApiLiveData<WalletIncomeDetail>

    // Same two fields as deleteBalanceHistory, on the income path.
    @FormUrlEncoded
    @POST("player/wallet/income/history/delete")
    fun deleteIncomeHistory(@Field("account_type") accountType: Int, @Field("id") id: Long): ApiLiveData<Any>

    // status is required. origin_money is a Double left out when null and otherwise sent via
    // toString, e.g. 30.0 as "30.0".
    @GET("player/coupon/list")
    fun getCouponList(@Query("status") status: Int, @Query("origin_money") originMoney: Double?): ApiLiveData<WalletCouponList>

    // A POST with no @FormUrlEncoded and no parameters, for which Retrofit sends an empty request
    // body.
    @POST("user/mine/unseen/coupon/clear")
    fun clearUnseenCouponRedPoint(): ApiLiveData<Any>

    // All three Ints are required query parameters.
    @GET("player/wallet/recharge/info")
    fun getRechargeInfo(
        @Query("account_type") accountType: Int,
        @Query("pay_type") payType: Int,
        @Query("option_id") optionId: Int
    ): ApiLiveData<RechargeInfo>

    // money is an Int here, while starWithdraw below sends a Float.
    @FormUrlEncoded
    @POST("player/wallet/withdraw")
    fun withdraw(@Field("money") money: Int): ApiLiveData<Any>

    // star_count is a Float turned into text with toString, e.g. 10f becomes "10.0" and 12.5f
    // becomes "12.5".
    @FormUrlEncoded
    @POST("player/wallet/exchange_coin")
    fun exchangeCoin(@Field("star_count") starCount: Float): ApiLiveData<Any>

    @GET("player/wallet/star/withdraw_info")
    fun getStarWithdrawInfo(): ApiLiveData<StarWithdrawInfo>

    // money is a Float, formatted the same way as exchangeCoin's star_count.
    @FormUrlEncoded
    @POST("player/wallet/star/withdraw")
    fun starWithdraw(@Field("money") money: Float): ApiLiveData<Any>

    // All three fields are required and go in the form body.
    @FormUrlEncoded
    @POST("player/wallet/alipay/bind")
    fun bindAlipayAccount(
        @Field("account") alipayAccount: String,
        @Field("real_name") realName: String,
        @Field("password") password: String
    ): ApiLiveData<Any>

    @FormUrlEncoded
    @POST("player/wallet/withdraw_pwd/verify")
    fun verifyWithdrawPwd(@Field("password") password: String): ApiLiveData<Any>

    // Old and new passwords travel as two form fields, and neither may be null.
    @FormUrlEncoded
    @POST("player/wallet/withdraw_pwd/reset")
    fun resetWithdrawPwd(@Field("old_password") oldPwd: String, @Field("new_password") newPwd: String): ApiLiveData<Any>

    // Four required text fields plus images[], one pair per image; an empty list sends none.
    @FormUrlEncoded
    @POST("player/wallet/withdraw_pwd/forget")
    fun forgetWithdrawPwd(
        @Field("alipay_account") alipayAccount: String,
        @Field("real_name") realName: String,
        @Field("weixin") weixin: String,
        @Field("qq") qq: String,
        @Field("images[]") images: List<String>
    ): ApiLiveData<Any>

    @GET("player/wallet/bank/list")
    fun getBankList(): ApiLiveData<BankList>

    // The card number goes in the URL query as card rather than in a body.
    @GET("player/wallet/bankcard/check")
    fun checkBankcard(@Query("card") cardNumber: String): ApiLiveData<BankInfo>

    // Like clearUnseenCouponRedPoint, a POST without parameters that Retrofit sends with an empty
    // body.
    @POST("player/wallet/bankcard/sms")
    fun sendSmsForBindingBankcard(): ApiLiveData<Any>

    // Five required form fields, returning String data.
    @FormUrlEncoded
    @POST("player/wallet/bankcard/bind")
    fun bindBankcard(
        @Field("card") cardNumber: String,
        @Field("bank_name") bankName: String,
        @Field("city") city: String,
        @Field("subbranch") subbranch: String,
        @Field("sms_code") smsCode: String
    ): ApiLiveData<String>
    //endregion

    //region 动态
    @GET("moment/detail")
    fun getMomentDetail(@Query("moment_id") momentId: Long): ApiLiveData<MomentDetail>

    // likeMoment and unlikeMoment below take the same moment_id field and return String data.
    @FormUrlEncoded
    @POST("moment/like")
    fun likeMoment(@Field("moment_id") momentId: Long): ApiLiveData<String>

    @FormUrlEncoded
    @POST("moment/unlike")
    fun unlikeMoment(@Field("moment_id") momentId: Long): ApiLiveData<String>

    @FormUrlEncoded
    @POST("moment/delete")
    fun deleteMoment(@Field("moment_id") momentId: Long): ApiLiveData<Any>

    // target_id and parent_id are each left out when null, and content is required.
    @FormUrlEncoded
    @POST("moment/comment/new")
    fun postComment(
        @Field("target_id") targetId: Long?,
        @Field("parent_id") parentId: Long?,
        @Field("content") content: String
    ): ApiLiveData<DynamicComment>

    @FormUrlEncoded
    @POST("moment/comment/delete")
    fun deleteComment(@Field("comment_id") commentId: Long): ApiLiveData<Any>

    // type, url[] and content are all non-null; an empty url list sends no url[] pair.
    @FormUrlEncoded
    @POST("moment/new")
    fun sendMoment(
        @Field("type") type: Int,
        @Field("url[]") url: List<String>,
        @Field("content") content: String
    ): ApiLiveData<MomentDetail>

    @GET("moment/barrage/id_list")
    fun getBarrageIds(@Query("moment_id") momentId: Long): ApiLiveData<BarrageList>
    //endregion

    //region 关注
    @FormUrlEncoded
    @POST("user/follow")
    fun followUser(@Field("user_id") userId: Long): ApiLiveData<Int>

    // Returns Any, while followUser above returns Int data.
    @FormUrlEncoded
    @POST("user/unfollow")
    fun unfollowUser(@Field("user_id") userId: Long): ApiLiveData<Any>
    //endregion

    //region 下单
    @GET("order/preview")
    fun getOrderPreview(@Query("buddy_id") buddyId: Int, @Query("game_id") gameId: Int?): ApiLiveData<OrderPreview>

    // buddy_id, game_id, num, reward and pay_type are required Ints; remark, mode, activity_code
    // and coupon_id are omitted when null.
    @FormUrlEncoded
    @POST("order/new")
    fun createOrder(
        @Field("buddy_id") buddyId: Int,
        @Field("game_id") gameId: Int,
        @Field("num") num: Int,
        @Field("reward") reward: Int,
        @Field("pay_type") payType: Int,
        @Field("remark") remark: String?,
        @Field("mode") mode: String?,
        @Field("activity_code") activityCode: String?,
        @Field("coupon_id") couponId: Long?
    ): ApiLiveData<OrderConfirmInfo>
    //endregion

    @GET("activity/free_play/sub_user_list")
    fun freePlaySubUserList(@Query("page") page: Int, @Query("npp") npp: Int): ApiLiveData<SubscribeList>

    // getCancelReasons and getRefundReasons both return ReasonsData, each from its own path.
    @GET("order/cancel/reasons")
    fun getCancelReasons(): ApiLiveData<ReasonsData>

    @GET("order/refund/reasons")
    fun getRefundReasons(): ApiLiveData<ReasonsData>
}
