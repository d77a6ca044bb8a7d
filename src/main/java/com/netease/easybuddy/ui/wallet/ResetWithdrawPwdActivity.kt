/*
 * Lets the user change a six-character withdrawal password by entering the current one, a new one
 * and the new one again. A single text watcher shared by the three fields enables the submit
 * action only while all three hold text. Submitting runs the local checks first, then calls the
 * wallet view model and observes the returned resource to drive a progress dialog, toasts and
 * closing. Back navigation asks for confirmation only when every field is filled.
 */
package com.netease.easybuddy.ui.wallet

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
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.onClick
import com.netease.easybuddy.util.setStatusBarIconDark
import com.netease.easybuddy.util.setTranslucentStatusBar
import kotlinx.android.synthetic.main.activity_reset_withdraw_pwd.*

class ResetWithdrawPwdActivity : BaseActivity() {

    // Assigned in onCreate before any listener can fire, so later uses never see it uninitialized.
    lateinit var viewModel: WalletViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this, modelFactory)[WalletViewModel::class.java]
        setTranslucentStatusBar()
        setStatusBarIconDark()
        setContentView(R.layout.activity_reset_withdraw_pwd)

        actionBack.onClick {
            onBackPressed()
        }

        // Each eye icon toggles only the field paired with it.
        originPwdVisibility.onClick(0L) {
            setPasswordVisibility(inputOriginPwd, originPwdVisibility)
        }

        newPwdVisibility.onClick(0L) {
            setPasswordVisibility(inputNewPwd, newPwdVisibility)
        }

        confirmPwdVisibility.onClick(0L) {
            setPasswordVisibility(againInputPwd, confirmPwdVisibility)
        }

        actionRight.onClick {
            resetWithdrawPwd()
        }

        // The same watcher instance listens to all three fields, so typing in any one re-evaluates
        // all three for the submit button's enabled state.
        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                actionRight.isEnabled = !checkEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        }
        inputNewPwd.addTextChangedListener(textWatcher)
        inputOriginPwd.addTextChangedListener(textWatcher)
        againInputPwd.addTextChangedListener(textWatcher)
    }

    // The prompt appears only when all three fields have text: with original and new filled but
    // the confirmation empty, checkEmpty is true and the screen closes at once.
    override fun onBackPressed() {
        if (!checkEmpty()) {
            showCancel("已填写的内容未保存，是否确认离开？","留下", null, "离开") { super.onBackPressed() }
        } else {
            super.onBackPressed()
        }
    }

    private fun setPasswordVisibility(editText: EditText, imageView: ImageView) {
        // The icon's selected state stands for the text being visible, so a selected icon means
        // switch back to masked.
        if (imageView.isSelected) {
            editText.transformationMethod = PasswordTransformationMethod.getInstance()
        } else {
            editText.transformationMethod = HideReturnsTransformationMethod.getInstance()
        }
        imageView.isSelected = !imageView.isSelected
        // Keeps the cursor at the end of the text after the transformation is swapped.
        editText.setSelection(editText.text.toString().length)
    }

    private fun resetWithdrawPwd() {
        if (checkInput()) {
            viewModel.resetWithdrawPwd(inputOriginPwd.text.toString(), inputNewPwd.text.toString())
                .observe(this, Observer<Resource<Any>> {
                    when (it.status) {
                        Status.LOADING -> showInProgressDialog()
                        Status.SUCCESS -> {
                            dismissInProgressDialog()
                            it.message?.let {msg -> toast(msg) }
                            finish()
                        }
                        Status.ERROR -> {
                            dismissInProgressDialog()
                            it.message?.let { msg -> toast(msg) }
                        }
                    }
                })
        }
    }

    // True when any of the three fields is empty.
    private fun checkEmpty(): Boolean {
        return TextUtils.isEmpty(inputOriginPwd.text)
                || TextUtils.isEmpty(inputNewPwd.text)
                || TextUtils.isEmpty(againInputPwd.text)
    }

    // Checks run in order and stop at the first failure with a toast; new "123456" with
    // confirmation "123465" passes all three length checks and fails only the equality check.
    private fun checkInput(): Boolean {
        if (inputOriginPwd.text.toString().length != 6) {
            toast("请输入6位数字密码")
            return false
        }
        if (inputNewPwd.text.toString().length != 6) {
            toast("请输入6位数字密码")
            return false
        }
        if (againInputPwd.text.toString().length != 6) {
            toast("请输入6位数字密码")
            return false
        }
        if (!TextUtils.equals(inputNewPwd.text, againInputPwd.text)) {
            toast("新密码前后不一致")
            return false
        }
        return true
    }
}
