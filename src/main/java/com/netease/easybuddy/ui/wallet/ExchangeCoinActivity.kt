/*
 * Lets the user submit an amount of their star balance to `WalletViewModel.exchangeCoin`, with the
 * balance arriving as an intent extra. A `TextWatcher` on the amount field rewrites the text as it
 * is typed: it drops extra leading zeros and keeps at most one decimal digit. The same watcher
 * enables submit only for a number above zero and no larger than `starCount`. Submitting observes
 * the returned resource: a progress dialog while loading, then a toast and either finishing with
 * `RESULT_OK` or staying open on error.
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
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.formatAsMoney
import com.netease.easybuddy.util.moneyDropTrailingZero
import com.netease.easybuddy.util.onClick as onSingleClick
import com.netease.easybuddy.util.setStatusBarIconDark
import com.netease.easybuddy.util.setTranslucentStatusBar

class ExchangeCoinActivity : BaseActivity() {

    /**
     * Upper limit for the amount. It is 0 when the extra is missing, and then no typed value can
     * enable submit.
     */
    private var starCount: Float = 0f

    lateinit var viewModel: WalletViewModel

    companion object {

        /**
         * The "star_count" key must match the one read in `onCreate`. The result comes back to
         * this fragment with `requestCode`.
         */
        fun startActivityForResult(fragment: Fragment, starCount: Float, requestCode: Int) {
            val intent = Intent(fragment.context, ExchangeCoinActivity::class.java)
            intent.putExtra("star_count", starCount)
            fragment.startActivityForResult(intent, requestCode)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setStatusBarIconDark(this)
        setContentView(R.layout.activity_exchange_coin)
        viewModel = ViewModelProviders.of(this, modelFactory).get(WalletViewModel::class.java)
        // Read before `initView`, because the balance label and the watcher's limit check both use
        // it.
        starCount = intent.getFloatExtra("star_count", 0F)
        initView()
    }

    private fun initView() {
        findViewById<ImageButton>(R.id.actionBack).onSingleClick {
            onBackPressed()
        }

        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Each `delete` or `replace` below changes the text being watched, so
            // `afterTextChanged` runs again on the already-edited text before this call continues.
            override fun afterTextChanged(editable: Editable?) {
                if (editable != null) {
                    // 去掉多余的前导0
                    if (editable.toString().startsWith("0")
                        && editable.toString().length >= 2
                    ) {
                        //不包含.就直接把0删除，包含.就把小数点前的整数部分规范化
                        if (!editable.toString().contains(".")) {
                            // With no dot, the first character is the leading zero. For example,
                            // "05" becomes "5" and "00" becomes "0".
                            editable.delete(
                                editable.toString().indexOf("0"),
                                editable.toString().indexOf("0") + 1
                            )
                        } else {
                            // Normalizes only the integer part before the dot. For example,
                            // "007.5" becomes "7.5".
                            val index = editable.toString().indexOf(".")
                            val string = editable.toString().substring(0, index)//从0到.截取
                            // `ifEmpty` keeps a single zero when the integer part was all zeros,
                            // so "00.3" becomes "0.3", not ".3".
                            val normalized = string.trimStart('0').ifEmpty { "0" }
                            if (normalized != string) {
                                // Replacing only when something changed avoids re-triggering the
                                // watcher for text that is already normal.
                                editable.replace(0, index, normalized)
                            }
                        }
                    }
                    // 最多保留一位小数
                    if (editable.toString().contains(".")) {
                        // For example, "3.456" has the dot at 1 and three fraction digits, so
                        // everything from index 3 is deleted, leaving "3.4".
                        val index = editable.indexOf(".")
                        if (editable
                                .toString()
                                .substring(index + 1, editable.toString().length)
                                .length > 1
                        ) {
                            editable.delete(index + 2, editable.toString().length)
                        }
                    }
                    // Text that does not parse as a number, such as "" or ".", disables submit.
                    // For example, with `starCount` 10.5, "10.5" enables it while "10.6" and "0"
                    // do not.
                    if (editable.toString().toDoubleOrNull() != null) {
                        findViewById<TextView>(R.id.submit).isEnabled = (!TextUtils.isEmpty(editable.toString())
                                && editable.toString().toFloat() > 0 && editable.toString().toFloat() <= starCount)
                    } else {
                        findViewById<TextView>(R.id.submit).isEnabled = false
                    }
                }
            }
        }

        findViewById<TextView>(R.id.exchangeAll).onSingleClick {
            // The watcher is detached so `setText` does not run it. That is why submit is enabled
            // by hand here, and only for a positive balance.
            findViewById<EditText>(R.id.exchangeCount).removeTextChangedListener(textWatcher)
            findViewById<EditText>(R.id.exchangeCount).setText(starCount.moneyDropTrailingZero().toString())
            if (starCount > 0)
                findViewById<TextView>(R.id.submit).isEnabled = true
            findViewById<EditText>(R.id.exchangeCount).addTextChangedListener(textWatcher)
            //光标移到末尾
            findViewById<EditText>(R.id.exchangeCount).setSelection(findViewById<EditText>(R.id.exchangeCount).text.toString().length)
        }
        // Shows the balance the typed amount is checked against.
        findViewById<TextView>(R.id.canExchangeCount).text = "星光余额:" + starCount.formatAsMoney()
        findViewById<EditText>(R.id.exchangeCount).addTextChangedListener(textWatcher)
        findViewById<TextView>(R.id.submit).onSingleClick {
            // Parses the field text as the amount. The observer is tied to this activity's
            // lifecycle.
            viewModel.exchangeCoin(findViewById<EditText>(R.id.exchangeCount).text.toString().toFloat())
                .observe(this, Observer { resource ->
                    when (resource.status) {
                        Status.LOADING -> {
                            showInProgressDialog()
                        }
                        Status.SUCCESS -> {
                            dismissInProgressDialog()
                            val message = resource.message
                            if (null != message) toast(message)
                            // The caller sees `RESULT_OK` once the exchange has succeeded.
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                        // On error the activity stays open so the user can change the amount and
                        // submit again.
                        Status.ERROR -> {
                            dismissInProgressDialog()
                            val message = resource.message
                            if (null != message) toast(message)
                        }
                    }
                })
        }
    }

    override fun onBackPressed() {
        // A back press also returns `RESULT_OK`, so the result code alone does not tell the caller
        // whether an exchange happened.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

}
