/*
 * Runs the SMS-code step on the LoginViewModel it shares with LoginActivity. The number comes from
 * viewModel.mobileNumber, and resending uses the same countdown LiveData as the number page. A
 * verified code is posted to verifySmsSuccessAction, and LoginActivity continues with the app
 * login from there. The gender event brings up SetGenderFragment, and back collapses the header
 * and returns to the number page.
 */
package com.netease.easybuddy.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.util.onClick
import com.netease.easybuddy.util.shake
import com.netease.easybuddy.widget.DynamicLoginWidget
import kotlinx.android.synthetic.main.fragment_phone_login.*

/**
 * The SMS code page of the sign-in: the code is checked by URS, and the URS sign-in it gives is
 * handed to LoginActivity through verifySmsSuccessAction. Resending waits out the countdown.
 */
class PhoneLoginFragment : BaseFragment() {
    private lateinit var viewModel: LoginViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_phone_login, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to the activity, so the number entered on the earlier page and the running
        // countdown are shared with this page.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(LoginViewModel::class.java)
        phoneTip.text = getString(R.string.sms_sent_to_format, viewModel.mobileNumber)
        viewModel.getSmsHintText.observe(this, Observer {
            resend.text = if (it.isNullOrEmpty()) getString(R.string.resend_sms) else getString(R.string.resend_sms_format, it)
        })
        viewModel.getSmsBtnEnabled.observe(this, Observer { resend.isEnabled = it == true })
        resend.onClick { resendSms() }
        // The button stays disabled until the code field holds a non-blank character, and every
        // edit checks this again.
        login.isEnabled = false
        smsCode.doAfterTextChanged { login.isEnabled = !it.isNullOrBlank() }
        login.onClick(1000) { verify() }
        // A new account signed in here chooses its gender next.
        viewModel.getGenderEvent().observe(this, Observer {
            // Skip hidden and no tip. Because fromLogin is true, a success fires
            // setGenderSuccessAction, which LoginActivity turns into afterLogin.
            activity?.supportFragmentManager?.beginTransaction()
                ?.replace(R.id.container, SetGenderFragment.newInstance(false, null, true))
                ?.addToBackStack("setgender")
                ?.commit()
        })
    }

    private fun resendSms() {
        viewModel.requestSms(viewModel.mobileNumber).observe(this, Observer {
            when (it?.status) {
                Status.SUCCESS -> {
                    toast(it?.message.toString())
                    // The countdown starts only after the server confirms the resend.
                    viewModel.startCountdown()
                }
                Status.ERROR -> toast(it?.message.toString())
                else -> {}
            }
        })
    }

    private fun verify() {
        viewModel.verifySms(smsCode.text.toString().trim()).observe(this, Observer {
            when (it?.status) {
                Status.LOADING -> showInProgressDialog()
                Status.SUCCESS -> {
                    dismissInProgressDialog()
                    // LoginActivity observes this value, stores the URS info and starts the
                    // permission-checked SMS login.
                    viewModel.verifySmsSuccessAction.value = it?.data
                }
                Status.ERROR -> {
                    dismissInProgressDialog()
                    // The typed code stays in the field so it can be corrected; the field shakes
                    // as the message shows.
                    smsCode.shake()
                    toast(it?.message.toString())
                }
                else -> {}
            }
        })
    }

    // Back returns to the number page, which slides in again.
    override fun handleBackPressed(): Boolean {
        // The header collapses, then exitVerifySmsAction lets the number page react, and then this
        // page is popped from the back stack.
        activity?.findViewById<DynamicLoginWidget>(R.id.header)?.collapse()
        viewModel.exitVerifySmsAction.call()
        activity?.supportFragmentManager?.popBackStack()
        // Always reports back as handled, whatever the pop does.
        return true
    }

    companion object {
        fun newInstance() = PhoneLoginFragment()
    }
}
