/*
 * Runs the form for adding a buddy coupon. It loads money and valid-days options from the
 * activity-scoped view model, shows each set as a three-column grid, and sends the selected pair
 * back through addCoupon when the add button is tapped. Both requests report LOADING, SUCCESS or
 * ERROR through LiveData, which shows or hides the progress dialog. The two adapters stay null
 * until the options arrive, so a tap before then sends 1.00 and 1.
 */
package com.netease.easybuddy.ui.buddycoupon

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.BuddyCouponOptions
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.buddycoupon.adapter.MoneyOptionListAdapter
import com.netease.easybuddy.ui.buddycoupon.adapter.ValidDaysOptionListAdapter
import com.netease.easybuddy.util.CouponMoneyChecker
import com.netease.easybuddy.util.onClick

class BuddyCouponAddFragment : BaseFragment() {
    lateinit var viewModel: BuddyCouponViewModel
    companion object {
        fun newInstance() = BuddyCouponAddFragment()
    }

    private var moneyOptionAdapter: MoneyOptionListAdapter? = null
    private var validDaysOptionAdapter: ValidDaysOptionListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_buddy_coupon_add, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is scoped to the activity, not this fragment, so it outlives this view.
        // The activity!! throws if the fragment is detached at this point.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(BuddyCouponViewModel::class.java)
        requireView().findViewById<ImageButton>(R.id.actionBack).onClick {
            activity?.onBackPressed()
        }
        // Each tap starts a new addCoupon request and attaches a new observer bound to this
        // fragment's lifecycle.
        requireView().findViewById<Button>(R.id.add).onClick {
            viewModel.addCoupon(
                    moneyOptionAdapter?.getSelectedOption() ?: 1.00,
                    validDaysOptionAdapter?.getSelectedOption() ?: 1
            )
                    .observe(this, Observer { rs ->
                        when (rs?.status) {
                            Status.LOADING -> {
                                showInProgressDialog()
                            }
                            Status.SUCCESS -> {
                                dismissInProgressDialog()
                                toast("添加成功")
                                // On success the form closes by going back, so no reset of the
                                // selections is needed.
                                activity?.onBackPressed()
                            }
                            Status.ERROR -> {
                                dismissInProgressDialog()
                                toast(rs.message.toString())
                            }
                            else -> {
                            }
                        }
                    })
        }

        // The options are requested each time onActivityCreated runs. On error the grids stay
        // empty and the adapters stay null, so add falls back to the defaults.
        viewModel.getCouponOptions().observe(this, Observer {
            when (it?.status) {
                Status.LOADING -> {
                    showInProgressDialog()
                }
                Status.SUCCESS -> {
                    dismissInProgressDialog()
                    populate(it.data)
                }
                Status.ERROR -> {
                    dismissInProgressDialog()
                    toast(it.message.toString())
                }
                else -> {}
            }
        })

    }
    /**
     * Does nothing when options is null. Otherwise it replaces both adapters, along with any
     * earlier selection in them.
     */
    private fun populate(options: BuddyCouponOptions?){
        options?.let { op ->
            moneyOptionAdapter = MoneyOptionListAdapter(op.moneyOptions, onOtherOptionClicked = {
                commonDialog.showInput(activity!!, InputType.TYPE_CLASS_NUMBER, "请输入1-${op.maxMoney.toInt()}的整数金额",{ dialog,input->
                    val moneyChecker = CouponMoneyChecker(op.maxMoney.toInt())
                    // A rejected input keeps the dialog open and shows the checker's message. The
                    // limit is maxMoney cut to an integer, so 99.9 allows up to 99.
                    if(!moneyChecker.check(input)){
                        toast(moneyChecker.getErrorMsg().toString())
                    }else {
                        dialog.dismiss()
                        moneyOptionAdapter?.selectOtherOption(input.toDouble())
                    }
                },{
                })
            })
            requireView().findViewById<RecyclerView>(R.id.moneyOptionList).adapter = moneyOptionAdapter
            requireView().findViewById<RecyclerView>(R.id.moneyOptionList).layoutManager = GridLayoutManager(activity,3)

            // Unlike the money grid, the days grid takes no callback and offers only the
            // server-given choices.
            validDaysOptionAdapter = ValidDaysOptionListAdapter(op.validDaysOptions)
            requireView().findViewById<RecyclerView>(R.id.validDaysOptionList).adapter = validDaysOptionAdapter
            requireView().findViewById<RecyclerView>(R.id.validDaysOptionList).layoutManager = GridLayoutManager(activity,3)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
