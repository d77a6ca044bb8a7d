/*
 * Loads buddy gift details through VipPrivilegeViewModel and, once they arrive, fills the
 * container with one of two fragments. NoGoddessPresentingFragment is used when buddyList is
 * empty, and GoddessFragment, built from the loaded data, is used otherwise. A progress dialog
 * covers loading, and errors show the returned message as a toast. The last successful result is
 * kept in buddyGift, and the collection record button reads it to choose between opening
 * CollectionRecordDialog and showing a toast.
 */
package com.netease.easybuddy.ui.vip

import com.netease.easybuddy.util.onClick
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.model.BuddyGift
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.setStatusBarIconLight
import com.netease.easybuddy.util.setTranslucentStatusBar

class PresentingGoddessActivity : BaseActivity() {

    /**
     * Stays null until a load succeeds with data, so taps on the record button before then do
     * nothing.
     */
    private var buddyGift : BuddyGift? = null
    lateinit var viewModel: VipPrivilegeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setStatusBarIconLight(this)
        setContentView(R.layout.activity_presenting_goddess)


        // 设置领取赠送女神记录
        val collectionRecord = findViewById<TextView>(R.id.collectionRecord)
        collectionRecord.onClick {
            buddyGift?.let {
                // A null record list also does nothing. Only a non-empty list opens the dialog; an
                // empty one shows a toast instead.
                it.giftRecords?.let { records ->
                    if (records.isNotEmpty())
                    {
                        CollectionRecordDialog(this, buddyGift)
                            .show()
                    }
                    else
                    {
                        toast("暂无领取记录")
                    }
                }

            }
        }

        val back = findViewById<ImageButton>(R.id.actionBack)
        back.onClick {
            finish()
        }

        viewModel =
            ViewModelProviders.of(this, modelFactory).get(VipPrivilegeViewModel::class.java)
        // Observation is bound to this activity's lifecycle. A null resource or any other status
        // reaches the empty else branch.
        viewModel.getBuddyGiftDetailInfo().observe(this, Observer {
            when (it?.status) {
                Status.LOADING -> showInProgressDialog()
                Status.SUCCESS -> {
                    dismissInProgressDialog()
                    // Null data still dismisses the progress dialog, but it adds no fragment and
                    // leaves buddyGift unchanged.
                    it?.data?.let {
                        buddyGift = it
                        if (it.buddyList.isEmpty()) {

                            // The tag lookup keeps a fragment from being added twice when the
                            // result is delivered again, for example to a recreated activity whose
                            // fragment manager has restored the earlier fragment.
                            if(supportFragmentManager.findFragmentByTag(NoGoddessPresentingFragment::class.java.simpleName)==null) {
                                supportFragmentManager.beginTransaction()
                                    .add(
                                        R.id.container,
                                        NoGoddessPresentingFragment.newInstance(),
                                        NoGoddessPresentingFragment::class.java.simpleName
                                    )
                                    .commit()
                            }
                        } else {
                            if(supportFragmentManager.findFragmentByTag(GoddessFragment::class.java.simpleName)==null) {
                                supportFragmentManager.beginTransaction()
                                    .add(
                                        R.id.container,
                                        GoddessFragment.newInstance(it),
                                        GoddessFragment::class.java.simpleName
                                    )
                                    .commit()
                            }
                        }
                    }
                }
                Status.ERROR -> {
                    dismissInProgressDialog()
                    it?.message?.let {
                        toast(it)
                    }
                }
                else -> {
                }
            }
        })
    }


}
