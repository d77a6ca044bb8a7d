/*
 * Shows a swipeable stack of cards built from the BuddyGift passed in the arguments, along with
 * the remaining-times count and a button that opens the activity rules. The adapter, the swipe
 * callback and the fragment all share one list instance, so a card re-added after a swipe is
 * visible to all of them. The present button sends the first card's id to the view model and
 * observes the result. A successful result opens the share screen for that card.
 */
package com.netease.easybuddy.ui.vip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.BuddyGift
import com.netease.easybuddy.model.GoddessInfo
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.common.share.ShareBuddyActivity
import com.netease.easybuddy.model.BuddyInfoForShare
import com.netease.easybuddy.util.EventLog
import com.netease.easybuddy.util.onClick
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class GoddessFragment : BaseFragment() {
    lateinit var viewModel: VipPrivilegeViewModel
    private var goddessData: ArrayList<GoddessInfo>? = null
    private var rules: List<String>? = null
    private lateinit var adapter: GoddessAdapter
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_goddess, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is obtained for the host activity rather than this fragment, so it is
        // shared with other fragments of the same activity.
        viewModel = ViewModelProviders.of(activity!!,viewModelFactory).get(VipPrivilegeViewModel::class.java)
        // With the item animator removed, the insert after each swipe is drawn without the default
        // item animation.
        requireView().findViewById<RecyclerView>(R.id.goddessList).itemAnimator = null
        val gift = arguments?.getSerializable("buddy_gift") as? BuddyGift
        // The buddy list must really be an ArrayList, because it is appended to on every swipe. If
        // the cast fails, goddessData is null and the non-null assertion when the adapter is
        // created throws.
        goddessData = gift?.buddyList as? ArrayList<GoddessInfo>
        rules = gift?.activityRules
        if (gift != null) {
            val leftTimes = gift.leftTimes
            requireView().findViewById<TextView>(R.id.remain_count).text = "$leftTimes"
        }
        adapter = GoddessAdapter(goddessData!!, imageLoader)
        requireView().findViewById<RecyclerView>(R.id.goddessList).adapter = adapter
        // The callback gets the same list object as the adapter, so any change either one makes is
        // seen by the other.
        val cardCallback = CardSwipeCallback(adapter, goddessData!!)
        val itemTouchHelper = ItemTouchHelper(cardCallback)
        // The layout manager is given the ItemTouchHelper before the helper is attached to the
        // same RecyclerView below.
        requireView().findViewById<RecyclerView>(R.id.goddessList).layoutManager =
            CardLayoutManager(requireView().findViewById(R.id.goddessList), itemTouchHelper)
        itemTouchHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.goddessList))
        cardCallback.setListener(object : CardSwipeListener<GoddessInfo> {
            override fun onListEmpty() {
            }

            // a swiped card is appended to the end again
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder?, t: GoddessInfo?, direction: Int) {
                goddessData?.add(t!!)
                // The insert is notified at the new last index; for example, after the list grows
                // to 6 items, position 5 is notified.
                adapter.notifyItemInserted(goddessData!!.size-1)
            }

            override fun onSwiping(viewHolder: RecyclerView.ViewHolder?, ratio: Float, direction: Int) {
            }

        })
        val rulesBtn = requireView().findViewById<QMUIRoundButton>(R.id.activityRules)
        rulesBtn.onClick {
            val ctx = activity
            // The button does nothing if the gift carried no rules or the fragment is detached.
            if (ctx != null && rules!=null) {
                ActivityRuleDialog(ctx, rules!!).show()
            }
        }
        val presentBtn = requireView().findViewById<QMUIRoundButton>(R.id.presenting_goddess)
        presentBtn.onClick {
            EventLog.log("")
            // Only the first card in the list is presented, and an empty list makes the click a
            // no-op. Each click starts a new request with its own observer tied to this fragment's
            // lifecycle.
            goddessData?.firstOrNull()?.let { goddess ->
                viewModel.presentingGoddess(goddess.id).observe(this, Observer {
                    handleResource(it, goddess)
                })
            }
        }
    }
    /**
     * A null resource or status matches no branch and is ignored. LOADING shows the progress
     * dialog, and both ERROR and SUCCESS dismiss it.
     */
    private fun handleResource(it: Resource<String>?, goddess: GoddessInfo) {
        when (it?.status) {
            Status.LOADING -> showInProgressDialog()
            Status.ERROR -> {
                dismissInProgressDialog()
                it?.message?.let { msg -> toast(msg) }
            }
            Status.SUCCESS -> {
                dismissInProgressDialog()
                // The share data uses the card's id converted to Int. A null result string becomes
                // an empty string.
                ShareBuddyActivity.start(
                    activity!!, BuddyInfoForShare(
                        goddess.id.toInt(), 0, goddess.age, goddess.nickname, goddess.zodiac, goddess.cover,goddess.city,it?.data?: "", "送你黑猪电竞的妹子，免费陪你玩游戏")
                )
            }
        }
    }

    companion object {
        /**
         * The gift is stored under "buddy_gift", the same key that onViewCreated reads back.
         */
        fun newInstance(buddyGift: BuddyGift): GoddessFragment {
            val fragment = GoddessFragment()
            val args = Bundle()
            args.putSerializable("buddy_gift", buddyGift)
            fragment.arguments = args
            return fragment
        }
    }
}
