/*
 * Shows the user's withdrawal account in masked form, and lets them change it only after they
 * verify a six-digit withdrawal password. The companion launcher passes the account and name as
 * extras. A successful check through WalletViewModel opens ModifyAccountActivity, and the values
 * it returns are stored in the two fields and redisplayed. When the screen is left with both
 * fields filled, they are handed back to the caller as an OK result.
 */
package com.netease.easybuddy.ui.wallet

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.onClick as setOnDebounceClickListener
import com.netease.easybuddy.util.setStatusBarIconDark
import com.netease.easybuddy.util.setTranslucentStatusBar

class AccountSetActivity : BaseActivity() {

    companion object {
        /**
         * The extras keys set here are the same ones read back in onCreate and verifyWithdrawPwd,
         * so they must stay in step.
         */
        fun startActivityForResult(activity: Activity, alipayAccount: String, realName: String, requestCode: Int) {
            val intent = Intent(activity, AccountSetActivity::class.java)
            intent.putExtra("alipay_account", alipayAccount)
            intent.putExtra("real_name", realName)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Both fields stay null until ModifyAccountActivity returns OK, so they show whether the
     * account was changed on this screen.
     */
    private var alipayAccount: String? = null
    private var realName: String? = null
    lateinit var viewModel: WalletViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this, modelFactory).get(WalletViewModel::class.java)
        setTranslucentStatusBar(this)
        setStatusBarIconDark(this)
        setContentView(R.layout.activity_account_set)
        var viewId = R.id.actionBack
        val back: ImageButton = findViewById(viewId)
        back.setOnDebounceClickListener { onBackPressed() }
        viewId = R.id.modifyAccount
        val modifyBtn: TextView = findViewById(viewId)
        modifyBtn.setOnDebounceClickListener {
            // The dialog passes the entered password to verifyWithdrawPwd, which is the only place
            // it is checked.
            val dialog = WithdrawPwdDialog(this) { verifyWithdrawPwd(it) }
            dialog.show()
        }
        viewId = R.id.account
        val tvAccount: TextView = findViewById(viewId)
        // Shows the launch extra at first; onActivityResult replaces the text after an edit.
        tvAccount.text = maskAccount(intent.getStringExtra("alipay_account"))
        viewId = R.id.resetWithdrawPwd
        val resetWithdrawPwdButton: TextView = findViewById(viewId)
        resetWithdrawPwdButton.setOnDebounceClickListener {
            val intent = Intent(this, ResetWithdrawPwdActivity::class.java)
            startActivity(intent)
        }
        viewId = R.id.forgetWithdrawPwd
        val forgetWithdrawPwdButton: TextView = findViewById(viewId)
        forgetWithdrawPwdButton.setOnDebounceClickListener {
            val intent = Intent(this, ForgetWithdrawPwdActivity::class.java)
            startActivity(intent)
        }
    }

    private fun verifyWithdrawPwd(pwd: String) {
        // The length is checked locally, so only six-character passwords reach the view model.
        if (pwd.length != 6) {
            toast("")
        } else {
            // LOADING opens the progress dialog, and both SUCCESS and ERROR close it before
            // acting.
            viewModel.verifyWithdrawPwd(pwd).observe(this, Observer {
                when (it.status) {
                    Status.LOADING -> {
                        showInProgressDialog()
                    }
                    Status.SUCCESS -> {
                        dismissInProgressDialog()
                        // Falls back to the launch extras when no edit has happened yet, so the
                        // editor starts from the latest known values.
                        val alipayAccount = alipayAccount ?: intent.getStringExtra("alipay_account")
                        val realName = realName ?: intent.getStringExtra("real_name")
                        // The verified password is forwarded along, and this request code must
                        // match the one tested in onActivityResult.
                        ModifyAccountActivity.startActivityForResult(
                            this,
                            alipayAccount,
                            realName,
                            pwd,
                            0x3E9
                        )
                    }
                    Status.ERROR -> {
                        dismissInProgressDialog()
                        it.message?.let { toast(it) }
                    }
                    else -> {
                    }
                }
            })
        }
    }

    override fun onBackPressed() {
        // Without an edit both fields are null, so no result is set and the caller gets the
        // platform's default cancelled result.
        if (!TextUtils.isEmpty(alipayAccount) && !TextUtils.isEmpty(realName)) {
            val intent = Intent()
            intent.putExtra("alipay_account", alipayAccount)
            intent.putExtra("real_name", realName)
            setResult(RESULT_OK, intent)
        }
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes, and cancelled or empty results, are ignored and leave the fields
        // and display unchanged.
        if (resultCode == RESULT_OK && requestCode == 0x3E9 && data != null) {
            alipayAccount = data.getStringExtra("alipay_account")
            realName = data.getStringExtra("real_name")
            var viewId = R.id.account
            val tvAccount: TextView = findViewById(viewId)
            tvAccount.text = maskAccount(alipayAccount)
        }
    }

    /**
     * Emails keep their first three characters and everything from the @ on; other accounts have
     * indices 3 to 6 starred, so 13812345678 becomes 138****5678.
     */
    private fun maskAccount(account: String?): String? {
        if (account == null) {
            return null
        }
        // 邮箱的情况
        if (account.contains("@")) {
            // 脱敏后依然保留 @ 前的前三位
            return if (account.indexOf("@") > 3) {
                account.replaceRange(3, account.indexOf("@"), "*".repeat(account.indexOf("@") - 3))
            } else {
                // With three or fewer characters before the @, the address is returned unmasked.
                account
            }
        }
        // 手机号的情况
        return account.replaceRange(3, 7, "****")
    }
}
