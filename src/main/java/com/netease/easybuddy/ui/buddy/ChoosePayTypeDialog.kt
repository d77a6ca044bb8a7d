/*
 * Shows a bottom sheet where the user picks how to pay for an order: Alipay, WeChat or wallet
 * balance. The companion show() builds the dialog, copies the price, balance, flags and callback
 * into private fields, then shows it. onCreate reads those fields to fill the price and balance
 * texts, hide options and preselect a method. Each option tap goes through choosePayType, which
 * records selectedPayMethod and moves the check mark. The pay button logs the choice, passes its
 * code to the callback and dismisses.
 */
package com.netease.easybuddy.ui.buddy

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.netease.easybuddy.R
import com.netease.easybuddy.util.EventLog
import com.netease.easybuddy.util.onClick as debounceClick

class ChoosePayTypeDialog(val activity: Activity) : BottomSheetDialog(activity) {

    companion object {
        fun show(
            activity: Activity,
            price: Double,
            balance: Double,
            enableWeChat: Boolean,
            isFreePlay: Boolean,
            onMethodSelectedListener: (method :Int)->Unit
        ) {
            // The fields are assigned inside apply before show(), because onCreate runs on the
            // first show and reads them then.
            ChoosePayTypeDialog(activity).apply {
                this.price = price
                this.walletBalance = balance
                this.onMethodSelectedListener = onMethodSelectedListener
                this.enableWeChat = enableWeChat
                this.isFreePlay = isFreePlay
            }.show()
        }
    }

    private var price = 0.0
    private var walletBalance = 0.0
    private var isFreePlay = false
    private var enableWeChat = true
    /**
     * Must be set before the pay button is tapped; show() always assigns it.
     */
    private lateinit var onMethodSelectedListener: (method :Int)->Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.dialog_choose_pay_type)
        super.onCreate(savedInstanceState)

        val cancel = findViewById<TextView>(R.id.cancel)!!
        cancel.debounceClick { dismiss() }

        val totalPrice = findViewById<TextView>(R.id.totalPrice)!!
        totalPrice.text = String.format("%.2f", price)

        val rmbPrice = findViewById<TextView>(R.id.rmbPrice)!!
        // Reuses the already formatted text, so a price of 12.5 shows as ¥12.50.
        rmbPrice.text = "¥" + findViewById<TextView>(R.id.totalPrice)!!.text

        val balance = findViewById<TextView>(R.id.balance)!!
        balance.text = "余额(${String.format("%.2f", walletBalance)}币)"


        // An exact zero check: a free play at price 0.0 hides both third-party groups, leaving
        // only balance, which is preselected because 0.0 is not below a non-negative balance.
        if (isFreePlay && price == 0.0) {
            findViewById<Group>(R.id.wechatGroup)!!.visibility = View.GONE
            findViewById<Group>(R.id.alipayGroup)!!.visibility = View.GONE
        }

        // Not enough balance: disable the balance option and preselect another method
        if (walletBalance < price) {
            findViewById<TextView>(R.id.balance)!!.isEnabled = false
            findViewById<Button>(R.id.balanceCheck)!!.visibility = View.GONE
            findViewById<TextView>(R.id.balance)!!.setTextColor(0xFFDDDDDD.toInt())
            // WeChat is preferred when allowed and Alipay otherwise, so the preselection never
            // lands on the WeChat option that is hidden below.
            if (enableWeChat) {
                choosePayType(2)
            } else {
                choosePayType(1)
            }
        } else {
            choosePayType(3)
        }

        if (!enableWeChat) {
            findViewById<TextView>(R.id.wechat)!!.visibility = View.GONE
            findViewById<Button>(R.id.wechatCheck)!!.visibility = View.GONE
        }

        findViewById<TextView>(R.id.balance)!!.debounceClick { choosePayType(3) }
        findViewById<TextView>(R.id.wechat)!!.debounceClick { choosePayType(2) }
        findViewById<TextView>(R.id.alipay)!!.debounceClick { choosePayType(1) }


        findViewById<Button>(R.id.pay)!!.debounceClick {
            // Every branch above calls choosePayType, so this is normally set by the time pay is
            // tapped.
            selectedPayMethod?.let {
                val event = when (it) {
                    1 -> "支付宝"
                    2 -> "微信"
                    3 -> "余额"
                    else -> ""
                }
                // The event carries the label for the chosen code; any other code would log an
                // empty label.
                EventLog.log("立即支付", mapOf("支付方式" to event ))
                onMethodSelectedListener(it)
                dismiss()
            }

        }


    }

    // payType: 1 = Alipay, 2 = WeChat, 3 = wallet balance
    private fun choosePayType(payType: Int) {
        selectedPayMethod = payType
        findViewById<Button>(R.id.balanceCheck)!!.isSelected = false
        findViewById<Button>(R.id.wechatCheck)!!.isSelected = false
        findViewById<Button>(R.id.alipayCheck)!!.isSelected = false
        when (payType) {
            1 -> {
                findViewById<Button>(R.id.alipayCheck)!!.isSelected = true
            }
            2 -> {
                findViewById<Button>(R.id.wechatCheck)!!.isSelected = true
            }
            3 -> {
                findViewById<Button>(R.id.balanceCheck)!!.isSelected = true
            }
        }
    }

    private var selectedPayMethod: Int? = null


}
