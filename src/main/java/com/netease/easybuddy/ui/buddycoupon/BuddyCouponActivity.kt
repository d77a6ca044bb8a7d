/*
 * Activity that hosts a single BuddyCouponListFragment, optionally aimed at one target user id.
 * start puts the id into the intent only when it is non-null; onCreate reads it back with -1 as
 * the default and turns any negative value into null. The fragment is added only on a fresh
 * creation, so a recreated activity does not get a second copy.
 */
package com.netease.easybuddy.ui.buddycoupon

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.setStatusBarLightMode
import com.netease.easybuddy.util.setTranslucentStatusBar

class BuddyCouponActivity : BaseActivity() {
    companion object {
        const val ARG_TARGET_USER_ID = "target_user_id"

        fun start(from: Activity, targetUserId: Int? = null) {
            val intent = Intent(from, BuddyCouponActivity::class.java)
            if (targetUserId != null) {
                intent.putExtra(ARG_TARGET_USER_ID, targetUserId)
            }
            from.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTranslucentStatusBar(this)
        setStatusBarLightMode(this)

        setContentView(R.layout.activity_single_fragment)
        // Because the status bar is translucent, this lets the container pad itself clear of the
        // system bars.
        findViewById<View>(R.id.container).fitsSystemWindows = true

        // -1 marks a missing extra, since getIntExtra cannot return null.
        val targetUserId = intent.getIntExtra(ARG_TARGET_USER_ID, -1)

        // On recreation the fragment manager restores the existing fragment, so replacing it again
        // is skipped.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, BuddyCouponListFragment.newInstance(
                    if(targetUserId < 0) null else targetUserId)
                ).commit()
        }
    }

}
