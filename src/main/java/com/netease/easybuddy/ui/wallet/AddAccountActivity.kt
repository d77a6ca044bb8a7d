/*
 * Collects an account, a real name and a six-character password entered twice, then asks the
 * WalletViewModel to bind the account and hands the name and account back to the calling activity.
 * One text watcher enables the confirm button only while all four fields are filled. On a tap,
 * checkInput validates the fields before the request is sent. Request states drive a progress
 * dialog, an error toast or a finish with RESULT_OK.
 */
package com.netease.easybuddy.ui.wallet

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.EmailChecker
import com.netease.easybuddy.util.MobileNumChecker
import com.netease.easybuddy.util.clearErrorOnChange
import com.netease.easybuddy.util.onClick as click
import com.netease.easybuddy.util.setStatusBarIconDark
import com.netease.easybuddy.util.setTranslucentStatusBar
import kotlinx.android.synthetic.main.activity_add_account.*

class AddAccountActivity : BaseActivity() {

    // Assigned in onCreate before initView runs; the confirm handler reads it, so any use before
    // that point throws.
    lateinit var viewModel: WalletViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setStatusBarIconDark(this)
        setContentView(R.layout.activity_add_account)
        // Built with the inherited modelFactory and scoped to this activity, so it survives
        // configuration changes.
        viewModel = ViewModelProviders.of(this, modelFactory).get(WalletViewModel::class.java)
        initView()
    }

    fun initView() {
        actionBack.click {
            onBackPressed()
        }
        inputName.clearErrorOnChange()
        inputAccount.clearErrorOnChange()
        actionRight.click {
            if (checkInput()) {
                val account = inputAccount.text.toString()
                val realName = inputName.text.toString()
                val pwd = inputPwd.text.toString()
                // Each tap that passes validation starts a fresh bind request and observes its
                // result with this activity as lifecycle owner.
                viewModel.bindAlipayAccount(account, realName, pwd).observe(this, Observer {
                    when(it.status) {
                        Status.LOADING -> {
                            showInProgressDialog()
                        }
                        Status.ERROR -> {
                            dismissInProgressDialog()
                            toast(it.message.toString())
                        }
                        Status.SUCCESS -> {
                            dismissInProgressDialog()
                            val intent = Intent()
                            // Values are reread from the fields when SUCCESS arrives and returned
                            // under the keys real_name and alipay_account.
                            intent.putExtra("real_name", inputName.text.toString())
                            intent.putExtra("alipay_account", inputAccount.text.toString())
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                    }
                })
            }
        }
        againPwdVisibility.click(0L) {
            setPasswordVisibility(againInputPwd, againPwdVisibility)
        }
        pwdVisibility.click(0L) {
            setPasswordVisibility(inputPwd, pwdVisibility)
        }

        // One watcher is shared by all four fields, so any edit re-evaluates the whole form.
        val watcher = object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                actionRight.let {
                    // The button is enabled only when every field has text; until the first edit
                    // its state is whatever the layout sets.
                    it.isEnabled = !checkEmpty()
                }
            }

            override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        }
        inputAccount.addTextChangedListener(watcher)
        inputName.addTextChangedListener(watcher)
        inputPwd.addTextChangedListener(watcher)
        againInputPwd.addTextChangedListener(watcher)
    }

    override fun onBackPressed() {
        // The callback given to showCancel performs the normal back navigation. The prompt is used
        // only when all four fields are non-empty; if any field is empty, the activity leaves
        // directly.
        if (!checkEmpty()) {
            showCancel("已填写的内容未保存，是否确认离开？", "", null, "") {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    // True while any of the input fields is still empty.
    private fun checkEmpty(): Boolean {
        if (TextUtils.isEmpty(inputAccount.text)
            || TextUtils.isEmpty(inputName.text)
            || TextUtils.isEmpty(inputPwd.text)
            || TextUtils.isEmpty(againInputPwd.text)) {
            return true
        }
        return false
    }

    private fun checkInput(): Boolean {
        // The account is accepted if either the mobile-number check or the email check passes.
        if (!MobileNumChecker().check(inputAccount.text.toString()) && !EmailChecker().check(inputAccount.text.toString())) {
            toast("")
            return false
        }
        if (TextUtils.isEmpty(inputName.text.toString())) {
            toast("")
            return false
        }
        if (TextUtils.isEmpty(inputPwd.text)
            && TextUtils.isEmpty(againInputPwd.text)) {
            toast("")
            return false
        }
        // Both entries must be exactly six characters, so "12345" or "1234567" stops here even
        // when the two entries match.
        if (inputPwd.text.toString().length != 6 || againInputPwd.text.toString().length != 6) {
            toast("")
            return false
        }
        // This compares the two entries' contents, which are already known to be six characters
        // long.
        if (!TextUtils.equals(inputPwd.text, againInputPwd.text)) {
            toast("")
            return false
        }
        return true
    }

    // The icon's selected flag records whether the password is shown. For example, from
    // unselected, one tap switches the field to plain text and marks the icon selected; the next
    // tap masks it again.
    private fun setPasswordVisibility(text: EditText, view: ImageView) {
        if (view.isSelected) {
            text.transformationMethod = PasswordTransformationMethod.getInstance()
        } else {
            text.transformationMethod = HideReturnsTransformationMethod.getInstance()
        }
        view.isSelected = !view.isSelected
        // Puts the cursor back at the end of the text after the transformation is swapped.
        text.setSelection(text.text.toString().length)
    }

    companion object {
        /**
         * The caller receives real_name and alipay_account in onActivityResult under the given
         * requestCode when binding succeeds.
         */
        fun startActivityForResult(context: Activity, requestCode: Int) {
            context.startActivityForResult(Intent(context, AddAccountActivity::class.java), requestCode)
        }
    }
}
