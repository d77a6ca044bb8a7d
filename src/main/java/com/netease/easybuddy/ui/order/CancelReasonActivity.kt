package com.netease.easybuddy.ui.order

import com.netease.easybuddy.util.onClick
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
import com.netease.easybuddy.R
import com.netease.easybuddy.api.ApiError
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.model.OrderInfo
import com.netease.easybuddy.model.ReasonsData
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.setStatusBarIconDark
import com.netease.easybuddy.util.setTranslucentStatusBar
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_cancel_reason.*

class CancelReasonActivity : BaseActivity() {
    // Filled in by injection, and it has to be set before onCreate asks ViewModelProviders for the
    // OrderViewModel.
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var viewModel: OrderViewModel

    // Read from the launching Intent under KEY_DATA in onCreate; if the extra is missing or
    // another type, the cast throws and the screen does not open.
    lateinit var order: OrderInfo
    // Sent as the reason if the user submits without touching the list or the other-reason option.
    private var reasonId: Int = 1
    // Stays -1 until refreshView copies the server's other-reason id, so checking the option
    // before the reasons load selects -1.
    private var otherReasonId: Int = -1

    private var reasonAdapter: ReasonAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setStatusBarIconDark(this)
        setContentView(R.layout.activity_cancel_reason)
        order = intent.getSerializableExtra(KEY_DATA) as OrderInfo
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(
            OrderViewModel::class.java
        )
        initView()
    }

    private fun initView() {
        submit.isEnabled = true
        back.onClick { finish() }
        // Checking switches the selection to the free-text reason and clears the list selection;
        // unchecking only hides the input and leaves reasonId as it was.
        otherReason.setOnCheckedChangeListener { _, isChecked ->
            inputReason.visibility = if (isChecked) View.VISIBLE else View.GONE
            if (isChecked) {
                reasonId = otherReasonId
                reasonAdapter?.unSelectAllReason()
            }
            otherReason.paint.isFakeBoldText = isChecked
            checkInfo()
        }
        // Shows typed length over a fixed 50, e.g. 12 characters gives "12/50".
        text_limit.text = "${edit_reason.length()}/${50}"
        edit_reason.setSelection(edit_reason.length())
        edit_reason.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
            }

            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun onTextChanged(
                str: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Runs on every edit so the counter and the submit button's state keep up with the
                // text.
                text_limit.text = "${edit_reason.length()}/${50}"
                checkInfo()
            }
        })
        submit.setOnClickListener {
            cancelOrder()
        }
        getCancelReason()
    }

    // The typed text is sent with every cancel, even when a list reason is chosen.
    fun cancelOrder() {
        showInProgressDialog()
        viewModel.cancelOrder(order.id, reasonId, edit_reason.text.toString()).observe(this, Observer { response ->
            dismissInProgressDialog()
            if (response is ApiSuccess) {
                response.data.data?.orderHint?.let { toast(it) }
                // Only this path returns RESULT_OK, with the new status under "order_status",
                // after updateOrder's callback; a success with no data closes the screen without
                // setting a result.
                if (response.data.data != null) {
                    viewModel.updateOrder(response.data.data!!.order, false) {
                        val intent = Intent()
                        intent.putExtra("order_status", response.data.data!!.order.status)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                } else {
                    finish()
                }
            } else if (response is ApiError) {
                toast(response.message)
            } else {
                // Reached when the response is neither ApiSuccess nor ApiError.
                toast("unknown error")
            }
        })
    }

    private fun getCancelReason() {
        showInProgressDialog()
        viewModel.getReasons().observe(this, Observer { response ->
            dismissInProgressDialog()
            // A success with null data leaves the list empty and the other-reason option and
            // submit button in their layout state.
            if (response is ApiSuccess) {
                val data = response.data.data
                data?.let {
                    refreshView(it)
                }
            } else if (response is ApiError) {
                toast(response.message)
            }
        })
    }

    private fun refreshView(data: ReasonsData) {
        // Picking a list reason unchecks the other option, which fires its listener to hide the
        // text box, then rechecks the submit button.
        val adapter = ReasonAdapter(data.reasonCategories) { id ->
            reasonId = id
            otherReason.isChecked = false
            checkInfo()
        }
        reasonAdapter = adapter
        reasonList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        reasonList.adapter = adapter
        otherReason.visibility = View.VISIBLE
        submit.visibility = View.VISIBLE
        // Links the other-reason checkbox to the server's id, label and hint; a null tip keeps the
        // layout's hint.
        otherReasonId = data.otherReason.id
        otherReason.text = data.otherReason.desc
        edit_reason.hint = data.otherReason.tip ?: edit_reason.hint
    }

    // The free-text reason needs at least one character before submit is enabled; any list reason
    // is always enough.
    fun checkInfo() {
        if (otherReason.isChecked) {
            submit.isEnabled = !TextUtils.isEmpty(edit_reason.text)
        } else {
            submit.isEnabled = true
        }
    }

    companion object {
        /**
         * Key under which callers must put a Serializable OrderInfo.
         */
        const val KEY_DATA = "key_data"
    }
}
