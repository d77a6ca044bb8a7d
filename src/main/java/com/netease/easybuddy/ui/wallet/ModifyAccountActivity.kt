/*
 * Lets the user edit an Alipay account and real name, prefilled from the "account" and "name"
 * extras. One shared text watcher enables the save action only when checkInput reports both fields
 * filled and at least one of them changed. Saving validates the account as a mobile number or
 * email and the name as non-empty, then calls bindAlipayAccount with the "withdraw_pwd" extra and
 * observes the result. On success it returns the new values as "alipay_account" and "real_name"
 * with RESULT_OK. Going back with unsaved edits asks for confirmation first.
 */
package com.netease.easybuddy.ui.wallet

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.R.id.actionBack
import com.netease.easybuddy.R.id.actionRight
import com.netease.easybuddy.R.id.inputAccount
import com.netease.easybuddy.R.id.inputName
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.EmailChecker
import com.netease.easybuddy.util.MobileNumChecker
import com.netease.easybuddy.util.onClick as clickWithDelay
import com.netease.easybuddy.util.setStatusBarIconDark
import com.netease.easybuddy.util.setTranslucentStatusBar

class ModifyAccountActivity: BaseActivity() {

    lateinit var viewModel: WalletViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // modelFactory is inherited from BaseActivity; the ViewModel must exist before any click
        // can reach modifyAccount.
        viewModel = ViewModelProviders.of(this, modelFactory)[WalletViewModel::class.java]
        setTranslucentStatusBar(this)
        setStatusBarIconDark(this)
        setContentView(R.layout.activity_modify_account)

        findViewById<ImageButton>(actionBack).clickWithDelay {
            onBackPressed()
        }
        findViewById<TextView>(actionRight).clickWithDelay {
            modifyAccount()
        }

        val editTextWatcher = object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(actionRight).isEnabled = !checkInput()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        }

        // The prefill runs before the watchers are attached below, so it does not fire
        // afterTextChanged. The button's starting enabled state is whatever the layout declares.
        findViewById<EditText>(inputAccount).setText(intent.getStringExtra("account"))
        findViewById<EditText>(inputName).setText(intent.getStringExtra("name"))
        // Puts the cursor after the prefilled account text.
        findViewById<EditText>(inputAccount).setSelection(findViewById<EditText>(inputAccount).text.length)

        findViewById<EditText>(inputAccount).addTextChangedListener(editTextWatcher)
        findViewById<EditText>(inputName).addTextChangedListener(editTextWatcher)
    }

    override fun onBackPressed() {
        // Uses the same test as the save button. Leaving without a prompt happens when either
        // field is empty or both fields still match the extras. Confirming calls super directly,
        // so the dialog is not shown again.
        if (!checkInput()) {
            showCancel("已填写的内容未保存，是否确认离开？", "", null, "") {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    private fun modifyAccount() {
        if (checkEmpty()) {
            // The success branch reads the fields again when the result arrives, not the values
            // that were submitted. Each tap adds a new observer.
            viewModel.bindAlipayAccount(findViewById<EditText>(inputAccount).text.toString(),
                    findViewById<EditText>(inputName).text.toString(), intent.getStringExtra("withdraw_pwd")).observe(this, Observer {
                when(it.status) {
                    Status.SUCCESS -> {
                        dismissInProgressDialog()
                        val intent = Intent().apply {
                            putExtra("alipay_account", findViewById<EditText>(inputAccount).text.toString())
                            putExtra("real_name", findViewById<EditText>(inputName).text.toString())
                        }
                        it.message?.let { msg -> toast(msg) }
                        setResult(RESULT_OK, intent)
                        finish()
                    }

                    // The progress dialog stays up until SUCCESS or ERROR dismisses it; ERROR does
                    // nothing beyond that.
                    Status.LOADING -> showInProgressDialog()

                    Status.ERROR -> dismissInProgressDialog()
                }
            })
        }
    }

    /**
     * TextUtils.equals compares text content. A missing extra therefore counts as changed whenever
     * its field is non-empty.
     */
    private fun checkInput(): Boolean {
        if (TextUtils.isEmpty(findViewById<EditText>(inputAccount).text)
                || TextUtils.isEmpty(findViewById<EditText>(inputName).text)) {
            return true
        }

        if (TextUtils.equals(findViewById<EditText>(inputAccount).text, intent.getStringExtra("account"))
                && TextUtils.equals(findViewById<EditText>(inputName).text, intent.getStringExtra("name"))) {
            return true
        }

        return false
    }

    // 检查账号格式是否有效、姓名是否为空
    private fun checkEmpty(): Boolean {
        // The account passes if either the mobile checker or the email checker accepts it.
        if (!MobileNumChecker().check(findViewById<EditText>(inputAccount).text.toString())
                && !EmailChecker().check(findViewById<EditText>(inputAccount).text.toString())) {
            toast("")
            return false
        } else if (TextUtils.isEmpty(findViewById<EditText>(inputName).text.toString())) {
            toast("")
            return false
        }
        return true
    }

    companion object {
        /**
         * These extra keys must match the ones read in onCreate, checkInput and modifyAccount.
         */
        fun startActivityForResult(activity: Activity, account: String, realName: String, withdrawPwd: String, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, ModifyAccountActivity::class.java).apply {
                putExtra("account", account)
                putExtra("name", realName)
                putExtra("withdraw_pwd", withdrawPwd)
            }, requestCode)
        }
    }
}
