/*
 * Shows the user's free-order summary and lets them turn the "subscribe" option on or off. On
 * creation the screen watches FreeOrderViewModel's detail LiveData. It shows a progress dialog
 * while loading, then fills in order counts, the rank gap, the subscriber count and the toggle.
 * Tapping the toggle sends the new state through the view model. The rules screen is opened with
 * request code 1001, and an OK result from it closes this screen as well.
 */
package com.netease.easybuddy.ui.free

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.model.FreePlayDetailInfo
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.onClick as clickThrottle
import com.netease.easybuddy.util.setStatusBarIconDark
import com.netease.easybuddy.util.setTranslucentStatusBar
import kotlinx.android.synthetic.main.activity_first_order_free.*

class FirstOrderFreeActivity : BaseActivity() {
    lateinit var viewModel: FreeOrderViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setStatusBarIconDark(this)
        setContentView(R.layout.activity_first_order_free)
        // The view model must be assigned before initView, because initView observes it
        // immediately.
        viewModel = ViewModelProviders.of(this, modelFactory).get(FreeOrderViewModel::class.java)
        initView()
    }

    private fun initView() {
        actionBack.clickThrottle {
            finish()
        }

        actionRight.clickThrottle {
            RulesActivity.startActivityForResult(this, true, 1001)
        }

        canSubscribe.clickThrottle {
            // A CompoundButton flips its checked state before the click listener runs, so this
            // passes the state the user just chose.
            setSubscribeStatus(canSubscribe.isChecked)
        }

        // A null resource is ignored, and a SUCCESS without data only hides the dialog.
        viewModel.getFreePlayDetailInfo().observe(this, Observer { res ->
            res?.let {
                when (it.status) {
                    Status.LOADING -> showInProgressDialog()
                    Status.SUCCESS -> {
                        dismissInProgressDialog()
                        res.data?.let { it1 ->
                            populateFreePlayDetailInfo(it1)
                        }
                    }
                    Status.ERROR -> {
                        dismissInProgressDialog()
                        res.message?.let { it1 -> toast(it1) }
                    }
                }
            }
        })
    }

    private fun populateFreePlayDetailInfo(freePlayDetailInfo: FreePlayDetailInfo) {
        orderNum.text = freePlayDetailInfo.orderNum.toString()
        reOrderNum.text = freePlayDetailInfo.reOrderNum.toString()
        with(freePlayDetailInfo.rankInfo.self) {
            // When the gap is zero or negative, the layout's default text stays.
            if(this.scoreGap > 0){
                integralGap.text = "距上一名还差${scoreGap}分"
            }
        }
        if(freePlayDetailInfo.subNum > 0) {
            subscribeYouCount.text ="共${freePlayDetailInfo.subNum}人想约你"
        }
        // Status 0 means checked. Setting isChecked from code does not fire the click listener, so
        // this sends no request.
        canSubscribe.isChecked = freePlayDetailInfo.status == 0

        // These handlers are bound again on each update, so they always use the latest info.
        integralRank.clickThrottle {
            RankingActivity.startActivity(this, freePlayDetailInfo.rankInfo)
        }

        subscribeYou.clickThrottle {
            SubscribeYouActivity.startActivity(this, freePlayDetailInfo.subNum)
        }
    }

    private fun setSubscribeStatus(isEnable: Boolean) {
        // Each toggle starts a new request and observes it for as long as this activity is alive.
        viewModel.setSubscribeStatus(isEnable).observe(this, Observer { res ->
            res?.let {
                when (it.status) {
                    Status.LOADING -> showInProgressDialog()
                    Status.SUCCESS -> dismissInProgressDialog()
                    Status.ERROR -> {
                        dismissInProgressDialog()
                        res.message?.let { it1 -> toast(it1) }
                    }
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(resultCode == Activity.RESULT_OK && requestCode == 1001){
            finish()
        }
    }

}
