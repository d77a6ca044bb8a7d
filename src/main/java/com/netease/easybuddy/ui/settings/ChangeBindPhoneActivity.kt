/*
 * Runs the screen for changing the bound phone number: it shows the current number passed in the
 * launching intent and takes a new number and an SMS code. Tapping the get-code button checks the
 * new number, asks SettingsViewModel for a code and starts its countdown. The view model's
 * LiveData then drive the button's enabled state and label. Confirm runs checkInput and then asks
 * the view model to verify the code. viewModel must be assigned before initView runs, because the
 * listeners and observers set up there all use it.
 */
package com.netease.easybuddy.ui.settings

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.api.UrsLoginInfo
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.login.PhoneNumberFormatWatcher
import com.netease.easybuddy.util.MobileNumChecker
import com.netease.easybuddy.util.sendSMS
import com.netease.easybuddy.util.onClick as setDebouncedClick
import com.netease.easybuddy.util.setStatusBarIconDark
import com.netease.loginapi.expose.vo.SmsUnlockCode
import kotlinx.android.synthetic.main.activity_change_bind_phone.*

class ChangeBindPhoneActivity : BaseActivity() {
    // Assigned in onCreate before initView; reading it earlier throws
    // UninitializedPropertyAccessException.
    lateinit var viewModel: SettingsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarIconDark(this)
        setContentView(R.layout.activity_change_bind_phone)

        // Scoped to this activity through the inherited modelFactory, so the same instance
        // survives configuration changes.
        viewModel = ViewModelProviders.of(this, modelFactory)
            .get(SettingsViewModel::class.java)

        initView()
    }

    private fun initView() {
        //original mobile number
        val originPhone = intent.getStringExtra(KEY_ORIGIN_PHONE_NUMBER)
        mobileNumber.text = originPhone
        //mobile input
        inputPhone.addTextChangedListener(PhoneNumberFormatWatcher(inputPhone))
        inputPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Typed text shows in fake bold, and the empty field falls back to normal weight.
                inputPhone.paint.isFakeBoldText =
                    !TextUtils.isEmpty(s)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        inputVerifyCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                inputVerifyCode.paint.isFakeBoldText =
                    !TextUtils.isEmpty(s)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        actionBack.setDebouncedClick {
            finish()
        }
        clearNumber.setDebouncedClick {
            inputPhone.setText("")
        }
        clickToGet.setDebouncedClick {
            val validator = MobileNumChecker()
            // For example, "138 0000 0000" is checked and sent as "13800000000".
            if (validator.check(inputPhone.text.toString().replace(" ", ""))) {
                // The dialog is dismissed as soon as the observer receives a resource.
                showInProgressDialog()
                viewModel.getSmsCode(
                    inputPhone.text.toString().replace(" ", "")
                ).observe(this, Observer { resource: Resource<SmsUnlockCode?>? ->
                    dismissInProgressDialog()
                    when (resource?.status) {
                        Status.SUCCESS -> {
                            // The countdown starts only on success; its effects return through the
                            // getSmsBtnEnabled and getSmsHintText observers below.
                            viewModel.countDownSendSms()
                            toast(resource.message.toString())
                        }
                        Status.ERROR -> {
                            val data = resource.data
                            // An error that carries data makes the user send the SMS themselves to
                            // data.number with data.unlockCode.
                            if (data != null) {
                                alert(resource.message.toString(), getString(R.string.confirm), {
                                    sendSMS(this, data.number, data.unlockCode)
                                    viewModel.countDownSendSms() // 点击确认才能启动发短信
                                }, false)
                            } else {
                                toast(resource.message.toString())
                            }
                        }
                        else -> {}
                    }
                })
            } else {
                toast(validator.getErrorMsg().toString())
            }
        }

        // Null emissions are ignored, so the button keeps its current state.
        viewModel.getSmsBtnEnabled.observe(this, Observer { enabled: Boolean? ->
            if (enabled != null) {
                clickToGet.isEnabled = enabled
            }
        })
        viewModel.getSmsHintText.observe(this, Observer { integer: String? ->
            if (TextUtils.isEmpty(integer)) {
                clickToGet.text = getString(R.string.click_to_get)
            } else {
                clickToGet.text = integer
            }
        })

        // 确认修改
        confirm.setDebouncedClick {
            if (checkInput()) {
                // The number is stripped of spaces, but the code is sent exactly as typed.
                viewModel.verifySms(inputPhone.text.toString().replace(" ", ""), inputVerifyCode.text.toString())
                    .observe(this, Observer { resource: Resource<UrsLoginInfo?>? ->
                        when (resource?.status) {
                            Status.SUCCESS -> {
                                // Success only shows a toast, and the activity stays open.
                                toast("短信验证成功！")
                            }
                            // A null error message shows an empty toast.
                            Status.ERROR -> toast(resource.message ?: "")
                            else -> {}
                        }
                    })
            }
        }

    }

    companion object {
        /**
         * Intent extra key under which callers pass the current bound number.
         */
        const val KEY_ORIGIN_PHONE_NUMBER = "origin_phone_number"
    }

    // Stops at the first failed check with its own toast; a code shorter than 6 characters, such
    // as "12345", is rejected, while longer codes pass.
    private fun checkInput(): Boolean {
        val validator = MobileNumChecker()
        if (!validator.check(inputPhone.text.toString().replace(" ", ""))) {
            toast(validator.getErrorMsg().toString())
            return false
        }
        if (inputVerifyCode.text.toString().length < 6) {
            toast("验证码错误")
            return false
        }
        return true
    }

}
