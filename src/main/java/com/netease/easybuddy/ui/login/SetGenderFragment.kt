/*
 * Lets the user pick a gender and sends it through viewModel.setGender. On success it saves the
 * current user with the gender set and inited true, then fires a LiveData event so its host moves
 * on. The arguments decide whether skip shows, an optional tip and which events fire. With
 * fromLogin, both skip and success fire setGenderSuccessAction; otherwise skip fires
 * bindSkippedEvent and success fires bindFinishedEvent.
 */
package com.netease.easybuddy.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.model.LoginInfo
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.onClick
import kotlinx.android.synthetic.main.fragment_set_gender.*

/**
 * A new account chooses its gender (1 male, 2 female), which also initialises its profile. After
 * a login the result goes to LoginActivity, after binding a number to BindMobileActivity.
 */
class SetGenderFragment : BaseFragment() {
    private lateinit var viewModel: LoginViewModel
    // 0 means nothing is chosen yet. Confirm stays disabled until choose sets 1 or 2, so 0 is
    // never sent.
    private var gender = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_set_gender, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(LoginViewModel::class.java)
        // A missing bundle or flag means the page did not come from a login.
        val fromLogin = arguments?.getBoolean(ARG_FROM_LOGIN) == true
        // Without a tip argument the layout's own text stays.
        arguments?.getString(ARG_TIP)?.let { tip.text = it }
        // Unlike BindMobileFragment, a missing flag here hides skip.
        skip.visibility = if (arguments?.getBoolean(ARG_CAN_SKIP) == true) View.VISIBLE else View.GONE
        skip.onClick {
            // From a login, skipping counts as finishing for LoginActivity; elsewhere it reports a
            // skipped binding.
            if (fromLogin) viewModel.setGenderSuccessAction.call() else viewModel.bindSkippedEvent.call()
        }
        confirm.isEnabled = false
        male.onClick { choose(1) }
        female.onClick { choose(2) }
        confirm.onClick(1000) {
            viewModel.setGender(gender).observe(this, Observer {
                when (it?.status) {
                    Status.LOADING -> showInProgressDialog()
                    Status.SUCCESS -> {
                        dismissInProgressDialog()
                        val user = UserManager.currentUser()
                        val token = UserManager.getToken()
                        // The saved user is updated only when both user and token exist. The event
                        // below fires either way, so without them the stored user keeps its old
                        // gender.
                        if (user != null && token != null) {
                            // copy keeps every other field of the current user.
                            viewModel.saveLoginInfo(LoginInfo(user.copy(gender = gender, inited = true), token))
                        }
                        if (fromLogin) viewModel.setGenderSuccessAction.call() else viewModel.bindFinishedEvent.call()
                    }
                    Status.ERROR -> {
                        dismissInProgressDialog()
                        toast(it?.message.toString())
                    }
                    else -> {}
                }
            })
        }
    }

    private fun choose(gender: Int) {
        this.gender = gender
        // Only one of the two buttons is selected at a time.
        male.isSelected = gender == 1
        female.isSelected = gender == 2
        confirm.isEnabled = true
    }

    // The gender must be chosen: back does not leave this page.
    override fun handleBackPressed() = true

    companion object {
        private const val ARG_CAN_SKIP = "can_skip"
        private const val ARG_TIP = "tip"
        private const val ARG_FROM_LOGIN = "from_login"

        /**
         * With the defaults this gives a binding-flow page with no tip.
         */
        fun newInstance(canSkip: Boolean, tip: String? = null, fromLogin: Boolean = false) = SetGenderFragment().apply {
            arguments = Bundle().apply {
                putBoolean(ARG_CAN_SKIP, canSkip)
                putString(ARG_TIP, tip)
                putBoolean(ARG_FROM_LOGIN, fromLogin)
            }
        }
    }
}
