/*
 * Shows the user's buddy coupons from a view model shared with the host activity, with back, add
 * and delete actions, and a send mode when a target user id is given. Each view model call returns
 * LiveData whose LOADING, SUCCESS and ERROR statuses drive the progress dialog, the toasts and the
 * next step. The list observer builds a fresh adapter through populateList on every successful
 * load. In send mode the send button stays disabled until the adapter reports a selected coupon; a
 * successful send ends the activity with RESULT_OK.
 */
package com.netease.easybuddy.ui.buddycoupon

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.easybuddy.R
import com.netease.easybuddy.model.BuddyCoupon
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.buddycoupon.adapter.BuddyCouponListAdapter
import com.netease.easybuddy.util.onClick as click
import com.netease.easybuddy.util.fadeOut
import com.netease.easybuddy.util.LiveDataUtils
import kotlinx.android.synthetic.main.fragment_buddy_coupon_list.*

class BuddyCouponListFragment : BaseFragment() {

    // Taken from the activity's ViewModelProviders scope, so any fragment of the same activity
    // that asks for this class gets this same instance and its data.
    lateinit var viewModel: BuddyCouponViewModel

    // Null until the first successful load. It is replaced on each later load, so the send and
    // delete callbacks read whichever adapter is current.
    private var adapter: BuddyCouponListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_buddy_coupon_list, container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProviders.of(activity!!, viewModelFactory)[BuddyCouponViewModel::class.java]

        actionBack.click {
            activity?.onBackPressed()
        }

        actionAdd.click {
            addFragmentWithAnim(BuddyCouponAddFragment.newInstance(), "buddy_coupon_add")
        }

        // A missing bundle and a missing key both give -1, and only ids above 0 turn on send mode.
        // For example, newInstance() gives -1, which leaves the send button in its layout state.
        val targetUserId: Int = arguments?.getInt(ARG_TARGET_USER_ID, -1) ?: -1
        if (targetUserId > 0) {
            send.isEnabled = false
            send.visibility = View.VISIBLE
        }

        // Every SUCCESS emission rebuilds the adapter. A null resource or status falls into the
        // empty else branch and is ignored.
        viewModel.getCouponList().observe(this, Observer { res ->
            when (res?.status) {
                Status.SUCCESS -> {
                    dismissInProgressDialog()
                    populateList(res.data, targetUserId)
                }
                Status.ERROR -> {
                    dismissInProgressDialog()
                    toast(res.message.toString())
                }
                Status.LOADING -> {
                    showInProgressDialog()
                }
                else -> {}
            }
        })

        LiveDataUtils.observe(viewModel.getCouponOptions())

        send.click {
            if (targetUserId < 0) {
                return@click
            }

            // Nothing happens when no adapter exists yet or nothing is selected. Each tap attaches
            // a new observer to a fresh send request.
            adapter?.getSelection()?.let { coupon ->
                viewModel.sendCouponToUser(coupon.id, targetUserId).observe(this, Observer { res ->
                    when (res?.status) {
                        Status.SUCCESS -> {
                            dismissInProgressDialog()
                            // Finishes the whole activity rather than popping this fragment, and
                            // RESULT_OK reports the send to whoever started it.
                            activity?.setResult(Activity.RESULT_OK)
                            activity?.finish()
                        }
                        Status.ERROR -> {
                            dismissInProgressDialog()
                            toast(res.message.toString())
                        }
                        Status.LOADING -> {
                            showInProgressDialog()
                        }
                        else -> {}
                    }
                })
            }
        }
    }

    // Null items leave the current adapter and views untouched. The adapter receives a mutable
    // copy, so removing rows does not change the list the view model emitted. The lambdas open
    // user selection for a coupon, confirm and delete a coupon, and enable send only while the
    // reported coupon is non-null.
    private fun populateList(items: List<BuddyCoupon>?, targetUserId: Int) {
        items?.let { list ->
            adapter = BuddyCouponListAdapter(
                    targetUserId > 0,
                    list.toMutableList(),
                    { coupon -> addFragmentWithAnim(UserSelectFragment.newInstance(coupon.id)) },
                    { coupon, position, view ->
                        alert("确定删除该优惠券吗？", "确定", {
                            // Runs only from the confirm action of the alert, so cancelling sends
                            // no request.
                            viewModel.deleteCoupon(coupon.id).observe(this, Observer { res ->
                                when (res?.status) {
                                    Status.SUCCESS -> {
                                        toast("已删除优惠券")
                                        dismissInProgressDialog()
                                        view.fadeOut(300)
                                        // Remove the item once the fade-out is under way
                                        Handler().postDelayed({
                                            // The 200 ms delay is shorter than the 300 ms fade.
                                            // The row is dropped at the position captured when
                                            // delete was tapped.
                                            adapter?.removeItem(position)
                                            // Removing the last row shows the empty view. Only the
                                            // next populateList hides it again.
                                            if (adapter?.items?.isEmpty() == true) {
                                                emptyView.visibility = View.VISIBLE
                                            }
                                        }, 200)
                                    }
                                    Status.ERROR -> {
                                        dismissInProgressDialog()
                                        toast(res.message.toString())
                                    }
                                    Status.LOADING -> {
                                        showInProgressDialog()
                                    }
                                    else -> {}
                                }
                            })
                        }, true, "取消")
                    },
                    { coupon ->
                        send.isEnabled = coupon != null
                    }
            )

            couponList.adapter = adapter
            couponList.layoutManager = LinearLayoutManager(context)

            // Set on every load, so a reload that brings back items clears an empty view left by
            // earlier deletions.
            if (list.isEmpty()) {
                emptyView.visibility = View.VISIBLE
            } else {
                emptyView.visibility = View.GONE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        const val ARG_TARGET_USER_ID = "target_user_id"

        /**
         * With a null id no arguments are set, so the fragment opens in plain list mode.
         */
        fun newInstance(targetUserId: Int? = null): BuddyCouponListFragment {
            val fragment = BuddyCouponListFragment()

            if (targetUserId != null) {
                fragment.arguments = Bundle().apply {
                    putInt(ARG_TARGET_USER_ID, targetUserId)
                }
            }

            return fragment
        }
    }
}
