/*
 * Bottom sheet that lets the user pick one of two payment method codes (1 or 2) for a recharge of
 * a given price. It should be opened through show(), which sets the price and the listener before
 * the dialog is shown, because onCreate formats the price. choosePayType keeps selectedPayMethod
 * and the two check buttons in step. The pay button logs the choice, hands the code to the
 * listener and then closes the sheet.
 */
package com.netease.easybuddy.ui.wallet

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.netease.easybuddy.R
import com.netease.easybuddy.util.EventLog
import com.netease.easybuddy.util.onClick as setDelayedClickListener

class ChooseRechargeTypeDialog(
    val activity: Activity
) : BottomSheetDialog(activity) {

    companion object {
        /**
         * Constructing the dialog directly skips this setup, so a pay click would read an
         * uninitialized lateinit listener and throw.
         */
        fun show(activity: Activity, price: Double, onMethodSelectedListener: (Int) -> Unit) {
            val dialog = ChooseRechargeTypeDialog(activity)
            dialog.price = price
            dialog.onMethodSelectedListener = onMethodSelectedListener
            dialog.show()
        }

    }

    //1 alipay, 2 wechat
    private var selectedPayMethod: Int? = null

    /**
     * If show() is bypassed, the default price is displayed as 0.00.
     */
    private var price = 0.0
    private lateinit var onMethodSelectedListener: (Int) -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.dialog_choose_recharge_type)
        super.onCreate(savedInstanceState)

        val cancel = findViewById<TextView>(R.id.cancel)!!
        cancel.setDelayedClickListener {
            dismiss()
        }

        val totalPrice = findViewById<TextView>(R.id.totalPrice)!!
        // The value is rounded to two decimals, so 12.5 shows as 12.50; the format uses the
        // default locale's decimal separator.
        totalPrice.text = String.format("%.2f", price)

        val wechat = findViewById<TextView>(R.id.wechat)!!
        wechat.setDelayedClickListener {
            choosePayType(2)
        }

        val alipay = findViewById<TextView>(R.id.alipay)!!
        alipay.setDelayedClickListener {
            choosePayType(1)
        }

        val payButton = findViewById<Button>(R.id.pay)!!
        payButton.setDelayedClickListener {
            // The guard skips the click while nothing is selected, but onCreate always preselects
            // a code, so it is set once the sheet has been created.
            selectedPayMethod?.let {
                // Code 2 maps to one log label, and every other code maps to the other.
                val payType = when (it) {
                    2 -> "微信"
                    else -> "支付宝"
                }
                EventLog.log("立即充值点击", mapOf("支付方式" to payType))
                onMethodSelectedListener(it)
                dismiss()
            }
        }

        // Preselecting code 2 means pay works without the user tapping a method first.
        choosePayType(2)
    }

    /**
     * Both checks are cleared first so that only one stays selected; a code other than 1 or 2 is
     * still stored but leaves both checks unselected.
     */
    private fun choosePayType(payType: Int) {
        selectedPayMethod = payType
        findViewById<Button>(R.id.wechatCheck)!!.isSelected = false
        findViewById<Button>(R.id.alipayCheck)!!.isSelected = false
        when (payType) {
            1 -> findViewById<Button>(R.id.alipayCheck)!!.isSelected = true
            2 -> findViewById<Button>(R.id.wechatCheck)!!.isSelected = true
        }
    }
}
