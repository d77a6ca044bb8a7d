/*
 * Screen for choosing a refund reason for an order and submitting the refund request.
 * getRefundReason observes the view model's reason list, and refreshView then fills the
 * RecyclerView and shows the "other" option and the submit button. A list choice and the "other"
 * checkbox exclude each other, and both write the chosen id into reasonId. checkInfo turns submit
 * on or off after each change. applyRefund sends the order id, reasonId and the typed text, and on
 * success updates the order before finishing with the new status.
 */
package com.netease.easybuddy.ui.order

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.api.ApiError
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.model.OrderInfo
import com.netease.easybuddy.model.ReasonsData
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.onClick
import com.netease.easybuddy.util.setStatusBarIconDark
import com.netease.easybuddy.util.setTranslucentStatusBar
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_refund.*

class RefundActivity : BaseActivity() {

    @Inject
    lateinit var viewModeFactory: ViewModelProvider.Factory
    lateinit var viewModel: OrderViewModel

    private var adapter: ReasonAdapter? = null

    // Sent as is if the user never picks a reason.
    private var reasonId = 1
    // Stays -1 until refreshView copies the id of the server's "other" option.
    private var otherReasonId = -1

    companion object {
        const val KEY_DATA = "KEY_DATA"
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setStatusBarIconDark(this)
        setContentView(R.layout.activity_refund)
        viewModel = ViewModelProviders.of(this, viewModeFactory).get(OrderViewModel::class.java)

        initView()
    }

    private fun initView() {
        // Matches checkInfo's rule while "other" is unchecked.
        submit.isEnabled = true

        back.onClick {
            finish()
        }

        // Unchecking does not reset reasonId, because the adapter callback has already stored the
        // list reason's id before it unchecks this box.
        otherReason.setOnCheckedChangeListener { buttonView, isChecked ->
            inputReason.visibility = if (isChecked) View.VISIBLE else View.GONE
            if (isChecked) {
                reasonId = otherReasonId
                adapter?.unSelectAllReason()
            }
            otherReason.paint.isFakeBoldText = isChecked
            checkInfo()
        }

        // Shows the typed length against 50, for example "12/50".
        text_limit.text = "${edit_reason.length()}/50"
        edit_reason.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                text_limit.text = "${edit_reason.length()}/50"
                // Re-checked on each edit so that submit turns off again when the "other" text is
                // cleared.
                checkInfo()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        submit.setOnClickListener {
            applyRefund()
        }

        getRefundReason()
    }

    private fun getRefundReason() {
        showInProgressDialog()
        viewModel.reasonsResult.observe(this, Observer {
            dismissInProgressDialog()
            when (it) {
                is ApiSuccess -> {
                    // A success with a null payload skips refreshView, so the list gets no
                    // adapter.
                    it.data.data?.let(::refreshView)
                }
                is ApiError -> {
                    toast(it.message)
                }
                else -> {
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun refreshView(data: ReasonsData) {
        // The callback gets the picked reason's id. Unchecking otherReason fires its listener,
        // which hides the text input.
        adapter = ReasonAdapter(data.reasonCategories) { reasonId = it
            otherReason.isChecked = false
            checkInfo()
        }.also {
            reasonList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            reasonList.adapter = it
        }
        otherReason.visibility = View.VISIBLE
        submit.visibility = View.VISIBLE

        otherReasonId = data.otherReason.id
        otherReason.text = data.otherReason.desc
        data.otherReason.tip?.let {
            edit_reason.hint = it
        }
    }

    private fun applyRefund() {
        showInProgressDialog()
        // The cast throws if the extra is missing or is not an OrderInfo.
        val data = intent.getSerializableExtra(KEY_DATA) as OrderInfo
        // The typed text is sent even when a list reason is selected.
        viewModel.applyRefund(data.id, reasonId, edit_reason.text.toString()).observe(this, Observer {
            dismissInProgressDialog()
            when (it) {
                is ApiSuccess -> {
                    it.data.data?.orderHint?.let { msg ->
                        toast(msg)
                    }
                    // A success with no payload finishes without setting a result.
                    it.data.data?.let { response ->
                        viewModel.updateOrder(response.order, false) {
                            val intent = Intent().apply {
                                putExtra(
                                    "order_status",
                                    response.order.status
                                )
                            }
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                    } ?: finish()
                }
                is ApiError -> {
                    toast(it.message)
                }
                else -> { toast("unknown error") }
            }
        })
    }

    // Submit needs text only while "other" is checked. Any list reason, including the default,
    // allows submitting.
    fun checkInfo() {
        if (otherReason.isChecked) {
            submit.isEnabled = !TextUtils.isEmpty(edit_reason.text)
        } else {
            submit.isEnabled = true
        }
    }
}
