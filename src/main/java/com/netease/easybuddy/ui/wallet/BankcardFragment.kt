/*
 * Shows one withdrawal bank card (icon, bank name and masked number) with a button that opens the
 * card-editing screen. The card first comes from the JSON string that newInstance stores in the
 * arguments. It is then replaced each time the wallet view model publishes income info.
 */
package com.netease.easybuddy.ui.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.model.WithdrawBankCard
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.util.getBlurredBankcard
import com.netease.easybuddy.util.jsonDumps
import com.netease.easybuddy.util.jsonLoads
import com.netease.easybuddy.util.onClick as setClickListener
import de.hdodenhof.circleimageview.CircleImageView

class BankcardFragment : BaseFragment() {

    lateinit var viewModel: WalletViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bankcard, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoping to the activity gives this fragment the same WalletViewModel, and so the same
        // incomeInfo, as other fragments of that activity.
        viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)
            .get(WalletViewModel::class.java)
        val fragment = this
        val destination = arguments
        val extra = (jsonLoads(destination?.getString(ARG_BANKCARD), WithdrawBankCard::class.java))
        // populate runs only when jsonLoads returns a card.
        extra?.let {
            fragment.populate(extra)
        }
        val back = requireView().findViewById<ImageButton>(R.id.actionBack)
        back.setClickListener {
            activity?.onBackPressed()
        }
        viewModel.incomeInfo.observe(this, Observer { wallet ->
            wallet.data?.let {
                // Only the first account's card is shown, and a null card leaves the fields as
                // they were.
                it.accounts[0].bankCard?.let { card ->
                    fragment.populate(card)
                }
            }
        })

    }

    companion object {
        val ARG_BANKCARD = "bankcard"

        fun newInstance(bankcard: WithdrawBankCard) =
            BankcardFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_BANKCARD, jsonDumps(bankcard))
                }
            }
    }

    /**
     * Uses requireView, so it may run only once the view exists, as it does from
     * onActivityCreated. Without an icon, the previous image stays.
     */
    private fun populate(bankcard: WithdrawBankCard) {
        bankcard.icon?.let {
            val image = requireView().findViewById<CircleImageView>(R.id.bankIcon)
            imageLoader.load(it, image)
        }
        val bankName = requireView().findViewById<TextView>(R.id.bankName)
        bankName.text = (bankcard.bankName)
        val cardNumber = requireView().findViewById<TextView>(R.id.bankcardNumber)
        cardNumber.text = getBlurredBankcard(bankcard.card)
        val modify = requireView().findViewById<Button>(R.id.actionModify)
        // Each populate call replaces this listener, so the modify screen opens for the most
        // recently shown card.
        modify.setClickListener{
            val fragment = BankcardModifyFragment.newInstance(bankcard)
            addFragmentWithAnim(fragment, "bankcardmodify")
        }
    }
}
