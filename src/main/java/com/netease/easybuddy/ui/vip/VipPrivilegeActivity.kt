/*
 * Loads the list of hot VIP activities through VipPrivilegeViewModel and shows them in a vertical
 * list. Each item click logs an event, then either opens PresentingGoddessActivity for a result
 * or, for any other activity key, shows an upgrade toast. When that child screen returns
 * RESULT_OK, this activity sets RESULT_OK itself and finishes, passing the outcome back to
 * whatever started it. Loading shows a progress dialog, and errors show the returned message.
 */
package com.netease.easybuddy.ui.vip

import com.netease.easybuddy.util.onClick
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.HotActivity
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.EventLog
import com.netease.easybuddy.util.setStatusBarIconLight
import com.netease.easybuddy.util.setTranslucentStatusBar

class VipPrivilegeActivity : BaseActivity() {

    lateinit var viewModel: VipPrivilegeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setStatusBarIconLight(this)
        setContentView(R.layout.activity_vip_privilege)

        val back = findViewById<ImageButton>(R.id.actionBack)
        back.onClick {
            finish()
        }

        viewModel =
            ViewModelProviders.of(this, modelFactory).get(VipPrivilegeViewModel::class.java)

        // 获取vip活动
        viewModel.getHotActivityList().observe(this, Observer {
            when (it?.status) {
                Status.LOADING -> showInProgressDialog()
                Status.SUCCESS -> {
                    dismissInProgressDialog()
                    // Null data or a null activityList leaves the list without an adapter, while
                    // an empty list installs an adapter with no rows.
                    it.data?.let {
                        it.activityList?.let { activityList ->
                            initActivityList(activityList)
                        }
                    }
                }
                Status.ERROR -> {
                    dismissInProgressDialog()
                    it.message?.let { toast(it) }
                }
                else -> {
                }
            }
        })

    }

    // 初始化活动列表
    private fun initActivityList(list: List<HotActivity>) {
        val activityList = findViewById<RecyclerView>(R.id.recyclerView)
        activityList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Each successful emission replaces the layout manager and the adapter. The click callback
        // receives the item's key; TextUtils.equals treats a null key as unequal, so a null key
        // also gets the toast.
        activityList.adapter = ActivityListAdapter(list, imageLoader) {
            EventLog.log(
                "参与活动点击"
            )
            // 女神赠送
            if (TextUtils.equals(it,"buddy_gift")){
                startActivityForResult(
                    Intent(this, PresentingGoddessActivity::class.java),
                    REQUEST_PRESENTING_GODDESS
                )
            }
            else
            {
                toast("当前app版本不支持此活动，请升级app")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result other than RESULT_OK, such as the cancel produced when the child's back
        // button finishes it without a result, is ignored and this screen stays open.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    REQUEST_PRESENTING_GODDESS -> {
                        setResult(RESULT_OK)
                        finish()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Matched in onActivityResult to recognise the return from PresentingGoddessActivity.
         */
        private const val REQUEST_PRESENTING_GODDESS = 1000
    }
}
