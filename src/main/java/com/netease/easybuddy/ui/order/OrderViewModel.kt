/*
 * Backs the order screens in four ways. It builds a paged order list that reads from the Room
 * order table and grows it through a boundary callback, and it refreshes that table from the
 * network. It forwards single-order actions to the API as LiveData, and it keeps cached order rows
 * in step with server results and status messages. Cached rows are keyed by a flag (1 for the
 * server side, 0 otherwise) and by an orderStatus list bucket, and one order can sit in several
 * buckets, so the updateOrder variants write a copy per bucket and delete stale copies. A
 * complaint runs as a chain: fetch an upload token, upload the images one at a time, then submit
 * with the collected urls, all reported through one shared MediatorLiveData. Database work runs on
 * the disk executor and uploads on the network executor, which is why background steps use
 * postValue.
 */
package com.netease.easybuddy.ui.order

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.paging.LivePagedListBuilder
import android.content.Context
import android.os.SystemClock
import com.android.example.github.AppExecutors
import com.netease.filepicker.FilePickerClient
import com.netease.filepicker.UploadCallback
import com.netease.filepicker.FilePickerUtils
import com.netease.easybuddy.api.ApiConstants
import com.netease.easybuddy.api.ApiErrorResponse
import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.api.ApiService2
import com.netease.easybuddy.api.ApiSuccessResponse
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.repository.Listing
import com.netease.easybuddy.util.Logging
import com.netease.easybuddy.util.ImageCompressUtil
import com.netease.easybuddy.util.LiveDataUtils
import com.netease.easybuddy.db.AppDatabase
import com.netease.easybuddy.im.model.OrderStatusMsg
import com.netease.easybuddy.model.EvaluationData
import com.netease.easybuddy.model.FilepickerToken
import com.netease.easybuddy.model.OrderDetail
import com.netease.easybuddy.model.OrderInfo
import com.netease.easybuddy.model.OrderOperatorData
import com.netease.easybuddy.model.OrderOperatorResponse
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.ReasonsData
import com.netease.easybuddy.model.ServerConfig
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.model.TagList
import com.netease.easybuddy.model.UserDetail
import com.netease.easybuddy.ui.base.BaseViewModel
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.util.ArrayList
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Most methods return the API LiveData unobserved, so a request only has an effect once the caller
 * observes the result.
 */
