/*
 * Turns wallet-related repository and API calls into LiveData<Resource> streams for the wallet
 * screens. Most one-shot calls wrap an ApiService LiveData in a MediatorLiveData that starts at
 * loading, detaches after the first emission, and maps ApiSuccess or ApiError to success or error.
 * Wallet and income info reload through SingleLiveEvent triggers that feed switchMap. Bank-card
 * binding shares state: bankInfo must be set before bindBankcard, and a successful SMS send starts
 * a 60-second countdown that drives the SMS button's enabled flag and text. The forgotten-password
 * flow chains a token request, background image compression and upload, and a form submission.
 */
package com.netease.easybuddy.ui.wallet

import android.content.Context
import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.android.example.github.AppExecutors
import com.netease.easybuddy.api.ApiError
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.model.BankInfo
import com.netease.easybuddy.model.BankList
import com.netease.easybuddy.model.IncomeHistoryItem
import com.netease.easybuddy.model.RechargeInfo
import com.netease.easybuddy.model.RechargeOption
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.ServerConfig
import com.netease.easybuddy.model.StarWithdrawInfo
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.model.WalletCouponList
import com.netease.easybuddy.model.WalletHistoryItem
import com.netease.easybuddy.model.WalletIncomeInfo
import com.netease.easybuddy.model.WalletInfo
import com.netease.easybuddy.repository.AbsentLiveData
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.repository.SingleLiveEvent
import com.netease.easybuddy.repository.WalletRepository
import com.netease.easybuddy.ui.base.BaseViewModel
import com.netease.easybuddy.util.ImageCompressUtil
import com.netease.easybuddy.util.LiveDataUtils
import com.netease.filepicker.FilePickerClient
import com.netease.filepicker.FilePickerUtils
import com.netease.filepicker.UploadCallback
import java.io.File
import java.io.FileInputStream
import javax.inject.Inject

/**
 * The context is used only to compress images and appExecutors only to run uploads, both inside
 * uploadImage.
 */
