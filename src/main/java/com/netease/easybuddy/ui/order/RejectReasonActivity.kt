/*
 * Lets the user pick one of four reasons for rejecting an order and submits it. The radio group
 * stores the choice in reasonId (1 to 4), and choosing the "other" option shows a text box whose
 * length is shown as a count out of 50. The submit button stays disabled while "other" is picked
 * and the box is empty. On submit, viewModel.rejectOrder receives the order id, reasonId and the
 * typed text, and a successful reply goes through viewModel.updateOrder before the activity
 * finishes with the new order status as its result.
 */
package com.netease.easybuddy.ui.order

import com.netease.easybuddy.util.onClick
import com.netease.easybuddy.util.showSoftKeyboard
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.api.ApiError
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.model.OrderInfo
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.setStatusBarIconDark
import com.netease.easybuddy.util.setTranslucentStatusBar
import javax.inject.Inject

/**
 * Reject order reason activity
 */
class RejectReasonActivity : BaseActivity() {
    companion object {
        /**
         * The caller must put a Serializable OrderInfo under this key, because the non-null cast
         * in onCreate fails if the extra is missing or of another type.
         */
        const val KEY_DATA = "key_data"
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var viewModel: OrderViewModel
    /**
     * The default of 1 matches cannotAppointment being pre-checked, since that check happens
     * before the group listener exists and so never passes through the when mapping.
     */
    private var reasonId = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setStatusBarIconDark(this)
        setContentView(R.layout.activity_reject_reason)

        findViewById<RadioButton>(R.id.cannotAppointment).isChecked = true
        findViewById<Button>(R.id.submit).isEnabled = true

        findViewById<RadioButton>(R.id.otherReason).setOnCheckedChangeListener { _, isChecked ->
            findViewById<LinearLayout>(R.id.inputReason).visibility =
                    if (isChecked) View.VISIBLE else View.GONE
        }
        viewModel = ViewModelProviders.of(this, viewModelFactory)[OrderViewModel::class.java]
        findViewById<View>(R.id.back).onClick { finish() }
        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.cannotAppointment -> reasonId = 1
                R.id.reorder -> reasonId = 2
                R.id.notVeryWell -> reasonId = 3
                R.id.otherReason -> reasonId = 4
            }
            // For example, switching to otherReason with an empty box disables submit, and
            // switching back to reorder re-enables it whatever the box holds.
            if (reasonId ==
                    4) findViewById<Button>(R.id.submit).isEnabled = !TextUtils.isEmpty(
                    findViewById<EditText>(
                            R.id.edit_reason
                    ).text
            )
            else findViewById<Button>(R.id.submit).isEnabled = true
        }
        // Sets the initial counter, e.g. "0/50"; the number only reports the length and does not
        // limit it.
        findViewById<TextView>(R.id.text_limit).text =
                "${findViewById<EditText>(R.id.edit_reason).length()}/50"
        findViewById<EditText>(R.id.edit_reason).showSoftKeyboard()
        findViewById<EditText>(R.id.edit_reason).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Reads the new text from s instead of from the view, and refreshes both the counter
            // and the submit state on every keystroke.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                findViewById<TextView>(R.id.text_limit).text =
                        "${findViewById<EditText>(R.id.edit_reason).length()}/50"
                // "other reason" needs a non-empty text before it can be submitted
                findViewById<Button>(R.id.submit).isEnabled = reasonId != 4 || !TextUtils.isEmpty(s)

            }
        })
        val orderInfo = intent.getSerializableExtra(KEY_DATA) as OrderInfo
        findViewById<Button>(R.id.submit).setOnClickListener {
            showInProgressDialog()
            // The text box content is sent with every reason, even when the box is hidden. Each
            // click starts a new observation of the returned LiveData.
            viewModel.rejectOrder(
                orderInfo.id,
                reasonId,
                findViewById<EditText>(R.id.edit_reason).text.toString()
            ).observe(this, Observer { response ->
                dismissInProgressDialog()
                if (response is ApiSuccess) {
                    val orderOperatorResponse = response.data.data
                    // The hint is toasted before the order update, so it shows even though the
                    // screen then closes.
                    orderOperatorResponse?.orderHint?.also { toast(it) }
                    // With no payload the activity finishes without calling setResult, so the
                    // caller gets the default cancelled result.
                    if (orderOperatorResponse != null) {
                        viewModel.updateOrder(
                                orderOperatorResponse.order,
                                true
                        ) {
                            // The result is set and the activity finishes only inside
                            // updateOrder's callback, after the changed order has been handed to
                            // the view model.
                            val intent = Intent().apply {
                                putExtra("order_status", orderOperatorResponse.order.status)
                            }
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                    } else finish()
                } else if (response is ApiError) {
                    // On failure the screen stays open, so the user can submit again.
                    toast(response.message)
                } else {
                    toast("reject order error")
                }
            })
        }
    }
}
