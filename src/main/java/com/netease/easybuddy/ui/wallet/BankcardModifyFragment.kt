/*
 * Lets the user enter or edit the bank card used for withdrawals and bind it through a
 * WalletViewModel scoped to the hosting activity. A card passed in as JSON arguments pre-fills the
 * form, with the card number and mobile partly masked, while the full number is kept in the view
 * model's bankcardNumber. Typing 16 or more characters starts a bank lookup, and a bank chosen
 * through chooseBankAction also arrives here; both write viewModel.bankInfo and the bank name
 * label. Sending the SMS code and binding the card each observe a status LiveData, showing a
 * progress dialog while loading and toasting the result.
 */
package com.netease.easybuddy.ui.wallet

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.model.BankInfo
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.model.WithdrawBankCard
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.util.showSoftKeyboard as autoShowKeyboard
import com.netease.easybuddy.util.onClick as clicks
import com.netease.easybuddy.util.getBlurredBankcard
import com.netease.easybuddy.util.jsonDumps
import com.netease.easybuddy.util.jsonLoads
import com.netease.easybuddy.util.shake
import com.netease.easybuddy.widget.Picker

class BankcardModifyFragment : BaseFragment() {
    /**
     * Taken from the activity's provider, so other fragments of the same activity share this
     * instance; it is only set in onActivityCreated and must not be read earlier.
     */
    lateinit var viewModel: WalletViewModel
    /**
     * The lookup currently being observed, kept so its observer can be dropped when the card
     * number changes again.
     */
    private var bankLookup: LiveData<*>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bankcard_modify, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(WalletViewModel::class.java)

        // This runs before the card number watcher is added below, so the masked number set by
        // populate does not start a bank lookup; with no argument the form starts empty.
        arguments?.getString(ARG_BANKCARD)?.jsonLoads<WithdrawBankCard>()?.let(::populate)

        requireView().findViewById<ImageButton>(R.id.actionBack).clicks {
            activity?.onBackPressed()
        }

        requireView().findViewById<TextView>(R.id.bankTitle).clicks {
            addFragmentWithAnim(ChooseBankFragment.newInstance(), "choosebank")
        }

        requireView().findViewById<TextView>(R.id.bankCityTitle).clicks {
            // The picked city is only written to bankCity, and submit reads it back from that
            // view.
            Picker.createRegion(context!!).setTitle("所在城市").setListener { _, city ->
                requireView().findViewById<TextView>(R.id.bankCity).text = city
            }.show()
        }

        requireView().findViewById<EditText>(R.id.subbranch).autoShowKeyboard()

