/*
 * Shows one wallet-related fragment, picked by an integer page extra, once a current user is
 * confirmed. The companion's start builds the intent with the page and two boolean flags. On first
 * creation only, onCreate swaps the matching fragment into the container and fires the view
 * model's refresh actions so data starts loading for that page.
 */
package com.netease.easybuddy.ui.wallet

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.setStatusBarLightMode
import com.netease.easybuddy.util.setTranslucentStatusBar
import javax.inject.Inject

class WalletActivity : BaseActivity() {

    lateinit var viewModel: WalletViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTranslucentStatusBar(this)
        setStatusBarLightMode(this)

        setContentView(R.layout.activity_single_fragment)

        val container = findViewById<View>(R.id.container)
        // The status bar was made translucent above, so the container pads itself for system
        // windows to keep content out from under the status bar.
        container.fitsSystemWindows = true

        // The view model is scoped to this activity, so it outlives configuration changes; it is
        // created before the user check, so it exists even when the activity finishes at once.
        viewModel = ViewModelProviders.of(this, viewModelFactory)[WalletViewModel::class.java]

        // With no signed-in user, the activity closes before any fragment is added or any refresh
        // is triggered.
        if (UserManager.currentUser() == null) {
            finish()
            return
        }

        // On recreation the fragment manager restores the fragment already added, so replacing it
        // again here would duplicate it and re-trigger the refreshes.
        if (savedInstanceState == null) {
            // A missing extra yields -1, which falls through to the user-type branch below.
            val destPage = intent.getIntExtra(KEY_TARGET_PAGE, -1)
            when (destPage) {
                0 -> {
                    supportFragmentManager.beginTransaction()
                            .replace(R.id.container, RechargeFragment.newInstance())
                            .commit()
                    viewModel.refreshWalletAction.call()
                }
                // Page 2 opens the same recharge screen as page 0, but with rechargeType 1 instead
                // of its default.
                2 -> {
                    supportFragmentManager.beginTransaction()
                            .replace(R.id.container, RechargeFragment.newInstance(rechargeType = 1))
                            .commit()
                    viewModel.refreshWalletAction.call()
                }
                1 -> {
                    supportFragmentManager.beginTransaction()
                            .replace(R.id.container, CouponFragment.newInstance())
                            .commit()
                }
                else -> {
                    // 根据当前用户类型选择页面
                    val user = UserManager.currentUser()
                    // For example, with no page extra and userType 2, IncomeFragment is shown and
                    // income is refreshed before the wallet.
                    if (user != null && user.userType == 1) {
                        supportFragmentManager.beginTransaction()
                                .replace(R.id.container, WalletFragment.newInstance())
                                .commit()
                        viewModel.refreshWalletAction.call()
                        viewModel.refreshIncomeAction.call()
                    } else {
                        supportFragmentManager.beginTransaction()
                                .replace(R.id.container, IncomeFragment.newInstance())
                                .commit()
                        viewModel.refreshIncomeAction.call()
                        viewModel.refreshWalletAction.call()
                    }
                }
            }
        }
    }


    companion object {
        private const val KEY_TARGET_PAGE = "dest_page"
        const val KEY_IS_FROM_FREE_PLAY = "is_from_free_play"
        const val KEY_IS_FROM_CHAT_ROOM = "is_from_chat_room"

        /**
         * Page values 0, 1 and 2 select recharge, coupon and typed recharge; any other value
         * selects by user type.
         */
        fun start(activity: Activity, page: Int, isFromFreePlay: Boolean = false, isFromChatRoom: Boolean = false) {
            val intent = Intent(activity, WalletActivity::class.java)
            intent.putExtra(KEY_TARGET_PAGE, page)
            intent.putExtra(KEY_IS_FROM_FREE_PLAY, isFromFreePlay)
            intent.putExtra(KEY_IS_FROM_CHAT_ROOM, isFromChatRoom)
            activity.startActivity(intent)
        }
    }
}
