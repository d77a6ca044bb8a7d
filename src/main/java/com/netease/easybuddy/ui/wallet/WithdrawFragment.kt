/*
 * Lets the user withdraw income. newInstance stores a WalletIncomeInfo as JSON in the arguments,
 * and onActivityCreated parses it back; when parsing gives a non-null value, populate wires every
 * control. The withdrawable amount is the first account's balance rounded down to whole hundreds.
 * The withdraw button is enabled only while WithdrawAmountChecker accepts the typed text. Clicking
 * it runs viewModel.withdraw and observes the returned Resource: it shows a progress dialog, shows
 * a toast with the result, and on success goes back and asks the shared view model to refresh
 * income.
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.model.WalletIncomeInfo
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.common.WebViewActivity
import com.netease.easybuddy.util.WithdrawAmountChecker
import com.netease.easybuddy.util.onClick as click
import com.netease.easybuddy.util.jsonDumps
import com.netease.easybuddy.util.jsonLoads

class WithdrawFragment : BaseFragment() {
    lateinit var viewModel: WalletViewModel
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_withdraw, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(WalletViewModel::class.java)

        // The key says "bank_card", but the JSON holds the whole income info. If it is missing or
        // does not parse, populate is skipped and only the back button is wired.
        val income = arguments?.getString("bank_card").jsonLoads<WalletIncomeInfo>()
        if (income != null)
            populate(income)

        requireView().findViewById<ImageButton>(R.id.actionBack).click { activity?.onBackPressed() }
        // This runs after populate, so the button always starts disabled until the text watcher
        // sees an accepted amount.
        requireView().findViewById<Button>(R.id.withdraw).isEnabled = false

    }

    private fun populate(info: WalletIncomeInfo) {
        // Whole hundreds only
        val canWithdrawAmount = info.accounts[0].balance.toInt() / 100 * 100
        // Shown with two decimals, for example 1200 becomes "1200.00币".
        requireView().findViewById<TextView>(R.id.canWithdrawAmount).text = "${String.format("%.2f", (canWithdrawAmount).toFloat())}币"

        // The tip text and the rule link are applied only when the cached config provides them;
        // otherwise the layout's defaults remain.
        ConfigRepository.cachedConfig.withdrawTip?.let {
            requireView().findViewById<TextView>(R.id.withdrawLimitHint).text = it
        }
        ConfigRepository.cachedConfig.withdrawRuleUrl?.let { url ->
            requireView().findViewById<TextView>(R.id.withdrawRule).click {
                WebViewActivity.start(activity!!, url)
            }
        }
        requireView().findViewById<Button>(R.id.withdrawAll).click {
            // Setting the text fires the TextWatcher below, which re-checks the amount and updates
            // the withdraw button.
            requireView().findViewById<EditText>(R.id.amount).setText((canWithdrawAmount).toString())
        }

        requireView().findViewById<EditText>(R.id.amount).addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                val withdrawAmount = WithdrawAmountChecker().check(s.toString())
                // The checker's Boolean result is used directly as the button's enabled state.
                requireView().findViewById<Button>(R.id.withdraw).isEnabled = withdrawAmount
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        requireView().findViewById<Button>(R.id.actionManageBankcard).click {
            // With no bank card, the user goes to the screen for adding one; otherwise to the
            // existing card's details.
            if (info.accounts[0].bankCard == null) {
                addFragmentWithAnim(BankcardModifyFragment.newInstance(), "modifybankcard")
            } else {
                addFragmentWithAnim(
                    BankcardFragment.newInstance(info.accounts[0].bankCard!!),
                    "bankcard"
                )
            }
        }

        requireView().findViewById<Button>(R.id.withdraw).click {
            // The text is parsed as an integer; this button is enabled only after
            // WithdrawAmountChecker has accepted the current text.
            val amount = requireView().findViewById<EditText>(R.id.amount).text.toString().toInt()
            // Each click starts a new LiveData observation, tied to this fragment's lifecycle.
            viewModel.withdraw(amount).observe(this,
                Observer { result: Resource<String>? ->
                    when (result?.status) {
                        Status.LOADING -> showInProgressDialog()
                        Status.SUCCESS -> {
                            dismissInProgressDialog()
                            toast("${result.data}")
                            // Going back first, then requesting an income refresh through the
                            // activity-scoped view model, lets the previous screen show the new
                            // balance.
                            activity?.onBackPressed()
                            viewModel.refreshIncomeAction.call()
                        }
                        Status.ERROR -> {
                            dismissInProgressDialog()
                            toast("${result.message}")
                        }
                        else -> {}
                    }
                })
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The income info is carried as a JSON string so it fits in a Bundle.
         */
        fun newInstance(incomeInfo: WalletIncomeInfo) =
            WithdrawFragment().apply {
                arguments = Bundle().apply {
                    putString("bank_card", incomeInfo.jsonDumps())
                }
            }
    }
}