class OrderViewModel @Inject constructor(
    private val context: Context,
    private val appExecutor: AppExecutors,
    val db: AppDatabase,
    val apiService: ApiService,
    private val apiService2: ApiService2,
    private val filePickerClient: FilePickerClient,
    private val configRepository: ConfigRepository
) : BaseViewModel() {

    /**
     * Holds the callback of the most recent listing and is null until orderList is first called.
     * refreshOrderList writes the refreshed cursor into it so that the next page load continues
     * after the refreshed first page.
     */
    private var boundaryCallback: OrderBoundaryCallback? = null
    /**
     * Set to loading when a refresh starts, then to success or error from the response. It is
     * shared by every refresh call.
     */
    var refreshState = MutableLiveData<Resource<Unit>>()
    /**
     * Set to true when a successful refresh returns a null or empty list.
     */
    var emptyState = MutableLiveData<Boolean>()
    /**
     * One instance serves every submitComplain call, and every call returns this same object.
     */
    private val submitComplainResult = MediatorLiveData<Resource<OrderOperatorData>>()

    /**
     * Each call builds a new listing and replaces boundaryCallback, so only the latest listing
     * gets cursor updates from refreshes.
     */
    fun orderList(mode: Int, isServer: Boolean): Listing<OrderInfo> {
        return createOrderListing(mode, isServer)
    }

    /**
     * Fetches the first page (null cursor, PAGE_SIZE rows) and replaces the matching cached
     * bucket. The server side uses the refresh endpoint and the other side uses getOrderList.
     * Modes 0 and 1 are sent as the status argument, and any other mode sends null. For example,
     * mode 1 with isServer false calls getOrderList(null, 15, 1) and stores the rows with flag 0
     * and orderStatus 1.
     */
    fun refreshOrderList(mode: Int, isServer: Boolean) {
        // Loading is posted before the request so the UI can show progress at once.
        refreshState.postValue(Resource.loading(null))
        val liveData = if (isServer) {
            when (mode) {
                0 -> apiService.refreshOrderList(
                    null,
                    PAGE_SIZE,
                    0
                )
                1 -> apiService.refreshOrderList(
                    null,
                    PAGE_SIZE,
                    1
                )
                else -> apiService.refreshOrderList(null, PAGE_SIZE, null)
            }
        } else {
            when (mode) {
                0 -> apiService.getOrderList(null, PAGE_SIZE, 0)
                1 -> apiService.getOrderList(
                    null,
                    PAGE_SIZE,
                    1
                )
                else -> apiService.getOrderList(null, PAGE_SIZE, null)

            }
        }
        // Success is posted before the database write runs, so refreshState can read success while
        // the table still holds the old rows for a moment.
        LiveDataUtils.observe(liveData, Observer {
            if (it is ApiSuccessResponse) {
                refreshState.postValue(Resource.success(null))
                appExecutor.diskIO().execute {
                    // Running in a transaction makes the delete and the insert commit together, so
                    // observers of the table do not see the bucket empty between the two steps.
                    db.runInTransaction {
                        val f = if (isServer) 1 else 0
                        // A success response must carry data; a null body data throws here on the
                        // disk thread.
                        val orderList = it.body.data!!
                        emptyState.postValue(
                            orderList.list.isNullOrEmpty()
                        )
                        // Deletes only rows with this flag and mode, so the other side's rows and
                        // other buckets stay cached.
                        db.orderDao().deleteByFlagAndStatus(f, mode)
                        // Stamps flag and orderStatus so the new rows match the
                        // loadOrdersByFlagAndStatus query that feeds the paged list.
                        orderList.list.forEach {
                            it.flag = f
                            it.orderStatus = mode
                        }
                        db.orderDao().insertAll(orderList.list)
                        // Saves the server cursor so that the boundary callback asks for the page
                        // after this one.
                        boundaryCallback?.cursor = orderList.cursor
                    }
                }
            } else if (it is ApiErrorResponse) {
                // The error path leaves the cached rows untouched.
                refreshState.postValue(Resource.error(it.errorMessage, null))
            }
        })
    }

    /**
     * Creates a paged listing of orders.
     *
     * The local db only contains the results that we've fetched from the service. We still need to
     * define a boundary callback to get notified when we reach the end of the list so that we can
     * fetch more data from the network.
     */
    private fun createOrderListing(mode: Int, isServer: Boolean): Listing<OrderInfo> {
        // create a boundary callback which will observe when the user reaches to the edges of
        // the list and update the database with extra data.
        boundaryCallback = OrderBoundaryCallback(mode, isServer, db, appExecutor.diskIO(), apiService, PAGE_SIZE)

        // create a data source factory from Room
        val dataSourceFactory = db.orderDao().loadOrdersByFlagAndStatus(
            if (isServer) 1 else 0,
            mode
        )

        // PAGE_SIZE is both the Room page size and the size passed to the boundary callback for
        // network pages.
        val builder = LivePagedListBuilder(dataSourceFactory, PAGE_SIZE)
            // provide boundary callback to listen when the app will reach end of available data
            // provided by local storage
            .setBoundaryCallback(boundaryCallback)

        // The refresh state is the same LiveData as the network state, and refresh is a no-op;
        // reloading goes through refreshOrderList instead. retry re-runs failed requests on the
        // helper of the latest callback.
        return Listing(
            pagedList = builder.build(),
            networkState = boundaryCallback!!.networkState,
            refreshState = boundaryCallback!!.networkState,
            refresh = {},
            retry = {
                boundaryCallback?.helper?.retryAllFailed()
            }
        )
    }

    /**
     * Emits only the first SUCCESS value from the repository and then detaches from the source.
     * Loading and error values are dropped, so an observer sees nothing until a success arrives.
     */
    fun getServerConfig(): LiveData<Resource<ServerConfig>> {
        val mediatorLiveData = MediatorLiveData<Resource<ServerConfig>>()
        val source = configRepository.getServerConfig()
        mediatorLiveData.addSource(source) {
            if (it?.status == Status.SUCCESS) {
                mediatorLiveData.removeSource(source)
                // source.value is the success value just received.
                mediatorLiveData.value = source.value
            }
        }
        return mediatorLiveData
    }


    /**
     * The client-side and server-side detail calls differ only in the endpoint they hit.
     */
    fun getOrderDetail(orderId: Long): LiveData<ApiResponse<JsonResponse<OrderDetail>>> {
        return apiService.getOrderDetail(orderId, ApiConstants.instance())
    }

    fun getServerOrderDetail(orderId: Long): LiveData<ApiResponse<JsonResponse<OrderDetail>>> {
        return apiService.getServerOrderDetail(orderId, ApiConstants.instance())
    }

    /**
     * Like the other order actions below, this returns the API LiveData directly; nothing here
     * observes it or touches the cached rows.
     */
    fun applyRefund(orderId: Long, reasonId: Int, reason: String): LiveData<ApiResponse<JsonResponse<OrderOperatorResponse>>> {
        return apiService.applyRefund(orderId, reasonId, reason)
    }

    fun agreeApplyRefund(orderId: Long): LiveData<ApiResponse<JsonResponse<OrderOperatorResponse>>> {
        return apiService.agreeApplyRefund(orderId)
    }

    fun agreeService(orderId: Long): LiveData<ApiResponse<JsonResponse<OrderOperatorResponse>>> {
        return apiService.agreeService(orderId)
    }

    fun rejectApplyRefund(orderId: Long): LiveData<ApiResponse<JsonResponse<OrderOperatorResponse>>> {
        return apiService.rejectApplyRefund(orderId)
    }

    /**
     * Note the pairing: getReasons fetches cancel reasons, while the reasonsResult property
     * fetches refund reasons.
     */
    fun getReasons(): LiveData<ApiResponse<JsonResponse<ReasonsData>>> = apiService.getCancelReasons()

    /**
     * This getter has no backing field, so each read starts a new request and returns a new
     * LiveData.
     */
    val reasonsResult: LiveData<ApiResponse<JsonResponse<ReasonsData>>>
        get() = apiService.getRefundReasons()

    fun cancelOrder(orderId: Long, reasonId: Int, reason: String): LiveData<ApiResponse<JsonResponse<OrderOperatorResponse>>> {
        return apiService.cancelOrder(orderId, reasonId, reason)
    }

    fun newEvaluate(
        orderId: Long,
        rating: Int,
        content: String,
        tags: List<Int>
    ): LiveData<ApiResponse<JsonResponse<OrderOperatorResponse>>> {
        return apiService.newEvaluate(orderId, rating, content, tags)
    }

    fun getTagList(gameId: Int, buddyType: Int): LiveData<ApiResponse<JsonResponse<TagList>>> {
        return apiService.getTagList(gameId, buddyType)
    }

    fun rejectOrder(
        orderId: Long,
        reasonId: Int, reason: String
    ): LiveData<ApiResponse<JsonResponse<OrderOperatorResponse>>> {
        return apiService.rejectOrder(orderId, reasonId, reason)
    }

    fun takingOrder(orderId: Long): LiveData<ApiResponse<JsonResponse<OrderOperatorResponse>>> {
        return apiService.takingOrder(orderId)
    }

    fun deleteOrder(orderId: Long): LiveData<ApiResponse<JsonResponse<Any>>> {
        return apiService.deleteOrder(orderId)
    }

    fun endOrder(orderId: Long): LiveData<ApiResponse<JsonResponse<OrderOperatorResponse>>> {
        return apiService.endOrder(orderId)
    }

    fun applyService(orderId: Long): LiveData<ApiResponse<JsonResponse<OrderOperatorResponse>>> {
        return apiService.applyService(orderId)
    }

    fun rejectService(orderId: Long): LiveData<ApiResponse<JsonResponse<OrderOperatorResponse>>> {
        return apiService.rejectService(orderId)
    }

    // The buddy's profile, for sharing the buddy from the order page.
    fun getBuddyInfo(buddyId: Int): LiveData<Resource<UserDetail>> {
        // Starts at loading so observers get a state before the network answers.
        val result = MediatorLiveData<Resource<UserDetail>>()
        result.value = Resource.loading()
        val source = apiService.getUserDetail(buddyId)
        result.addSource(source) {
            // Detaches after the first emission of any kind, so the result settles exactly once.
            result.removeSource(source)
            // A response that is neither success nor error becomes an error with no message.
            result.value = when (it) {
                is ApiSuccessResponse -> Resource.success(it.body.data)
                is ApiErrorResponse -> Resource.error(it.errorMessage)
                else -> Resource.error(null)
            }
        }
        return result
    }

    /**
     * Fire-and-forget: it is launched in uiScope from the base view model, and failures are only
     * logged, with no result exposed.
     */
    fun recordShare(buddyId: Int) {
        uiScope.launch {
            try {
                apiService2.shareReport("buddy", buddyId).await()
            } catch (e: Exception) {
                Logging.e("share report failed: ${e.message}")
            }
        }
    }

    fun getEvaluationDetail(orderId: Long): LiveData<ApiResponse<JsonResponse<EvaluationData>>> {
        return apiService.getEvaluationDetail(orderId)
    }

    //回复评论
    fun newReply(
        orderId: Long,
        reply: String
    ): LiveData<ApiResponse<JsonResponse<OrderOperatorResponse>>> {
        return apiService.newReply(orderId, reply)
    }

    /**
     * Holds the complaint fields until every image is uploaded and the final submit runs.
     */
    inner class ComplainData(val orderId: Long, val complainDesc: String, val phone: String)

    /**
     * Set by submitComplain before any upload starts, so it is initialised by the time the submit
     * step reads it.
     */
    private lateinit var complainData: ComplainData
    fun submitComplain(
        orderId: Long,
        complainDesc: String,
        localUrls: Array<String>,
        phone: String
    ): LiveData<Resource<OrderOperatorData>> {
        // Stored here because the submit happens later, at the end of the asynchronous upload
        // chain.
        complainData = ComplainData(orderId, complainDesc, phone)
        // Resets the shared result to loading for this attempt.
        submitComplainResult.value = Resource.loading(null)
        val liveData = apiService.getFilepickerToken(1)
        // Removed after the first response so the token request is handled only once.
        submitComplainResult.addSource(liveData) {
            submitComplainResult.removeSource(liveData)
            if (it is ApiSuccessResponse) {
                // A success without data throws here on the main thread.
                uploadImages(localUrls, it.body.data!!)
            } else if (it is ApiErrorResponse) {
                submitComplainResult.value = Resource.error(it.errorMessage, null)
            }
        }
        return submitComplainResult
    }

    /**
     * Copies the paths into a mutable list that the chain consumes from the front; serverUrlList
     * gathers the uploaded urls in the same order.
     */
    private fun uploadImages(localUrls: Array<String>, token: FilepickerToken) {
        val localUrlList = ArrayList<String>(localUrls.asList())
        val serverUrlList = ArrayList<String>()
        uploadImage(context, localUrlList, token, serverUrlList)
    }

    // Uploads the local images one by one, then submits the complaint with the collected server urls.
    private fun uploadImage(
        context: Context,
        localUrlList: ArrayList<String>,
        filepickerToken: FilepickerToken,
        serverUrlList: ArrayList<String>
    ) {
        // This is the stopping test of the chain. With no images left, or none given at all, it
        // goes straight to the submit step, and an empty url array is sent.
        if (localUrlList.size > 0) {
            // removeAt(0) consumes the head path, and the compressed file path that
            // ImageCompressUtil returns is the one uploaded.
            ImageCompressUtil.compress(context, localUrlList.removeAt(0)).let { localUrl ->
                val file = File(localUrl)
                val stream: FileInputStream
                try {
                    stream = FileInputStream(file)
                } catch (e: FileNotFoundException) {
                    submitComplainResult.postValue(Resource.error("文件不存在" + localUrl))
                    // Ends this chain after posting the error; no further image is uploaded and
                    // nothing is submitted.
                    return@let
                }
                // uploadSync blocks, so it runs on the network executor and not on the main
                // thread.
                appExecutor.networkIO().execute {
                    try {
                        val response =
                            filePickerClient.uploadSync(filepickerToken.token, stream, object : UploadCallback {
                                override fun onProgressUpdate(send: Long) {
                                }

                                // Returning false means the upload is never cancelled; progress
                                // updates are ignored.
                                override fun canceled(): Boolean {
                                    return false
                                }
                            })
                        if (response != null) {
                            // A response whose parsed url is null is reported as an error carrying
                            // the response code as text.
                            val uploadResult = FilePickerUtils.parseUploadResult(response.body)
                            val serverUrl = uploadResult?.url
                            if (serverUrl != null) {
                                // Goes back to the main thread to add the url and recurse. For
                                // three images, three uploads run in order, serverUrlList grows to
                                // three entries, and the fourth call submits.
                                appExecutor.mainThread().execute {
                                    serverUrlList.add(serverUrl)
                                    uploadImage(
                                        context,
                                        localUrlList,
                                        filepickerToken,
                                        serverUrlList
                                    )
                                }
                            } else {
                                // The chain stops here; the urls already uploaded are not
                                // submitted.
                                submitComplainResult.postValue(Resource.error(response.code.toString()))
                            }
                        } else {
                            submitComplainResult.postValue(Resource.error("图片上传失败"))
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        // Any exception during upload or parsing posts one generic error and ends
                        // the chain.
                        submitComplainResult.postValue(Resource.error("图片上传失败"))
                    } finally {
                        // The stream is closed on every path, and any error from close is
                        // swallowed.
                        runCatching { stream.close() }
                    }
                }
            }
        } else {
            // The urls keep upload order, which matches the order of the local paths.
            val escortUrls = serverUrlList.toTypedArray()
            val liveData = apiService.submitComplain(
                complainData.orderId,
                complainData.complainDesc,
                escortUrls,
                complainData.phone
            )
            // Added on the main thread, which is where the upload chain resumes before it reaches
            // this step.
            submitComplainResult.addSource(liveData) {
                submitComplainResult.removeSource(liveData)
                if (it is ApiSuccessResponse) {
                    // The success value is the order inside the response data, and it may be null.
                    submitComplainResult.value = Resource.success(it.body.data?.order)
                } else if (it is ApiErrorResponse) {
                    submitComplainResult.value = Resource.error(it.errorMessage, null)
                }
            }
        }
    }

    /**
     * Copies an operation result into every cached row with this id and flag. If the show status
     * is unchanged, the row is rewritten in its own bucket. If it changed, the row is written with
     * orderStatus 2, then with 1, its bucket-0 copy is deleted, and the loop stops. For example, a
     * bucket-0 row with show status 0 that receives show status 1 ends up in buckets 2 and 1, and
     * its bucket-0 copy is removed.
     */
    fun updateOrder(
        orderOperatorData: OrderOperatorData, isServer: Boolean, callback: (() -> Unit)? = null
    ) {
        appExecutor.diskIO().execute {
            val orderInfos =
                db.orderDao().findByIdAndFlag(orderOperatorData.id, if (isServer) 1 else 0)
            Logging.d("updateOrder:-----" + orderInfos.size)
            if (orderInfos.isNotEmpty()) {
                db.runInTransaction {
                    for (orderInfo in orderInfos) {
                        orderInfo.actualBeginTime = orderOperatorData.actualBeginTime
                        orderInfo.remark = orderOperatorData.remark
                        val isOrderShowStatusChanged =
                            orderInfo.orderShowStatus != orderOperatorData.orderShowStatus
                        orderInfo.orderShowStatus = orderOperatorData.orderShowStatus
                        orderInfo.status = orderOperatorData.status
                        orderInfo.orderUserTips = orderOperatorData.orderUserTips
                        orderInfo.remainingTime = orderOperatorData.leftSeconds
                        // Stamped with elapsedRealtime each time remainingTime is set. That clock
                        // counts from boot, keeps running during sleep, and ignores wall-clock
                        // changes.
                        orderInfo.originClockTime =
                            SystemClock.elapsedRealtime()//同步系统开机至现在的毫秒数时间,参照物
                        if (!isOrderShowStatusChanged) {
                            db.orderDao().insert(orderInfo)
                            Logging.d("updateOrder:*******")
                        } else {
                            orderInfo.orderStatus = 2
                            db.orderDao().insert(orderInfo)
                            orderInfo.orderStatus = 1
                            db.orderDao().insert(orderInfo)
                            db.orderDao().deleteByFlagIdAndStatus(
                                if (isServer) 1 else 0,
                                orderInfo.id,
                                0
                            )

                            Logging.d("updateOrder:..........")
                            // Stops after the first changed row, so any later rows for this id are
                            // not updated.
                            break
                        }
                    }
                }
            }
            // The callback runs on the main thread after the writes, even when no cached row was
            // found.
            appExecutor.mainThread().execute {
                callback?.invoke()
            }
        }
    }

    /**
     * Writes the new values into the caller's object so the screen sees them at once, then updates
     * the cache by id. The passed object itself is not inserted.
     */
    fun updateOrder(
        orderInfo: OrderInfo, orderOperatorData: OrderOperatorData, isServer: Boolean,
        callback: (() -> Unit)? = null
    ) {
        orderInfo.apply {
            actualBeginTime = orderOperatorData.actualBeginTime
            remark = orderOperatorData.remark
            status = orderOperatorData.status
            orderUserTips = orderOperatorData.orderUserTips
            orderShowStatus = orderOperatorData.orderShowStatus
            remainingTime = orderOperatorData.leftSeconds
            originClockTime = SystemClock.elapsedRealtime()//同步系统开机至现在的毫秒数时间,参照物
        }
        updateOrder(orderOperatorData, isServer, callback)
    }

    /**
     * Merges a full order into the cache and clears its red point. With show status 0 the order is
     * kept in buckets 0 and 2. With show status 1 it is kept in buckets 1 and 2, and a previous
     * bucket-0 copy is deleted. Any other show status writes nothing. If no row exists yet, the
     * given object is inserted into the same buckets.
     */
    fun updateOrder(orderDetail: OrderInfo, isServer: Boolean) {
        appExecutor.diskIO().execute {
            val flag = if (isServer) 1 else 0
            val orderDetailDao = db.orderDao()
            val orderInfos = orderDetailDao.findByIdAndFlag(orderDetail.id, flag)
            if (!orderInfos.isNullOrEmpty()) {
                db.runInTransaction {
                    // Holds each row's show status from before the update, which decides whether a
                    // bucket-0 copy must be removed.
                    var orderShowStatus: Int?
                    for (orderInfo in orderInfos) {
                        orderInfo.status = orderDetail.status
                        orderInfo.orderUserTips = orderDetail.orderUserTips
                        orderInfo.actualBeginTime = orderDetail.actualBeginTime
                        orderInfo.remark = orderDetail.remark
                        orderInfo.remainingTime = orderDetail.remainingTime
                        orderInfo.originClockTime = SystemClock.elapsedRealtime()//同步系统开机至现在的毫秒数时间,参照物
                        // The flag is reset to match the lookup so that the rewritten rows stay on
                        // the same side.
                        orderInfo.flag = flag
                        orderInfo.isShowRedPoint = false
                        orderShowStatus = orderInfo.orderShowStatus
                        orderInfo.orderShowStatus = orderDetail.orderShowStatus
                        when (orderInfo.orderShowStatus) {
                            0 -> {
                                orderInfo.orderStatus = 0
                                orderDetailDao.insert(orderInfo)
                                orderInfo.orderStatus = 2
                                orderDetailDao.insert(orderInfo)
                            }
                            1 -> {
                                if (orderShowStatus == 0) {
                                    db.orderDao().deleteByFlagIdAndStatus(
                                        flag,
                                        orderInfo.id,
                                        0
                                    )
                                }
                                orderInfo.orderStatus = 1
                                orderDetailDao.insert(orderInfo)
                                orderInfo.orderStatus = 2
                                orderDetailDao.insert(orderInfo)
                            }
                        }
                    }
                }
            } else {
                db.runInTransaction {
                    orderDetail.flag = flag
                    orderDetail.isShowRedPoint = false
                    when (orderDetail.orderShowStatus) {
                        0 -> {
                            orderDetail.orderStatus = 0
                            // Only a newly cached order with show status 0 gets currentTime, and
                            // it is stamped again before the second insert.
                            orderDetail.currentTime = System.currentTimeMillis()
                            orderDetailDao.insert(orderDetail)
                            orderDetail.currentTime = System.currentTimeMillis()
                            orderDetail.orderStatus = 2
                            orderDetailDao.insert(orderDetail)
                        }
                        1 -> {
                            orderDetail.orderStatus = 1
                            orderDetailDao.insert(orderDetail)
                            orderDetail.orderStatus = 2
                            orderDetailDao.insert(orderDetail)
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies a pushed status message to the cached rows. Messages that are null, or whose
     * orderType does not fit this side, are ignored; for example, orderType 2 with isServer false
     * returns at once. Every matching row is marked with the red point.
     */
    fun updateOrder(orderStatusMsg: OrderStatusMsg?, isServer: Boolean) {
        appExecutor.diskIO().execute(object : Runnable {
            override fun run() {
                val msg = orderStatusMsg ?: return
                // orderType 2 belongs to the server side only, and every other type belongs to the
                // other side only.
                if ((msg.orderType == 2) != isServer) {
                    return
                }
                val flag = if (isServer) 1 else 0
                val orderInfos = db.orderDao().findByIdAndFlag(msg.orderId, flag)
                if (!orderInfos.isNullOrEmpty()) {
                    db.runInTransaction {
                        for (orderInfo in orderInfos) {
                            orderInfo.status = msg.orderStatus
                            orderInfo.remainingTime = msg.leftSeconds
                            orderInfo.originClockTime =
                                SystemClock.elapsedRealtime()//同步系统开机至现在的毫秒数时间,参照物
                            // Only an explicit true in showStatusMap counts; a status missing from
                            // the map leaves the show status and bucket unchanged.
                            if (OrderStatus.showStatusMap.get(orderInfo.status) == true) {
                                orderInfo.orderShowStatus = 1
                                // A row in bucket 0 is moved to bucket 1 and its bucket-0 copy is
                                // deleted; rows in other buckets keep their bucket.
                                if (orderInfo.orderStatus == 0) {
                                    orderInfo.orderStatus = 1
                                    db.orderDao().deleteByFlagIdAndStatus(
                                        flag,
                                        orderInfo.id,
                                        0
                                    )
                                }
                            }
                            orderInfo.isShowRedPoint = true
                            db.orderDao().insert(orderInfo)
                        }
                    }
                }
            }
        })
    }

    companion object {

        /**
         * Page size for both the first-page requests and Room paging.
         */
        const val PAGE_SIZE = 15
    }
}