class WalletViewModel @Inject constructor(
    private val context: Context,
    private val walletRepository: WalletRepository,
    private val configRepository: ConfigRepository,
    private val apiService: ApiService,
    private val filePickerClient: FilePickerClient,
    private val appExecutors: AppExecutors
) : BaseViewModel() {

    /**
     * 绑卡时已获取的银行公共信息和卡号
     */
    var bankInfo: BankInfo? = null
    var bankcardNumber: String? = null
    /**
     * Each emission on this event makes walletInfo drop its previous repository source and start a
     * fresh walletRepository.walletInfo() load; until the first emission walletInfo holds nothing.
     */
    val refreshWalletAction = SingleLiveEvent<Unit>()
    val refreshIncomeAction = SingleLiveEvent<Unit>()

    /**
     * switchMap subscribes to the trigger only while walletInfo itself has an active observer, so
     * a refresh fired with no observer is handled once one attaches, subject to SingleLiveEvent's
     * own delivery rules.
     */
    val walletInfo: LiveData<Resource<WalletInfo>> =
        Transformations.switchMap(refreshWalletAction) {
            walletRepository.walletInfo()
        }

    /**
     * Same refresh pattern as walletInfo, driven by refreshIncomeAction and loading from
     * walletRepository.incomeInfo().
     */
    val incomeInfo: LiveData<Resource<WalletIncomeInfo>> =
        Transformations.switchMap(refreshIncomeAction) {
            walletRepository.incomeInfo()
        }

    /**
     * 选择银行的action
     */
    val chooseBankAction = SingleLiveEvent<BankInfo>()

    /**
     * 绑卡时，短信验证码按钮
     */
    val getSmsForBindingCardEnabled = MutableLiveData<Boolean>()
    /**
     * The SMS button label; countDownSendSms updates it together with getSmsForBindingCardEnabled.
     */
    val getSmsBtnText = MutableLiveData<String>()

    /**
     * Both fields are set with value, which LiveData allows only on the main thread, so the view
     * model must be created there.
     */
    init {
        getSmsForBindingCardEnabled.value = true
        getSmsBtnText.value = "获取验证码"
    }

    /**
     * Disables the button at once, then runs a timer of 60000 ms total with 1000 ms ticks. Each
     * tick shows the remaining whole seconds, and onFinish restores the initial label and
     * re-enables the button.
     */
    private fun countDownSendSms() {
        getSmsForBindingCardEnabled.value = false

        // CountDownTimer delivers its callbacks on the looper of the thread that started it, which
        // is why these callbacks may write value directly.
        object : CountDownTimer(1000 * 60, 1000) {
            override fun onFinish() {
                getSmsBtnText.value = "获取验证码"
                getSmsForBindingCardEnabled.value = true
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates: 59400 ms shows as 59 and 900 ms as 0.
                getSmsBtnText.value = "${millisUntilFinished / 1000}s后重新发送"
            }
        }.start()
    }

    /**
     * 获取优惠券列表
     */
    fun loadCouponList(status: Int, originMoney: Double? = null): LiveData<Resource<WalletCouponList>> {
        // Pass-through; a null originMoney is handed to the repository unchanged.
        return walletRepository.couponList(status, originMoney)
    }

    /**
     * 获取银行列表
     */
    fun loadBankList(): LiveData<Resource<BankList>> {
        return walletRepository.bankList()
    }

    /**
     * 获取钱包历史数据
     */
    fun loadWalletHistory(accountType: Int, pageSize: Int, firstPage: Boolean): LiveData<Resource<List<WalletHistoryItem>>> {
        return walletRepository.loadWalletHistory(accountType, pageSize, firstPage)
    }

    /**
     * 获取收入历史记录
     */
    fun loadIncomeHistory(accountType: Int, pageSize: Int, firstPage: Boolean): LiveData<Resource<List<IncomeHistoryItem>>> {
        return walletRepository.loadIncomeHistory(accountType, pageSize, firstPage)
    }

    /**
     * 发送绑卡短信验证码，成功后开始倒计时
     */
    fun sendSmsForBindingBankcard(): LiveData<Resource<Unit>> {
        // Pattern shared by most request methods below: the mediator is preset to loading so an
        // observer sees it immediately; the source is attached and then removed on its first
        // emission, so each call yields one result. A response that is neither ApiSuccess nor
        // ApiError leaves the result at loading, because the source is already detached.
        return MediatorLiveData<Resource<Unit>>().apply {
            value = Resource.loading(null)
            val source = apiService.sendSmsForBindingBankcard()
            this.addSource(source) {
                removeSource(source)

                if (it is ApiSuccess) {
                    value = Resource.success(null, it.body.message)
                    // The countdown starts only after success, so a failed request leaves the
                    // button enabled for a retry.
                    countDownSendSms()
                } else if (it is ApiError) {
                    value = Resource.error(it.message, null)
                }
            }
        }
    }

    /**
     * 提现
     */
    fun withdraw(money: Int): LiveData<Resource<String>> {
        return MediatorLiveData<Resource<String>>().apply {
            value = Resource.loading(null)
            val source = apiService.withdraw(money)

            this.addSource(source) {
                removeSource(source)

                if (it is ApiSuccess) {
                    // The server's message, not body.data, becomes the success data here.
                    value = Resource.success(it.body.message)
                } else if (it is ApiError) {
                    value = Resource.error(it.message, null)
                }
            }
        }
    }

    /**
     * 兑换成代币
     */
    fun exchangeCoin(starCount: Float): LiveData<Resource<Any>> {

        // Follows the shared request pattern; on success both body.data and the server message are
        // forwarded.
        return MediatorLiveData<Resource<Any>>().apply {
            value = Resource.loading(null)
            val source = apiService.exchangeCoin(starCount)

            this.addSource(source) {
                removeSource(source)

                if (it is ApiSuccess) {
                    value = Resource.success(it.body.data, it.body.message)
                } else if (it is ApiError) {
                    value = Resource.error(it.message, null)
                }
            }

        }
    }

    /**
     * 星星提现
     */
    fun starWithdraw(money: Float): LiveData<Resource<Any>> {

        // Same shape as exchangeCoin. The amount is a Float here, while withdraw takes an Int.
        return MediatorLiveData<Resource<Any>>().apply {

            value = Resource.loading(null)
            val source = apiService.starWithdraw(money)

            this.addSource(source) {
                removeSource(source)

                if (it is ApiSuccess) {
                    value = Resource.success(it.body.data, it.body.message)

                } else if (it is ApiError) {
                    value = Resource.error(it.message, null)
                }

            }
        }
    }

    /**
     * 清除优惠券红点
     */
    fun clearUnseenCouponRedPoint() {
        // The observer is empty, so the outcome of this call is neither reported to the UI nor
        // retried.
        LiveDataUtils.observe(apiService.clearUnseenCouponRedPoint(), Observer {
        })
    }

    /**
     * 获取充值配置
     */
    fun getRechargeInfo(accountType: Int, option: RechargeOption, payType: Int): LiveData<Resource<RechargeInfo>> {

        return MediatorLiveData<Resource<RechargeInfo>>().apply {

            value = Resource.loading(null)
            // Arguments reach the API in a different order from this method's parameters (payType
            // before the option id), and only option.id is sent from the option.
            val source = apiService.getRechargeInfo(accountType, payType, option.id)

            this.addSource(source) {
                removeSource(source)

                if (it is ApiSuccess) {
                    value = Resource.success(it.body.data)
                } else if (it is ApiError) {
                    value = Resource.error(it.message, null)
                }

            }
        }
    }

    /**
     * 获取服务端的配置信息
     */
    fun getServerConfig(): LiveData<Resource<ServerConfig>> {
        // Unlike the other mediators, no loading value is set, and loading or error emissions are
        // ignored while the source stays attached. The result therefore emits only once, on the
        // first SUCCESS, and never emits if the repository never succeeds.
        return MediatorLiveData<Resource<ServerConfig>>().apply {
            val source = configRepository.getServerConfig()
            this.addSource(source) {
                if (it != null && it.status == Status.SUCCESS) {
                    removeSource(source)
                    value = source.value
                }
            }
        }
    }

    /**
     * 获取星星提现配置信息
     */
    fun getStarWithdrawInfo(): LiveData<Resource<StarWithdrawInfo>> {
        return MediatorLiveData<Resource<StarWithdrawInfo>>().apply {
            value = Resource.loading(null)
            // Follows the shared request pattern; success carries body.data without the message.
            val source = apiService.getStarWithdrawInfo()

            this.addSource(source) {
                removeSource(source)

                if (it is ApiSuccess) {
                    value = Resource.success(it.body.data)
                } else if (it is ApiError) {
                    value = Resource.error(it.message, null)
                }
            }
        }
    }

    /**
     * 绑定支付宝账号
     */
    fun bindAlipayAccount(alipayAccount: String, realName: String, password: String): LiveData<Resource<Any>> {
        return MediatorLiveData<Resource<Any>>().apply {
            value = Resource.loading(null)
            // Sends the account, real name and password as given; success forwards data and the
            // server message.
            val source = apiService.bindAlipayAccount(alipayAccount, realName, password)

            this.addSource(source) {
                removeSource(source)

                if (it is ApiSuccess) {
                    value = Resource.success(it.body.data, it.body.message)
                } else if (it is ApiError) {
                    value = Resource.error(it.message, null)
                }
            }
        }
    }

    /**
     * 校验提现密码
     */
    fun verifyWithdrawPwd(password: String): LiveData<Resource<Any>> {
        return MediatorLiveData<Resource<Any>>().apply {
            value = Resource.loading(null)
            // Success carries only body.data; the server message is dropped.
            val source = apiService.verifyWithdrawPwd(password)

            this.addSource(source){
                removeSource(source)

                if (it is ApiSuccess) {
                    value = Resource.success(it.body.data)
                } else if (it is ApiError){
                    value = Resource.error(it.message, null)
                }
            }
        }
    }

    /**
     * 重置提现密码
     */
    fun resetWithdrawPwd(oldPwd: String, newPwd: String): LiveData<Resource<Any>> {
        return MediatorLiveData<Resource<Any>>().apply {
            value = Resource.loading(null)
            // Same as verifyWithdrawPwd except that the server message is also forwarded on
            // success.
            val source = apiService.resetWithdrawPwd(oldPwd, newPwd)

            this.addSource(source){
                removeSource(source)

                if (it is ApiSuccess) {
                    value = Resource.success(it.body.data, it.body.message)
                } else if (it is ApiError) {
                    value = Resource.error(it.message, null)
                }
            }
        }
    }

    /**
     * 忘记提现密码
     */
    fun forgetWithdrawPwd(alipayAccount: String, realName: String, weixin: String, qq: String, imagePath: String): LiveData<Resource<Any>> {
        return MediatorLiveData<Resource<Any>>().apply {
            // Three stages run in order: token request, image upload, form submission.
            // Intermediate failures are written straight to this mediator, while only the last
            // stage is attached as a source.
            value = Resource.loading(null)

            // The argument 1 is passed to the token request as is.
            val tokenSource = apiService.getFilepickerToken(1)
            // 获取token 并上传图片 上传成功后取得 Url
            val uploadSource = Transformations.switchMap(tokenSource) {
                if (it is ApiSuccess) {
                    val token = it.body.data?.token
                    if (token != null) {
                        uploadImage(token, imagePath)
                    } else {
                        null
                    }
                } else if (it is ApiError) {
                    value = Resource.error("获取token失败")
                    null
                } else {
                    null
                }
            }

            //取得图片Url 后 提交表单
            val addSource = Transformations.switchMap(uploadSource) {
                // uploadImage only ever posts SUCCESS or ERROR, so the else branch is never
                // reached from it.
                when (it.status) {
                    Status.SUCCESS -> {
                        val fileUrl = it.data
                        if (fileUrl != null) {
                            // The uploaded URL is sent as a single-element list.
                            val formSource = apiService.forgetWithdrawPwd(alipayAccount, realName, weixin, qq, listOf(fileUrl))
                            formSource
                        } else {
                            null
                        }
                    }

                    Status.ERROR -> {
                        // An error without a message sets nothing, and the outer result then stays
                        // at loading.
                        it.message?.let {
                            value = Resource.error(it)
                        }
                        null
                    }

                    else -> {
                        null
                    }
                }
            }

            // Observing addSource is what activates the whole switchMap chain, including the token
            // request and upload. Removing it on the first emission keeps only the first form
            // response.
            this.addSource(addSource){
                removeSource(addSource)

                if (it is ApiSuccess) {
                    value = Resource.success(it.body.data, it.body.message)
                } else if (it is ApiError){
                    value = Resource.error(it.message, null)
                }
            }


        }
    }

    /**
     * Returns at once. If the file exists, compression runs on the calling thread (the main thread
     * when reached through switchMap). Only the upload runs on the networkIO executor, and results
     * arrive through postValue. A missing file sets the error synchronously, with the path
     * appended to the message.
     */
    private fun uploadImage(token: String, imagePath: String): LiveData<Resource<String>> {
        val liveData = MediatorLiveData<Resource<String>>()

        val imageFile = File(imagePath)
        if (imageFile.exists()) {
            ImageCompressUtil.compress(context, imagePath).let { p ->

                appExecutors.networkIO().execute {
                    // use closes the stream even if uploadSync throws. uploadSync blocks this
                    // executor thread; progress is ignored and canceled() always answers false, so
                    // the upload is never cancelled from here.
                    val result = FileInputStream(File(p)).use { input -> filePickerClient.uploadSync(token, input, object: UploadCallback {
                        override fun onProgressUpdate(send: Long) {

                        }

                        override fun canceled(): Boolean {
                            return false
                        }
                    }) }

                    // A null upload result and a body with no parsable URL both produce the same
                    // upload-failure error.
                    result?.let {
                        val fileInfo = FilePickerUtils.parseUploadResult(it.body)
                        fileInfo?.url?.let {fileUrl ->
                            liveData.postValue(Resource.success(data = fileUrl))
                        } ?: run {
                            liveData.postValue(Resource.error("上传文件失败"))
                        }
                    } ?: run {
                        liveData.postValue(Resource.error("上传文件失败"))
                    }
                }
            }
        } else {
            liveData.value = Resource.error("文件不存在$imagePath")
        }

        return liveData
    }

    /**
     * 检查银行卡卡号
     */
    fun checkBankcard(cardNumber: String): LiveData<Resource<BankInfo>> {

        // Unlike the mediator methods, the request is subscribed through LiveDataUtils.observe, so
        // how long that subscription lasts depends on that helper. Each ApiSuccess or ApiError
        // emission overwrites the result.
        val liveData = MutableLiveData<Resource<BankInfo>>()
        liveData.value = Resource.loading()

        LiveDataUtils.observe(apiService.checkBankcard(cardNumber), Observer {
            if (it is ApiSuccess) {
                // The returned BankInfo is not stored in the bankInfo field; a caller must assign
                // that field for bindBankcard to send a request.
                liveData.value = Resource.success(it.body.data)
            } else if (it is ApiError) {
                liveData.value = Resource.error(it.message)
            }
        })

        return liveData
    }

    /**
     * 绑定银行卡
     */
    fun bindBankcard(bankcard: String, city: String, subbranch: String, smsCode: String): LiveData<Resource<String>> {
        //银行公共信息
        val bankInfo = this.bankInfo

        // Reading the var into a local lets Kotlin smart-cast it to non-null; the property itself
        // could change between the check and the use.
        if (bankInfo != null) {
            val liveData = MediatorLiveData<Resource<String>>().apply {
                value = Resource.loading(null)
            }
            // Only bankInfo.name is sent from the bank info. The card number comes from the
            // bankcard parameter, not from bankcardNumber.
            val source = apiService.bindBankcard(bankcard, bankInfo.name, city, subbranch, smsCode)

            liveData.addSource(source) {
                liveData.removeSource(source)

                if (it is ApiSuccess) {
                    liveData.value = Resource.success(it.body.message)
                } else if (it is ApiError) {
                    liveData.value = Resource.error(it.message, null)
                }
            }

            return liveData
        }

        // With no bankInfo set, no request is made, and callers get AbsentLiveData instead of a
        // loading or error resource.
        return AbsentLiveData.create()
    }


    /**
     * 删除收益
     */
    fun deleteIncomeHistory(accountType: Int, historyItem: IncomeHistoryItem): LiveData<Resource<Unit>> {
        return MediatorLiveData<Resource<Unit>>().apply {
            value = Resource.loading(null)

            // Only the item's id and the account type are sent; success carries no data.
            val source = apiService.deleteIncomeHistory(accountType, historyItem.id)
            this.addSource(source) {
                removeSource(source)

                if (it is ApiSuccess) {
                    value = Resource.success(null)
                } else if (it is ApiError) {
                    value = Resource.error(it.message, null)
                }
            }
        }
    }

    /**
     * 删除钱包明细
     */
    fun deleteBalanceHistory(accountType: Int, historyItem: WalletHistoryItem): LiveData<Resource<Unit>> {
        return MediatorLiveData<Resource<Unit>>().apply {
            value = Resource.loading(null)

            // Mirrors deleteIncomeHistory for wallet balance entries, sending only the item's id
            // and the account type.
            val source = apiService.deleteBalanceHistory(accountType, historyItem.id)
            this.addSource(source) {
                removeSource(source)

                if (it is ApiSuccess) {
                    value = Resource.success(null)
                } else if (it is ApiError) {
                    value = Resource.error(it.message, null)
                }
            }
        }
    }
}
