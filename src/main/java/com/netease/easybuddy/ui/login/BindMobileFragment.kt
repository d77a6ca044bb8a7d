/*
 * Drives the number-binding page through the LoginViewModel it shares with its activity. The
 * number is checked locally before a code is requested, and a successful request starts the shared
 * countdown, which in turn drives the send button's text and enabled state. The verified code's
 * result is passed on through bindMobileEvent. Skip and back both fire bindSkippedEvent while skip
 * is shown, and setGenderEvent swaps this page for a SetGenderFragment on the back stack.
 */
package com.netease.easybuddy.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.util.MobileNumChecker
import com.netease.easybuddy.util.onClick
import com.netease.easybuddy.util.shake
import kotlinx.android.synthetic.main.fragment_bind_mobile.*

/**
 * Binding a number: an SMS code proves it, and the URS sign-in that gives goes to
 * BindMobileActivity through bindMobileEvent. An account without a gender is then asked for it.
 */
class BindMobileFragment : BaseFragment() {
    private lateinit var viewModel: LoginViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_bind_mobile, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to the activity, so this page and SetGenderFragment share the same events and
        // countdown. activity!! requires the fragment to be attached.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(LoginViewModel::class.java)
        // A missing bundle or a missing flag counts as skippable; only an explicit false hides
        // skip.
        skip.visibility = if (arguments?.getBoolean(ARG_CAN_SKIP, true) != false) View.VISIBLE else View.GONE
        skip.onClick { viewModel.bindSkippedEvent.call() }
        viewModel.getSmsHintText.observe(this, Observer {
            // A null or empty hint means no countdown is running, so the plain label shows;
            // otherwise the hint is inserted into the resend format.
            getSms.text = if (it.isNullOrEmpty()) getString(R.string.get_sms_code) else getString(R.string.resend_sms_format, it)
        })
        // A null value counts as disabled.
        viewModel.getSmsBtnEnabled.observe(this, Observer { getSms.isEnabled = it == true })
        getSms.onClick { requestSms() }
        bind.onClick(1000) {
            // The code is only trimmed, not checked here, and each tap observes a new LiveData
            // from verifySms.
            viewModel.verifySms(smsCode.text.toString().trim()).observe(this, Observer {
                when (it?.status) {
                    Status.LOADING -> showInProgressDialog()
                    Status.SUCCESS -> {
                        dismissInProgressDialog()
                        // The verified sign-in data is handed on unchanged for the activity to
                        // use.
                        viewModel.bindMobileEvent.value = it?.data
                    }
                    Status.ERROR -> {
                        dismissInProgressDialog()
                        toast(it?.message.toString())
                    }
                    else -> {}
                }
            })
        }
        // Each emission puts a SetGenderFragment with skip hidden onto the back stack under
        // "setgender". Because fromLogin is false, its success fires bindFinishedEvent.
        viewModel.setGenderEvent.observe(this, Observer {
            activity?.supportFragmentManager?.beginTransaction()
                ?.replace(R.id.container, SetGenderFragment.newInstance(false))
                ?.addToBackStack("setgender")
                ?.commit()
        })
    }

    private fun requestSms() {
        // Spaces are removed, so a number typed in groups is checked as digits only.
        val number = mobileNumber.text.toString().replace(" ", "")
        val checker = MobileNumChecker()
        // When the check fails no request is sent; the field shakes and the checker's own message
        // is shown.
        if (!checker.check(number)) {
            mobileNumber.shake()
            toast(checker.getErrorMsg().toString())
            return
        }
        viewModel.requestSms(number).observe(this, Observer {
            when (it?.status) {
                Status.SUCCESS -> {
                    toast(it?.message.toString())
                    // The countdown starts only after the server reports success, so after a
                    // failed request the button stays usable.
                    viewModel.startCountdown()
                }
                Status.ERROR -> toast(it?.message.toString())
                else -> {}
            }
        })
    }

    // Where skipping is allowed, leaving counts as skipping so the activity can close.
    override fun handleBackPressed(): Boolean {
        // True is returned in both cases; with skip hidden, back does nothing more on this page.
        if (skip.visibility == View.VISIBLE) viewModel.bindSkippedEvent.call()
        return true
    }

    companion object {
        private const val ARG_CAN_SKIP = "can_skip"

        /**
         * The flag is kept in the arguments, so it survives the fragment being recreated.
         */
        fun newInstance(canSkip: Boolean) = BindMobileFragment().apply {
            arguments = Bundle().apply { putBoolean(ARG_CAN_SKIP, canSkip) }
        }
    }
}
