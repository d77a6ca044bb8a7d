/*
 * Loads the bound accounts through SettingsViewModel and writes them to the screen. The mobile
 * number is kept in this activity; the QQ and WeChat bound flags are kept in the view model. A tap
 * on QQ or WeChat checks its flag: when bound it asks for confirmation and unbinds, otherwise it
 * starts that platform's sign-in and binds with the result. Both paths end in onResult, which
 * calls load again on success so the labels and flags match the server.
 */
package com.netease.easybuddy.ui.settings

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.api.UrsLoginInfo
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.login.LoginActivity
import com.netease.easybuddy.util.onClick
import javax.inject.Inject

/**
 * The accounts bound to this user: the mobile number (changed in ChangeBindPhoneActivity) and
 * QQ / WeChat, which a tap binds through their sign-in or, once confirmed, unbinds.
 */
class BindAccountActivity : BaseActivity() {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var viewModel: SettingsViewModel

    /**
     * Starts empty, so a tap on the mobile row before the first load passes an empty number to
     * ChangeBindPhoneActivity.
     */
    private var mobile = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_account)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(SettingsViewModel::class.java)
        findViewById<ImageButton>(R.id.actionBack).onClick { finish() }
        findViewById<TextView>(R.id.mobile).onClick {
            startActivity(Intent(this, ChangeBindPhoneActivity::class.java)
                .putExtra(ChangeBindPhoneActivity.KEY_ORIGIN_PHONE_NUMBER, mobile))
        }
        findViewById<TextView>(R.id.qq).onClick {
            // Which branch runs depends on the flag that the latest load result wrote to the view
            // model.
            if (viewModel.qqBound) unbind(LoginActivity.ACCOUNT_QQ) else bind(viewModel.qqLogin(this))
        }
        findViewById<TextView>(R.id.wechat).onClick {
            if (viewModel.wechatBound) unbind(LoginActivity.ACCOUNT_WECHAT) else bind(viewModel.wechatLogin(this))
        }
        load()
    }

    private fun load() {
        // Every call adds a new observer, tied to this activity's lifecycle, to the LiveData that
        // bindAccountList returns.
        viewModel.bindAccountList().observe(this, Observer {
            // An error shows a toast but does not stop here: a resource that still carries data is
            // applied as well, and only a missing data value ends the observer.
            if (it?.status == Status.ERROR) toast(it?.message.toString())
            val data = it?.data ?: return@Observer
            mobile = data.mobile
            // Checks whether the items contain LoginActivity's account type constant. For example,
            // items holding only ACCOUNT_QQ mark QQ bound and WeChat unbound.
            viewModel.qqBound = data.items.contains(LoginActivity.ACCOUNT_QQ)
            viewModel.wechatBound = data.items.contains(LoginActivity.ACCOUNT_WECHAT)
            findViewById<TextView>(R.id.mobileText).text = mobile
            findViewById<TextView>(R.id.qqStatus).setText(if (viewModel.qqBound) R.string.bound else R.string.unbound)
            findViewById<TextView>(R.id.wechatStatus).setText(if (viewModel.wechatBound) R.string.bound else R.string.unbound)
        })
    }

    /**
     * Only a SUCCESS carrying data goes on to bindAccount; LOADING, a null status and a success
     * without data do nothing.
     */
    private fun bind(signIn: LiveData<Resource<UrsLoginInfo>>) {
        signIn.observe(this, Observer {
            when (it?.status) {
                Status.SUCCESS -> it?.data?.let { info -> viewModel.bindAccount(info).observe(this, Observer(::onResult)) }
                Status.ERROR -> toast(it?.message.toString())
                else -> {}
            }
        })
    }

    private fun unbind(accountType: Int) {
        // The unbind request is sent only from the tip's confirm action; cancel leaves the binding
        // as it is.
        showTip(getString(R.string.unbind_alert), getString(R.string.confirm), {
            viewModel.unbindAccount(accountType).observe(this, Observer(::onResult))
        }, getString(R.string.cancel))
    }

    /**
     * Shared by bind and unbind. LOADING shows the progress dialog; SUCCESS and ERROR both dismiss
     * it, and a success also reloads the account list.
     */
    private fun onResult(resource: Resource<Unit>?) {
        when (resource?.status) {
            Status.LOADING -> showInProgressDialog()
            Status.SUCCESS -> {
                dismissInProgressDialog()
                load()
            }
            Status.ERROR -> {
                dismissInProgressDialog()
                toast(resource?.message.toString())
            }
            else -> {}
        }
    }
}