        requireView().findViewById<EditText>(R.id.cardNumber).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val x = s.toString()
                // Look up the bank once the number is long enough
                bankLookup?.removeObservers(this@BankcardModifyFragment)
                bankLookup = null
                // Removing the earlier observer first means a slow reply for an older number
                // cannot overwrite the bank for the current one. Example: at 15 characters the old
                // lookup is only dropped, and at 16 or more a new checkBankcard LiveData is
                // observed.
                if (x.length >= 16) {
                    val lookup = viewModel.checkBankcard(x)
                    bankLookup = lookup
                    lookup.observe(this@BankcardModifyFragment, Observer {
                        // Only SUCCESS with data is handled, so a failed or loading lookup leaves
                        // the previous bank name and bankInfo in place.
                        when (it?.status) {
                            Status.SUCCESS -> {
                                val info = it.data
                                if (info != null) {
                                    viewModel.bankInfo = info
                                    requireView().findViewById<TextView>(R.id.bankName).text = info.name
                                }
                            }
                            else -> {
                            }
                        }
                    })
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })

        requireView().findViewById<TextView>(R.id.bankTitle).clicks {
            addFragmentWithAnim(ChooseBankFragment.newInstance())
        }

        requireView().findViewById<Button>(R.id.sendSms).clicks {
            // Each tap observes a fresh LiveData; LOADING shows the dialog, and both SUCCESS and
            // ERROR close it and toast the message.
            viewModel.sendSmsForBindingBankcard().observe(this@BankcardModifyFragment, Observer {
                when (it?.status) {
                    Status.LOADING -> {
                        showInProgressDialog()
                    }
                    Status.SUCCESS -> {
                        dismissInProgressDialog()
                        toast(it.message.toString())
                    }
                    Status.ERROR -> {
                        dismissInProgressDialog()
                        toast(it.message.toString())
                    }
                    else -> {
                    }
                }
            })
        }
        requireView().findViewById<Button>(R.id.next).clicks {
            submit()
        }
        // These observers use the fragment as lifecycle owner, so updates stop when it is no
        // longer active.
        viewModel.getSmsBtnText.observe(this, Observer { it ->
            requireView().findViewById<Button>(R.id.sendSms).text = it
        })
        viewModel.getSmsForBindingCardEnabled.observe(this, Observer {
            if (it != null) {
                requireView().findViewById<Button>(R.id.sendSms).isEnabled = it
            }
        })
        viewModel.chooseBankAction.observe(this, Observer {
            if (it != null) {
                // A chosen bank replaces any bankInfo set by the lookup or by populate.
                viewModel.bankInfo = it
                requireView().findViewById<TextView>(R.id.bankName).text = it.name
            }
        })
    }

    /**
     * Copies a saved card into the form and the view model; the EditText only gets the masked card
     * number, while the full number goes to bankcardNumber for submit.
     */
    private fun populate(bankcard: WithdrawBankCard) {
        viewModel.bankcardNumber = bankcard.card
        requireView().findViewById<TextView>(R.id.owner).text = bankcard.userName
        requireView().findViewById<EditText>(R.id.cardNumber).setText(getBlurredBankcard(bankcard.card))
        requireView().findViewById<TextView>(R.id.bankName).text = bankcard.bankName
        requireView().findViewById<TextView>(R.id.bankCity).text = bankcard.city
        requireView().findViewById<EditText>(R.id.subbranch).setText(bankcard.subbranchBank)
        // Hide the middle digits of the mobile number
        if (bankcard.mobile.length > 8) {
            // replaceRange(3, 7) swaps indices 3 to 6, so 12345678901 is shown as 123****8901;
            // numbers of 8 characters or fewer are shown unmasked.
            requireView().findViewById<TextView>(R.id.mobileNumber).text = bankcard.mobile.replaceRange(3, 7, "****")
        } else {
            requireView().findViewById<TextView>(R.id.mobileNumber).text = bankcard.mobile
        }
        val bn = bankcard.bankName
        val bc = bankcard.code
        // bankInfo is only seeded when both name and code are present; otherwise it keeps whatever
        // value the view model already had.
        if (bn != null && bc != null) {
            viewModel.bankInfo = BankInfo(bn, bc, bankcard.icon)
        }
    }

    /**
     * Checks card number, city, subbranch and SMS code in that order. The first blank field is
     * shaken, and the return inside the inline let leaves submit without calling bindBankcard.
     */
    private fun submit() {
        val cardNumber = requireView().findViewById<EditText>(R.id.cardNumber).let {
            var x = it.text.toString()
            if (x.isBlank()) {
                it.shake()
                return
            }
            // A masked number stands for the stored card number
            if (x.contains("*")) {
                // Any '*' means the field still holds the masked text from populate, so the stored
                // number is sent instead; if none is stored, this counts as blank.
                x = viewModel.bankcardNumber ?: ""
                if (x.isBlank()) {
                    it.shake()
                    return
                }
            }
            x
        }
        val cardCity = requireView().findViewById<TextView>(R.id.bankCity).let {
            val x = it.text.toString()
            if (x.isBlank()) {
                it.shake()
                return
            }
            x
        }
        val cardSubbranch = requireView().findViewById<EditText>(R.id.subbranch).let {
            val x = it.text.toString()
            if (x.isBlank()) {
                it.shake()
                return
            }
            x
        }
        val cardSmsCode = requireView().findViewById<EditText>(R.id.smsCode).let {
            val x = it.text.toString()
            if (x.isBlank()) {
                it.shake()
                return
            }
            x
        }
        // Owner and bank name are not passed here; each call observes a new LiveData with the
        // fragment as owner.
        viewModel.bindBankcard(cardNumber, cardCity, cardSubbranch, cardSmsCode).observe(this, Observer {
            when (it?.status) {
                Status.LOADING -> {
                    showInProgressDialog()
                }
                Status.SUCCESS -> {
                    dismissInProgressDialog()
                    // On success the income refresh is triggered before the toast, and the
                    // fragment then leaves through onBackPressed.
                    viewModel.refreshIncomeAction.call()
                    toast(it.data.toString())
                    activity?.onBackPressed()
                }
                Status.ERROR -> {
                    dismissInProgressDialog()
                    toast(it.message.toString())
                }
                else -> {
                }
            }
        })
    }

    companion object {
        const val ARG_BANKCARD = "bankcard"

        /**
         * Stores the card as JSON under ARG_BANKCARD; with null no arguments are set, and
         * onActivityCreated then leaves the form empty for a new card.
         */
        fun newInstance(bankcard: WithdrawBankCard? = null): BankcardModifyFragment = BankcardModifyFragment().apply {
            if (bankcard != null) {
                arguments = Bundle().apply {
                    putString(ARG_BANKCARD, bankcard.jsonDumps())
                }
            }
        }
    }
}
