/*
 * Turns ApiService responses into LiveData of Resource for wallet screens: two paged history
 * lists, coupons, income info, wallet info and banks. Each call returns a new LiveData that holds
 * a loading value at once. It then gets success with the response's data, or error with its
 * message; any other response type leaves the loading value in place. The two history loaders keep
 * a cursor each, which the next call sends, so pages must be asked for in order. The other four
 * calls attach a private observer that detaches the source after its first value.
 */
package com.netease.easybuddy.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.android.example.github.AppExecutors
import com.netease.easybuddy.api.ApiError
import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.model.BankList
import com.netease.easybuddy.model.IncomeHistoryItem
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.WalletCouponList
import com.netease.easybuddy.model.WalletHistoryItem
import com.netease.easybuddy.model.WalletIncomeInfo
import com.netease.easybuddy.model.WalletInfo
import com.netease.easybuddy.util.LiveDataUtils
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Being a singleton, both cursors are shared by every caller that injects this repository, so two
 * screens paging the same list move one cursor.
 */
@Singleton
class WalletRepository @Inject constructor(
        val appExecutors: AppExecutors,
        val apiService: ApiService
) {
    /**
     * Cursor returned by the last successful wallet history page; a first-page call clears it to
     * null before the request is built.
     */
    private var walletHistoryCursor: String? = null
    private var incomeHistoryCursor:String? = null
    /**
     * The cursor is read when the request is built, so two calls made before either answers both
     * send the same cursor and fetch the same page.
     */
    fun loadWalletHistory(accountType:Int,pageSize:Int,firstPage:Boolean) : LiveData<Resource<List<WalletHistoryItem>>>{
        val result = MutableLiveData<Resource<List<WalletHistoryItem>>>()
        result.value = Resource.loading()
        if (firstPage)
            walletHistoryCursor = null
        LiveDataUtils.observe(apiService.getWalletHistory(accountType,walletHistoryCursor,pageSize), Observer {

            if(it is ApiSuccess) {
                // The cursor is stored before success is published, so a caller that asks for the
                // next page on seeing success already sends the new cursor. If data is null, the
                // cursor becomes null and the next call sends what a first-page call sends.
                walletHistoryCursor = it.body.data?.cursor
                result.value = Resource.success(it.body.data?.historyList)
            }
            else if (it is ApiError) result.value = Resource.error(it.message)

        })

        return result

    }
    /**
     * Works like loadWalletHistory with its own cursor, so paging income history never moves the
     * wallet history cursor.
     */
    fun loadIncomeHistory(accountType: Int,pageSize: Int,firstPage: Boolean):LiveData<Resource<List<IncomeHistoryItem>>>{
        val result = MutableLiveData<Resource<List<IncomeHistoryItem>>>()
        result.value = Resource.loading()
        if (firstPage)
            incomeHistoryCursor = null
        LiveDataUtils.observe(apiService.getIncomeHistory(accountType,incomeHistoryCursor,pageSize), Observer {

            if(it is ApiSuccess) {
                incomeHistoryCursor = it.body.data?.cursor
                result.value = Resource.success(it.body.data?.historyList)
            }
            else if (it is ApiError) result.value = Resource.error(it.message)

        })

        return result
    }
    /**
     * When originMoney is omitted, null is passed to getCouponList unchanged.
     */
    fun couponList(status:Int,originMoney:Double? = null): LiveData<Resource<WalletCouponList>>{
        val result = MediatorLiveData<Resource<WalletCouponList>>()
        result.value = Resource.loading(null)

        val source = apiService.getCouponList(status, originMoney)

        result.addSource(source, CouponListObserver(result,source))
        return result

    }

    /**
     * Keeps the source so onChanged can detach it; result then gets exactly one answer per source,
     * and later emissions from the same source are ignored.
     */
    private class CouponListObserver(private val result:MediatorLiveData<Resource<WalletCouponList>>,
                                     private val source:LiveData<ApiResponse<JsonResponse<WalletCouponList>>>): Observer<ApiResponse<JsonResponse<WalletCouponList>>>{
        override fun onChanged(t: ApiResponse<JsonResponse<WalletCouponList>>?) {
            // Detaching comes first, so even a response that is neither success nor error ends the
            // observation and leaves result at loading for good.
            result.removeSource(source)

            if(t is ApiSuccess) result.value = Resource.success(t.body.data)
            else if (t is ApiError) result.value = Resource.error(t.message, null)
        }

    }

    /**
     * Same one-shot pattern as couponList, with no parameters.
     */
    fun incomeInfo():LiveData<Resource<WalletIncomeInfo>> {
        val result = MediatorLiveData<Resource<WalletIncomeInfo>>()

        result.value = Resource.loading(null)

        val source = apiService.getIncomeInfo()

        result.addSource(source, IncomeInfoObserver(result,source))
        return result
    }

    /**
     * Same detach-then-publish steps as CouponListObserver, for income info.
     */
    private class IncomeInfoObserver(private val result:MediatorLiveData<Resource<WalletIncomeInfo>>,
                                     private val source:LiveData<ApiResponse<JsonResponse<WalletIncomeInfo>>>): Observer<ApiResponse<JsonResponse<WalletIncomeInfo>>>{
        override fun onChanged(t: ApiResponse<JsonResponse<WalletIncomeInfo>>?) {
            result.removeSource(source)

            if(t is ApiSuccess) result.value = Resource.success(t.body.data)
            else if (t is ApiError) result.value = Resource.error(t.message, null)
        }

    }

    /**
     * Same one-shot pattern as couponList; each call issues a new request.
     */
    fun walletInfo(): LiveData<Resource<WalletInfo>> {
        val result = MediatorLiveData<Resource<WalletInfo>>()
        result.value = Resource.loading(null)

        val source = apiService.getWalletInfo()
        result.addSource(source, WalletInfoObserver(result,source))
        return result
    }

    /**
     * Same detach-then-publish steps as CouponListObserver, for wallet info.
     */
    private class WalletInfoObserver(private val result:MediatorLiveData<Resource<WalletInfo>>,
                                        private val source:LiveData<ApiResponse<JsonResponse<WalletInfo>>>): Observer<ApiResponse<JsonResponse<WalletInfo>>>{
        override fun onChanged(t: ApiResponse<JsonResponse<WalletInfo>>?) {
            result.removeSource(source)

            if(t is ApiSuccess) result.value = Resource.success(t.body.data)
            else if (t is ApiError) result.value = Resource.error(t.message, null)
        }

    }

    /**
     * Same one-shot pattern as couponList, for the bank list.
     */
    fun bankList(): LiveData<Resource<BankList>>{
        val result = MediatorLiveData<Resource<BankList>>()
        result.value = Resource.loading(null)

        val source = apiService.getBankList()
        result.addSource(source, BankListObserver(result,source))

        return result
    }

    /**
     * Same detach-then-publish steps as CouponListObserver, for the bank list.
     */
    private class BankListObserver(private val result: MediatorLiveData<Resource<BankList>>,
                                   private val source: LiveData<ApiResponse<JsonResponse<BankList>>>) : Observer<ApiResponse<JsonResponse<BankList>>>{
        override fun onChanged(t: ApiResponse<JsonResponse<BankList>>?) {
            result.removeSource(source)

            if(t is ApiSuccess) result.value = Resource.success(t.body.data)
            else if (t is ApiError) result.value = Resource.error(t.message, null)
        }

    }



}
