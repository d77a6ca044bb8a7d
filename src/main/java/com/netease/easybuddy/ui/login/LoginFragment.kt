/*
 * Runs the phone-number login screen, with QQ and WeChat as alternatives, and animates its
 * controls in and out around each screen change. The next button asks the shared LoginViewModel
 * for server config. A verify event then checks the typed number against the config's
 * reviewAccounts map: a listed number goes straight to PhoneLoginFragment, and any other number
 * first requests an SMS code through getSms. Each navigation is deferred until startExitAnim has
 * slid every group in views off-screen. The views groups must be built by initAnimGroup before any
 * enter or exit event arrives.
 */
package com.netease.easybuddy.ui.login

import com.netease.easybuddy.util.onClick
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.CompoundButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.ServerConfig
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.common.WebViewActivity
import com.netease.easybuddy.util.shake
import com.netease.easybuddy.util.LiveDataUtils
import com.netease.easybuddy.util.MobileNumChecker
import com.netease.easybuddy.util.PreferenceHelper
import com.netease.easybuddy.util.sendSMS
import com.netease.easybuddy.widget.DynamicLoginWidget
import com.netease.loginapi.expose.vo.SmsUnlockCode
import kotlinx.android.synthetic.main.fragment_login.*

class LoginFragment : BaseFragment() {
    private lateinit var viewModel: LoginViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The ViewModel is scoped to the activity, so other fragments that get LoginViewModel from
        // the same activity share this instance and its events.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(LoginViewModel::class.java)
        viewModel.init()
        viewModel.serverConfig.observe(this, Observer {})
        val sp = SpannableString(resources.getString(R.string.please_input_mobile))
        // The size is given in dp because the flag is true, so the hint stays 15dp regardless of
        // the text size set for typed input.
        sp.setSpan(AbsoluteSizeSpan(15, true), 0, sp.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        mobileNumber.hint = SpannedString(sp)
        mobileNumber.addTextChangedListener(PhoneNumberFormatWatcher(mobileNumber))
        next.onClick(2000) {
            viewModel.flowRequest().fetch()
        }
        // Each verify event drops the serverConfig observers held by viewLifecycleOwner before
        // adding a new one, so repeated taps leave one handler rather than stacking them. The
        // empty observer added with the fragment as owner is not removed by this.
        viewModel.getVerifyEvent().observe(viewLifecycleOwner, Observer {
            viewModel.serverConfig.removeObservers(viewLifecycleOwner)
            viewModel.serverConfig.observe(
                    viewLifecycleOwner,
                    Observer { serverConfigResource: Resource<ServerConfig?>? ->
                        if (serverConfigResource == null) return@Observer
                        val serverConfig = serverConfigResource.data
                        if (serverConfig != null) {
                            val numConfigMap = serverConfig.reviewAccounts
                            if (numConfigMap != null) {
                                // The observer removes itself only once a config carrying
                                // reviewAccounts has arrived, so a null resource, null data or
                                // null map keeps it waiting for the next update.
                                viewModel.serverConfig.removeObservers(viewLifecycleOwner)
                                // Spaces are stripped before every check because the field's text
                                // can contain them. Only an input of exactly 11 characters, after
                                // stripping, goes further.
                                if (TextUtils.isEmpty(mobileNumber.text.toString().replace(" ", ""))) {
                                    return@Observer
                                }
                                if (mobileNumber.text.toString().replace(" ", "").length != 11) {
                                    return@Observer
                                }
                                // Numbers listed in the server config skip the SMS request
                                if (numConfigMap.containsKey(mobileNumber.text.toString().replace(" ", "").toLong())) {
                                    // For a listed number, verifyPhone is called directly and no
                                    // SMS request is made here, before the screen slides out to
                                    // PhoneLoginFragment.
                                    viewModel.verifyPhone(mobileNumber.text.toString().replace(" ", ""))
                                    startExitAnim {
                                        activity?.let {
                                            it.supportFragmentManager.beginTransaction().replace(R.id.container,
                                                    PhoneLoginFragment.newInstance()).addToBackStack("verify").commit()
                                        }
                                    }
                                } else {
                                    getSms()
                                }
                            }
                        }
                    })
        })
        // The button starts disabled and is enabled only by the watchers below once the number
        // passes MobileNumChecker and the agreement box is ticked.
        next.isEnabled = false
        mobileNumber.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (null != s) {
                    // Fewer than 11 characters after stripping spaces always disables the button
                    // without a toast, so the error message appears only once a full-length number
                    // fails the check.
                    if (s.toString().replace(" ", "").length < 11) {
                        next.isEnabled = false
                    } else {
                        val checker = MobileNumChecker()
                        // The synthetic view reference can be null here, for example if text
                        // changes arrive after the view is gone, so the listener exits early
                        // instead of touching it.
                        if (null == next) return
                        if (checker.check(s.toString().replace(" ", ""))) {
                            next.isEnabled = agreementCheck.isChecked
                        } else {
                            next.isEnabled = false
                            toast(checker.getErrorMsg().toString())
                        }
                    }
                }
            }
        })
        // QQ and WeChat login both refuse to start until the agreement box is ticked, and show the
        // same toast instead.
        qqLogin.onClick(1000) {
            if (!agreementCheck.isChecked) {
                toast(getString(R.string.alert_agree_agreement))
                return@onClick
            }
            viewModel.qqLogin()
        }
        wechatLogin.onClick(1000) {
            if (!agreementCheck.isChecked) {
                toast(getString(R.string.alert_agree_agreement))
                return@onClick
            }
            viewModel.wechatLogin()
        }
        // Unticking always disables next. Ticking enables it only if the current number already
        // passes the checker, and otherwise leaves the button as it was.
        agreementCheck.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            if (!isChecked) {
                next.isEnabled = false
            } else {
                val checker = MobileNumChecker()
                if (checker.check(mobileNumber.text.toString().replace(" ", ""))) {
                    next.isEnabled = true
                }
            }
            // The box state is saved under the key that is read back just below, so the choice
            // carries over to the next time this screen is created.
            PreferenceHelper.put(activity!!, "app_policy_checked", isChecked)
        }
        val preChecked = PreferenceHelper.get(activity!!, "app_policy_checked", false)
        // A stored false clears the box. A stored true leaves the box as it is, without ticking it
        // in code.
        if (!preChecked) {
            agreementCheck.isChecked = false
        }
        agreement.onClick { WebViewActivity.start(activity!!, "http://agreement.example/app/player/agreement/show", "用户服务协议") }
        privacy.onClick { WebViewActivity.start(activity!!, "http://privacy.example/legal.html", "隐私政策") }
        initAnimGroup()
        // Every group is first moved one screen width to the left so the slide-in starts fully
        // off-screen. Without this, views still at zero would jump left and then slide back.
        viewModel.getEnterEvent().observe(this, Observer {
            for (words in views) {
                for (v in words) {
                    v.translationX = (-resources.displayMetrics.widthPixels * 1.0f)
                }
            }
            startEnterAnim()
        })
        // The gender event slides the screen out first, then swaps in SetGenderFragment with its
        // own back-stack entry.
        viewModel.getGenderEvent().observe(this, Observer {
            startExitAnim {
                activity?.let {
                    it.supportFragmentManager.beginTransaction().replace(R.id.container,
                            SetGenderFragment.newInstance(false, null, true)).addToBackStack("setgender").commit()
                }
            }
        })
        // An exit event is handled the same way as an enter event: every group is reset off-screen
        // and slid back in.
        viewModel.getExitEvent().observe(this, Observer {
            for (words in views) {
                for (v in words) {
                    v.translationX = (-resources.displayMetrics.widthPixels * 1.0f)
                }
            }
            startEnterAnim()
        })
    }

    // Back always finishes the hosting activity rather than popping a fragment, and returning true
    // reports the press as handled.
    override fun handleBackPressed(): Boolean {
        activity?.finish()
        return true
    }

    // Sets translationX on every view of one group from the animator's current float value.
    // SlideInListener does the same thing, and each is paired with one animator per group.
    private inner class SlideOutListener constructor(private val views: List<View>) : ValueAnimator.AnimatorUpdateListener {

        override fun onAnimationUpdate(animation: ValueAnimator) {
            val value = animation.animatedValue as Float
            for (v in views) {
                v.translationX = value
            }
        }

    }

    private inner class SlideInListener constructor(private val views: List<View>) : ValueAnimator.AnimatorUpdateListener {

        override fun onAnimationUpdate(animation: ValueAnimator) {
            val value = animation.animatedValue as Float
            for (v in views) {
                v.translationX = value
            }
        }

    }

    // Holds one list per animation group, in the on-screen order the stagger follows. Groups are
    // animated as a unit, so views in one group always move together.
    private val views: ArrayList<ArrayList<View>> = ArrayList()
    private fun initAnimGroup() {
        // Clearing first keeps a repeated onActivityCreated from appending duplicate groups and
        // animating each view twice.
        views.clear()
        buildGroup(logo)
        buildGroup(title, tip)
        buildGroup(mobileNumber)
        buildGroup(next)
        buildGroup(leftDivider, rightDivider, moreLoginMode, qqLogin, wechatLogin)
        buildGroup(agreementCheck, agreement, privacyText, privacy)
    }

    private fun startExitAnim(endCallback: () -> Unit) {
        var delay: Long = 0
        // Each group slides from 0 to minus the screen width over 300ms, starting 50ms after the
        // previous one. With the six groups built here, the last group starts at 250ms and
        // finishes at 550ms.
        for (i in views.indices) {
            val words = views[i]
            val valueAnimator = ValueAnimator.ofFloat(0.0f, (-resources.displayMetrics.widthPixels * 1.0f))
            valueAnimator.duration = 300
            valueAnimator.interpolator = DecelerateInterpolator()
            valueAnimator.addUpdateListener(SlideOutListener(words))
            valueAnimator.startDelay = delay
            delay += 50
            // Only the last animator gets the end listener, so endCallback runs once, after the
            // latest-starting group finishes. It is skipped if the fragment has lost its activity
            // by then.
            if (i == views.size - 1) {
                valueAnimator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        if (activity != null) {
                            endCallback()
                        }
                    }
                })
            }
            valueAnimator.start()
        }
        // The header widget is expanded as the slide-out starts, not when it ends.
        activity?.findViewById<DynamicLoginWidget>(R.id.header)?.expand()
    }

    private fun startEnterAnim() {
        var delay: Long = 0
        for (i in views.indices) {
            val words = views[i]
            // This mirrors startExitAnim in reverse, from minus the screen width back to 0 with
            // the same 300ms duration and 50ms stagger. It has no end callback.
            val valueAnimator = ValueAnimator.ofFloat(-resources.displayMetrics.widthPixels * 1.0f, 0f)
            valueAnimator.duration = 300
            valueAnimator.interpolator = DecelerateInterpolator()
            valueAnimator.addUpdateListener(SlideInListener(words))
            valueAnimator.startDelay = delay
            delay += 50
            valueAnimator.start()
        }
    }

    // Copies the vararg views into a new list and appends it to views as one group.
    private fun buildGroup(vararg animViews: View) {
        val group: ArrayList<View> = ArrayList()
        for (v in animViews) {
            group.add(v)
        }
        views.add(group)
    }

    private fun getSms() {
        val checker = MobileNumChecker()
        // A number that fails the checker shakes the field and shows the checker's message, with
        // no request sent.
        if (!checker.check(mobileNumber.text.toString().replace(" ", ""))) {
            mobileNumber.shake()
            toast(checker.getErrorMsg().toString())
            return
        }
        showInProgressDialog()
        viewModel.requestSms(mobileNumber.text.toString().replace(" ", ""))
                .observe(this, Observer { k: Resource<SmsUnlockCode?>? ->
                    if (k == null) return@Observer
                    when (k.status) {
                        // The progress dialog stays up while loading and is dismissed only on
                        // SUCCESS or ERROR.
                        Status.LOADING -> {
                        }
                        Status.SUCCESS -> {
                            dismissInProgressDialog()
                            toast(k.message.toString())
                            // On success the countdown starts before the slide-out, so it is
                            // already running when PhoneLoginFragment appears.
                            viewModel.startCountdown()
                            startExitAnim {
                                activity?.let {
                                    it.supportFragmentManager.beginTransaction().replace(
                                            R.id.container, PhoneLoginFragment.newInstance()).addToBackStack("verify").commit()
                                }
                            }
                        }
                        Status.ERROR -> {
                            dismissInProgressDialog()
                            val smsUnlockCode = k.data
                            // An error that carries SmsUnlockCode data offers a confirm action.
                            // That action sends the unlock code to the given number with sendSMS,
                            // then starts the countdown and navigates as on success. An error
                            // without that data only shows its message.
                            if (smsUnlockCode != null) {
                                alert(k.message.toString(),
                                        getString(R.string.confirm),
                                        {
                                            sendSMS(activity!!, smsUnlockCode.number, smsUnlockCode.unlockCode)
                                            viewModel.startCountdown()
                                            startExitAnim {
                                                activity?.let {
                                                    it.supportFragmentManager.beginTransaction().replace(
                                                            R.id.container, PhoneLoginFragment.newInstance()).addToBackStack("verify").commit()
                                                }
                                            }
                                        },
                                        false)
                            } else {
                                toast(k.message.toString())
                            }
                        }
                    }
                })
    }

    companion object {
        /**
         * Creates a LoginFragment with no arguments.
         */
        fun newInstance(): LoginFragment {
            return LoginFragment()
        }
    }
}
