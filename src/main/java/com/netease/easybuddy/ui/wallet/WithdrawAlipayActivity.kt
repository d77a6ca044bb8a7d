/*
 * Loads the star withdraw info once in onCreate, keeping the Alipay account, real name and amount
 * in fields that populate writes to the screen. The account row opens AddAccountActivity when no
 * account is stored, or AccountSetActivity with the current account otherwise. onActivityResult
 * copies the returned account back and repopulates. withdraw sends the stored amount through
 * WalletViewModel and finishes with RESULT_OK on success.
 */
package com.netease.easybuddy.ui.wallet

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.formatAsMoney
import com.netease.easybuddy.util.onClick
import com.netease.easybuddy.util.setStatusBarIconDark
import com.netease.easybuddy.util.setTranslucentStatusBar

/**
 * Withdraws the whole star (gift) income to the user's Alipay account; the account is added or
 * changed through AddAccountActivity / AccountSetActivity. RESULT_OK once the withdraw is made.
 */
class WithdrawAlipayActivity : BaseActivity() {

    lateinit var viewModel: WalletViewModel

    private var alipayAccount: String? = null
    private var realName: String? = null
    /**
     * Stays 0 until the info loads; populate enables the withdraw button only when the amount is
     * above 0.
     */
    private var money = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setStatusBarIconDark(this)
        setContentView(R.layout.activity_withdraw_alipay)
        viewModel = ViewModelProviders.of(this, modelFactory)[WalletViewModel::class.java]

        findViewById<ImageButton>(R.id.actionBack).onClick { onBackPressed() }
        findViewById<TextView>(R.id.account).onClick {
            val account = alipayAccount
            // isNullOrEmpty treats a missing and an empty account alike, sending the user to add
            // one.
            if (account.isNullOrEmpty()) {
                AddAccountActivity.startActivityForResult(this, REQUEST_ACCOUNT)
            } else {
                // A null real name is passed on as an empty string.
                AccountSetActivity.startActivityForResult(this, account, realName ?: "", REQUEST_ACCOUNT)
            }
        }
        findViewById<TextView>(R.id.withdraw).onClick { withdraw() }

        // Observed once; afterwards only onActivityResult changes the fields, and it leaves the
        // loaded money as it is.
        viewModel.getStarWithdrawInfo().observe(this, Observer {
            when (it.status) {
                Status.LOADING -> showInProgressDialog()
                Status.SUCCESS -> {
                    dismissInProgressDialog()
                    // A SUCCESS without data dismisses the dialog and leaves the fields unchanged.
                    it.data?.let { info ->
                        alipayAccount = info.alipayAccount
                        realName = info.realName
                        money = info.money
                        populate()
                    }
                }
                Status.ERROR -> {
                    dismissInProgressDialog()
                    toast(it.message.toString())
                }
            }
        })
    }

    private fun populate() {
        findViewById<TextView>(R.id.account).text =
            if (alipayAccount.isNullOrEmpty()) "添加支付宝账户" else "$alipayAccount（$realName）"
        findViewById<TextView>(R.id.money).text = money.formatAsMoney()
        // For example, a loaded amount of 0 disables the button and 12.5 enables it.
        findViewById<TextView>(R.id.withdraw).isEnabled = money > 0
    }

    private fun withdraw() {
        // The account check runs before any request, so no withdraw is sent while no account is
        // stored.
        if (alipayAccount.isNullOrEmpty()) {
            toast("请先添加支付宝账户")
            return
        }
        // The amount sent is the loaded money, not a value typed by the user.
        viewModel.starWithdraw(money).observe(this, Observer {
            when (it.status) {
                Status.LOADING -> showInProgressDialog()
                Status.SUCCESS -> {
                    dismissInProgressDialog()
                    toast("提现申请已提交")
                    // Reported to the fragment that called start, under the requestCode it gave
                    // there.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                Status.ERROR -> {
                    dismissInProgressDialog()
                    toast(it.message.toString())
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK that carries an Intent updates the account. The extras are read under
        // the keys alipay_account and real_name, and a missing extra becomes null.
        if (requestCode == REQUEST_ACCOUNT && resultCode == Activity.RESULT_OK && data != null) {
            alipayAccount = data.getStringExtra("alipay_account")
            realName = data.getStringExtra("real_name")
            populate()
        }
    }

    companion object {
        /**
         * Used only for this activity's own account request; the caller's requestCode passed to
         * start is separate.
         */
        private const val REQUEST_ACCOUNT = 1

        /**
         * Launched through the fragment, so the result is delivered to that fragment's
         * onActivityResult.
         */
        fun start(fragment: Fragment, requestCode: Int) {
            fragment.startActivityForResult(Intent(fragment.context, WithdrawAlipayActivity::class.java), requestCode)
        }
    }
}
