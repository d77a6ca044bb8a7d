/*
 * Hosts OrderFragment in R.id.container. The fragment is added only on a first launch: after
 * recreation the fragment manager restores the one already there, and a second replace would build
 * a new one over it.
 */
package com.netease.easybuddy.ui.order

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.setStatusBarIconDark
import com.netease.easybuddy.util.setTranslucentStatusBar
import javax.inject.Inject

/**
 * My orders: as customer, or with extra "key_is_server" as buddy. OrderFragment reads the extra.
 */
class OrderActivity : BaseActivity() {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both status bar helpers run before super.onCreate and setContentView, so the window is
        // styled before any content is attached.
        setTranslucentStatusBar(this)
        setStatusBarIconDark(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, OrderFragment.newInstance())
                .commit()
        }
    }
}
